/*
 * Connects a Flutter string channel to a Bluetooth LE device SDK and to native ECG analysis. Dart
 * sends commands as text, split on "&" or ",". onMessage dispatches them to scanning, connecting,
 * test commands and ECG parsing. SDK listeners and ICallback results store their values in fields
 * and post a message to the handler, which packs them into the shared listBean and sends its JSON
 * back over the same channel. ECG batches from "dataC" are analysed on a worker thread, while
 * "dataD" packets are parsed on the calling thread one sample at a time. Most commands need
 * initializationBluetooth or connect to have created the SDK objects first.
 */
package com.obnezo.hshealth.obnezo_health;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obnezo.hshealth.obnezo_health.bean.CodeState;
import com.obnezo.hshealth.obnezo_health.bean.FloatBean;
import com.obnezo.hshealth.obnezo_health.bean.ListBean;
import com.obnezo.hshealth.obnezo_health.bean.StringBean;
import com.obnezo.hshealth.obnezo_health.utils.DataUtils;
import com.obnezo.hshealth.obnezo_health.utils.GsonUtil;
import com.selnetia.ecglibrary.ndkutil.BlackSingleHrUtils;
import com.selnetia.ecglibrary.ndkutil.BlackSingleHrUtilss;
import com.yc.pedometer.info.CustomTestStatusInfo;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.OxygenInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BloodPressureChangeListener;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.LogUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles channel messages and also acts as the SDK's ICallback, which is attached to the BLE
 * service once its status callback reports 39.
 */
public class BasicMessageChannelPlugin implements BasicMessageChannel.MessageHandler<String>, ICallback {
    /**
     * Empty means "not initialised". initializationBluetooth runs its checks until the service has
     * started ("1"), and disConnect empties it again.
     */
    private String state = "";//初始化状态
    /**
     * One payload object is reused for every outgoing message, so fields set by one path, such as
     * six, server and the chart lists, stay in the JSON of later messages until they are
     * overwritten.
     */
    private ListBean listBean = new ListBean();
    private int mSteps = 0;
    private float mDistance = 0;
    private float mCalories = 0;
    private int mRunSteps;
    private float mRunCalories;
    private float mRunDistance;
    private int mRunDurationTime;
    private float mWalkDistance;
    private int mWalkDurationTime;
    private int mWalkSteps;
    private float mWalkCalories;
    private String bodystates = "";
    private String rate = "";
    /**
     * Battery text sent with every ECG sample; dataD sets it from the sixth byte of a short
     * packet.
     */
    String quantityState = "电量足";
    /**
     * Static, so it holds the activity from the latest registerWith call, as file and file2 do.
     */
    private static Activity activity;
    private BLEServiceOperate mBLEServiceOperate;
    private BluetoothLeService mBluetoothLeService;
    private WriteCommandToBLE mWriteCommand;
    private DataProcessing mDataProcessing;
    private int tempRate;
    /**
     * Pieces of the latest channel message; index 0 is the command and index 1, when present, is
     * its argument.
     */
    String[] valuestate;

