/*
 * Runs the ECG library's public calls in a bare Activity under Robolectric with native graphics,
 * so bitmaps hold real pixels. First, a MulEcgDataReadRunnable runs on a daemon thread. It is fed
 * synthetic records 20 at a time, and the test waits up to 30 s for a heart-rate callback before
 * telling the reader to end. Then an ECGSurfaceView is set as content at 600x400 and fed 500 rows
 * of 12 leads. Its grid is written as a PNG once for each of wave types 0 and 1.
 */
package com.obnezo.hshealth.obnezo_health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.selnetia.ecglibrary.listener.MulEcgDataListener;
import com.selnetia.ecglibrary.view.ECGSurfaceView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ECG library's public calls under Robolectric, in a plain host Activity: MulEcgDataReadRunnable
 * reads a synthetic 75-per-minute stream on its own thread and reports the heart rate, and an
 * ECGSurfaceView draws 12-lead rows in 6x2 and 3x4; its grid is saved as PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(EcgExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Released by the first onHeartRateListener call; the other callbacks are ignored.
        CountDownLatch rate = new CountDownLatch(1);
        MulEcgDataReadRunnable reader = new MulEcgDataReadRunnable(host, new MulEcgDataListener() {
            public void onErrorCode(int error) { }

            public void onDeviceDisconnected() { }

            public void onLeadDisconnected(String lead) { }

            public void onHeartRateListener(int heartRate) {
                System.out.println("MulEcgDataReadRunnable heart rate: " + heartRate);
                rate.countDown();
            }

            public void onSaveFileSuccess(String ecgfilePath) { }
        });
        Thread thread = new Thread(reader);
        // Daemon, so the reader thread cannot keep the JVM alive if it does not stop.
        thread.setDaemon(true);
        thread.start();
        // 6000 samples in 300 chunks of 20 records. At rr 400 and 500 Hz a beat comes every 0.8 s,
        // which is 75 per minute.
        for (int i = 0; i < 6000; i += 20) {
            StringBuilder chunk = new StringBuilder();
            for (int j = i; j < i + 20; j++) {
                chunk.append(SyntheticEcg.record(j, 400));
            }
            reader.addEcgData(chunk.toString());
        }
        rate.await(30, TimeUnit.SECONDS);
        // Tells the reader's loop to end; EcgJobsTest shows the thread exits after this call.
        reader.setDestoryThread(true);

        ECGSurfaceView view = new ECGSurfaceView(host, null);
        host.setContentView(view, new ViewGroup.LayoutParams(600, 400));
        // Idles the main looper so layout and the view's setup callbacks run before anything is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        List<float[]> rows = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            float[] row = new float[12];
            for (int lead = 0; lead < 12; lead++) {
                // Lead n is scaled by (n+1)/6, so the 1000-unit R peak becomes about 167 on lead
                // 0, 1000 on lead 5 and 2000 on lead 11.
                row[lead] = SyntheticEcg.at(i, 400) * (lead + 1) / 6;
            }
            rows.add(row);
        }
        String[] names = {"6x2", "3x4"};
        // Type 0 is drawn as 6x2 and type 1 as 3x4, matching names.
        for (int type = 0; type < 2; type++) {
            view.setWaveType(type);
            view.drawToView(rows);
            // FileOutputStream does not create directories, so target must already exist.
            File png = new File("target", "ecg-" + names[type] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                view.drawGrid().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("ECGSurfaceView " + names[type] + " grid: " + png.getAbsolutePath());
        }
    }
}
