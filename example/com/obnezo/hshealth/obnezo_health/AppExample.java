/*
 * Drives the whole app under Robolectric as a runnable example, and main runs the single test
 * through JUnitCore and exits with 0 or 1. The test starts WelComeActivity and clicks a button in
 * its latest dialog. It then builds MainActivity from the intent that click started and wraps it
 * in a DartSide that plays the Flutter side. Each later step either sends on a channel or fakes a
 * band reading through WristBand. show then prints the replies and every message Java pushed since
 * the last print. Because the field shown marks the first unprinted message, every print must go
 * through show in order.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.yc.pedometer.sdk.WristBand;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The start: under Robolectric, launches the app from its manifest, agrees in the service dialog,
 * launches the MainActivity that it started, and plays the Dart side and the band, printing each
 * reply and each message that the Java code sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private static final String BASIC = "BasicMessageChannelPlugin";
    private DartSide dart;
    /**
     * Index into dart.received of the first message not yet printed; show advances it, so nothing
     * is printed twice.
     */
    private int shown;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper's due tasks first, so posted replies and pushes land before printing.
     * replies is the live list DartSide.send returned, so replies that arrived after the send are
     * included too.
     */
    private void show(String channel, Object message, List<Object> replies) {
        dart.idleFor(0);
        System.out.println("dart -> " + channel + ": " + cut(String.valueOf(message)));
        replies.forEach(reply -> System.out.println("   reply: " + reply));
        for (; shown < dart.received.size(); shown++) {
            System.out.println("   java -> dart: " + cut(dart.received.get(shown)));
        }
    }

    private void send(String channel, Object message) {
        // A MethodCall is printed by its method name, since the object itself has no readable
        // text.
        show(channel, message instanceof MethodCall ? ((MethodCall) message).method : message, dart.send(channel, message));
    }

    private static String cut(String text) {
        // Keeps long payloads readable: a 4800-sample dataC string is cut to its first 300
        // characters plus its full length.
        return text.length() > 300 ? text.substring(0, 300) + "… (" + text.length() + " characters)" : text;
    }

    @Test
    public void start() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.btn_container);
        System.out.println("服务协议 dialog shown; clicking 同意");
        // Clicks the second child of btn_container, which the printed line names as the agree
        // button; that click is what starts MainActivity.
        buttons.getChildAt(1).performClick();
        // The intent the click started is passed on to buildActivity, so MainActivity gets the
        // same component and extras.
        Intent started = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        System.out.println("started " + started.getComponent().getClassName());
        dart = new DartSide(main);
        // Reports BLE as present and the adapter as on; without this, initializationBluetooth
        // answers with an error text instead of "1".
        DartSide.bluetooth(main, true, true);

        send(BASIC, "wirtelog");
        send(BASIC, "initializationBluetooth");
        // The scan's reply list is kept and printed only after two devices are seen and 5 s are
        // idled, so the delayed result is included.
        List<Object> scan = dart.send(BASIC, "scanBluetooth");
        DartSide.see(main, "AA:BB:CC:DD:EE:01", "Band A", -60);
        DartSide.see(main, "AA:BB:CC:DD:EE:02", "Band B", -70);
        dart.idleFor(5000);
        show(BASIC, "scanBluetooth (then 5 s)", scan);
        send(BASIC, "connect&AA:BB:CC:DD:EE:01");
        send(BASIC, "rate");
        WristBand.heartRate(72);
        show("band", "heart rate 72", List.of());
        send(BASIC, "stopRate");
        WristBand.steps(1200, 45.5f, 0.8f);
        show("band", "1200 steps, 45.5 kcal, 0.8 km", List.of());
        send(BASIC, "body");
        WristBand.oxygen(97);
        show("band", "oxygen 97", List.of());
        send(BASIC, "bloodpressure");
        WristBand.bloodPressure(120, 80);
        show("band", "blood pressure 120/80", List.of());

        // A six-byte packet; per EcgJobsTest its sixth byte, here 0, sets the battery state of
        // later packets.
        send(BASIC, "dataD&[1,2,3,4,5,0]");
        send(BASIC, "dataD&" + Arrays.toString(SyntheticEcg.bytes(4, 400, 2048)));
        send(BASIC, "clear");
        String samples = new Gson().toJson(SyntheticEcg.strings(4800, 400, 512));
        // dataC is analysed on a worker thread, so its result arrives later. awaitReceived waits
        // for one message beyond those already printed.
        dart.send(BASIC, "dataC&" + samples);
        dart.awaitReceived(shown + 1);
        show(BASIC, "dataC&[4800 samples, 75 per minute]", List.of());
        dart.send("UserMessageChannel", "datauser&" + samples);
        dart.awaitReceived(shown + 1);
        show("UserMessageChannel", "datauser&[4800 samples, 75 per minute]", List.of());

        // The same commands on the bluetoot MethodChannel, whose scan replies once after 4 s.
        send("bluetoot", new MethodCall("initializationBluetooth"));
        List<Object> list = dart.send("bluetoot", new MethodCall("scanBluetooth"));
        DartSide.see(main, "AA:BB:CC:DD:EE:02", "Band B", -70);
        dart.idleFor(4000);
        show("bluetoot", "scanBluetooth (then 4 s)", list);
        send("bluetoot", new MethodCall("disConnect"));
        send(BASIC, "disConnect");
    }
}