    /**
     * Keeps only the rate and drops status; the handler reads tempRate later, when the message is
     * handled on its own thread.
     */
    private RateChangeListener mOnRateListener = new RateChangeListener() {
        @Override
        public void onRateChange(int rate, int status) {

            tempRate = rate;
            handler.sendEmptyMessage(CodeState.HANDLE_RATE_STATUS);

        }
    };
    /**
     * Stays -1 until the ECG window first holds more than 2000 samples.
     */
    private short hr = -1;
    ArrayList<Float> ecgValuesList = new ArrayList<>();
    /**
     * Sliding window of decoded ECG samples fed to the heart-rate routine; "clear" empties it.
     */
    ArrayList<Float> hrValueList = new ArrayList<>();

//    连续血氧检测测试
    private OxygenRealListener oxygenRealListener = new OxygenRealListener() {

        // The oxygen reading is kept as text and sent by the handler; a null info posts nothing.
        @Override
        public void onTestResult(int result, OxygenInfo oxygenInfo) {
            if (null != oxygenInfo) {

                oxygenValue = String.valueOf(oxygenInfo.getOxygenValue());
                handler.sendEmptyMessage(CodeState.HANDLE_BODY_STATUS);
            }
        }

    };
/*
     步数
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        // Copies the day's totals into fields, but only steps, calories and distance reach Dart,
        // as "steps,calories,distance": 1200 steps, 45.5 calories and 0.8 distance give
        // "1200,45.5,0.8".
        @Override
        public void onStepChange(StepOneDayAllInfo stepOneDayAllInfo) {
            if (stepOneDayAllInfo != null) {
                mSteps = stepOneDayAllInfo.getStep();
                mDistance = stepOneDayAllInfo.getDistance();
                mCalories = stepOneDayAllInfo.getCalories();
                mRunSteps = stepOneDayAllInfo.getRunSteps();
                mRunCalories = stepOneDayAllInfo.getRunCalories();
                mRunDistance = stepOneDayAllInfo.getRunDistance();
                mRunDurationTime = stepOneDayAllInfo.getRunDurationTime();
                mWalkSteps = stepOneDayAllInfo.getWalkSteps();
                mWalkCalories = stepOneDayAllInfo.getWalkCalories();
                mWalkDistance = stepOneDayAllInfo.getWalkDistance();
                mWalkDurationTime = stepOneDayAllInfo.getWalkDurationTime();
                step = mSteps+","+mCalories+","+mDistance;
                LogUtils.d("获取的步数","mSteps =" + mSteps + ",mDistance =" + mDistance + ",mCalories =" + mCalories + "," +
                        "mRunSteps =" + mRunSteps + "," +
                        "mRunCalories =" + mRunCalories + ",mRunDistance =" + mRunDistance + ",mRunDurationTime =" + mRunDurationTime + "," +
                        "mWalkSteps =" + mWalkSteps + "," +
                        "mWalkCalories =" + mWalkCalories + ",mWalkDistance =" + mWalkDistance + ",mWalkDurationTime =" + mWalkDurationTime);
            }

            // Posted even when the info is null; in that case the previous step string is sent
            // again, or null before any has been built.
            handler.sendEmptyMessage(CodeState.HANDLE_IFFO_STATUS);
        }
    };
    private BloodPressureChangeListener mOnBloodPressureListener = new BloodPressureChangeListener() {
        // The third argument is stored in tempBloodPressureStatus; only the two pressures reach
        // Dart.
        @Override
        public void onBloodPressureChange(int mHighPressure, int mLowPressure, int i1) {
            tempBloodPressureStatus = i1;
            high_pressure = mHighPressure;
            low_pressure = mLowPressure;
            handler.sendEmptyMessage(CodeState.HANDLE_Blood_Pressure_STATUS);
        }

    };
    private int tempBloodPressureStatus;
    private int high_pressure;
    private int low_pressure;
    /**
     * JSON list of sample strings from the last dataC message, read later by getFromAssets on the
     * worker thread.
     */
    private String blueData;
    private String oxygenValue;
    private String step;

    private BasicMessageChannel<String> messageChannel;
    /**
     * Folder for the plugin log; file2 is the text.txt inside it, and DataUtils.saveAction writes
     * to it.
     */
    static File file;
    static File file2;

    /**
     * On API 29 and above the log goes in the app's own external "text" folder, otherwise in the
     * external storage root; the static fields are set before the instance is built.
     */
    static BasicMessageChannelPlugin registerWith(FlutterEngine flutterEngine, FlutterActivity activity) {
        BasicMessageChannelPlugin.activity = activity;
        if (Build.VERSION.SDK_INT >=29){
            file = BasicMessageChannelPlugin.activity.getExternalFilesDir("text");
            System.out.println(file.getAbsoluteFile()+"获取");
        }else {
            file = Environment.getExternalStorageDirectory();
        }
        file2 = new File(file, "text.txt");
        return new BasicMessageChannelPlugin(flutterEngine);
    }

