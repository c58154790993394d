/*
 * Lazily created singleton that decodes each drawable resource once and returns that same Bitmap
 * on later calls with the id. Both methods are synchronized, so concurrent first calls decode only
 * once.
 */
package com.talmevio.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * 图片缓存：每个资源只解码一次
 */
public class BitmapManager {
	private static BitmapManager sInstance;
	private SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();

	public static synchronized BitmapManager getInstance() {
		if (sInstance == null) {
			sInstance = new BitmapManager();
		}
		return sInstance;
	}

	public synchronized Bitmap getBitmap(Context context, int id) {
		Bitmap bitmap = mBitmaps.get(id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			mBitmaps.put(id, bitmap);
		}
		return bitmap;
	}
}
