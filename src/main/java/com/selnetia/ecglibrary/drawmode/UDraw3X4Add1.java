/*
 * Lays out twelve leads in a grid of 3 rows by 4 columns in the upper three quarters of the wave
 * area, with a full-width rhythm strip below it as a thirteenth trace taken from data[12]. The
 * constructor fills mRhyLead, mRhyRect and mOnlyWaveRect from the inherited mWaveArea and
 * mOtherInfoHeight. CalPos gives the 13 baselines used by the label, calibration and lead-off
 * methods. drawECGWave redraws one band per column at offset startX inside that column. It extends
 * one of these bands down over the rhythm strip, chosen from the rhythm cursor that calRhyPos
 * keeps in mRhyPos from call to call. Because of that state, the sequence of startX values across
 * calls decides where the rhythm trace lands.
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

/**
 * 3X4+1模式
 */
public class UDraw3X4Add1 extends UDrawMode{

    public static final String[] LEADNAME = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2" ,"V3" ,"V4" ,"V5" ,"V6"};
    /**
     * Twelve grid leads plus the rhythm strip; LEADNAME has only 12 names, so the rhythm label is
     * looked up through mRhyLead.
     */
    private final int LEAD_NUM = 13;





    /**
     * Index 0 holds the previous startX; index 1 holds the rhythm trace's x offset from
     * mOnlyWaveRect.left.
     */
    private final int[] mRhyPos = new int[2];
    int count = 0;
    private boolean flag = false;
    /**
     * 标准构造函数
     * @param waveArea 需要显示的区域
     */
    public UDraw3X4Add1(Rect waveArea){
        super(waveArea);
        // Indices into LEADNAME (II, V1, V6); the loops in this class read only mRhyLead[0].
        mRhyLead = new int[3];
        mRhyLead[0] = 1;
        mRhyLead[1] = 6;
        mRhyLead[2] = 11;
        // Both helpers read mWaveArea and mOtherInfoHeight, so they must run after super.
        // setWaveRect writes into the existing mOnlyWaveRect and does not create one.
        setRhyRect();
        setWaveRect();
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
        
        //计算3X4的导联数据位置
        for (int col=0; col<4; col++)
        {
            for (int row=0; row<3; row++)
            {
                // Leads fill column by column: column 0 holds I, II, III; column 1 holds aVR, aVL,
                // aVF; and so on.
                int i = col * 3 + row;
                pos[i] = new Point();
                pos[i].x = mWaveArea.left + (mWaveArea.width() * col /4) + startX;
                // Rows are centred at 1/8, 3/8 and 5/8 of the usable height; with height 400 they
                // fall at top+50, top+150 and top+250.
                temp = (int) (mWaveArea.top + (row * 2 + 1) * height / 8.0F);
                pos[i].y = (int) (temp + mid_y[i]);
            }
        }
        
        //计算1的导联基线位置
        pos[12] = new Point();
        pos[12].x = startX + mWaveArea.left;
        // The rhythm baseline is at mWaveArea.top + height, the lower edge of the strip that
        // setRhyRect defines, plus mid_y[12].
        pos[12].y = (int) ((int) (mWaveArea.top + (height * 8.0f / 8)) + mid_y[12]);
        
        return pos;
    }
    
