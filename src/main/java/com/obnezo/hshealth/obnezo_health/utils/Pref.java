/*
 * Static wrapper over the app's default SharedPreferences that offers typed put and get by key.
 * Named pairs cover the server address and port, network and websocket roots, token, user JSON and
 * image paths, with their keys kept in the private Key class. init must run before any other call.
 * String writes and remove use commit, which writes to disk before returning. Int, long, boolean
 * and float writes, and putApplye, use apply, which updates memory at once and writes in the
 * background.
 */
package com.obnezo.hshealth.obnezo_health.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存数据 sharedpreference 统一管理类
 */
public class Pref {
    private static SharedPreferences pref;

    /**
     * Sets the single static SharedPreferences that every method uses; any call made before this
     * throws NullPointerException.
     */
    public static void init(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(
                context);
    }

    /**
     * 获取主服务器ip
     */
    public static String getMasterServerIp() {
        // The named getters return "" when nothing was saved, so an empty string means unset.
        return getString(Key.Network.MASTER_SERVER_IP, "");
    }

    /**
     * 保存主服务器ip
     */
    public static void saveMasterServerIp(String s) {
        put(Key.Network.MASTER_SERVER_IP, s);
    }

    /**
     * 保存主服务端口
     */
    public static void saveMasterServerPort(String s) {
        put(Key.Network.MASTER_SERVER_PORT, s);
    }

    /**
     * 获取主服务端口
     */
    public static String getMasterServerPort() {
        return getString(Key.Network.MASTER_SERVER_PORT, "");
    }

    public static void put(String key, int value) {
        pref.edit()
                .putInt(key,
                        value)
                .apply();
    }

    public static void put(String key, long value) {
        pref.edit()
                .putLong(key,
                        value)
                .apply();
    }

    /**
     * commit blocks the calling thread until the write is done, and its boolean result is not
     * passed back to the caller.
     */
    public static void put(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    /**
     * Makes the same write as put(String, String) but with apply, so it returns without waiting
     * for the disk.
     */
    public static void putApplye(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    private static void putCommit(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public static void put(String key, boolean value) {
        pref.edit()
                .putBoolean(key,
                        value)
                .apply();
    }

    public static void put(String key, float value) {
        pref.edit()
                .putFloat(key,
                        value)
                .apply();
    }

    /**
     * Removing a key that is absent changes nothing; afterwards the getters return their defaults.
     */
    public static void remove(String key) {
        pref.edit().remove(key)
                .commit();
    }

    /**
     * Each getter returns the default when the key is absent and throws ClassCastException when
     * the key holds another type, for example getInt on a key saved by put(key, "5").
     */
    public static String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return pref.getLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return pref.getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }
    /**
     * 获取网络地址根
     */
    public static String getMasterServerRoot() {
        return getString(Key.Network.MASTER_SERVER_ROOT, "");
    }



    /**
     * 保存网络地址根
     */
    public static void saveMasterServerRoot(String s) {
        put(Key.Network.MASTER_SERVER_ROOT, s);
    }


    /**
     * 获取 webSocket 地址根
     */
    public static String getWebSocketRoot() {
        return getString(Key.Network.WEB_SOCKET_ROOT, "");
    }

    /**
     * 保存 webSocket 地址根
     */
    public static void saveWebSocketRoot(String s) {
        put(Key.Network.WEB_SOCKET_ROOT, s);
    }

    /**
     * 获取已经保存的 token
     */
    public static String getSavedToke() {
        return getString(Key.Network.TOKEN, "");
    }

    /**
     * 保存 token
     */
    public static void saveToken(String token) {
        // The token is read back by getSavedToke, which returns "" when none is saved.
        put(Key.Network.TOKEN, token);
    }








    /**
     * 获取 user json
     */
    public static String getUserJson() {
        return getString(Key.User.USER_INFO, "");
    }

    /**
     * 保存 user json
     */
    public static void saveUserJson(String json) {
        // Goes through putCommit, which writes the same way as put(String, String).
        putCommit(Key.User.USER_INFO, json);
    }

    /**
     * 清空 user json
     */
    public static void clearUserJson() {
        remove(Key.User.USER_INFO);
    }

    /**
     * 保存图片根路径
     */
    public static void saveImagePath(String path) {
        put(Key.ImgPath.IMAGE_PATH, path);
    }

    /**
     * 保存 大图 根路径
     */
    public static void saveLargeImagePath(String path) {
        put(Key.ImgPath.LARGE_IMAGE_PATH, path);
    }


    /**
     * Key and its nested classes are private, so these keys are reachable only from Pref's own
     * methods, even the ones marked public.
     */
    private static class Key {

        private static class Network {
            //网络
            private static final String MASTER_SERVER_ROOT = "sp_master_server_root";
            private static final String WEB_SOCKET_ROOT = "sp_web_socket_root";
            private static final String TOKEN = "sp_token";
            /**
             * These two keys lack the sp_ prefix that the other keys use. Every key string here is
             * distinct, so no two named accessors share a stored value.
             */
            public static final String MASTER_SERVER_IP = "masterServerIp";//主服务器IP
            public static final String MASTER_SERVER_PORT = "masterServerPort";//主服务端口

        }

        private static class User {
            private static final String USER_INFO = "user_info";
            private static final String USER_NAME_HISTORY = "sp_user_name_history";
        }



        private static class ImgPath {
            //图片地址
            private static final String IMAGE_PATH = "sp_image_prefix_path";
            private static final String LARGE_IMAGE_PATH = "sp_large_image_prefix_path";
        }

        private static class Version {
            private static final String DOWNLOAD_APK_ID = "sp_download_apk_file_id";
            private static final String VERSION_MESSAGE = "sp_server_version_information";
        }
    }
}
