/*
 * Holds the caller's wave area and the layout state shared by the ECG layouts, declares the
 * drawing calls each layout implements, and draws the centred status text.
 */
package com.selnetia.ecglibrary.ecgmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 辅导绘图的抽象类
 */
public abstract class EcgDrawMode {
	//外部调用者传入的rectangle
	protected Rect mWaveArea;
	/**
	 * Each layout's constructor fills this in, and getWaveRect returns this same object.
	 */
	protected Rect mOnlyWaveRect = new Rect();
	protected Rect[] mRhyRect;
	protected int mOtherInfoHeight = 0;
	protected int[] mRhyLead;
	protected int selectLead = 0;
	/**
	 * When this is null, EcgDraw3X4.drawLeadOffName returns without drawing.
	 */
	protected String leadOffStr = null;

	public EcgDrawMode(Rect _mWaveArea) {
		this.mWaveArea = _mWaveArea;
		// This is 1/96 of the height, truncated, and it is computed here before the subclass
		// constructors read it: 960 pixels give 10, and anything under 96 gives 0.
		mOtherInfoHeight = mWaveArea.height() / 96;
	}

	public abstract int getLeadNum();

	public void setSelectLead(int _selectLead) {
		this.selectLead = _selectLead;
	}

	public void setRhyLead(int[] _mRhyLead) {
		this.mRhyLead = _mRhyLead;
	}

	public Rect[] getRhyRect() {
		return mRhyRect;
	}

	public Rect getWaveRect() {
		return mOnlyWaveRect;
	}

	public String getLeadOffStr() {
		return leadOffStr;
	}

	public void setLeadOffStr(String leadOffStr) {
		this.leadOffStr = leadOffStr;
	}

	public abstract Point[] CalPos(int left, float[] offSet);

	public abstract void drawECGWave(int left, float[][] ECGData,
			SurfaceHolder surfaceHolder, Bitmap bmp, Paint paint);

	public abstract void drawLeadName(Canvas canvas, int color, float pixelOfMV);

	public abstract void drawOnemVLable(Canvas canvas, int color,
			float pixelsPerMm, float heightPerMv);

	public abstract int getMinLeadLen();

	/**
	 * The text is drawn at size 12 × zoom in opaque blue, centred on the area. For an area from
	 * (0,100) to (800,500), it is centred at x 400 on a baseline at y 300.
	 */
	public void drawStateText(Canvas canvas, float zoom, String text) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * zoom);
		paint.setColor(Color.argb(255, 0, 0, 255));
		int linePos;
		linePos = mWaveArea.height() / 2;
		linePos += mWaveArea.top;
		canvas.drawText(text, mWaveArea.left + mWaveArea.width() / 2, linePos,
				paint);
	}

	public abstract void drawLeadOffName(SurfaceHolder mHolder,
			int _mGridBGColor, Bitmap bmp);
}