    private BasicMessageChannelPlugin(FlutterEngine flutterEngine) {
        // The channel name and StringCodec must match the Dart side, and every message in both
        // directions is plain text.
        this.messageChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor(), "BasicMessageChannelPlugin", StringCodec.INSTANCE);
        this.messageChannel.setMessageHandler(this);
    }


    @Override
    public void onMessage(String message, BasicMessageChannel.Reply<String> reply) {
        if (message.contains("&")){
            valuestate = message.split("&");
        }else {

            valuestate = message.split(",");
        }
        switch (valuestate[0]) {
            case "wirtelog":
                DataUtils.saveAction(file2, "flutter获取成功", activity);
                break;
            case "scanBluetooth":
                DataUtils.saveAction(file2, "进行扫描", activity);
                // Needs mBLEServiceOperate from initializationBluetooth or connect; the list is
                // replaced before the listener is set, and the delayed stop reads the field when
                // it runs.
                mBLEServiceOperate.startLeScan();
                dataBeans = new LinkedList<>();
                // After 5000 ms the scan stops and the current list goes to Dart with
                // FLUTTER_OK_CODE_ZERO_ONE, separate from the per-device messages.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mBLEServiceOperate.stopLeScan();
                        DataUtils.saveAction(file2, "停止扫描", activity);
                        data(CodeState.FLUTTER_OK_CODE_ZERO_ONE, new Gson().toJson(dataBeans), CodeState.ANDROID_OK_CODE_TWO);

                    }
                }, 5000);
                mBLEServiceOperate.setDeviceScanListener(new DeviceScanInterfacer() {
                    @Override
                    public void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // Devices without a name are skipped; the list is cleared before each add,
                        // so it holds at most the latest device, and each hit is sent to Dart
                        // right away.
                        if (null != device) {
                            if (TextUtils.isEmpty(device.getName())) {
                                return;
                            }
                            if (dataBeans.size() > 0) {
                                dataBeans.clear();
                            }
                            DataUtils.saveAction(file2, device.getName() +"----------"+device.getAddress(), activity);
                            dataBeans.add(new DataBean(device.getName(), device.getAddress(), rssi));
                            data(CodeState.FLUTTER_OK_CODE, new Gson().toJson(dataBeans), CodeState.ANDROID_OK_CODE_ONE);


                        }
                    }
                });

                break;
            case "stopBluetooth":
                mBLEServiceOperate.stopLeScan();
                break;
            case "connect":
                // On the first connect the SDK objects are created and the status callback is set;
                // the connect call and listener setup then wait 1000 ms on a handler tied to the
                // calling thread's looper.
                if (mBLEServiceOperate == null) {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(activity);
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    mBLEServiceOperate.setServiceStatusCallback(new ServiceStatusCallback() {

                        @Override
                        public void OnServiceStatuslt(int statusCode) {
                            // 39: service started
                            if (statusCode == 39) {
                                //服务启动成功
                                state = CodeState.BLE_SERVICE_START_OK;
                                if (mBluetoothLeService == null) {
                                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                                    mBluetoothLeService.setICallback(BasicMessageChannelPlugin.this);
                                    mBluetoothLeService.setOxygenListener(oxygenRealListener);
                                }
                            }
                        }
                    });
                    // The address is taken now, so a message that arrives within that second does
                    // not change it.
                    String address = valuestate[1];
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBLEServiceOperate.connect(address);
                            mDataProcessing = DataProcessing.getInstance(activity);
                            mDataProcessing.setOnRateListener(mOnRateListener);
                            mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
                            mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);
                            mWriteCommand = WriteCommandToBLE.getInstance(activity);
                        }
                    }, 1000);
                } else {
                    // Later connects reuse the SDK objects, connect at once and register the same
                    // three listeners again.
                    mBLEServiceOperate.connect(valuestate[1]);
                    mDataProcessing = DataProcessing.getInstance(activity);
                    mDataProcessing.setOnRateListener(mOnRateListener);
                    mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
                    mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);
                    mWriteCommand = WriteCommandToBLE.getInstance(activity);
                }
                // Replies before the link result; success or failure arrives later through
                // OnResult and the handler.
                reply.reply("撒大声地");
                break;
            case "disConnect":
                // Clearing state makes the next initializationBluetooth run its checks again; the
                // reply text shows which disconnect steps ran.
                state = "";
                String con = "未执行连接";
                if (mBLEServiceOperate != null) {
                    mBLEServiceOperate.disConnect();
                    mBLEServiceOperate.unBindService();
                    con = "断开";
                }
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.disconnect();
                    con = "断开1";
                }
                reply.reply(con);
                break;

            case "bloodpressure":
                // Requires mWriteCommand from connect. Sends the rate command with 3, the argument
                // stopRate uses, and stops the oxygen test, then starts the pressure test with 1.
                mWriteCommand.sendRateTestCommand(3);
                mWriteCommand.stopOxygenTest();
                mWriteCommand.sendBloodPressureTestCommand(1);
                break;
            case "rate":
                // Sends the pressure command with 0, the same argument body sends, and stops
                // oxygen before sending the rate command with 2.
                mWriteCommand.sendBloodPressureTestCommand(0);
                mWriteCommand.stopOxygenTest();
                mWriteCommand.sendRateTestCommand(2);
                reply.reply("撒大声地");
                break;
            case "initializationBluetooth":
                System.out.println("西哥老关");
                // Once the service has started, the call is answered with that state at once.
                if (!state.equals(CodeState.BLE_SERVICE_START_OK)){
                    // On failure, state holds the message text, so a later call runs the checks
                    // again; break leaves the switch without registering the status callback.
                    mBLEServiceOperate = BLEServiceOperate.getInstance(activity);
                    if (!mBLEServiceOperate.isSupportBle4_0()) {
                        state = "蓝牙不支持4.0";
                        reply.reply("蓝牙不支持4.0");
                        DataUtils.saveAction(file2, "蓝牙不支持4.0", activity);
                        break;
                    } else if (!mBLEServiceOperate.isBleEnabled()) {
                        state = "请打开蓝牙";
                        reply.reply("请打开蓝牙");
                        DataUtils.saveAction(file2, "请打开蓝牙", activity);
                        break;
                    } else {
                        mBluetoothLeService = mBLEServiceOperate.getBleService();
                        // Here the reply waits for the service status callback instead of being
                        // sent now. Status 39 stores the started state, and any other code stores
                        // the error text. The ICallback and oxygen listener are attached only when
                        // getBleService returned null before the callback.
                        mBLEServiceOperate.setServiceStatusCallback(new ServiceStatusCallback() {
                            @Override
                            public void OnServiceStatuslt(int statusCode) {
                                // 39: service started
                                if (statusCode == 39) {
                                    state = CodeState.BLE_SERVICE_START_OK;
                                    if (mBluetoothLeService == null) {
                                        mBluetoothLeService = mBLEServiceOperate.getBleService();
                                        mBluetoothLeService.setICallback(BasicMessageChannelPlugin.this);
                                        mBluetoothLeService.setOxygenListener(oxygenRealListener);
                                    }
                                    DataUtils.saveAction(file2, "成功", activity);
                                    reply.reply(state);
                                } else {
                                    DataUtils.saveAction(file2, "服务异常", activity);
                                    state = "服务异常";
                                    reply.reply(state);
                                }

                            }
                        });

                    }
                } else {
                    reply.reply(state);
                }


                break;
            case "body":
                // Starts the oxygen test after sending the pressure command with 0 and the rate
                // command with 3; readings come back through oxygenRealListener.
                mWriteCommand.sendBloodPressureTestCommand(0);
                mWriteCommand.sendRateTestCommand(3);
                mWriteCommand.startOxygenTest();
                break;
            case "stopRate":
                mWriteCommand.sendRateTestCommand(3);
                reply.reply("停止心率");
                break;
            case "dataC":
                // Stores the batch and starts a new thread for each one; getFromAssets is
                // synchronized, so batches are analysed one after another, and each reads blueData
                // when it starts.
                blueData = valuestate[1];
                System.out.println("获取数据java"+blueData);
                //里面的线程完给子线程运行
                new Thread(runnable).start();
                break;
            case "dataD":
                // The argument is a JSON list of byte values turned into hex, e.g. [10, 171] gives
                // "0aab". Packets longer than 12 hex characters, which is more than six bytes, are
                // ECG data. Shorter ones need exactly six bytes, since the battery reading is the
                // sixth byte at characters 10 to 12.
                String hexData = byteToString(GsonUtil.getDataList(valuestate[1], Integer.class));
                System.out.println(hexData+"获取数据");
                if (hexData.length()>12){
                    analyzeSingleEcgData(hexData);
                }else {
                    int reading = Integer.parseInt(hexData.substring(10, 12), 16);
                    quantityState = reading == 0 ? "电量低" : "电量足";
                }

                break;
            case "clear":
                // Resets the heart-rate window and the heart rate sent to Dart, so the next
                // recording starts empty; hr itself keeps its last value.
                hrValueList.clear();
                listBean.setSix("");
                System.out.println("分析完成清除上次的数据");
                break;

        }


    }

    /**
     * Sends the shared listBean as it stands, without changing any of its fields; state is only
     * used when Dart replies.
     */
    void datas(String state, ListBean listBean) {

        sends(new Gson().toJson(listBean), state);

    }

    /**
     * Sets state and data on the shared listBean and sends all of it, so earlier fields go along;
     * states is only used when Dart replies.
     */
    void data(String state, String data, String states) {
        listBean.setState(state);
        listBean.setData(data);
        sends(new Gson().toJson(listBean), states);
    }

    /**
     * Sends the JSON, and when Dart replies compares state with "1" to "8".
     */
    void sends(String data, String state) {

        send(data, new BasicMessageChannel.Reply<String>() {
            @Override
            public void reply(String s) {
                if (state.equals("1")) {
                } else if (state.equals("2")) {
                } else if (state.equals("3")) {
                } else if (state.equals("4")) {
                } else if (state.equals("5")) {
                } else if (state.equals("6")) {
                } else if (state.equals("7")) {
                } else if (state.equals("8")) {
                }

            }
        });
    }

    void send(String message, BasicMessageChannel.Reply<String> callback) {
        // BasicMessageChannel.send posts to Dart asynchronously; the callback runs when the Dart
        // handler replies.
        this.messageChannel.send(message, callback);
    }

    /**
     * Scan results; replaced on each scanBluetooth and null until the first one.
     */
    private List<DataBean> dataBeans;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the plugin; listeners and the analysis thread post here, which puts their channel
     * sends on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Result of getFromAssets: the JSON is parsed back, and its seven chart lists are
                // copied into listBean under state "6".
                case 0:
                    System.out.println("分析完成发送给flutter");
                    StringBean stringBean = gson.fromJson(msg.obj.toString(),StringBean.class);
                    listBean.setState("6");
                    listBean.setOne(stringBean.getOne());
                    listBean.setTwo(stringBean.getTwo());
                    listBean.setThree(stringBean.getThree());
                    listBean.setFour(stringBean.getFour());
                    listBean.setFive(stringBean.getFive());
                    listBean.setOneone(stringBean.getOneone());
                    listBean.setOnetwo(stringBean.getOnetwo());
                    datas("7",listBean);
                    break;
                // Connection result forwarded from OnResult; both outcomes use the same codes and
                // differ only in the text.
                case 1:
                    System.out.println("成功");
                    data(CodeState.FLUTTER_OK_CODE_ZERO_TWO, "连接成功", CodeState.ANDROID_OK_CODE_THREE);
                    break;
                case 2:
                    System.out.println("失败");
                    data(CodeState.FLUTTER_OK_CODE_ZERO_TWO, "连接失败", CodeState.ANDROID_OK_CODE_THREE);
                    break;

                case 3:
                    // Sends the latest rate stored by mOnRateListener.
                    data(CodeState.FLUTTER_OK_CODE_TWO, String.valueOf(tempRate), CodeState.ANDROID_OK_CODE_FOUR);

                    break;
                case 4:
                    data(CodeState.FLUTTER_OK_CODE_THREE, step, CodeState.ANDROID_OK_CODE_FIVE);
                    break;

                case 5:
                    data(CodeState.FLUTTER_OK_CODE_FOUR, oxygenValue, CodeState.ANDROID_OK_CODE_SIX);//血氧
                    break;
                case 6:
                    // Pressure goes as "low,high", so 120 over 80 gives "80,120".
                    data(CodeState.FLUTTER_OK_CODE_FIVE, low_pressure+","+high_pressure, CodeState.ANDROID_OK_CODE_SERVEN);//血压
                    break;
                case 7:
                    // Expects msg.obj to hold StringBean JSON with six, server and battery state;
                    // it fills the same fields that analyzeSingleEcgData sets directly.
                    StringBean sstringBean = gson.fromJson(msg.obj.toString(),StringBean.class);
                    listBean.setSix(sstringBean.getSix());
                    listBean.setState("7");
                    listBean.setServer(sstringBean.getServer());
                    listBean.setQuantityState(sstringBean.getQuantityState());
                    datas("8",listBean);
                    break;
            }
        }
    };




    /**
     * Body of the dataC worker thread; the file name is the asset that getFromAssets opens before
     * parsing blueData.
     */
    Runnable runnable = new Runnable() {

        @Override

        public void run() {

            getFromAssets("data11.txt");

        }

    };
    /**
     * Turns each int into lowercase hex padded to two digits and joins the results; null or empty
     * gives "". Values above 255 give more than two digits.
     */
    public String byteToString(List<Integer> data)
    {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(data))
        {
            for (int i = 0; i < data.size(); i++)
            {
                String hex = Integer.toHexString(data.get(i));
                if (hex.length() < 2)
                {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * True for null or size 0.
     */
    public static boolean isEmpty(List<Integer> data)
    {
        return data == null || data.size() == 0;
    }

    /**
     * Joins the strings in order with no separator, e.g. ["0a", "ff"] gives "0aff".
     */
    public static String byteToStringS(List<String> data)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++)
        {
            String hex = data.get(i);
            sb.append(hex);
        }
        return sb.toString();
    }
    /**
     * Reads four hex characters, two bytes, per sample, e.g. "01f4" gives 500, so the length must
     * be a multiple of four. Every sample is sent to Dart at once with state "7" and reply code
     * "8", together with the last heart rate.
     */
    private void analyzeSingleEcgData(String ecgDataStr) {

        for (int n = 0; n < ecgDataStr.length(); n += 4) {
            String subData = ecgDataStr.substring(n, n + 4);

            float ecgValue = Long.parseLong(subData, 16);

            hrValueList.add(ecgValue);
            // Once the window passes 2000, the oldest sample is removed and the rate is computed
            // over the remaining 2000, placed in an array of 2001 whose last slot stays zero.
            if (hrValueList.size() > 2000) {
                hrValueList.remove(0);
                hr = BlackSingleHrUtils.GetBlackHeartRate(ArrayListToFloats(hrValueList));
                listBean.setSix(String.valueOf(hr));

            }
            listBean.setState("7");
            listBean.setServer(ecgValue);
            listBean.setQuantityState(quantityState);
            datas("8",listBean);
        }
    }
    public static float[] ArrayListToFloats(ArrayList<Float> arrayList) {
        // Fixed length 2001: a shorter list leaves zeros at the end, and for a longer one copying
        // stops at index 2001; the exception is caught and the partly filled array is returned.
        float[] floats = new float[2001];

        try {
            for (int i = 0; i < arrayList.size(); i++) {
                floats[i] = arrayList.get(i);
            }
        } catch (Exception e) {
        }
        return floats;
    }

    /**
     * Left empty, so raw data results are not forwarded to Dart.
     */
    @Override
    public void OnDataResult(boolean b, int i, byte[] bytes) {

    }

    @Override
    public void OnResult(boolean isSuccess, int RequestCode) {
        switch (RequestCode) {
            case 20:
                //连接成功
                handler.sendEmptyMessage(CodeState.HANDLE_CONNECTED_STATUS);
                break;
            case 19:
                //连接失败
                handler.sendEmptyMessage(CodeState.HANDLE_DISCONNECT_STATUS);
                break;
        }
    }

 /**
  * Runs on the worker thread from dataC, one analysis at a time, since the lists are shared. It
  * parses blueData, runs the ECG analysis, and posts the result as message 0. Any exception is
  * printed, and then nothing is sent.
  */
 public synchronized void getFromAssets(String fileName)
    {
        // The asset is opened and closed by the try-with-resources; if it cannot be opened, the
        // catch is reached before any parsing.
        try (InputStreamReader inputReader = new InputStreamReader( activity.getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader))
        {
            List<String> line = GsonUtil.GsonToList(blueData,String.class);
            // The last entry of the list is not parsed, so five strings give four floats.
            int a = line.size() -1;
            if (floats.size()>0){
                floats.clear();
            }
            for (int i = 0;i<a;i++){
                floats.add(Float.parseFloat(line.get(i)));

            }
            // Runs the native analysis on a 60000-sample buffer padded with zeros; the getters
            // below read its results.
            blackSingleHrUtilss.HPforbaselines(ArrayListToFloat(floats),27);
            floatBean.setOne(blackSingleHrUtilss.getCallback());
            floatBean.setTwo(blackSingleHrUtilss.getColumnarData());
            floatBean.setThree(blackSingleHrUtilss.getBrokenlineData());
            floatBean.setFour(blackSingleHrUtilss.getScatterData());
            floatBean.setFive(blackSingleHrUtilss.getTrendData());
            floatBean.setOneone(blackSingleHrUtilss.getColumnarDataX());
            // Drops the first element, e.g. [7, 3, 5] gives [3, 5]; an empty array makes the size
            // -1, which throws, and the catch below absorbs it.
            int[] columnarDataY = new int[blackSingleHrUtilss.getColumnarDataY().length-1];
            for (int i = 0;i<blackSingleHrUtilss.getColumnarDataY().length;i++){
                if (i!=0){
                    columnarDataY[i-1] =  blackSingleHrUtilss.getColumnarDataY()[i];
                }
            }
            floatBean.setOnetwo(columnarDataY);
            // The seven lists are cleared and filled in the same run, so checking one decides
            // whether all of them are cleared.
            if (one.size()>0){
                one.clear();
                two.clear();
                three.clear();
                four.clear();
                five.clear();
                oneone.clear();
                onetwo.clear();
            }
            for (int i = 0;i<floatBean.getOne().length;i++){
                one.add(String.valueOf(floatBean.getOne()[i]));
            }
            for (int i = 0;i<floatBean.getOneone().length;i++){
                oneone.add(String.valueOf(floatBean.getOneone()[i]));
            }
            for (int i = 0;i<floatBean.getOnetwo().length;i++){
                onetwo.add(String.valueOf(floatBean.getOnetwo()[i]));
            }
            for (int i = 0;i<floatBean.getTwo().length;i++){
                two.add(String.valueOf(floatBean.getTwo()[i]));
            }
            for (int i = 0;i<floatBean.getThree().length;i++){
                three.add(String.valueOf(floatBean.getThree()[i]));
            }
            for (int i = 0;i<floatBean.getFour().length;i++){
                four.add(String.valueOf(floatBean.getFour()[i]));
            }
            for (int i = 0;i<floatBean.getFive().length;i++){
                five.add(String.valueOf(floatBean.getFive()[i]));
            }

            // stringBean keeps references to these reused lists, so it is turned into JSON here on
            // the worker thread before the message is posted; the next batch can then clear the
            // lists without changing the queued text.
            stringBean.setOne(one);
            stringBean.setTwo(two);
            stringBean.setThree(three);
            stringBean.setFour(four);
            stringBean.setFive(five);
            stringBean.setOneone(oneone);
            stringBean.setOnetwo(onetwo);

            Message message = new Message();
            message.what = 0;
            message.obj =gson.toJson(stringBean);
            handler.sendMessage(message);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Decoded samples of the current dataC batch, reused between runs.
     */
    private ArrayList<Float> floats = new ArrayList<Float>();
    private Gson gson = new Gson();
    private List<String> datac = new LinkedList<>();
    /**
     * One native analyser shared by all batches; getFromAssets being synchronized keeps one
     * batch's results from being read while another runs.
     */
    private BlackSingleHrUtilss blackSingleHrUtilss = new BlackSingleHrUtilss();

    private List<String> one= new LinkedList<>();
    private List<String> oneone= new LinkedList<>();
    private List<String> onetwo= new LinkedList<>();
    private List<String> two= new LinkedList<>();
    private List<String> three= new LinkedList<>();
    private List<String> four= new LinkedList<>();
    private List<String> five= new LinkedList<>();
    private FloatBean floatBean = new FloatBean();
    private  StringBean stringBean = new StringBean();

    /**
     * Works like ArrayListToFloats, but with a buffer of 60000 slots.
     */
    public static float[] ArrayListToFloat(ArrayList<Float> arrayList) {
        float[] floats = new float[60000];

        try {
            for (int i = 0; i < arrayList.size(); i++) {
                floats[i] = arrayList.get(i);
            }
        } catch (Exception e) {
        }
        return floats;
    }



    /**
     * Required by ICallback; this callback and the ones below do nothing.
     */
    @Override
    public void OnResultCustomTestStatus(boolean isSuccess, int what, CustomTestStatusInfo customTestStatusInfo) {

    }

    @Override
    public void OnResultSportsModes(boolean isSuccess, int sportMode, int keepState, int howLong, SportsModesInfo sportsModesInfo) {

    }

    @Override
    public void OnResultHeartRateHeadset(boolean isSuccess, int sportMode, int deviceType, int battery, HeartRateHeadsetSportModeInfo sportModeInfo) {

    }

    @Override
    public void onControlDialCallback(boolean b, int i, int i1) {

    }

    @Override
    public void onQueryDialModeCallback(boolean b, int i, int i1, int i2) {

    }

    @Override
    public void onCharacteristicWriteCallback(int i) {

    }

    @Override
    public void onIbeaconWriteCallback(boolean b, int i, int i1, String s) {

    }

    @Override
    public void onSportsTimeCallback(boolean b, String s, int i, int i1) {

    }
}
