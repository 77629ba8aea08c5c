/*
 * Draws a sweeping multi-row ECG over a cached dotted grid on a translucent SurfaceView, and saves
 * display settings to the ECG_Setting SharedPreferences. Every setting change that redraws, and
 * every surface event, goes through reDraw, which nulls the holder. drawToView then rebuilds
 * scales, the EcgDraw6X2 or EcgDraw3X4 layout and the grid through initCanvas, clears the surface
 * and blits the grid. Later drawToView calls with real samples append line segments at the sweep
 * column mStartX, carry each lead's last point in mStartPoint and wrap to the left edge at the
 * layout width. drawToView and cleanCanvas synchronize on the view, while the wave draw and
 * recycleBgBitmap lock the grid bitmap.
 */
package com.selnetia.ecglibrary.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selnetia.ecglibrary.ecgmode.EcgDraw3X4;
import com.selnetia.ecglibrary.ecgmode.EcgDraw6X2;
import com.selnetia.ecglibrary.ecgmode.EcgDrawMode;
import com.selnetia.ecglibrary.utils.WindowsEcgUtils;

import java.util.ArrayList;
import java.util.List;

public class ECGSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ECGSurfaceView";
    /**
     * Last value of mDrawMode.getMinLeadLen() seen by drawToView; the sweep wraps to column 0 once
     * mStartX passes it.
     */
    public int nDrawMaxWidth;
    SurfaceHolder holder;
    /**
     * Gain applied to all twelve leads unless 10/5 mode is on; it also sizes the 1 mV mark in
     * drawGrid.
     */
    private float gain = 5;
    private Context mContext;
    private int mSfHeight;//surfaceView的高
    private int mSfWidth;
    private Point[] mStartPoint;
    private int mStartX = 0;//截图当前绘制的位置
    private float mScaleX = 10;//水平伸缩系数
    private boolean is10or5 = false;
    private boolean isAGC = false;
    /**
     * Factor that turns a raw sample into a vertical pixel offset for each of the twelve source
     * leads, filled by initCanvas.
     */
    private final float[] mArrayScaleY = new float[12];//每个电极垂直伸缩系数
    private Paint mPaint = null;
    private int mDrawBG = 0;//是否绘制背景信息，方格网。-1：不回执，0：重新绘制；1：已经绘制
    private Bitmap mBitmapGrid = null;//缓存背景网格
    private int mDrawLeadNum = 12;
    /**
     * Rhythm-lead indexes handed to the draw mode in initCanvas.
     */
    private int mRhyLead[] = new int[]{1, 6, 10};
    private float mSpeed = 25;//速度
    private int mFilter = 180;//滤波
    private int mEdge = 0;//边沿

    private EcgDrawMode mDrawMode;//12导联波形绘制模式

    private int mColorBiggrid = 0xCC444444;//偏灰色
    private int mColorBackground = 0xFFFFFFFF;
    private int mColorWave = 0xFF00FF00;//绿色
    private int mColorLeadName = 0xFF00FF00;
    private float leadNameTextSize = 33;        //导联名的 字体大小
    private int smallGridNum = 0;//小格数
    private int waveType = 2;// 0 六乘二，其他 三乘四
    /**
     * Source lead whose value fills every row past the twelfth in drawToView.
     */
    private int selectLead = 0;

    private final Context context;
    private final SurfaceView mView;
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;
    private int saveJpgOnlyWave = 0;
    /**
     * Grid bitmap built by drawGrid and returned to initCanvas, which stores it in mBitmapGrid.
     */
    private Bitmap bitmap = null;

    public ECGSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mView = new SurfaceView(context);
        holder = getHolder();
        holder.addCallback(this);

        // Puts the surface above its window with a translucent pixel format, so transparent pixels
        // show what lies beneath.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        sp = context.getSharedPreferences("ECG_Setting", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Starting scales only; initCanvas overwrites all twelve.
        for (int i = 0; i < 12; i++) {
            mArrayScaleY[i] = 0.4f;
        }
    }

    //获取屏幕的每格的伸缩系数
    public float getEcgScale() {
        // Pixels per small grid cell, set by initCanvas from the view width divided by
        // getSmallGridNum.
        return mScaleX;
    }

    public int getWaveType() {
        return waveType;
    }

    /**
     * Changes the layout without saving it; when isInitDraw is true the redraw is skipped, so the
     * new layout waits for the next reDraw.
     */
    public void setWaveType(int waveType, boolean isInitDraw) {
        this.waveType = waveType;
        if (!isInitDraw) {
            reDraw();
        }
    }

    /**
     * Saves 6x2 for 0 and 3x4 for 1; any other value is kept only in memory, and initCanvas treats
     * it as 3x4.
     */
    public void setWaveType(int waveType) {
        this.waveType = waveType;
        if (waveType == 0) {
            editor.putString("EcgType", "6x2");
        } else if (waveType == 1) {
            editor.putString("EcgType", "3x4");
        }
        editor.commit();
        reDraw();
    }

    //设置不规律波导联
    public void setSelectLead(int selectLead) {
        this.selectLead = selectLead;
        // Saved with apply, which writes in the background, unlike the commit calls in the other
        // setters.
        editor.putInt("SELECT_LEAD", selectLead);
        editor.apply();
        reDraw();
    }

    //设置保存JPG的背景
    public void setSaveJpgOnlyWave(int isSaveJpgOnlyWave) {
        // Stores the value and saves it without a redraw.
        this.saveJpgOnlyWave = isSaveJpgOnlyWave;
        editor.putInt("saveJpgOnlyWave", isSaveJpgOnlyWave);
        editor.commit();

    }

    public int getnDrawMaxWidth() {
        return nDrawMaxWidth;
    }

    public int getmFilter() {
        return this.mFilter;
    }

    public void setmFilter(int mFilter) {
        this.mFilter = mFilter;
    }

    public int[] getmRhyLead() {
        return this.mRhyLead;
    }

    public void setmRhyLead(int[] mRhyLead) {
        this.mRhyLead = mRhyLead;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float f) {
        // A manual gain turns 10/5 mode off before redrawing, so the new gain applies to all
        // twelve leads.
        editor.putFloat("Gain", f);
        editor.commit();
        this.gain = f;

        closeGain10or5();
        reDraw();
    }

    public void openGain10or5() {
        is10or5 = true;
        editor.putBoolean("10or5", true);
        editor.commit();

        reDraw();
    }

    /**
     * Does not redraw by itself; setGain calls it and then redraws.
     */
    public void closeGain10or5() {
        is10or5 = false;
        editor.putBoolean("10or5", false);
        editor.commit();

    }

    /**
     * Only the flag and the saved preference change here and in closeAGC; no redraw follows.
     */
    public void openAGC() {
        isAGC = true;
        editor.putBoolean("AGC", true);
        editor.commit();
    }

    public void closeAGC() {
        isAGC = false;
        editor.putBoolean("AGC", false);
        editor.commit();
    }

    public float getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(float mSpeed) {
        // Speed feeds the 1 mV mark in drawGrid, so reDraw rebuilds the grid to show it.
        editor.putFloat("speed", mSpeed);
        editor.commit();
        this.mSpeed = mSpeed;

        reDraw();
    }

    public float getLeadNameTextSize() {
        return leadNameTextSize;
    }

    /**
     * This setter and the colour setters below only store values; they show after the next reDraw
     * rebuilds the paint and the grid bitmap.
     */
    public void setLeadNameTextSize(float leadNameTextSize) {
        this.leadNameTextSize = leadNameTextSize;
    }

    public int getmColorBiggrid() {
        return mColorBiggrid;
    }

    public void setmColorBiggrid(int mColorBiggrid) {
        this.mColorBiggrid = mColorBiggrid;
    }

    public int getmColorBackground() {
        return mColorBackground;
    }

    public void setmColorBackground(int mColorBackground) {
        this.mColorBackground = mColorBackground;
    }

    public int getmColorWave() {
        return mColorWave;
    }

    public void setmColorWave(int mColorWave) {
        this.mColorWave = mColorWave;
    }

    public int getmColorLeadName() {
        return mColorLeadName;
    }

    public void setmColorLeadName(int mColorLeadName) {
        this.mColorLeadName = mColorLeadName;
    }

    public EcgDrawMode getmDrawMode() {
        return mDrawMode;
    }

    public void setmDrawMode(EcgDrawMode mDrawMode) {
        // Replaced by the next initCanvas, which builds a new layout from waveType.
        this.mDrawMode = mDrawMode;
    }

    protected void onDraw(Canvas canvas) {
        // Any draw request resets the whole view through reDraw; the given canvas is ignored.
        reDraw();
    }

    public int getSmallGridNum(Context context) {
        // Small cells across the window: the width divided by the cell width cut to an int, for
        // example 1080 px over 8.0 gives 135.
        WindowsEcgUtils windowsEcgUtils = new WindowsEcgUtils(context);
        return windowsEcgUtils.getWindowWidth() / (int) windowsEcgUtils.getSampleCellWidth();
    }

    private Point[] calStartPoint() {
        // Positions for column 0 with every lead at zero amplitude, giving each lead's baseline
        // start.
        float[] c_y = new float[mDrawLeadNum];
        return mDrawMode.CalPos(0, c_y);
    }


    /**
     * Rebuilds the background at the view size, or returns null while the view has no size. A big
     * cell spans five small cells: with 135 small cells across 1080 px, nmaxd is 27 and
     * gridLongLength is 1080 / 27 = 40 px, with dots every 40 / 3 ≈ 13.3 px.
     */
    public Bitmap drawGrid() {
        final int nMax_X = getWidth();
        final int nMax_Y = getHeight();
        if (nMax_X <= 0 || nMax_Y <= 0) {
            return null;
        }

        int nmaxd = smallGridNum / 5;
        // Integer division, so any remainder of the width is dropped before the value becomes a
        // float.
        float gridLongLength = nMax_X / nmaxd;

        // The previous bitmap is recycled before a new one is made, so the old bitmap held in
        // mBitmapGrid is the one freed.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(nMax_X, nMax_Y, Bitmap.Config.ARGB_8888);
        } else {
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(nMax_X, nMax_Y, Bitmap.Config.ARGB_8888);
        }
        Canvas can = new Canvas(bitmap);
        can.drawColor(mColorBackground);

        Paint lpaint = new Paint();
        lpaint.setColor(mColorBiggrid);
        lpaint.setStrokeWidth(1.0f);
        float dotSpacing = gridLongLength / 3f;

        // Keeps dots at least 4 px apart when big cells are very small.
        if (dotSpacing <= 2) dotSpacing = 4;

        // Lead names are drawn first, so the grid dots are painted over them.
        mDrawMode.drawLeadName(can, mColorLeadName, leadNameTextSize);
        //竖向网格点
        for (float i = 0f; i <= nMax_X / gridLongLength; i++) {
            for (float j = 0f; j <= nMax_Y; j += dotSpacing) {//i：第几个格子
                can.drawPoint(gridLongLength * i, j, lpaint);
            }
        }
        //横向网格点
        for (float i = 0; i <= nMax_X; i += dotSpacing) {
            for (int j = 0; j <= nMax_Y / gridLongLength; j++) {
                can.drawPoint(i, gridLongLength * j, lpaint);
            }

        }

        // The mark is drawn beside limb leads, which the 10/5 mode scales at 10.
        if (is10or5) {
            mDrawMode.drawOnemVLable(can, mColorWave, mSpeed, 10);
        } else {
            mDrawMode.drawOnemVLable(can, mColorWave, mSpeed, gain);
        }

        return bitmap;
    }

    public void reDraw() {
        // Nulling holder makes drawToView run initCanvas, cleanCanvas and the grid blit; the empty
        // list means no samples are drawn.
        holder = null;
        List<float[]> data = new ArrayList<>();
        drawToView(data);
    }

    /**
     * Fills the surface with the background and sets the sweep start to the first lead's start x
     * plus one minus the left margin, so a start x of 40 with mEdge 40 gives 1. Any exception is
     * printed and ignored.
     */
    public synchronized void cleanCanvas() {
        //清空canvas
        try {
            if (holder != null) {
                Canvas canvas = holder.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));// 关键:获取画布
                canvas.drawColor(mColorBackground);
                mStartPoint = calStartPoint();
                mStartX = mStartPoint[0].x + 1 - mEdge;//绘制的位置
                holder.unlockCanvasAndPost(canvas);// 解锁画布，提交画好的图像
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void recycleBgBitmap() {
        // Locks on a local copy so the monitor is the same bitmap that drawToView locks while
        // drawing, and checks the field again inside because it may have changed.
        Bitmap grid = mBitmapGrid;
        if (grid == null) {
            return;
        }
        synchronized (grid) {//线程同步加锁
            if (mBitmapGrid != null) {
                mBitmapGrid.recycle();
            }
            mBitmapGrid = null;
        }
    }

    /**
     * Recomputes geometry from the current size: with a width of 1080 and 135 small cells, mScaleX
     * is 1080 / 135 = 8, using integer division.
     */
    public void initCanvas() {
        holder = getHolder();
        mSfHeight = getHeight(); //获取画布的高宽, 单位: 像素px
        mSfWidth = getWidth();
        smallGridNum = getSmallGridNum(context);
        mScaleX = mSfWidth / smallGridNum;
        // 10/5: limb leads (I to aVF) at gain 10, chest leads (V1 to V6) at gain 5.
        if (is10or5) {
            for (int i = 0; i < 6; i++) {
                // With mScaleX 8 this gives 8 * 10 * 2.52 / 1000 = 0.2016 for the first six leads
                // and 0.1008 for the rest.
                mArrayScaleY[i] = (float) (mScaleX * 10f * 2.52 / 1000);
            }
            for (int i = 6; i < 12; i++) {
                mArrayScaleY[i] = (float) (mScaleX * 5f * 2.52 / 1000);
            }
        } else {

            for (int i = 0; i < 12; i++) {
                // Gain 5 and mScaleX 8 give 5 * 8 * 2.52 / 1000 = 0.1008.
                mArrayScaleY[i] = (float) (gain * mScaleX * 2.52 / 1000);
            }
        }

        mPaint = new Paint();
        mPaint.setColor(mColorWave);//波形颜色系列设置
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);

        // Left margin of five small cells, 40 px when mScaleX is 8; the layout rectangle starts
        // there.
        mEdge = (int) (mScaleX * 5);
        Rect rect = new Rect(mEdge, 0, mSfWidth, mSfHeight);

        // 0 selects the 6x2 layout; every other value selects 3x4.
        if (getWaveType() == 0) {
            mDrawMode = new EcgDraw6X2(rect);
        } else {
            mDrawMode = new EcgDraw3X4(rect);
        }

        // The row count comes from the layout, and drawToView fills rows past the twelfth from
        // selectLead.
        mDrawLeadNum = mDrawMode.getLeadNum();
        mDrawMode.setRhyLead(mRhyLead);
        mDrawMode.setSelectLead(selectLead);


        mStartPoint = calStartPoint();
        mBitmapGrid = drawGrid();
        // Resetting this to 0 makes drawToView blit the new grid.
        mDrawBG = 0;
        // cleanCanvas, which drawToView calls right after, replaces this 0 with the first lead's
        // start.
        mStartX = 0;

    }

    //实时刷新数据
    public synchronized void drawToView(List<float[]> lastEcg) {
        // holder is null only after reDraw, so a reset rebuilds everything before any sample is
        // drawn.
        if (holder == null) {
            initCanvas();
            cleanCanvas();
            if (mDrawBG == 0) {//是否需要重新绘制背景信息,切换画图模式时，背景信息错乱。。所以重新绘制
                mDrawBG = 1;//已经绘制背景信息
                if (holder == null) {
                    holder = getHolder(); //获得holder
                }
                if (holder != null) {
                    Canvas c = holder.lockCanvas();  //锁定canvas，如果必要，清除屏幕
                    if (c != null) {
                        // Clears to transparent, then covers the surface with the cached grid.
                        c.drawColor(Color.TRANSPARENT);
                        c.drawBitmap(mBitmapGrid, 0, 0, null);
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
        }

        // Each list element is one sample time holding at least twelve lead values.
        int nAddNum = lastEcg.size();//要绘制的总的ECG点数
        float[] c_y = new float[mDrawLeadNum];//y保存开始点坐标 再绘制每个导联的第一个点
        // The first four samples of each batch are skipped, so a batch of 10 draws samples 4 to 9.
        int iStartTempData = 4;//从第5个点开始绘制
        while (iStartTempData < nAddNum) {
            System.out.println(mDrawMode + "获取的类");
            // Takes as many samples as fit up to the right edge, inclusive: with nDrawMaxWidth
            // 1000 and mStartX 995, at most 6. The same expression refreshes nDrawMaxWidth.
            int iFactLength = Math.min(nAddNum - iStartTempData, (nDrawMaxWidth = mDrawMode.getMinLeadLen()) - mStartX + 1);
            // Per lead, four floats per segment (x0, y0, x1, y1); each segment starts where the
            // previous one ends, so the line is continuous.
            float[][] buf = new float[mDrawLeadNum][4 * iFactLength];//实际参与绘制的点，x、y
            int idx = 1; //第几个绘制点，从1开始
            int iStartDataCount = iStartTempData;

            //获取起点的数据(x, y)
            for (int i = 0; i < mDrawLeadNum; i++) {
                // The first segment starts at the lead's last drawn point, joining this batch to
                // the previous one.
                buf[i][0] = mStartPoint[i].x;//绘制起点
                buf[i][1] = mStartPoint[i].y;
            }

            int drawX = mStartX;
            for (; drawX <= nDrawMaxWidth && iStartDataCount < nAddNum; drawX++) {
                for (int j = 0; j < 12; j++) {
                    // Negated because screen y grows downward, so positive samples plot upward.
                    c_y[j] = -lastEcg.get(iStartDataCount)[j] * mArrayScaleY[j];//要绘制点的数据
                }

                // Rows beyond the twelve source leads repeat the selected lead.
                for (int j = 12; j < mDrawMode.getLeadNum(); j++) {//不规律波形 补剩余点
                    c_y[j] = c_y[selectLead];
                }

                // At the left edge the start is replaced by the first new point, so the first
                // segment has zero length and no line runs back from the end of the previous
                // sweep.
                if ((idx == 1) && (mStartX == 0)) {//Draw the first point
                    Point[] lastPoint = mDrawMode.CalPos(drawX, c_y);
                    for (int j = 0; j < 12; j++) {
                        buf[j][0] = lastPoint[j].x;//绘制起点
                        buf[j][1] = lastPoint[j].y;
                    }
                    for (int j = 12; j < mDrawLeadNum; j++) {
                        buf[j][0] = lastPoint[j].x;//绘制起点
                        buf[j][1] = lastPoint[j].y;
                    }
                }
                Point[] lastPoint = mDrawMode.CalPos(drawX, c_y);
                for (int j = 0; j < mDrawLeadNum; j++) {
                    buf[j][(idx - 1) * 4 + 2] = lastPoint[j].x;//线段终点
                    buf[j][(idx - 1) * 4 + 3] = lastPoint[j].y;

                    // The last point has no following segment, and writing one would pass the end
                    // of the buffer.
                    if (idx - 1 < iFactLength - 1) {
                        buf[j][(idx - 1) * 4 + 4] = lastPoint[j].x;//下一线段起点
                        buf[j][(idx - 1) * 4 + 5] = lastPoint[j].y;
                    }
                }
                idx = idx + 1;
                iStartDataCount++;
            }

            if (mStartX > 0) {//去处左边的一个“点”，再画一次，避免出现细线，但是这样会造成覆盖屏幕左边一个点
                // This happens before drawECGWave, so the one-column overlap is part of the region
                // passed to it.
                mStartX--;
            }

            //更新界面
            Bitmap grid = mBitmapGrid;
            // With no grid bitmap nothing is drawn and mStartX stays put, but iStartTempData still
            // advances, so those samples are dropped.
            if (grid != null) {
                synchronized (grid) {//线程同步加锁
                    if (holder != null && mBitmapGrid != null && !mBitmapGrid.isRecycled()) {
                        System.out.println("执行了holder2");
                        mDrawMode.drawECGWave(mStartX, buf, holder, mBitmapGrid, mPaint);
                    }
                }

                // drawX is one past the last column drawn.
                mStartX = drawX;

                //更新最后点
                for (int i = 0; i < mDrawLeadNum; i++) {
                    // The ends of the final segments become the start points for the next batch.
                    mStartPoint[i].x = (int) buf[i][(iFactLength - 1) * 4 + 2];
                    mStartPoint[i].y = (int) buf[i][(iFactLength - 1) * 4 + 3];
                }
                // Wraps the sweep: after columns 995 to 1000, drawX is 1001, which is past 1000,
                // so the sweep resets to 0.
                if (mStartX > nDrawMaxWidth) {
                    mStartX = 0;
                }
            }

            iStartTempData += iFactLength;
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Surface creation and every later size or format change run a full reset through reDraw.
        onDraw(null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        onDraw(null);
    }

    /**
     * Nothing is released here; recycleBgBitmap is the call that frees the grid bitmap.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
