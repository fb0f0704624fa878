/*
 * Returns an image for an address from a memory LRU cache, then from the disk cache. If neither
 * has it, a two-thread pool downloads it, stores it in both caches and posts it to the listener on
 * the main thread. Every lookup goes through getKey, so an address and the file name derived from
 * it find the same entry. cancelTask drops the pool, and the next download builds a new one.
 */
package org.talrolor.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/*
 * 列表照片的异步下载：先查内存缓存(LruCache)，再查磁盘缓存(FileUtils)，都没有时在后台下载，
 * 下载完成后在主线程回调onImageLoader。
 * 缓存的键是地址最后一段，其中的"-"、"="、"?"换成"_"（列表页面用同样的方法算出文件名）。
 */
public class ImageDownLoader {
	private LruCache<String, Bitmap> mMemoryCache;
	private FileUtils fileUtils;
	private ExecutorService mImageThreadPool = null;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	public ImageDownLoader(Context context) {
		// 使用可用内存的1/8作为内存缓存
		int mCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts each entry by its pixel bytes, so the byte limit above applies.
				return value.getRowBytes() * value.getHeight();
			}
		};
		fileUtils = new FileUtils(context);
	}

	/**
	 * Synchronized together with cancelTask, so the pool is created and cleared under the same
	 * lock.
	 */
	private synchronized ExecutorService getThreadPool() {
		if (mImageThreadPool == null) {
			mImageThreadPool = Executors.newFixedThreadPool(2);
		}
		return mImageThreadPool;
	}

	/* 地址或文件名都转换成同一个缓存键 */
	private static String getKey(String url) {
		String[] parts = url.replace("-", "_").replace("=", "_").replace("?", "_").split("/");
		return parts[parts.length - 1];
	}

	/*
	 * 有缓存时直接返回照片；否则返回null，后台下载完成后回调listener
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		final String key = getKey(url);
		Bitmap bitmap = showCacheBitmap(key);
		if (bitmap != null) {
			return bitmap;
		}
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmapFormUrl(url);
				// When the download fails, nothing is cached and the listener is never called.
				if (bmp == null) {
					return;
				}
				mMemoryCache.put(key, bmp);
				try {
					fileUtils.savaBitmap(key, bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// cancelTask之后不再回调
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(bmp, url);
					}
				});
			}
		});
		// A null return means the image will arrive later through the listener.
		return null;
	}

	/*
	 * 只查内存和磁盘缓存，不下载；没有时返回null
	 */
	public Bitmap showCacheBitmap(String key) {
		// Accepts either an address or a key, because getKey leaves a key unchanged.
		key = getKey(key);
		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap == null) {
			bitmap = fileUtils.getBitmap(key);
			if (bitmap != null) {
				// A disk hit is copied into memory, so the next lookup skips the file.
				mMemoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	private Bitmap getBitmapFormUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on both the success path and the failure path.
				conn.disconnect();
			}
		}
	}

	/*
	 * 取消等待中和正在进行的下载，之后仍可以继续调用downloadImage
	 */
	public synchronized void cancelTask() {
		if (mImageThreadPool != null) {
			mImageThreadPool.shutdownNow();
			// With the field cleared, getThreadPool makes a fresh pool on the next download.
			mImageThreadPool = null;
		}
	}
}