    /**
     * 绘制 3X4+1导联ECG波形
     * @param startX ECG绘图的起点位置
     * @param data ECG数据
     */
    public void drawECGWave(int startX, float[][] data, SurfaceHolder holder, Bitmap bgbitmap, Paint paint) {
        if (holder == null) {
            flag = false;
            return;
        }

        int width_whole = mWaveArea.width();
        int height_whole = mWaveArea.height();




        // calRhyPos updates mRhyPos on every call, so it must run exactly once per frame.
        int rhyPos = calRhyPos(startX);
        int rhyGroup = 0;

        // Picks the column the rhythm cursor falls in; with width 800 and rhyPos 450 past the left
        // edge, 450 is below 600 but not below 400, so rhyGroup is 2.
        if (rhyPos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 1/4) {
            rhyGroup = 0;
        } else if (rhyPos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 2/4) {
            rhyGroup = 1;
        } else if (rhyPos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 3/4) {
            rhyGroup = 2;
        } else {
            rhyGroup = 3;
        }



        for (int group = 0; group < 4; group++) {
            Rect rect = new Rect();
            rect.left = mOnlyWaveRect.width() * group / 4 + startX + mOnlyWaveRect.left;
            // The band is capped at the column's right edge. With width 800, group 1, startX 190
            // and 400 floats, left is at 390 and right at 494, which is cut back to 400.
            rect.right = rect.left + data[0].length /4 + 4;
            if (rect.right > mOnlyWaveRect.left + width_whole * (group + 1) / 4) {
                rect.right = mOnlyWaveRect.left + width_whole * (group + 1) / 4;
            }


            rect.top = 0;
            // Only the column holding the rhythm cursor is redrawn down to the full height, so the
            // rhythm strip is repainted there. The other bands stop at three quarters of the whole
            // height.
            if (group == rhyGroup)
            {
                rect.bottom = height_whole;
            }
            else
            {
                rect.bottom = height_whole * 3 /4;
            }

            Rect src = new Rect(rect);
            RectF dst = new RectF(src);

            Canvas canvas = holder.lockCanvas(rect);
            if (canvas == null) {
                // A missing canvas ends the frame, leaving later columns unpainted.
                return;
            }

            canvas.drawBitmap(bgbitmap, src, dst, null);

            for (int i = 0; i < 3; i++) {
                // Column group draws grid leads group*3 to group*3+2, so data must have at least
                // 13 rows.
                canvas.drawLines(data[group * 3 + i], paint);
            }

            if (group == rhyGroup)
            {
                //绘制心律失常波形
                float[] rhy_data = data[12];

                // The x values are shifted so the first point lands at rhyPos; with base_x 120 and
                // rhyPos 530, x 120 becomes 530 and 124 becomes 534. Working on a clone leaves the
                // caller's data[12] unchanged, and only even indices (x) move.
                float base_x = rhy_data[0];
                rhy_data = rhy_data.clone();
                for (int i = 0; i < rhy_data.length; i += 2) {
                    rhy_data[i] = rhy_data[i] - base_x + rhyPos;
                }
                canvas.drawLines(rhy_data, paint);
            }

            holder.unlockCanvasAndPost(canvas);
        }
        flag = false;
    }

    @Override
    public void drawLeadName(Canvas canvas, int color, float size)
    {
        float[] mid_y = new float[LEAD_NUM];
        
        Point[] pos = CalPos(0, mid_y);
        
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(size);
        for (int i=0; i<12; i++)
        {
            canvas.drawText(LEADNAME[i], pos[i].x+9, pos[i].y-15, paint);
            
            //画导联分隔线
            if (i>2)
            {
                canvas.drawLine(pos[i].x, pos[i].y-15, pos[i].x, pos[i].y+15, paint);
            }
        }
        for (int i=0; i<1; i++)
        {
            // The rhythm strip is labelled with the name of lead mRhyLead[0].
            canvas.drawText(LEADNAME[mRhyLead[i]], pos[i+12].x+9, pos[i+12].y-15, paint);
        }
    }
    
    /**
     * The cursor walks the four columns. If startX is not below the previous one, mRhyPos[1] snaps
     * down to the quarter boundary at or below it, plus startX; from the full width it wraps back
     * to startX. If startX dropped, it moves to the next quarter boundary at or above it, plus
     * startX. With width 800, an old value of 410 and a rising startX of 20, the new value is 420.
     * If startX then falls to 0, 420 exceeds 400 but not 600, giving 600. A value above the width
     * on a drop is left unchanged.
     */
    private int calRhyPos(int startX) {
        if (startX >= mRhyPos[0]) {
            if (mRhyPos[1] >= mOnlyWaveRect.width()) {
                mRhyPos[1] = startX;
            } else if (mRhyPos[1] >= mOnlyWaveRect.width() * 3/4) {
                mRhyPos[1] = mOnlyWaveRect.width() * 3/4 + startX;
            } else if (mRhyPos[1] >= mOnlyWaveRect.width() * 2/4) {
                mRhyPos[1] = mOnlyWaveRect.width() * 2/4 + startX;
            } else if (mRhyPos[1] >= mOnlyWaveRect.width() * 1/4) {
                mRhyPos[1] = mOnlyWaveRect.width() * 1/4 + startX;
            } else {
                mRhyPos[1] = startX;
            }
        } else {
            if (mRhyPos[1] <= mOnlyWaveRect.width() / 4) {
                mRhyPos[1] = mOnlyWaveRect.width() / 4 + startX;
            } else if (mRhyPos[1] <= mOnlyWaveRect.width() / 2) {
                mRhyPos[1] = mOnlyWaveRect.width() / 2 + startX;
            } else if (mRhyPos[1] <= mOnlyWaveRect.width() * 3 / 4) {
                mRhyPos[1] = mOnlyWaveRect.width() * 3 / 4 + startX;
            } else if (mRhyPos[1] <= mOnlyWaveRect.width()) {
                mRhyPos[1] = startX;
            }
        }
        mRhyPos[0] = startX;
        return mRhyPos[1] + mOnlyWaveRect.left;
    }
    
