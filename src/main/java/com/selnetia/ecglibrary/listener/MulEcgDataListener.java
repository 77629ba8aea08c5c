/*
 * Receives error codes, device or lead disconnect notices, heart-rate values and the path of a
 * saved ECG file.
 */
package com.selnetia.ecglibrary.listener;

/**
 * 多导联心电数据监听
 */
public interface MulEcgDataListener {

    void onErrorCode(int error);// 错误码

    void onDeviceDisconnected(); //设备断开

    void onLeadDisconnected(String lead); //LEAD断开

    void onHeartRateListener(int heartRate);//心率

    void onSaveFileSuccess(String ecgfilePath);//保存数据的监听
}
