/*
 * Bridges a Flutter BasicMessageChannel named UserMessageChannel to the UserSingleUtils analysis.
 * registerWith creates the channel on the engine's Dart executor with a String codec and installs
 * this object as its handler. A "datauser&payload" message stores the payload in data and starts a
 * worker thread that runs getFromAssets. That method parses the payload, runs the analysis and
 * packs the results into a UserListBean. The JSON is posted to handler, which sends it back over
 * the same channel from the thread owning the handler's looper.
 */
package com.obnezo.hshealth.obnezo_health;

import android.os.Handler;
import android.os.Message;

import com.obnezo.hshealth.obnezo_health.bean.UserListBean;
import com.obnezo.hshealth.obnezo_health.utils.GsonUtil;
import com.selnetia.ecglibrary.ndkutil.UserSingleUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserMessageChannel implements BasicMessageChannel.MessageHandler<String> {

    /**
     * Static, so it holds the activity from the latest registerWith call.
     */
    private static FlutterActivity flutterActivity;
    private UserListBean listBean = new UserListBean();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getFromAssets("data11.txt");
        }
    };

    private UserSingleUtils userSingleUtils = new UserSingleUtils();
    private ArrayList<Float> floats = new ArrayList<>();
    private List<String> line = new LinkedList<>();
    private List<String> rate = new LinkedList<>();
    private List<String> scatter = new LinkedList<>();
    private List<String> barchart = new LinkedList<>();
    private List<String> pns = new LinkedList<>();

    /**
     * Created with no Looper argument, so it runs on the looper of the thread constructing this
     * object; the worker thread hands its result here rather than sending it itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                datas("1", msg.obj.toString());
            }
        }
    };
    private String[] value;
    private BasicMessageChannel<String> messageChannel;
    private String data;


    private UserMessageChannel(FlutterEngine flutterEngine) {
        messageChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor(), "UserMessageChannel", StringCodec.INSTANCE);
        messageChannel.setMessageHandler(this);
    }

    static UserMessageChannel registerWith(FlutterEngine flutterEngine, FlutterActivity activity) {
        flutterActivity = activity;
        return new UserMessageChannel(flutterEngine);
    }

    @Override
    public void onMessage(String messages, BasicMessageChannel.Reply<String> reply) {
        // Only text containing & replaces value; value[0] is the command and value[1] the payload,
        // so a payload holding another & is cut at it.
        if (messages.contains("&")) {
            value = messages.split("&");
        }
        switch (value[0]) {

            case "datauser":
                data=value[1];
                new Thread(runnable).start();
                break;

        }
    }

    /**
     * Runs on a worker thread, one analysis at a time since the lists are shared, and treats data
     * as a JSON list of numbers or numeric strings. The last element is left out because the loop
     * stops at size - 1. Any parse failure is only logged, and nothing is sent back.
     */
    public synchronized void getFromAssets(String fileName) {
        try {
            List<String> addList = GsonUtil.GsonToList(data, String.class);
            int i = addList.size() - 1;
            // Results from an earlier run are cleared so the lists hold only this run's values.
            if (floats.size() > 0 || pns.size() > 0) {
                floats.clear();
                line.clear();
                rate.clear();
                scatter.clear();
                barchart.clear();
                pns.clear();
            }
            for (int j = 0; j < i; j++) {
                floats.add(Float.parseFloat(addList.get(j)));
            }
            // UserSingle runs the analysis; the getters below return its output arrays, and each
            // is copied into a list of strings.
            userSingleUtils.UserSingle(ArrayListToFloat(floats));
            for (int j = 0; j < userSingleUtils.getLine().length; j++) {
                line.add(String.valueOf(userSingleUtils.getLine()[j]));
            }
            for (int j = 0; j < userSingleUtils.getRate().length; j++) {
                rate.add(String.valueOf(userSingleUtils.getRate()[j]));
            }
            for (int j = 0; j < userSingleUtils.getScatter().length; j++) {
                scatter.add(String.valueOf(userSingleUtils.getScatter()[j]));
            }
            for (int j = 0; j < userSingleUtils.getBarchart().length; j++) {
                barchart.add(String.valueOf(userSingleUtils.getBarchart()[j]));
            }
            for (int j = 0; j < userSingleUtils.getPns().length; j++) {
                pns.add(String.valueOf(userSingleUtils.getPns()[j]));
            }
            listBean.setState("1");
            // The setters return the bean, so they chain.
            listBean.setLine(line).setRate(rate).setScatter(scatter).setBarchart(barchart).setPns(pns);
            Message message = new Message();
            message.what = 0;
            // The bean travels as JSON in obj, and handler forwards what 0 messages through datas
            // with state "1".
            message.obj = GsonUtil.GsonString(listBean);
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static float[] ArrayListToFloat(ArrayList<Float> arrayList) {
        // Fixed at 60000 entries: shorter input leaves trailing zeros, and longer input throws at
        // index 60000, which is caught, so the first 60000 values are returned.
        float[] floats = new float[60000];
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                floats[i] = arrayList.get(i);
            }
            return floats;
        } catch (Exception e) {

        }
        return floats;
    }


    void datas(String state, String message) {
        sends(message, state);

    }

    void sends(String message, String state) {
        send(message, new BasicMessageChannel.Reply<String>() {
            @Override
            public void reply(String s) {
                if (state.equals("1")) {

                }
            }
        });
    }

    void send(String message, BasicMessageChannel.Reply<String> reply) {
        // Sends to the Dart side; reply receives Dart's answer.
        messageChannel.send(message, reply);
    }
}
