/*
 * Checks the ECG jobs MainActivity runs for Flutter. dataC and datauser are analysed on a worker,
 * so those tests wait with awaitReceived. dataD is handled during send, so its pushes are present
 * as soon as send returns. MulEcgDataReadRunnable is also fed directly, both on the test thread
 * and on its own thread. Every input comes from SyntheticEcg: at rr 400 and 500 Hz a beat comes
 * every 800 ms, which is 75 per minute.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnetia.ecglibrary.listener.MulEcgDataListener;

import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {
    private static final String BASIC = "BasicMessageChannelPlugin";
    private DartSide dart;

    @Before
    public void setUp() {
        dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private JsonObject received(int index) {
        return JsonParser.parseString(dart.received.get(index)).getAsJsonObject();
    }

    private JsonObject last() {
        return received(dart.received.size() - 1);
    }

    private static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        array.forEach(value -> values.add(value.getAsString()));
        return values;
    }

    @Test
    public void mainActivityRegistersTheThreeChannels() throws Exception {
        // With no connect, both BASIC and bluetoot answer 未执行连接, showing both are registered. The
        // UserMessageChannel is shown registered by its pushed state "1".
        assertEquals(List.of("未执行连接"), dart.send(BASIC, "disConnect"));
        assertEquals(List.of("未执行连接"), dart.send("bluetoot", new MethodCall("disConnect")));
        dart.send("UserMessageChannel", "datauser&[\"0\",\"0\"]");
        dart.awaitReceived(1);
        assertEquals("1", last().get("state").getAsString());
    }

    @Test
    public void dataCAnalysesTheRrIntervalsOfItsSamples() throws Exception {
        dart.send(BASIC, "dataC&" + new Gson().toJson(SyntheticEcg.strings(4800, 400, 512)));
        dart.awaitReceived(1);
        JsonObject slow = last();
        assertEquals("6", slow.get("state").getAsString());
        List<String> rr = strings(slow.getAsJsonArray("three"));
        // Peaks fall where i % 400 == 200, at 200, 600 … 4600. These 12 peaks give 11 intervals of
        // 400 samples, or 800 ms each.
        assertEquals(11, rr.size());
        assertTrue(rr.stream().allMatch("800.0"::equals));
        assertEquals(4799, slow.getAsJsonArray("one").size());
        assertEquals(27, slow.getAsJsonArray("oneone").size());
        // Index 10 of oneone is 825.0, and the matching onetwo count is 11, the number of
        // intervals.
        assertEquals("825.0", slow.getAsJsonArray("oneone").get(10).getAsString());
        assertEquals("11", slow.getAsJsonArray("onetwo").get(10).getAsString());
        assertEquals("75.0", slow.getAsJsonArray("five").get(0).getAsString());

        // The same wave at rr 300, sent as JSON numbers rather than strings. Peaks at 150, 450 …
        // 4650 give 15 intervals of 600 ms, or 100 per minute.
        Object[] numbers = Arrays.stream(SyntheticEcg.strings(4800, 300, 512)).map(Float::valueOf).toArray();
        dart.send(BASIC, "dataC&" + new Gson().toJson(numbers));
        dart.awaitReceived(2);
        List<String> fast = strings(last().getAsJsonArray("three"));
        assertEquals(15, fast.size());
        assertTrue(fast.stream().allMatch("600.0"::equals));
        assertEquals("100.0", last().getAsJsonArray("five").get(0).getAsString());
    }

    @Test
    public void dataDSendsEachSampleAndTheRateOnceTwoThousandAreHeld() {
        dart.send(BASIC, "dataD&" + Arrays.toString(SyntheticEcg.bytes(2001, 400, 2048)));
        // One push per sample, each with state 7. Sample 0 lies 200 samples from a peak, so its
        // wave is 0 and server is 2048.
        assertEquals(2001, dart.received.size());
        assertEquals("7", received(0).get("state").getAsString());
        assertEquals(2048 + Math.round(SyntheticEcg.at(0, 400)), received(0).get("server").getAsFloat(), 0);
        // The 2000th push has no six and the 2001st carries 75, so the rate appears only once more
        // than 2000 samples are held.
        assertFalse(received(1999).has("six"));
        assertEquals("75", last().get("six").getAsString());

        // clear empties the held samples, so the next packet's six is an empty string.
        dart.send(BASIC, "clear");
        dart.send(BASIC, "dataD&" + Arrays.toString(SyntheticEcg.bytes(4, 400, 2048)));
        assertEquals("", last().get("six").getAsString());
    }

    @Test
    public void theShortPacketsSixthByteSetsTheBatteryState() {
        // Four samples make eight bytes, not a six-byte packet; before any six-byte packet the
        // state is 电量足.
        String samples = "dataD&" + Arrays.toString(SyntheticEcg.bytes(4, 400, 2048));
        dart.send(BASIC, samples);
        assertEquals("电量足", last().get("quantityState").getAsString());

        dart.send(BASIC, "dataD&[1,2,3,4,5,0]");
        dart.send(BASIC, samples);
        assertEquals("电量低", last().get("quantityState").getAsString());

        dart.send(BASIC, "dataD&[1,2,3,4,5,80]");
        dart.send(BASIC, samples);
        assertEquals("电量足", last().get("quantityState").getAsString());
    }

    @Test
    public void datauserSendsTheHrvReportOfItsSamples() throws Exception {
        // A non-number entry makes the job push nothing, even after 300 ms and an idle.
        dart.send("UserMessageChannel", "datauser&[\"512\",\"a\",\"0\"]");
        Thread.sleep(300);
        dart.idleFor(0);
        assertTrue(dart.received.isEmpty());

        dart.send("UserMessageChannel", "datauser&" + new Gson().toJson(SyntheticEcg.strings(4800, 400, 512)));
        dart.awaitReceived(1);
        JsonObject report = last();
        assertEquals("1", report.get("state").getAsString());
        List<String> line = strings(report.getAsJsonArray("line"));
        assertEquals(11, line.size());
        // The 11 RR intervals of 800 ms again, now under the report's own keys.
        assertTrue(line.stream().allMatch("800.0"::equals));
        assertEquals(20, report.getAsJsonArray("scatter").size());
        assertEquals("11", report.getAsJsonArray("barchart").get(10).getAsString());
        assertEquals("11", report.getAsJsonArray("rate").get(3).getAsString());
        assertEquals(List.of("800.0", "0.0", "0.0", "0.0", "75.0"), strings(report.getAsJsonArray("pns")));
    }

    @Test
    public void mulEcgDataReadRunnableReportsTheRateOfTheStream() throws Exception {
        // Copy-on-write because the second part's callbacks come from the runnable's own thread.
        List<Integer> rates = new CopyOnWriteArrayList<>();
        MulEcgDataListener listener = new MulEcgDataListener() {
            public void onErrorCode(int error) { }

            public void onDeviceDisconnected() { }

            public void onLeadDisconnected(String lead) { }

            public void onHeartRateListener(int heartRate) {
                rates.add(heartRate);
            }

            public void onSaveFileSuccess(String ecgfilePath) { }
        };
        MulEcgDataReadRunnable runnable = new MulEcgDataReadRunnable(RuntimeEnvironment.getApplication(), listener);
        StringBuilder stream = new StringBuilder();
        for (int i = 0; i < 9000; i += 20) {
            StringBuilder chunk = new StringBuilder();
            for (int j = i; j < i + 20; j++) {
                chunk.append(SyntheticEcg.record(j, 400));
            }
            // subEcgData works on the caller's thread, so 9000 samples give all four rates by the
            // end of the loop.
            runnable.subEcgData(chunk.toString());
            stream.append(chunk);
        }
        assertEquals(List.of(75, 75, 75, 75), rates);

        // Packets cut mid-record, read on the runnable's own thread until it is told to end.
        rates.clear();
        MulEcgDataReadRunnable cut = new MulEcgDataReadRunnable(RuntimeEnvironment.getApplication(), listener);
        Thread thread = new Thread(cut);
        thread.start();
        // Each record is 40 characters: FEFE0000 plus 8 channels of 4 hex digits. Starting at 20,
        // every packet holds the second half of one record and the first half of the next. The
        // first half-record and the last 20 characters are never sent.
        for (int i = 20; i + 40 <= stream.length(); i += 40) {
            cut.addEcgData(stream.substring(i, i + 40));
        }
        // Polls for up to 500 × 20 ms, or 10 s, for the four rates.
        for (int i = 0; i < 500 && rates.size() < 4; i++) {
            Thread.sleep(20);
        }
        cut.setDestoryThread(true);
        thread.join(5000);
        // setDestoryThread must end the loop: the thread has to finish within the 5-s join.
        assertFalse(thread.isAlive());
        assertEquals(List.of(75, 75, 75, 75), rates);
    }
}
