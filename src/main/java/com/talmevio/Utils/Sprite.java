/*
 * Plays a frame animation cut from one region of a sprite sheet. The constructor splits rect into
 * cols by rows equal cells. draw paints the current cell into the target rectangle and then
 * advances the frame. state becomes 1 once every frame has been passed.
 */
package com.talmevio.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talmevio.manager.BitmapManager;

public class Sprite {

	private int mIndex = 0;
	public int state = 0;
	Bitmap mBitmap;
	Rect mRectPart;
	private Context mContext;
	private Paint mPaint;

	private long mLastUpdateTime; // 最后一次更新时间
	private int mFrameCount; // 帧数
	private int mRows; // 行数
	private int mCols; // 列数
	private int mItemWidth; // 图片宽
	private int mItemHeight; // 图片高

	public Sprite(Context context, int id, Rect rect, int cols, int rows) {
		mContext = context;
		mPaint = new Paint();
		state = 0;
		// 帧数=行数*列数
		mFrameCount = cols * rows;
		mItemWidth = rect.width() / cols;
		mItemHeight = rect.height() / rows;

		mBitmap = BitmapManager.getInstance().getBitmap(context, id);

		mCols = cols;
		mRows = rows;
		mRectPart = rect;

	}

	public void draw(Canvas canvas, Rect rectScreen, Paint paint) {
		drawFrame(canvas, rectScreen, mIndex, paint);
		update();
	}

	public void update() {
		long curTime = System.currentTimeMillis();
		// Advances at most one frame per 10 ms, so the frame rate is also bounded by how often
		// draw is called.
		if (curTime - mLastUpdateTime >= 10) {
			mLastUpdateTime = curTime;
			mIndex++;
			if (mIndex >= mFrameCount) {
				mIndex = -1;
				state = 1;
			}
		}
	}
	
	public int getState() {
		return state;
	}
	
	// 绘制
	private void drawFrame(Canvas canvas, Rect rect, int idx, Paint paint) {
		if (mBitmap != null) {
			// Frames run left to right, then down; e.g. with 4 columns, frame 5 is column 1 of row
			// 1.
			int x = idx % mCols;	//第几列
			int y = idx / mCols;	//第几行
			int x1 = mRectPart.left + x * mItemWidth;
			int y1 = mRectPart.top + y * mItemHeight;
			Rect src = new Rect();
			
			src.set(x1, y1, x1 + mItemWidth, y1 + mItemHeight);

			canvas.drawBitmap(mBitmap, src, rect, mPaint);
		}
	}
}