    /**
     * 设置各个心律失常的区域
     */
    private void setRhyRect()
    {
        mRhyRect = new Rect[3];
        int height = mWaveArea.height() - mOtherInfoHeight;
        // Only mRhyRect[0] is filled; the other two entries stay null.
        for (int i=0; i<1; i++)
        {
            mRhyRect[i] = new Rect();
            mRhyRect[i].left = mWaveArea.left;
            mRhyRect[i].right = mWaveArea.right;
            // The strip covers the bottom quarter of the usable height; with height 400 it spans
            // top+300 to top+400.
            mRhyRect[i].top = mWaveArea.top + height * (i+3) / (3+1);
            mRhyRect[i].bottom = mWaveArea.top + height * (i+4) / (3+1);
        }
    }

    private void setWaveRect() {
        int height = mWaveArea.height() - mOtherInfoHeight;
        mOnlyWaveRect.left = mWaveArea.left;
        mOnlyWaveRect.right = mWaveArea.right;
        mOnlyWaveRect.top = mWaveArea.top;
        // Limits the wave-only area to the upper three quarters, the 3-row grid.
        mOnlyWaveRect.bottom = mWaveArea.top + height * 3 / (3+1);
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
        float[] location =new float[20];
        //绘制1mv标识
        for (int nLead=12; nLead<13; nLead++)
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
        // One grid column, a quarter of the width, is enough to draw a full lead.
        return mOnlyWaveRect.width() / 4;
    }
    
    /**
     * 绘制脱落导联名称(会清除原来已经绘制的图形)
     * @param holder 绘图的SurfaceHolder
     * @param color 字体颜色
     * @param bgbitmap 背景图片
     */
    public void drawLeadOffName(SurfaceHolder holder, int color, Bitmap bgbitmap)
    {
        // An empty list clears the marks of an earlier call.
        if (leadOffStr == null) {
            return;
        }

        Paint paint = new Paint();
        Point[] pos = CalPos(0, new float[LEAD_NUM]);
        String[] onoff = leadOffStr.trim().split(" ");
        
        boolean isleadoff;
        
        for (int i=0; i<12; i++)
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
            // The 30x16 box from x+4 to x+34 and from y-28 to y-12 encloses the label drawn with
            // its baseline at y-15.
            rect.left = pos[i].x + 4;
            rect.top = pos[i].y - 28;
            rect.right = pos[i].x + 34;
            rect.bottom = pos[i].y - 12;
            Canvas canvas = holder.lockCanvas(rect);
            // Without a surface the remaining labels are left as they are.
            if (canvas == null) {
                return;
            }
            
            if (isleadoff)
            {//绘制导联脱落标识，红色背景
                paint.setColor(Color.RED);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(LEADNAME[i], pos[i].x+9, pos[i].y-15, paint);
            }
            else
            {//导联未脱落，用背景图片覆盖已画的脱落标识，按指定颜色绘制名称
                canvas.drawBitmap(bgbitmap, rect, rect, null);
                paint.setColor(color);
                canvas.drawText(LEADNAME[i], pos[i].x+9, pos[i].y-15, paint);
            }
            holder.unlockCanvasAndPost(canvas);
        }
        
        // The rhythm label is matched by lead name, so a token such as II marks both the grid
        // label and the rhythm label.
        for (int i=0; i<1; i++)
        {//绘制心律失常导联的脱落标识
            isleadoff = false;
            
            for (int j=0; j<onoff.length; j++)
            {
                if (LEADNAME[mRhyLead[i]].equals(onoff[j]))
                {
                    isleadoff = true;
                    break;
                }
            }
            
            Rect rect = new Rect();
            rect.left = pos[i+12].x + 4;
            rect.top = pos[i+12].y - 28;
            rect.right = pos[i+12].x + 34;
            rect.bottom = pos[i+12].y - 12;
            Canvas canvas = holder.lockCanvas(rect);
            // Without a surface the rhythm label is left as it is.
            if (canvas == null) {
                return;
            }
            
            if (isleadoff)
            {//绘制导联脱落标识，红色背景
                paint.setColor(Color.RED);
                canvas.drawRect(rect, paint);
                paint.setColor(Color.WHITE);
            }
            else
            {//导联未脱落，用背景图片覆盖已画的脱落标识，按指定颜色绘制名称
                canvas.drawBitmap(bgbitmap, rect, rect, null);
                paint.setColor(color);
            }
            canvas.drawText(LEADNAME[mRhyLead[i]], pos[i+12].x+9, pos[i+12].y-15, paint);
            holder.unlockCanvasAndPost(canvas);
        }
    }
    
    @Override
    public int getLeadNum() {
        // Returns 13, counting the rhythm strip as a lead.
        return LEAD_NUM;
    }
}
