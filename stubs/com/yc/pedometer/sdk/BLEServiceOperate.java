// Stand-in for the wristband SDK's BLEServiceOperate (the vendor SDK is not served): it does the
// SDK's part with Android's Bluetooth classes. Its service binds later on the main looper and then
// reports 39 to the ServiceStatusCallback. One instance for each application.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class BLEServiceOperate {
    static BLEServiceOperate instance;
    final DataProcessing dataProcessing = new DataProcessing();
    final WriteCommandToBLE writeCommand = new WriteCommandToBLE();
    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeService bleService;
    private ServiceStatusCallback serviceStatusCallback;
    private DeviceScanInterfacer deviceScanInterfacer;
    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        if (deviceScanInterfacer != null) {
            deviceScanInterfacer.LeScanCallback(device, rssi, scanRecord);
        }
    };

    private BLEServiceOperate(Context context) {
        this.context = context;
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        handler.post(() -> {
            bleService = new BluetoothLeService();
            if (serviceStatusCallback != null) {
                serviceStatusCallback.OnServiceStatuslt(39);
            }
        });
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BLEServiceOperate(application);
        }
        return instance;
    }

    public boolean isSupportBle4_0() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothLeService getBleService() {
        return bleService;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        serviceStatusCallback = callback;
        if (bleService != null) {
            handler.post(() -> callback.OnServiceStatuslt(39));
        }
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        deviceScanInterfacer = listener;
    }

    public void startLeScan() {
        adapter.startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        adapter.stopLeScan(leScanCallback);
    }

    /** Reports OnResult(true, 20) later for an address the adapter accepts, OnResult(false, 19) otherwise. */
    public void connect(String address) {
        boolean accepted = BluetoothAdapter.checkBluetoothAddress(address);
        handler.post(() -> {
            if (bleService != null) {
                bleService.connected = accepted;
                if (bleService.callback != null) {
                    bleService.callback.OnResult(accepted, accepted ? 20 : 19);
                }
            }
        });
    }

    public void disConnect() {
        if (bleService != null) {
            bleService.disconnect();
        }
    }

    /** The next getInstance binds a new service. */
    public void unBindService() {
        instance = null;
    }
}
