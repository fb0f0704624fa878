/*
 * Serves as a disk store of PNG files, kept in an images folder under the app's cache directory.
 * Files are saved by name, read back by name, and deleted all at once; ImageDownLoader uses its
 * cache keys as the file names.
 */
package org.talrolor.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/*
 * ImageDownLoader的磁盘缓存：照片保存在应用缓存目录下的images文件夹
 */
public class FileUtils {
	private File mImageDir;

	public FileUtils(Context context) {
		mImageDir = new File(context.getCacheDir(), "images");
	}

	/* 保存照片，fileName不含路径 */
	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		// The folder is created on the first save. If mkdirs fails, the FileOutputStream below
		// throws instead.
		if (!mImageDir.exists()) {
			mImageDir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(new File(mImageDir, fileName));
		try {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
	}

	/* 读取保存的照片，没有时返回null */
	public Bitmap getBitmap(String fileName) {
		File file = new File(mImageDir, fileName);
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/* 删除保存的所有照片，全部删除成功时返回true */
	public boolean deleteFile() {
		File[] files = mImageDir.listFiles();
		// listFiles gives null when the folder doesn't exist, which counts as nothing left to
		// delete.
		if (files == null) {
			return true;
		}
		boolean ok = true;
		for (File file : files) {
			if (!file.delete()) {
				ok = false;
			}
		}
		return ok;
	}
}
