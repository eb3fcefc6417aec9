package com.renvato.liga1.helper;

import com.renvato.liga1.Liga1Application;

import java.io.File;

/**
 * The app's cache folder, where downloaded answers and images are kept.
 */
public class CacheManager {
	/** trimCache empties the folder once it holds more than this many bytes. */
	private static final long MAX_CACHE_SIZE = 5 * 1024 * 1024;
	private static CacheManager instance;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void clear() {
		// false keeps the cache folder itself; only its contents are deleted.
		delete(Liga1Application.getInstance().getCacheDir(), false);
	}

	public void trimCache() {
		// Example: 6 MB of files exceeds 5 MB and empties everything, not just the oldest files.
		if (size(Liga1Application.getInstance().getCacheDir()) > MAX_CACHE_SIZE) {
			clear();
		}
	}

	private static long size(File file) {
		long size = file.length();
		File[] children = file.listFiles();
		// listFiles() is null for a plain file or an unreadable folder, which ends the recursion.
		for (int i = 0; children != null && i < children.length; i++) {
			size += size(children[i]);
		}
		return size;
	}

	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// Children go first, since File.delete() fails on a folder that is not empty.
			delete(children[i], true);
		}
		if (self) {
			file.delete();
		}
	}
}
