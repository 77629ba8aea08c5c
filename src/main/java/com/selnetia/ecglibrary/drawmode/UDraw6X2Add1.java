/*
 * Lays out twelve leads as two columns of six rows, with one rhythm trace across the bottom band,
 * and paints the sweeping update onto a SurfaceHolder. The constructor derives the wave-only
 * rectangle and the rhythm rectangle from the wave area. CalPos gives thirteen center points that
 * the label and calibration methods draw at. Each drawECGWave call restores one narrow strip per
 * column from the background bitmap and redraws the traces in it. The rhythm trace goes only in
 * the column that calRhyPos picks, and calRhyPos keeps state between calls, so calls must follow
 * the sweep order.
 */
package com.selnetia.ecglibrary.drawmode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class UDraw6X2Add1 extends UDrawMode {

	/** 12导联名称 */
	public static final String[] LEADNAME = new String[] { "I", "II", "III",
			"aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6" };

	/**
	 * Index 0 holds the previous xMove and index 1 holds the rhythm cursor offset from
	 * mOnlyWaveRect.left.
	 */
	private final int[] mRhyPos = new int[2];

	public UDraw6X2Add1(Rect waveArea) {
		super(waveArea);
		setRhyRect();
		setWaveRect();
	}

	@Override
	public Point[] CalPos(int startX, float[] adj) {
		Point ptCenter[] = new Point[13];
		// adj needs at least thirteen entries; index 12 is the rhythm trace.
		int wid = (mWaveArea.width()) / 2; // 宽度 
		int hei = (mWaveArea.height() - mOtherInfoHeight); // 高度 
		int x, y;
		for (int j = 0; j < 2; j++) {
			x = mWaveArea.left + wid * j + startX; // 中心X点坐标 
			for (int i = 0; i < 6; i++) {
				int index = j * 6 + i;
				ptCenter[index] = new Point();
				ptCenter[index].x = x;
				// Rows sit at odd fourteenths of the usable height; with hei 470, row 0 is at
				// top+33 and row 5 at top+369.
				y = (int) (mWaveArea.top + (2 * i + 1) * hei / 14.00f); // 中心Y点坐标 
				y += adj[index];

				ptCenter[index].y = y;
			}
		}
		ptCenter[12] = new Point();
		ptCenter[12].x = mWaveArea.left + startX;
		// The rhythm center lies just past the usable height; with hei 470 it is top+475.
		ptCenter[12].y = (int) (mWaveArea.top + hei * 14.15f / 14.00f);
		ptCenter[12].y += adj[12];
		return ptCenter;
	}

	@Override
	public void drawECGWave(int xMove, float[][] ECGValue, SurfaceHolder sfh,
			Bitmap ECGBitmap, Paint paint) {

		int wid = mWaveArea.width(); // 宽度
		int hei = mWaveArea.height(); // 高
		int pos = calRhyPos(xMove);
		int num = pos - mOnlyWaveRect.left;
		int index = 0;
		// index selects the column whose strip reaches full height and carries the rhythm trace.
		if (num >= mOnlyWaveRect.width() * 1 / 2){
			index = 1;
		}
		for (int i = 0; i < 2; i++) {
			// 每列的静态区域
			Rect mRect = new Rect();
			mRect.left = wid * i / 2;
			mRect.left += xMove;
			mRect.left += mOnlyWaveRect.left;
			// drawLines reads four floats per segment, so length/4 is the segment count; the strip
			// is four pixels wider than that.
			mRect.right = mRect.left + ECGValue[0].length / 4 + 4;// 右侧多画几个像素
			mRect.top = 0;
			if (i == index){
				mRect.bottom = hei;
			} else {
				// The other column stops above the rhythm band so its strip does not cover the
				// rhythm trace.
				mRect.bottom = hei * 6 / 7; // 高度
			}

			Rect dstRect = new Rect(mRect);
			RectF rectF = new RectF(dstRect);
			Canvas canvas = sfh.lockCanvas(mRect);
			// A null canvas ends the whole call, so the remaining column is not drawn either.
			if (canvas == null) {
				return;
			}
			// Copying the same rectangle from the bitmap erases the previous trace before the new
			// segments are drawn.
			canvas.drawBitmap(ECGBitmap, dstRect, rectF, null);

			for (int j = 0; j < 6; j++) {
				int ecgIndex = i * 6 + j;// 导联序号
				canvas.drawLines(ECGValue[ecgIndex], paint);
			}

			if (i == index) {
				//游标1的显示
				float oriPoint = ECGValue[12][0];
				// The clone keeps ECGValue[12] unchanged; only even (x) entries shift, so with a
				// first x of 100 and pos 350, x 101 becomes 351.
				float[] rhyLine = ECGValue[12].clone();
				for (int j = 0; j < rhyLine.length; j = j + 2) {
					rhyLine[j] = rhyLine[j] - oriPoint + pos;
				}
				canvas.drawLines(rhyLine, paint);
			}
			sfh.unlockCanvasAndPost(canvas);

		}
	}

	@Override
	public void drawLeadName(Canvas canvas, int color, float grid_x) {
		float[] adj = new float[13];

		Point[] mCenter = CalPos(0, adj);

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(grid_x);

		for (int i = 0; i < 12; i++) {
			canvas.drawText(LEADNAME[i], mCenter[i].x + 9, mCenter[i].y - 15,
					paint);
			// Only the right-column leads get a 30-pixel vertical marker at their start.
			if (i > 5) {
				canvas.drawLine(mCenter[i].x, mCenter[i].y - 15, mCenter[i].x,
						mCenter[i].y + 15, paint);
			}
		}

		// 游标1出波
		canvas.drawText(LEADNAME[mRhyLead[0]], mCenter[12].x + 9,
				mCenter[12].y - 15, paint);

	}

	private int calRhyPos(int xMove) {

		// With width 600 and a rising xMove, the cursor follows xMove in the left half or
		// xMove+300 in the right half. When xMove drops back, the cursor switches halves: an
		// offset up to 300 moves to 300+xMove, and one from 301 to 600 moves to xMove.
		if (xMove >= mRhyPos[0]) {
			if (mRhyPos[1] >= mOnlyWaveRect.width()) {
				mRhyPos[1] = xMove;
			} else {
				if (mRhyPos[1] >= mOnlyWaveRect.width() * 1 / 2){
					mRhyPos[1] = mOnlyWaveRect.width() * 1 / 2 + xMove;
				} else {
					mRhyPos[1] = xMove;
				}
			}
		} else {
			if (mRhyPos[1] <= mOnlyWaveRect.width() / 2) {
				mRhyPos[1] = mOnlyWaveRect.width() / 2 + xMove;
			} else if (mRhyPos[1] <= mOnlyWaveRect.width()) {
				mRhyPos[1] = xMove;
			}
		}

		mRhyPos[0] = xMove;
		return mRhyPos[1] + mOnlyWaveRect.left;
	}

	@Override
	public int getLeadNum() {
		// Twelve leads plus the rhythm trace give 13.
		return LEADNAME.length + 1;
	}

	@Override
	public void drawLeadOffName(SurfaceHolder sfh, int color,Bitmap bitmap) {
	}

	@Override
	public void drawOnemVLable(Canvas canvas, int color, float grid_x,
			float grid_y) {
		float[] adj = new float[13];

		Point[] mCenter = CalPos(0, adj);

		Paint paint = new Paint();
		paint.setColor(color);
		float line[] = new float[20];

		// Only index 12 is visited, so only the rhythm row gets a calibration pulse.
		for (int i = 12; i < 13; i++) {
			line[0] = 0;
			line[1] = mCenter[i].y;
			line[2] = line[0] + grid_x;
			line[3] = line[1];
			line[4] = line[2];
			line[5] = line[3];
			line[6] = line[4];
			// The pulse rises by grid_x*grid_y; with 10 and 10 it is 100 pixels tall and 2*grid_x
			// wide, with grid_x of baseline on each side.
			line[7] = line[5] - grid_x * grid_y;
			line[8] = line[6];
			line[9] = line[7];
			line[10] = line[8] + grid_x * 2;
			line[11] = line[9];
			line[12] = line[10];
			line[13] = line[11];
			line[14] = line[12];
			line[15] = line[13] + grid_x * grid_y;
			line[16] = line[14];
			line[17] = line[15];
			line[18] = line[16] + grid_x;
			line[19] = line[17];
			canvas.drawLines(line, paint);
		}
	}

	@Override
	public int getMinLeadLen() {
		// One column spans half the wave width.
		return mOnlyWaveRect.width() / 2;
	}

	private void setRhyRect() {

		int hei = (mWaveArea.height() - mOtherInfoHeight);
		mRhyRect = new Rect[1];
		mRhyRect[0] = new Rect();
		mRhyRect[0].left = mWaveArea.left;
		mRhyRect[0].right = mWaveArea.right;
		// The rhythm band starts at six sevenths of the usable height and runs to the area's
		// bottom.
		mRhyRect[0].top = mWaveArea.top + hei * 6 / 7;
		mRhyRect[0].bottom = mWaveArea.bottom;
	}

	private void setWaveRect() {
		int hei = (mWaveArea.height() - mOtherInfoHeight);
		mOnlyWaveRect.left = mWaveArea.left;
		mOnlyWaveRect.right = mWaveArea.right;
		mOnlyWaveRect.top = mWaveArea.top;
		mOnlyWaveRect.bottom = mWaveArea.top + hei * 6 / 7;
	}
}
