/*
 * Renders the ECG library's surface view and layout classes into bitmaps in Robolectric's native
 * graphics mode, then checks pixels, computed positions and stored settings. BitmapHolder stands
 * in for a surface: each lockCanvas records the region it grants, optionally widened, and clips
 * drawing to it, so a test can see both what was drawn and where. background gives every column a
 * distinct colour that is never pure red. A wave drawn over it must therefore copy it exactly, and
 * any red pixel counted by reds comes from a lead-off mark drawn by a layout.
 */
package com.selnetia.ecglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.selnetia.ecglibrary.drawmode.UDraw12X1;
import com.selnetia.ecglibrary.drawmode.UDraw3X4Add1;
import com.selnetia.ecglibrary.drawmode.UDraw6X2Add1;
import com.selnetia.ecglibrary.ecgmode.EcgDraw12X1;
import com.selnetia.ecglibrary.ecgmode.EcgDraw3X4;
import com.selnetia.ecglibrary.ecgmode.EcgDraw6X2;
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
        // Runs the pending main-looper work so the view is attached and sized at 600x400 before
        // anything draws.
        shadowOf(Looper.getMainLooper()).idle();

        view.setGain(10);
        // The settings check below reads wave type 1 back as "3x4".
        view.setWaveType(1);
        List<float[]> rows = new ArrayList<>();
        // Each row is one sample across all 12 leads, and the value i ramps from 0 to 99.
        for (int i = 0; i < 100; i++) {
            rows.add(new float[]{i, i, i, i, i, i, i, i, i, i, i, i});
        }
        view.drawToView(rows);

        Bitmap grid = view.drawGrid();
        assertEquals(600, grid.getWidth());
        assertEquals(400, grid.getHeight());
        // The pixel at (60, 60) falls on the grid. At (590, 30), near the right edge, nothing is
        // drawn over the background colour.
        assertNotEquals(view.getmColorBackground(), grid.getPixel(60, 60));
        assertEquals(view.getmColorBackground(), grid.getPixel(590, 30));
        // The gain and wave type were written to the ECG_Setting preferences, where they outlive
        // the view.
        SharedPreferences settings = activity.getSharedPreferences("ECG_Setting", Context.MODE_PRIVATE);
        assertEquals(10, settings.getFloat("Gain", 0), 0);
        assertEquals("3x4", settings.getString("EcgType", null));
    }

    @Test
    public void sixByTwoPlacesTwoColumnsAndTheRhythmStripBelow() {
        UDraw6X2Add1 mode = new UDraw6X2Add1(new Rect(0, 0, 1000, 700));
        // All 13 adjustments are zero, so the centres come from the layout alone. Rows are 98 px
        // apart starting at 49. Leads 0 to 5 sit at x 0 and leads 6 to 11 at x 500, half the 1000
        // px width. The thirteenth, the rhythm strip, sits at y 693 near the bottom edge, and 500
        // is also the minimum lead length.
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

    /** A 1000x700 surface in a bitmap: lockCanvas widens the dirty region by grow px, as a real one may. */
    private static class BitmapHolder implements SurfaceHolder {
        final Bitmap surface = Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888);
        final List<Rect> locked = new ArrayList<>();
        boolean available = true;
        /**
         * Pixels added to each side of every locked region; 0 locks exactly what was asked.
         */
        int grow;

        public Canvas lockCanvas(Rect dirty) {
            if (!available) {
                // An unavailable surface gives no canvas, which lets a test exercise the layouts'
                // null-canvas path.
                return null;
            }
            // A negative inset widens every side, so with grow 5 a 10x10 request becomes 20x20,
            // and the caller's Rect is changed in place.
            dirty.inset(-grow, -grow);
            // Stores a copy, because the caller may reuse or change its Rect after the call.
            locked.add(new Rect(dirty));
            Canvas canvas = new Canvas(surface);
            // Clipping keeps drawing inside the granted region, so pixels outside it keep whatever
            // was there before.
            canvas.clipRect(dirty);
            return canvas;
        }

        public Canvas lockCanvas() {
            return lockCanvas(getSurfaceFrame());
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 1000, 700);
        }

        /**
         * Nothing to post: the drawing is already in the surface bitmap.
         */
        public void unlockCanvasAndPost(Canvas canvas) { }

        public void addCallback(Callback callback) { }

        public void removeCallback(Callback callback) { }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) { }

        public void setFixedSize(int width, int height) { }

        public void setSizeFromLayout() { }

        public void setFormat(int format) { }

        public void setKeepScreenOn(boolean screenOn) { }

        public Surface getSurface() {
            return null;
        }
    }

    /** The grid's stand-in: a colour for each column, none of them red. */
    private static Bitmap background() {
        Bitmap bitmap = Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int x = 0; x < 1000; x++) {
            // Red is x % 256 and green is x / 4, which reaches at most 249. Blue is always 128, so
            // no column ever equals Color.RED and neighbouring columns differ.
            paint.setColor(Color.rgb(x % 256, x / 4, 128));
            canvas.drawRect(x, 0, x + 1, 700, paint);
        }
        return bitmap;
    }

    private static int reds(Bitmap surface) {
        int[] pixels = new int[surface.getWidth() * surface.getHeight()];
        surface.getPixels(pixels, 0, surface.getWidth(), 0, 0, surface.getWidth(), surface.getHeight());
        int reds = 0;
        for (int pixel : pixels) {
            // Counts only exact opaque pure red.
            reds += pixel == Color.RED ? 1 : 0;
        }
        return reds;
    }

    @Test
    public void wavesCopyTheBackgroundOneToOneInsideTheirRegions() {
        Bitmap background = background();
        BitmapHolder holder = new BitmapHolder();
        holder.grow = 5;
        // The region is widened by 5 px on each side. The data is all zero, so across columns 100
        // to 113 on row 350 the surface must equal the background at the same coordinates, with no
        // shift from the widening.
        new UDraw12X1(new Rect(0, 0, 1000, 700)).drawECGWave(100, new float[12][40], holder, background, new Paint());
        for (int x = 100; x < 114; x++) {
            assertEquals(background.getPixel(x, 350), holder.surface.getPixel(x, 350));
        }

        holder = new BitmapHolder();
        new EcgDraw6X2(new Rect(0, 0, 1000, 700)).drawECGWave(0, new float[12][40], holder, background, new Paint());
        // grow is 0 here, so these bottoms are exactly the regions the layout asked for.
        assertEquals(700, holder.locked.get(0).bottom);
        assertEquals(600, holder.locked.get(1).bottom);
    }

    /**
     * Wraps each layout's two calls, setLeadOffStr then drawLeadOffName, so one loop can test all
     * four layouts.
     */
    private interface LeadOff {
        void draw(String leads, SurfaceHolder holder, Bitmap background);
    }

    @Test
    public void leadOffMarksShowAndClearAgainInEachLayout() {
        Rect area = new Rect(0, 0, 1000, 700);
        UDraw12X1 u12 = new UDraw12X1(area);
        UDraw3X4Add1 u34 = new UDraw3X4Add1(area);
        EcgDraw12X1 e12 = new EcgDraw12X1(area);
        EcgDraw3X4 e34 = new EcgDraw3X4(area);
        LeadOff[] layouts = {
                (leads, holder, bg) -> { u12.setLeadOffStr(leads); u12.drawLeadOffName(holder, Color.BLACK, bg); },
                (leads, holder, bg) -> { u34.setLeadOffStr(leads); u34.drawLeadOffName(holder, Color.BLACK, bg); },
                (leads, holder, bg) -> { e12.setLeadOffStr(leads); e12.drawLeadOffName(holder, Color.BLACK, bg); },
                (leads, holder, bg) -> { e34.setLeadOffStr(leads); e34.drawLeadOffName(holder, Color.BLACK, bg); }};
        Bitmap background = background();
        for (LeadOff layout : layouts) {
            BitmapHolder holder = new BitmapHolder();
            layout.draw("II V1", holder, background);
            assertTrue(reds(holder.surface) > 0);
            // An empty lead list on the same surface must erase every red mark, restoring the
            // background underneath.
            layout.draw("", holder, background);
            assertEquals(0, reds(holder.surface));
            // With no canvas available, drawing must simply not throw.
            holder.available = false;
            layout.draw("II", holder, background);
        }
    }

    @Test
    public void tenFiveGainDrawsLimbLeadsTwiceAsTallAsChestLeads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ECGSurfaceView view = new ECGSurfaceView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 400));
        shadowOf(Looper.getMainLooper()).idle();
        view.openGain10or5();
        float[][] offsets = new float[1][];
        // Captures the adjustments the view passes to CalPos. Cloning keeps the values as they
        // were at that call.
        view.setmDrawMode(new EcgDraw12X1(new Rect(0, 0, 600, 400)) {
            @Override
            public Point[] CalPos(int startX, float[] adj) {
                offsets[0] = adj.clone();
                return super.CalPos(startX, adj);
            }
        });
        List<float[]> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add(new float[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100});
        }
        view.drawToView(rows);
        // With every lead at 100, the seventh value (the first of the second six, a chest lead)
        // must be negative. Lead I's value must be exactly double it.
        assertTrue(offsets[0][6] < 0);
        assertEquals(2 * offsets[0][6], offsets[0][0], 0.001);
    }
}
