/*
 * Lays out twelve leads as horizontal strips stacked top to bottom, each spanning the full width
 * of the inherited wave area, and draws onto a SurfaceHolder or a Canvas. CalPos gives each
 * strip's starting x and baseline y. drawLeadName, drawOnemVLable and drawLeadOffName call it with
 * zero offsets to place text and marks. drawECGWave instead repaints one vertical band from the
 * background bitmap and draws every lead's segments into it. The constructor derives mOnlyWaveRect
 * from mWaveArea and mOtherInfoHeight, and drawECGWave and getMinLeadLen rely on it.
 */
package com.selnetia.ecglibrary.drawmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class UDraw12X1 extends UDrawMode{
    
    /**
     * The order matches data row i and pos[i], and drawLeadOffName compares leadOffStr tokens
     * against these exact, case-sensitive strings.
     */
    public static final String[] LEADNAME = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2" ,"V3" ,"V4" ,"V5" ,"V6"};
    private final int LEAD_NUM = 12;
    
    /**
     * 12导联1X1的标准
     * @param waveArea 需要显示的区域，重屏幕的左上角算起
     */
    public UDraw12X1(Rect waveArea){
        super(waveArea);
        
        // The wave-only rectangle is the whole area minus the info band of mOtherInfoHeight at the
        // bottom.
        mOnlyWaveRect = new Rect(mWaveArea);
        mOnlyWaveRect.bottom -= mOtherInfoHeight;
    }
    
    /**
     * 计算各个导联的波形在其导联中的位置
     * @param startX 横坐标起点位置，相对于mWaveArea.left的偏移
     * @return pos[i].x为第i个导联的波形的起始X位置、pos[i].y为第i个导联道中间位置的y坐标
     */
    public Point[] CalPos(int startX, float[] mid_y)
    {
        Point[] pos = new Point[LEAD_NUM];
        int height = mWaveArea.height() - mOtherInfoHeight;
        int temp;
        
        for (int i=0; i<LEAD_NUM; i++)
        {
            pos[i] = new Point();
            // Every lead starts at the same x, because each strip spans the full width.
            pos[i].x = mWaveArea.left + startX;
            // The usable height is cut into 24 halves, and lead i is centred at (2i+1)/24 of it;
            // with height 480, lead 0 sits at top+20 and lead 11 at top+460, truncated to int
            // before mid_y[i] is added, so mid_y needs at least 12 entries.
            temp = (int) (mWaveArea.top + (i * 2 + 1) * height / (LEAD_NUM * 2.0F));
            pos[i].y = (int) (temp + mid_y[i]);
        }
        return pos;
    }
    
    /**
     * 绘制 12导联ECG波形
     * @param startX ECG绘图的起点位置
     * @param data ECG数据
     */
    public void drawECGWave(int startX, float[][] data, SurfaceHolder holder, Bitmap bgbitmap, Paint paint) {
        int height_whole = mWaveArea.height();


        Rect rect = new Rect();
        rect.left = mOnlyWaveRect.left + startX;
        // Band width is a quarter of lead 0's float count plus 4 pixels; for example, 400 floats
        // give a band 104 pixels wide, and the same band is used for all leads.
        rect.right = rect.left + data[0].length /4 + 4;
        rect.top = 0;
        // The band runs from y 0 down to the full area height, info band included.
        rect.bottom = height_whole;
        
        // src and dst are copied from rect before lockCanvas, which may enlarge rect to the region
        // it actually locked, so the background is copied 1:1.
        Rect src = new Rect(rect);
        RectF dst = new RectF(rect);
        
        Canvas canvas = holder.lockCanvas(rect);
        // set bg
        if (canvas != null) {
            canvas.drawBitmap(bgbitmap, src, dst, null);

            for (int i = 0; i < LEAD_NUM; i++) {
                // Each data row is passed to drawLines as x,y endpoint pairs, four floats per
                // segment, so data needs at least 12 rows.
                canvas.drawLines(data[i], paint);
            }
            
            holder.unlockCanvasAndPost(canvas);
        }
    }
    
    /**
     * 绘制导联名称
     * @param canvas 画布
     * @param color 字体颜色
     * @param size 字体大小
     */
    public void drawLeadName(Canvas canvas, int color, float size)
    {
        float[] mid_y = new float[LEAD_NUM];
        
        // Zero offsets put each label relative to the plain strip centre.
        Point[] pos = CalPos(0, mid_y);
        
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(size);
        for (int i=0; i<LEAD_NUM; i++)
        {
            // Text starts 15 pixels right of the strip's x and its baseline sits 9 pixels above
            // the centre line; drawLeadOffName reuses these offsets so it overwrites the same
            // text.
            canvas.drawText(LEADNAME[i], pos[i].x+15, pos[i].y-9, paint);
        }
    }
    
    /**
     * 绘制定标电压
     * @param canvas 画布
     * @param color 标准电压的颜色
     * @param lableWidth 标准电压的宽度
     * @param lableHeight 标准电压的高度
     */
    public void drawOnemVLable(Canvas canvas, int color, float lableWidth, float lableHeight)
    {
        float[] mid_y = new float[LEAD_NUM];
        
        Point[] pos = CalPos(0, mid_y);
        
        Paint paint = new Paint();
        paint.setColor(color);
        // Twenty floats make five segments that form a calibration pulse. With lableWidth 10,
        // lableHeight 2 and y 100, the points are (0,100)-(10,100), (10,100)-(10,80),
        // (10,80)-(30,80), (30,80)-(30,100) and (30,100)-(40,100). Note that x starts at canvas 0,
        // not at mWaveArea.left.
        float[] location =new float[20];
        //绘制1mv标识，基于V1导联
        for (int nLead=6; nLead<7; nLead++)
        {
            location[0] = 0;
            location[1] = pos[nLead].y;
            location[2] = location[0] + lableWidth;
            location[3] = location[1];
            location[4] = location[2];
            location[5] = location[3];
            location[6] = location[4];
            location[7] = location[5] - lableWidth * lableHeight;
            location[8] = location[6];
            location[9] = location[7];
            location[10] = location[8] + 2*lableWidth;
            location[11] = location[9];
            location[12] = location[10];
            location[13] = location[11];
            location[14] = location[12];
            location[15] = location[13] + lableWidth * lableHeight;
            location[16] = location[14];
            location[17] = location[15];
            location[18] = location[16] + lableWidth;
            location[19] = location[17];
            canvas.drawLines(location, paint);
        }
    }
    
    /**
     * 获取能完整绘制1个导联的最小宽度
     */
    public int getMinLeadLen()
    {
        // A lead here occupies a whole row, so the full wave width is needed.
        return mOnlyWaveRect.width();
    }
    
    /**
     * 绘制脱落导联名称(会清除原来已经绘制的图形)
     * @param holder 绘图的SurfaceHolder
     * @param color 字体颜色
     * @param bgbitmap 背景图片
     */
    public void drawLeadOffName(SurfaceHolder holder, int color, Bitmap bgbitmap)
    {
        // With no lead-off list nothing is redrawn; an empty one clears the marks of an earlier
        // call.
        if (leadOffStr == null)
        {
            return;
        }

        Paint paint = new Paint();
        Point[] pos = CalPos(0, new float[LEAD_NUM]);
        // The string is split on single spaces after trimming; an empty string yields one empty
        // token, which matches no name, so every label is restored.
        String[] onoff = leadOffStr.trim().split(" ");
        
        boolean isleadoff;
        
        for (int i=0; i<LEAD_NUM; i++)
        {
            isleadoff = false;
            
            for (int j=0; j<onoff.length; j++)
            {
                if (LEADNAME[i].equals(onoff[j]))
                {
                    isleadoff = true;
                    break;
                }
            }
            Rect rect = new Rect();
            // The 31x18 box from x+11 to x+42 and from y-25 to y-7 encloses the label text drawn
            // with its baseline at y-9; each lead locks and posts its own box separately.
            rect.left = pos[i].x + 11;
            rect.top = pos[i].y - 25;
            rect.right = pos[i].x + 42;
            rect.bottom = pos[i].y - 7;
            
            Canvas canvas = holder.lockCanvas(rect);
            // Without a surface the remaining labels are left as they are.
            if (canvas == null) {
                return;
            }

            if (isleadoff)
            {//绘制导联脱落标识，红色背景，白色字体
                paint.setColor(Color.RED);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(LEADNAME[i], pos[i].x+15, pos[i].y-9, paint);
            }
            else
            {//用背景图片覆盖已画的脱落标识，字体为指定颜色
                // The same rect is used as source and destination, so the background is copied 1:1
                // over the old mark.
                canvas.drawBitmap(bgbitmap, rect, rect, null);
                paint.setColor(color);
                // A new Paint has the default text size, not the size given to drawLeadName.
                canvas.drawText(LEADNAME[i], pos[i].x+15, pos[i].y-9, paint);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }
    
    @Override
    public int getLeadNum() {
        // Returns 12, matching the row count drawECGWave reads from data.
        return LEAD_NUM;
    }
}
