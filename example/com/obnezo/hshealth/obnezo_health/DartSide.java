package com.obnezo.hshealth.obnezo_health;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Dart side on MainActivity's engine: sends on a channel and keeps each reply, and keeps
 * every message that the Java code sends on the two string channels. Its static helpers play the
 * host's Bluetooth.
 */
public class DartSide {
    public final List<String> received = new ArrayList<>();
    private final DartExecutor executor;

    public DartSide(MainActivity activity) {
        executor = activity.getFlutterEngine().getDartExecutor();
        for (String channel : new String[]{"BasicMessageChannelPlugin", "UserMessageChannel"}) {
            executor.setDartMessageHandler(channel, (message, reply) -> {
                received.add((String) message);
                reply.reply(null);
            });
        }
    }

    /** The replies to the message, now and as they come in later. */
    public List<Object> send(String channel, Object message) {
        List<Object> replies = new ArrayList<>();
        executor.sendFromDart(channel, message, replies::add);
        return replies;
    }

    /** Runs what the main looper has due within the given time. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for a worker thread's result to reach the Java side's handler and be sent. */
    public void awaitReceived(int count) throws InterruptedException {
        for (int i = 0; i < 500 && received.size() < count; i++) {
            Thread.sleep(20);
            idleFor(0);
        }
    }

    /** Whether the host has Bluetooth LE and whether its adapter is on. */
    public static void bluetooth(Context context, boolean ble, boolean enabled) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
        shadowOf(adapter(context)).setEnabled(enabled);
    }

    /** The adapter's LE scan sees a device. */
    public static void see(Context context, String address, String name, int rssi) {
        BluetoothDevice device = adapter(context).getRemoteDevice(address);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter(context)).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    public static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
