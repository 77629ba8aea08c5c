/*
 * Lays out twelve leads as two columns of six rows and repaints them column by column on a
 * SurfaceHolder. CalPos gives each lead's baseline, which the labels and calibration pulses reuse
 * with zero offsets. The height is split into sevenths, and the leads fill the top six, held in
 * mOnlyWaveRect. calRhyPos alternates between the halves on each sweep to choose the column that
 * is redrawn to the full height.
 */
package com.selnetia.ecglibrary.ecgmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class EcgDraw6X2 extends EcgDrawMode {
	private static final String TAG = "EcgDraw6X2";
	public static final String[] LEADNAME = new String[] { "I", "II", "III",
			"aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6" };
	private final int LEAD_NUM = 12;
	private final int[] mRhyPos;

	public EcgDraw6X2(Rect _mWaveArea) {
		super(_mWaveArea);
		mRhyPos = new int[2];
		setWaveRect();
	}

	@Override
	public Point[] CalPos(int left, float[] offSet) {
		Point[] pos = new Point[LEAD_NUM];
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < 6; i++) {
				pos[j * 6 + i] = new Point();
				pos[j * 6 + i].x = mWaveArea.left + mWaveArea.width() * j / 2
						+ left;
				// Rows sit at the odd fourteenths 1 to 11 of the height minus the info band,
				// shifted 80 pixels down. A waveHeight of 700 puts row 0 at 130 and row 5 at 630
				// below the top.
				pos[j * 6 + i].y = (int) ((int) (mWaveArea.top + waveHeight
						* (i * 2 + 1) / 14.0f)
						+ offSet[j * 6 + i] + 80.0f);
			}
		}
		return pos;
	}

	@Override
	public void drawECGWave(int left, float[][] ECGData,
			SurfaceHolder surfaceHolder, Bitmap bmp, Paint paint) {
		int waveWidth = mWaveArea.width();
		int waveHeight = mWaveArea.height();
		int index = 0;
		// Index is 1 when the position lies in the right half of mOnlyWaveRect, and 0 otherwise.
		int pos = calRhyPos(left) - mOnlyWaveRect.left;
		if (pos < mOnlyWaveRect.width() * 1 / 2) {
			index = 0;
		} else {
			index = 1;
		}
		for (int j = 0; j < 2; j++) {
			Rect drawRect = new Rect();
			drawRect.left = j * waveWidth / 2 + left + mOnlyWaveRect.left;
			// drawLines reads four floats per segment, so the strip is lead 0's segment count plus
			// 4 pixels wide.
			drawRect.right = drawRect.left + ECGData[0].length / 4 + 4;
			drawRect.top = 0;
			if (j == index) {
				drawRect.bottom = waveHeight;
			} else {
				// The other column stops above the rhythm strip, at 6/7 of the height.
				drawRect.bottom = waveHeight * 6 / 7;
			}
			Rect destRect = new Rect(drawRect);
			RectF dstRectF = new RectF(destRect);
			// Only the strip is locked. The background copy erases the old trace before column j's
			// six leads are drawn, and a failed lock stops the loop.
			Canvas canvas = surfaceHolder.lockCanvas(drawRect);
			if (canvas == null) {
				break;
			}
			canvas.drawBitmap(bmp, destRect, dstRectF, null);
			for (int i = 0; i < 6; i++) {
				canvas.drawLines(ECGData[j * 6 + i], paint);
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void drawLeadName(Canvas canvas, int color, float pixelOfMV) {
		float[] offset = new float[LEAD_NUM];
		Point[] pos = CalPos(0, offset);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(pixelOfMV);
		for (int i = 0; i < LEAD_NUM; i++) {
			canvas.drawText(LEADNAME[i], pos[i].x + 10, pos[i].y - 15, paint);
			// Only the second column gets the 30-pixel divider at its left edge.
			if (i > 5) {
				canvas.drawLine(pos[i].x, pos[i].y - 15, pos[i].x, pos[i].y
						+ 15, paint);
			}
		}
	}

	/**
	 * The offset keeps its half while left grows, switches halves when left drops below the last
	 * call's value, and restarts at left once it reaches the width. With width 800, offset 300
	 * followed by left 0 gives 400, left 20 then gives 420, and the next drop sets it back to
	 * left.
	 */
	private int calRhyPos(int left) {
		if (left >= mRhyPos[0]) {
			if (mRhyPos[1] >= mOnlyWaveRect.width()) {
				mRhyPos[1] = left;
			} else {
				if (mRhyPos[1] >= mOnlyWaveRect.width() * 1 / 2) {
					mRhyPos[1] = mOnlyWaveRect.width() * 1 / 2 + left;
				} else {
					mRhyPos[1] = left;
				}
			}
		} else {
			if (mRhyPos[1] <= mOnlyWaveRect.width() / 2) {
				mRhyPos[1] = mOnlyWaveRect.width() / 2 + left;
			} else if (mRhyPos[1] <= mOnlyWaveRect.width()) {
				mRhyPos[1] = left;
			}
		}
		mRhyPos[0] = left;
		return (mRhyPos[1] + mOnlyWaveRect.left);
	}

	private void setRhyRect() {
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		mRhyRect = new Rect[1];
		mRhyRect[0] = new Rect();
		mRhyRect[0].left = mWaveArea.left;
		mRhyRect[0].right = mWaveArea.right;
		mRhyRect[0].top = mWaveArea.top + waveHeight * 6 / 7;
		mRhyRect[0].bottom = mWaveArea.bottom;
	}

	private void setWaveRect() {
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		mOnlyWaveRect.left = mWaveArea.left;
		mOnlyWaveRect.right = mWaveArea.right;
		mOnlyWaveRect.top = mWaveArea.top;
		// The last seventh of the height minus the info band stays outside this rectangle, and
		// only the full-height column's strip reaches it.
		mOnlyWaveRect.bottom = mWaveArea.top + waveHeight * 6 / 7;
	}

	@Override
	public void drawOnemVLable(Canvas canvas, int color, float pixelsPerMm,
			float heightPerMv) {
		float[] offsets = new float[LEAD_NUM];
		Point[] mPoints = CalPos(0, offsets);
		Paint paint = new Paint();
		paint.setColor(color);
		float[] lables = new float[20];
		// Pulses are drawn only on the first column's six rows, with the same shape as in the 3×4
		// layout.
		for (int i = 0; i < 6; i++) {
			lables[0] = 0.0f;
			lables[1] = mPoints[i].y;
			lables[2] = lables[0] + pixelsPerMm / 2.0f;
			lables[3] = lables[1];
			lables[4] = lables[2];
			lables[5] = lables[3];
			lables[6] = lables[4];
			lables[7] = lables[5] - heightPerMv * 5;
			lables[8] = lables[6];
			lables[9] = lables[7];
			lables[10] = lables[8] + pixelsPerMm;
			lables[11] = lables[9];
			lables[12] = lables[10];
			lables[13] = lables[11];
			lables[14] = lables[12];
			lables[15] = lables[13] + heightPerMv * 5;
			lables[16] = lables[14];
			lables[17] = lables[15];
			lables[18] = lables[16] + pixelsPerMm / 2.0f;
			lables[19] = lables[17];
			canvas.drawLines(lables, paint);
		}
	}

	@Override
	public int getLeadNum() {
		return LEAD_NUM;
	}

	@Override
	public int getMinLeadLen() {
		return mOnlyWaveRect.width() / 2;
	}

	@Override
	public void drawLeadOffName(SurfaceHolder holder, int backGroundColor,
			Bitmap bmp) {
	}
}
