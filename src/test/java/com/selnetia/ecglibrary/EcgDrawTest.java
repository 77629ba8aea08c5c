package com.selnetia.ecglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;

import com.selnetia.ecglibrary.drawmode.UDraw6X2Add1;
import com.selnetia.ecglibrary.view.ECGSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgDrawTest {

    @Test
    public void surfaceViewDrawsItsGridAndKeepsItsSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ECGSurfaceView view = new ECGSurfaceView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 400));
        shadowOf(Looper.getMainLooper()).idle();

        view.setGain(10);
        view.setWaveType(1);
        List<float[]> rows = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            rows.add(new float[]{i, i, i, i, i, i, i, i, i, i, i, i});
        }
        view.drawToView(rows);

        Bitmap grid = view.drawGrid();
        assertEquals(600, grid.getWidth());
        assertEquals(400, grid.getHeight());
        assertNotEquals(view.getmColorBackground(), grid.getPixel(60, 60));
        assertEquals(view.getmColorBackground(), grid.getPixel(590, 30));
        SharedPreferences settings = activity.getSharedPreferences("ECG_Setting", Context.MODE_PRIVATE);
        assertEquals(10, settings.getFloat("Gain", 0), 0);
        assertEquals("3x4", settings.getString("EcgType", null));
    }

    @Test
    public void sixByTwoPlacesTwoColumnsAndTheRhythmStripBelow() {
        UDraw6X2Add1 mode = new UDraw6X2Add1(new Rect(0, 0, 1000, 700));
        Point[] centres = mode.CalPos(0, new float[13]);
        int[] rows = {49, 147, 245, 343, 441, 539};
        for (int i = 0; i < 12; i++) {
            assertEquals(i < 6 ? 0 : 500, centres[i].x);
            assertEquals(rows[i % 6], centres[i].y);
        }
        assertEquals(new Point(0, 693), centres[12]);
        assertEquals(500, mode.getMinLeadLen());
        assertEquals(13, mode.getLeadNum());
    }
}
