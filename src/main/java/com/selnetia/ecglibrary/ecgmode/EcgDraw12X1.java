/*
 * Draws twelve leads stacked in one full-width column. CalPos places each lead's center in its own
 * row. drawLeadName and drawOnemVLable paint labels and calibration pulses at those centers.
 * drawECGWave updates one strip per call, restoring the background bitmap and drawing every lead's
 * new segments over it. drawLeadOffName repaints each label box, marking the leads named in
 * leadOffStr and restoring the others.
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

public class EcgDraw12X1 extends EcgDrawMode {

	private static final String TAG = "EcgDraw12X1";

	private final int LEAD_NUM = 12;

	/** 12导联名称 */
	public static final String LEADNAME[] = { "I", "II", "III", "aVR", "aVL",
			"aVF", "V1", "V2", "V3", "V4", "V5", "V6" };

	public EcgDraw12X1(Rect waveArea) {
		super(waveArea);
		mOnlyWaveRect = new Rect(mWaveArea);
		// The wave-only area excludes the information band at the bottom.
		mOnlyWaveRect.bottom -= mOtherInfoHeight;
	}

	@Override
	public Point[] CalPos(int startX, float[] adj) {
		Point ptCenter[] = new Point[12];
		int hei = mWaveArea.height() - mOtherInfoHeight; // 高度
		int x, y;

		for (int i = 0; i < LEAD_NUM; i++) {
			ptCenter[i] = new Point();
			x = mWaveArea.left + startX; // 中心X点坐标
			ptCenter[i].x = x;
			// Rows sit at odd twenty-fourths of the usable height; with hei 470, lead 0 is at
			// top+19 and lead 11 at top+450.
			y = (int) (mWaveArea.top + (2 * i + 1) * hei / 24.00f); // 中心Y点坐标
			y += adj[i];
			ptCenter[i].y = y;
		}

		return ptCenter;
	}

	@Override
	public void drawECGWave(int xMove, float[][] ECGValue, SurfaceHolder sfh,
			Bitmap ECGBitmap, Paint paint) {

		int hei = mWaveArea.height(); // 高
		for (int i = 0; i < 1; i++) {
			// 静态画布区域
			Rect mRect = new Rect();
			mRect.left = mOnlyWaveRect.left + xMove;

			// drawLines reads four floats per segment, so length/4 is the segment count; the strip
			// is four pixels wider than that.
			mRect.right = mRect.left + ECGValue[0].length / 4 + 4;// 右侧多画几个像素

			mRect.top = 0;
			// The strip starts at y 0 and spans the full wave area height.
			mRect.bottom = hei; // 高度

			Rect dstRect = new Rect(mRect);
			RectF rectF = new RectF(dstRect);

			Canvas canvas = sfh.lockCanvas(mRect);

			// When the surface gives no canvas, nothing is drawn for this step.
			if (canvas == null) {
				return;
			}
			// drawBitmap（源bitmap,裁剪区域，目标区域)，会对源bitmap进行放缩

			// 画ECG的静态区域（包括网格以及导联名称和矫正波形等静态内容）
			canvas.drawBitmap(ECGBitmap, dstRect, rectF, null);

			// 画ECG的动态区域（波形）
			for (int j = 0; j < LEAD_NUM; j++) {
				canvas.drawLines(ECGValue[j], paint);
			}
			sfh.unlockCanvasAndPost(canvas);

		}
	}

	@Override
	public void drawLeadName(Canvas canvas, int color, float grid_x) {

		Point[] mCenter = new Point[LEAD_NUM];

		float[] adj = new float[LEAD_NUM];
		for (int i = 0; i < LEAD_NUM; i++) {
			adj[i] = 0;
		}
		mCenter = CalPos(0, adj);

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(grid_x);

		for (int i = 0; i < LEAD_NUM; i++) {

			canvas.drawText(LEADNAME[i], mCenter[i].x + 15, mCenter[i].y - 9,
					paint);
		}
	}

	@Override
	public void drawLeadOffName(SurfaceHolder sfh, int color,Bitmap bitmap) {

		// Nothing is redrawn for a null string; a blank one clears the labels marked earlier.
		if (leadOffStr == null)
			return;

		Paint paint = new Paint();
		Point[] mCenter = new Point[LEAD_NUM];

		float[] adj = new float[12];
		for (int i = 0; i < 12; i++) {
			adj[i] = 0;
		}
		mCenter = CalPos(0, adj);

		Canvas canvas = null;

		// Names are split on single spaces and compared exactly and case-sensitively; extra spaces
		// give empty tokens that match no lead.
		String[] leadOffs = leadOffStr.trim().split(" ");

		for (int i = 0; i < LEAD_NUM; i++) {
			boolean isLeadOff = false;

			for (String name : leadOffs) {
				if (LEADNAME[i].equals(name)) {
					isLeadOff = true;
					break;
				}
			}

			// The box surrounds the label drawn at center x+15 and y-9.
			Rect mRect = new Rect();
			mRect.left = mCenter[i].x + 11;
			mRect.top = mCenter[i].y - 25;
			mRect.right = mCenter[i].x + 42;
			mRect.bottom = mCenter[i].y - 7;

			// Each lead locks and posts its own small region, and a null canvas stops the
			// remaining leads.
			canvas = sfh.lockCanvas(mRect);
			if (canvas == null) {
				return;
			}

			if (isLeadOff) {
				paint.setColor(Color.RED);
				canvas.drawRect(mRect, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(LEADNAME[i], mCenter[i].x + 15,
						mCenter[i].y - 9, paint);
			} else {
				// The background bitmap covers the earlier mark.
				canvas.drawBitmap(bitmap, mRect, mRect, null);
				paint.setColor(color);
				canvas.drawText(LEADNAME[i], mCenter[i].x + 15,
						mCenter[i].y - 9, paint);
			}
			sfh.unlockCanvasAndPost(canvas);
		}

	}

	@Override
	public void drawOnemVLable(Canvas canvas, int color, float grid_x,
			float grid_y) {

		Point[] mCenter = new Point[LEAD_NUM];

		float[] adj = new float[LEAD_NUM];
		for (int i = 0; i < LEAD_NUM; i++) {
			adj[i] = 0;
		}
		mCenter = CalPos(0, adj);

		Paint paint = new Paint();
		paint.setColor(color);
		// The pulse height is five grid_y units.
		int h = 5;
		float line[] = new float[20];

		for (int i = 0; i < LEAD_NUM; i++) {
			line[0] = 0;
			line[1] = mCenter[i].y;
			// Segments run half a grid_x of baseline, the rise, grid_x across the top, the fall
			// and half a grid_x more. With grid_x 10 and grid_y 8, the rise is 40 pixels and the
			// pulse ends at x 20.
			line[2] = line[0] + grid_x / 2;
			line[3] = line[1];
			line[4] = line[2];
			line[5] = line[3];
			line[6] = line[4];
			line[7] = line[5] - h * grid_y;
			line[8] = line[6];
			line[9] = line[7];
			line[10] = line[8] + grid_x;
			line[11] = line[9];
			line[12] = line[10];
			line[13] = line[11];
			line[14] = line[12];
			line[15] = line[13] + h * grid_y;
			line[16] = line[14];
			line[17] = line[15];
			line[18] = line[16] + grid_x / 2;
			line[19] = line[17];
			canvas.drawLines(line, paint);
		}
	}

	@Override
	public int getLeadNum() {
		return LEAD_NUM;
	}

	@Override
	public int getMinLeadLen() {
		// The single column spans the whole wave width.
		return mOnlyWaveRect.width();
	}

}
