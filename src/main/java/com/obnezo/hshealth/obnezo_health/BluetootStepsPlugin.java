/*
 * Bridges a Flutter method channel named "bluetoot" to a pedometer BLE SDK and answers each call
 * with a string. Initialization gets the SDK singleton, checks BLE support and that Bluetooth is
 * on, then waits for the service-binding callback. Scanning collects named devices for four
 * seconds and returns them as a JSON array, while stopping and disconnecting release the scan and
 * connection. The state field links the calls: initialization sets it to the bound marker, and a
 * finished scan or a disconnect clears it. registerWith must run first, because it sets the static
 * Activity that initialization needs.
 */
package com.obnezo.hshealth.obnezo_health;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obnezo.hshealth.obnezo_health.bean.CodeState;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ServiceStatusCallback;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedList;
import java.util.List;

public class BluetootStepsPlugin implements MethodChannel.MethodCallHandler {
  private BluetoothLeService mBluetoothLeService;

  private List<DataBean> dataBeans;

  private String state = "";

  private BLEServiceOperate mBLEServiceOperate;
  //Flutter调用安卓，安卓执行后继续调用Flutter
  private static Activity activity;
  private StringBuilder stringBuilder;
  private String datas = "未执行连接";

  public static void registerWith(FlutterEngine flutterEngine, FlutterActivity flutterActivity) {
    activity = flutterActivity;
    new MethodChannel(flutterEngine.getDartExecutor(), "bluetoot").setMethodCallHandler(new BluetootStepsPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // A method name that matches no case falls through the switch without answering the result.
    switch (call.method) {
      case "initializationBluetooth": // 蓝牙初始化
        // Setup runs until the service has bound (BLE_SERVICE_START_OK, "1"); a failure text lets
        // a later call try again, and once bound a call is answered with "1" at once.
        if (!state.equals(CodeState.BLE_SERVICE_START_OK)) {
          //利用单例模式获取实例化对象
          mBLEServiceOperate = BLEServiceOperate.getInstance(activity);

          //检查手机是否支持蓝牙4.0
          if (!mBLEServiceOperate.isSupportBle4_0()) {
            state = "蓝牙不支持4.0";
            result.success("蓝牙不支持4.0");
            return;
          }

          //检查蓝牙是否打开
          if (!mBLEServiceOperate.isBleEnabled()) {
            state = "请打开蓝牙";
            result.success("请打开蓝牙");
            return;
          }
          System.out.println("啥都好说肯定是看电视");
          //获取到服务
          mBluetoothLeService = mBLEServiceOperate.getBleService();
          // The Result is answered from this callback rather than on return, so the Flutter future
          // completes only when the SDK reports a binding status. Status 39 counts as bound and
          // any other value as failure.
          mBLEServiceOperate.setServiceStatusCallback(new ServiceStatusCallback() {
            @Override
            public void OnServiceStatuslt(int status) {//39是绑定服务成功 其他是绑定服务失败
              if (status == 39) {//绑定服务成功
                state = CodeState.BLE_SERVICE_START_OK;
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                result.success(state);
              } else {//绑定服务失败
                state = "服务异常";
                result.success(state);
              }
            }
          });
        } else {
          result.success(state);
        }
        break;
      case "scanBluetooth": // 蓝牙扫描
        //执行扫描逻辑
        mBLEServiceOperate.startLeScan();
        // A new list is made for each scan, so an earlier scan's results are dropped. Every
        // callback with a non-empty name adds an entry, so a device reported several times appears
        // several times.
        dataBeans = new LinkedList<>();
        mBLEServiceOperate.setDeviceScanListener(new DeviceScanInterfacer() {
          @Override
          public void LeScanCallback(BluetoothDevice btDevice, int rssi, byte[] scanRecord) {
//        设备扫描回调
//        btDevice ： 蓝牙设备信息
//        rssi : 设备信号强度
//        scanRecord : 设备的数据
            if (btDevice != null) {
              //去掉空名字
              if (TextUtils.isEmpty(btDevice.getName())) {
                return;
              }
              //创建一个dataBean对象,然后把名字、mac地址与信号强度传入
              DataBean dataBean = new DataBean(btDevice.getName(), btDevice.getAddress(), rssi);
              dataBeans.add(dataBean);
            }
          }
        });
        //4秒后停止扫描并返回结果
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            state = "";
            mBLEServiceOperate.stopLeScan();
            result.success(new Gson().toJson(dataBeans));
          }
        }, 4000);
        break;
      case "stopBluetooth":// 停止扫描并断开连接
        if (mBLEServiceOperate != null) {
          mBLEServiceOperate.stopLeScan();
          if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
          }
          mBLEServiceOperate.disConnect();
        }
        result.success("停止扫描");
        break;
      case "disConnect":
        // The service is unbound below, so the next initialization must run the full setup.
        state = "";
        if (mBLEServiceOperate != null) {
          mBLEServiceOperate.disConnect();
          mBLEServiceOperate.unBindService();
          datas = "断开";
        }
        // Because datas is a field, the reply depends on what exists. With both objects present it
        // is "断开1", and with only the operator it is "断开". With neither, it is whatever an earlier
        // call left, which starts as the initial text.
        if (mBluetoothLeService != null) {
          mBluetoothLeService.disconnect();
          datas = "断开1";
        }

        result.success(datas);
        break;
    }
  }
}
