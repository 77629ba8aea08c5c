/*
 * Holds the geometry and lead-off text shared by the drawing layouts and declares the drawing
 * operations each layout supplies. The constructor stores the caller's area and sets the
 * information band height. Subclasses fill mOnlyWaveRect and mRhyRect, which the getters return as
 * the same objects rather than copies.
 */
package com.selnetia.ecglibrary.drawmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class UDrawMode {

	protected Rect mWaveArea;
	
	protected Rect mOnlyWaveRect = new Rect();
	
	protected int[] mRhyLead;
	
	/**
	 * Height of the band reserved for other information below the waves.
	 */
	protected int mOtherInfoHeight = 0;
	
	protected String leadOffStr = null;
	
	protected Rect[] mRhyRect;
	
	public UDrawMode(Rect area){
		mWaveArea = area;
		// One forty-eighth of the area height with integer division, so a 480-pixel area gives 10
		// and areas under 48 pixels give 0.
		mOtherInfoHeight = area.height() / 48;
	}
	
	/** 设置游标导联  */
	public void setRhyLead(int[] mRhyLead) {
		// The array is stored by reference, and layouts read element 0 as a lead index.
		this.mRhyLead = mRhyLead;
	}	
	
	/** 获取游标导联所在矩形  */
	public Rect[] getRhyRect() {
		return mRhyRect;
	}
	
	/** 获取波形矩形  */
	public Rect getWaveRect() {
		return mOnlyWaveRect;
	}
	
	/** 掉导处理  */
	public abstract void drawLeadOffName(SurfaceHolder sfh, int color,Bitmap bitmap);
	
	public String getLeadOffStr() {
		return leadOffStr;
	}
	
	public void setLeadOffStr(String state){
		this.leadOffStr = state;
	}
	
	/**	状态文字提示  */
	public void drawStateText(Canvas canvas, float grid_x, String showStr) {
		Paint textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size is twelve grid units.
		textPaint.setTextSize(grid_x * 12 );
		textPaint.setColor(Color.argb(255, 0, 0, 255));

		// The y value is the text baseline, so the text sits just above the area's vertical
		// middle.
		canvas.drawText(showStr, 
				mWaveArea.left + mWaveArea.width() / 2, 
				mWaveArea.top + mWaveArea.height() / 2 , textPaint);
	}
	
	/**	获取一个画波形的最小长度 */
	public abstract int getMinLeadLen();
	
	/**
	 * 获取导联坐标列表（往右关系）
	 * 
	 * @param startX
	 *            X方向偏移量
	 * @param adj
	 *            各导联Y方向偏移量
	 * @return 各导联中点坐标
	 */
	public abstract Point[] CalPos(int startX, float[] adj);

	/**
	 * 画导联波形
	 * 
	 * @param xMove
	 *            每次画波形的偏移量
	 * @param ECGValue
	 *            画的波形数据内容
	 * @param sfh
	 *            画图所需元素
	 * @param ECGBitmap
	 *            画的静态波形图
	 * @param paint
	 *            画笔
	 */
	public abstract void drawECGWave(int xMove, float[][] ECGValue,
			SurfaceHolder sfh, Bitmap ECGBitmap, Paint paint);

	/** 画导联名称 */
	public abstract void drawLeadName(Canvas canvas, int color, float grid_x);

	/** 画1mV横线 */
	public abstract void drawOnemVLable(Canvas canvas, int color, float grid_x,
			float grid_y);

	public abstract int getLeadNum();
}
