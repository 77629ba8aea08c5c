/*
 * Checks MainActivity's Bluetooth handling through the Flutter channels. DartSide plays Dart,
 * Robolectric's shadows play the adapter, and WristBand fires band readings. setUp builds a fresh
 * activity for each test, with BLE present and the adapter on. Tests that need a band call
 * connected, which initialises and connects to BAND_A and idles the looper after each step so
 * posted results go out. Messages Java pushes are JSON objects with state and data fields, read
 * back through lastSent.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.pedometer.sdk.WristBand;

import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    private static final String BASIC = "BasicMessageChannelPlugin";
    private static final String BAND_A = "AA:BB:CC:DD:EE:01";
    private static final String BAND_B = "AA:BB:CC:DD:EE:02";

    private MainActivity activity;
    private DartSide dart;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity);
        adapter = DartSide.adapter(activity);
        bluetooth(true, true);
    }

    private void bluetooth(boolean ble, boolean enabled) {
        DartSide.bluetooth(activity, ble, enabled);
    }

    private void see(String address, String name, int rssi) {
        DartSide.see(activity, address, name, rssi);
    }

    /**
     * Parses the newest pushed message; with none received, get(-1) throws.
     */
    private JsonObject lastSent() {
        return JsonParser.parseString(dart.received.get(dart.received.size() - 1)).getAsJsonObject();
    }

    private void assertLastSent(String state, String data) {
        assertEquals(state, lastSent().get("state").getAsString());
        assertEquals(data, lastSent().get("data").getAsString());
    }

    /**
     * Idling after each send matters, since both the "1" reply and the connect result are posted
     * rather than sent at once.
     */
    private void connected() {
        dart.send(BASIC, "initializationBluetooth");
        dart.idleFor(0);
        dart.send(BASIC, "connect&" + BAND_A);
        dart.idleFor(0);
    }

    @Test
    public void initializationAnswersByTheBluetoothStateOnBothChannels() {
        // Without BLE, both channels answer at once with the error text, and disConnect on BASIC
        // still answers 断开.
        bluetooth(false, true);
        assertEquals(List.of("蓝牙不支持4.0"), dart.send(BASIC, "initializationBluetooth"));
        assertEquals(List.of("蓝牙不支持4.0"), dart.send("bluetoot", new MethodCall("initializationBluetooth")));
        assertEquals(List.of("断开"), dart.send(BASIC, "disConnect"));
        dart.send("bluetoot", new MethodCall("disConnect"));

        bluetooth(true, false);
        assertEquals(List.of("请打开蓝牙"), dart.send(BASIC, "initializationBluetooth"));
        assertEquals(List.of("请打开蓝牙"), dart.send("bluetoot", new MethodCall("initializationBluetooth")));

        bluetooth(true, true);
        List<Object> basic = dart.send(BASIC, "initializationBluetooth");
        // Once Bluetooth is ready, the first initialisation reply is posted: the list is empty
        // until the looper idles.
        assertTrue(basic.isEmpty());
        dart.idleFor(0);
        assertEquals(List.of("1"), basic);
        List<Object> bluetoot = dart.send("bluetoot", new MethodCall("initializationBluetooth"));
        dart.idleFor(0);
        assertEquals(List.of("1"), bluetoot);
        // After initialisation, repeated calls reply "1" at once.
        assertEquals(List.of("1"), dart.send(BASIC, "initializationBluetooth"));
        assertEquals(List.of("1"), dart.send("bluetoot", new MethodCall("initializationBluetooth")));
    }

    @Test
    public void scanSendsEachNamedDeviceThenTheLastOneAfterFiveSeconds() {
        dart.send(BASIC, "initializationBluetooth");
        dart.idleFor(0);
        dart.send(BASIC, "scanBluetooth");
        see(BAND_A, "Band A", -60);
        // A device with no name is not pushed. Two pushes follow, one each for Band A and Band B,
        // each holding only that device.
        see("AA:BB:CC:DD:EE:03", null, -50);
        see(BAND_B, "Band B", -70);
        assertEquals(2, dart.received.size());
        assertLastSent("1", "[{\"name\":\"Band B\",\"address\":\"" + BAND_B + "\",\"ri\":-70}]");

        // stopBluetooth removes the scan callback, yet the 5-s timer still fires and pushes the
        // last device with state "01".
        dart.send(BASIC, "stopBluetooth");
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        dart.idleFor(5000);
        assertEquals(3, dart.received.size());
        assertLastSent("01", "[{\"name\":\"Band B\",\"address\":\"" + BAND_B + "\",\"ri\":-70}]");
    }

    @Test
    public void bluetootChannelScansForFourSecondsAndStopsAfterInitialization() {
        // stopBluetooth answers 停止扫描 even when no scan has run.
        assertEquals(List.of("停止扫描"), dart.send("bluetoot", new MethodCall("stopBluetooth")));
        List<Object> init = dart.send("bluetoot", new MethodCall("initializationBluetooth"));
        dart.idleFor(0);
        assertEquals(List.of("1"), init);
        List<Object> scan = dart.send("bluetoot", new MethodCall("scanBluetooth"));
        see(BAND_A, "Band A", -60);
        // An empty name is skipped on this channel too.
        see("AA:BB:CC:DD:EE:03", "", -50);
        see(BAND_B, "Band B", -70);

        assertEquals(List.of("停止扫描"), dart.send("bluetoot", new MethodCall("stopBluetooth")));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Idling 3999 ms and then 1 more shows the reply comes at exactly 4000 ms, carrying every
        // named device in one JSON list.
        dart.idleFor(3999);
        assertTrue(scan.isEmpty());
        dart.idleFor(1);
        assertEquals(List.of("[{\"name\":\"Band A\",\"address\":\"" + BAND_A + "\",\"ri\":-60},"
                + "{\"name\":\"Band B\",\"address\":\"" + BAND_B + "\",\"ri\":-70}]"), scan);
        // After a scan, disConnect answers 断开1 instead of 未执行连接.
        assertEquals(List.of("断开1"), dart.send("bluetoot", new MethodCall("disConnect")));
    }

    @Test
    public void connectRepliesAtOnceThenSendsTheResult() {
        // connect replies the same fixed text at once. The result is pushed as state "02" after
        // 1000 ms, and the clear sent in between does not stop it.
        assertEquals(List.of("撒大声地"), dart.send(BASIC, "connect&" + BAND_A));
        dart.send(BASIC, "clear");
        dart.idleFor(999);
        assertTrue(dart.received.isEmpty());
        dart.idleFor(1);
        assertLastSent("02", "连接成功");

        // A malformed address fails without the 1000-ms wait.
        dart.send(BASIC, "connect&AA:BB:CC");
        dart.idleFor(0);
        assertLastSent("02", "连接失败");
        assertEquals(List.of("断开1"), dart.send(BASIC, "disConnect"));
    }

    @Test
    public void rateIsSentWhileItsTestRuns() {
        connected();
        // Readings before rate is requested are not pushed, so the last message is still the
        // connect result.
        WristBand.heartRate(66);
        dart.idleFor(0);
        assertLastSent("02", "连接成功");

        assertEquals(List.of("撒大声地"), dart.send(BASIC, "rate"));
        WristBand.heartRate(72);
        dart.idleFor(0);
        assertLastSent("2", "72");

        // After stopRate, new readings are dropped and 72 stays the last pushed.
        assertEquals(List.of("停止心率"), dart.send(BASIC, "stopRate"));
        WristBand.heartRate(90);
        dart.idleFor(0);
        assertLastSent("2", "72");
    }

    @Test
    public void stepsAreSentAsStepsCaloriesDistance() {
        connected();
        WristBand.steps(1200, 45.5f, 0.8f);
        dart.idleFor(0);
        // Steps are pushed unrequested as state 3, ordered steps,calories,distance.
        assertLastSent("3", "1200,45.5,0.8");
    }

    @Test
    public void bodyStartsTheOxygenTest() {
        connected();
        dart.send(BASIC, "body");
        WristBand.oxygen(97);
        dart.idleFor(0);
        assertLastSent("4", "97");
    }

    @Test
    public void bloodPressureIsSentAsLowHigh() {
        connected();
        dart.send(BASIC, "bloodpressure");
        WristBand.bloodPressure(120, 80);
        dart.idleFor(0);
        // The data is ordered low,high: bloodPressure(120, 80) gives 80,120.
        assertLastSent("5", "80,120");
    }

    @Test
    public void wirtelogAndTheStepsAppendToTextTxt() throws Exception {
        dart.send(BASIC, "wirtelog");
        dart.send(BASIC, "initializationBluetooth");
        dart.idleFor(0);
        File log = new File(activity.getExternalFilesDir("text"), "text.txt");
        // wirtelog's line comes first, then the line written on successful initialisation, both
        // appended to text.txt.
        assertEquals(List.of("flutter获取成功", "成功"), Files.readAllLines(log.toPath()));
    }
}
