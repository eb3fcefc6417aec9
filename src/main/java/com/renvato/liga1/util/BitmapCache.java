package com.renvato.liga1.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory image cache for Volley's ImageLoader, bounded by the bytes of the images it holds.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapCache() {
		// A 4 MB budget in bytes, the unit sizeOf returns; e.g. a 200x200 ARGB_8888 bitmap counts
		// 160,000.
		super(4 * 1024 * 1024);
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
