/*
 * Lays out twelve leads as four columns of three rows inside the caller's wave area, and repaints
 * them column by column on a SurfaceHolder. CalPos gives each lead's baseline point. The labels,
 * calibration pulses and lead-off marks reuse it with zero offsets, so they line up with the
 * trace. drawECGWave copies the background bitmap over a narrow strip at the sweep position before
 * it draws new line data. calRhyPos keeps state across calls to pick the one column that is
 * redrawn to the full height.
 */
package com.selnetia.ecglibrary.ecgmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class EcgDraw3X4 extends EcgDrawMode {
	/**
	 * The order matches the lead index in CalPos and drawECGWave: column j holds leads j*3 to
	 * j*3+2, so column 0 is I, II and III.
	 */
	public static final String[] LEADNAME = new String[] { "I", "II", "III",
			"aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6" };
	private final int LEAD_NUM = 12;
	/**
	 * Slot 0 holds the previous left passed to calRhyPos, and slot 1 holds the full-height
	 * column's offset from mOnlyWaveRect.left.
	 */
	private final int[] mRhyPos;
	int count;
	private boolean flag;

	public EcgDraw3X4(Rect _mWaveArea) {
		super(_mWaveArea);
		mRhyPos = new int[2];
		count = 0;
		flag = false;
		// These index LEADNAME for II, V1 and V6; drawLeadOffName reads only the first entry.
		mRhyLead = new int[3];
		mRhyLead[0] = 1;
		mRhyLead[1] = 6;
		mRhyLead[2] = 11;
		// This needs mOtherInfoHeight, which the base constructor has already set; the quarter
		// splits in calRhyPos and getMinLeadLen read the result.
		setWaveRect();
	}

	@Override
	public Point[] CalPos(int left, float[] offSet) {
		Point[] pos = new Point[LEAD_NUM];
		// Rows sit at 1/6, 3/6 and 5/6 of the height minus the info band. A 960-pixel area gives a
		// band of 10 and a waveHeight of 950, which puts row 0 at 158 below the top.
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		for (int j = 0; j < 4; j++) {
			for (int i = 0; i < 3; i++) {
				pos[j * 3 + i] = new Point();
				pos[j * 3 + i].x = mWaveArea.left + mWaveArea.width() * j / 4
						+ left;
				pos[j * 3 + i].y = (int) ((int) (mWaveArea.top + waveHeight
						* (i * 2 + 1) / 6.0f)
						+ offSet[j * 3 + i]);
			}
		}
		return pos;
	}

	@Override
	public void drawECGWave(int left, float[][] ECGData,
			SurfaceHolder surfaceHolder, Bitmap bmp, Paint paint) {
		if (surfaceHolder == null) {
			flag = false;
			return;
		}
		int waveWidth = mWaveArea.width();
		int waveHeight = mWaveArea.height();
		int index = 0;
		// The column redrawn at full height is the quarter of mOnlyWaveRect that the position
		// falls in: with width 800, left edge 0 and position 210, index is 1.
		int pos = calRhyPos(left);
		if (pos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 1 / 4) {
			index = 0;
		} else if (pos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 2 / 4) {
			index = 1;
		} else if (pos - mOnlyWaveRect.left < mOnlyWaveRect.width() * 3 / 4) {
			index = 2;
		} else {
			index = 3;
		}
		for (int j = 0; j < 4; j++) {
			Rect drawRect = new Rect();
			drawRect.left = left + mOnlyWaveRect.width() * j / 4 + mOnlyWaveRect.left;
			// drawLines reads four floats per segment, so the strip is lead 0's segment count plus
			// 4 pixels wide, and the next line clamps it to this column.
			drawRect.right = drawRect.left + ECGData[0].length / 4 + 4;
			if (drawRect.right > waveWidth * (j + 1) / 4 + mOnlyWaveRect.left)
				drawRect.right = waveWidth * (j + 1) / 4 + mOnlyWaveRect.left;
			drawRect.top = 0;
			if (j == index) {
				drawRect.bottom = waveHeight;
			} else {
				drawRect.bottom = waveHeight * 3 / 4;
			}
			Rect destRect = new Rect(drawRect);
			RectF dstRectF = new RectF(destRect);
			// Locking only the strip leaves the rest of the surface as last posted. The bitmap
			// copy erases the old trace there before column j's three leads are drawn, and a
			// failed lock skips the remaining columns.
			Canvas canvas = surfaceHolder.lockCanvas(drawRect);
			if (canvas == null) {
				System.out.println("执行了holder3");
				return;
			}
			System.out.println("执行了holder2");
			canvas.drawBitmap(bmp, destRect, dstRectF, null);
			for (int i = 0; i < 3; i++) {
				canvas.drawLines(ECGData[j * 3 + i], paint);
			}
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
		flag = false;
	}

	@Override
	public void drawLeadName(Canvas canvas, int color, float textSize) {
		float[] offset = new float[LEAD_NUM];
		Point[] pos = CalPos(0, offset);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(textSize);
		for (int i = 0; i < LEAD_NUM; i++) {
			canvas.drawText(LEADNAME[i], pos[i].x + 9, pos[i].y - 15, paint);
			// Columns 1 to 3 get a 30-pixel divider at their left edge.
			if (i > 2) {
				canvas.drawLine(pos[i].x, pos[i].y - 15, pos[i].x, pos[i].y
						+ 15, paint);
			}
		}
	}

	/**
	 * While left grows, the offset snaps to the start of its current quarter plus left. When left
	 * drops below the last call's value, the offset moves to the next quarter, and wraps after the
	 * fourth. With width 800, offset 190 followed by left 0 gives 200, and then left 10 gives 210.
	 */
	private int calRhyPos(int left) {
		if (left >= mRhyPos[0]) {
			if (mRhyPos[1] >= mOnlyWaveRect.width()) {
				mRhyPos[1] = left;
			} else {
				if (mRhyPos[1] >= mOnlyWaveRect.width() * 3 / 4) {
					mRhyPos[1] = mOnlyWaveRect.width() * 3 / 4 + left;
				} else if (mRhyPos[1] >= mOnlyWaveRect.width() * 2 / 4) {
					mRhyPos[1] = mOnlyWaveRect.width() * 2 / 4 + left;
				} else if (mRhyPos[1] >= mOnlyWaveRect.width() * 1 / 4) {
					mRhyPos[1] = mOnlyWaveRect.width() * 1 / 4 + left;
				} else {
					mRhyPos[1] = left;
				}
			}
		} else {
			if (mRhyPos[1] <= mOnlyWaveRect.width() / 4) {
				mRhyPos[1] = mOnlyWaveRect.width() / 4 + left;
			} else if (mRhyPos[1] <= mOnlyWaveRect.width() / 2) {
				mRhyPos[1] = mOnlyWaveRect.width() / 2 + left;
			} else if (mRhyPos[1] <= mOnlyWaveRect.width() * 3 / 4) {
				mRhyPos[1] = mOnlyWaveRect.width() * 3 / 4 + left;
			} else if (mRhyPos[1] <= mOnlyWaveRect.width()) {
				mRhyPos[1] = left;
			}
		}
		mRhyPos[0] = left;
		return (mRhyPos[1] + mOnlyWaveRect.left);
	}

	private void setRhyRect() {
		mRhyRect = new Rect[3];
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		for (int k = 0; k < 1; k++) {
			mRhyRect[k] = new Rect();
			mRhyRect[k].left = mWaveArea.left;
			mRhyRect[k].right = mWaveArea.right;
			mRhyRect[k].top = mWaveArea.top + waveHeight * (k + 3) / 4;
			mRhyRect[k].bottom = mWaveArea.top + waveHeight * (k + 4) / 4;
		}
	}

	/**
	 * The rectangle spans the full width and the top three quarters of the height minus the info
	 * band; a waveHeight of 950 puts its bottom 712 below the top.
	 */
	private void setWaveRect() {
		int waveHeight = mWaveArea.height() - mOtherInfoHeight;
		mOnlyWaveRect.left = mWaveArea.left;
		mOnlyWaveRect.right = mWaveArea.right;
		mOnlyWaveRect.top = mWaveArea.top;
		mOnlyWaveRect.bottom = mWaveArea.top + waveHeight * (4 - 1) / 4;
	}

	/**
	 * Draws a pulse on each row of column 0. From x 0 on the baseline it runs half pixelsPerMm
	 * flat, rises 5 × heightPerMv, runs pixelsPerMm across, falls back, and ends with another half
	 * pixelsPerMm flat. With pixelsPerMm 8 and heightPerMv 2 the points are (0,y) (4,y) (4,y-10)
	 * (12,y-10) (12,y) (16,y).
	 */
	@Override
	public void drawOnemVLable(Canvas canvas, int color, float pixelsPerMm,
			float heightPerMv) {
		float[] offsets = new float[LEAD_NUM];
		Point[] mPoints = CalPos(0, offsets);
		Paint paint = new Paint();
		paint.setColor(color);
		float[] lables = new float[20];
		for (int i = 0; i < 4 - 1; i++) {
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
		return mOnlyWaveRect.width() / 4;
	}

	@Override
	public void drawLeadOffName(SurfaceHolder holder, int backGroundColor,
			Bitmap bmp) {
		// Names in leadOffStr are space-separated and must match LEADNAME exactly; with no list,
		// nothing is drawn, and an empty one clears the marks of an earlier call.
		if (leadOffStr == null) {
			return;
		}
		Paint paint = new Paint();
		Point[] pos = CalPos(0, new float[LEAD_NUM]);
		// Runs of spaces give empty entries, which match no lead.
		String[] leads = leadOffStr.trim().split(" ");
		for (int i = 0; i < LEAD_NUM; i++) {
			boolean isLeadOff = false;
			for (int j = 0; j < leads.length; j++) {
				if (LEADNAME[i].equals(leads[j])) {
					isLeadOff = true;
					break;
				}
			}
			Rect drawRect = new Rect();
			// This 30x16 box covers the label drawn at (x+9, y-15). A lead that is off gets a red
			// box with white text; for any other lead the background bitmap covers an earlier mark
			// and the name is redrawn in the given color.
			drawRect.left = pos[i].x + 4;
			drawRect.top = pos[i].y - 28;
			drawRect.right = pos[i].x + 34;
			drawRect.bottom = pos[i].y - 28 + 16;
			Canvas canvas = holder.lockCanvas(drawRect);
			// Without a surface the remaining labels are left as they are.
			if (canvas == null) {
				return;
			}
			if (isLeadOff) {
				paint.setColor(Color.RED);
				canvas.drawRect(drawRect, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(LEADNAME[i], pos[i].x + 9, pos[i].y - 15, paint);
			} else {
				canvas.drawBitmap(bmp, drawRect, drawRect, null);
				paint.setColor(backGroundColor);
				canvas.drawText(LEADNAME[i], pos[i].x + 9, pos[i].y - 15, paint);
			}
			holder.unlockCanvasAndPost(canvas);
		}
		// Repaints the label of mRhyLead[0] once more in the same box; that entry must be a valid
		// LEADNAME index.
		for (int j = 0; j < 1; j++) {
			boolean isLeadOff = false;
			for (int k = 0; k < leads.length; k++) {
				if (LEADNAME[mRhyLead[j]].equals(leads[k])) {
					isLeadOff = true;
					break;
				}
			}
			// This layout has no rhythm strip, so the rhythm lead's label is its own in the grid.
			Rect drawRect = new Rect();
			drawRect.left = pos[mRhyLead[j]].x + 4;
			drawRect.top = pos[mRhyLead[j]].y - 28;
			drawRect.right = pos[mRhyLead[j]].x + 34;
			drawRect.bottom = pos[mRhyLead[j]].y - 28 + 16;
			Canvas canvas = holder.lockCanvas(drawRect);
			if (canvas == null) {
				return;
			}
			if (isLeadOff) {
				paint.setColor(Color.RED);
				canvas.drawRect(drawRect, paint);
				paint.setColor(Color.WHITE);
			} else {
				canvas.drawBitmap(bmp, drawRect, drawRect, null);
				paint.setColor(backGroundColor);
			}
			canvas.drawText(LEADNAME[mRhyLead[j]], pos[mRhyLead[j]].x + 9,
					pos[mRhyLead[j]].y - 15, paint);
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
