/*
 * Asks the camera app to save a photo to a fixed file, then finds a QR code in that photo with
 * ZXing. The code's text is split into the nine student fields, which are passed as extras to
 * ShowStudentMessageActivity. Each failure shows a toast and finishes: no camera app, no photo
 * taken, no code found, or the wrong number of fields. The photo file is deleted as soon as it has
 * been decoded.
 */
package com.talrolor.qrcode;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 审核验证：用手机的相机程序拍摄学员二维码，识别后在ShowStudentMessageActivity显示学员信息。
 * <p>
 * QR text format: the nine fields studentNo, studentName, subject1, subject2, subject3,
 * studentIDCard, studentCarNo, studentSchoolName, printTime, in that order, joined by "|".
 * The text is read as UTF-8.
 */
public class BarCodeTestActivity extends Activity {
	/**
	 * Checked in onActivityResult so that results of any other request are ignored.
	 */
	private static final int REQUEST_CAPTURE = 1;
	/**
	 * Extra names in the same order as the fields of the QR text; their count, nine, is the field
	 * count the text must have.
	 */
	private static final String[] KEYS = { "studentNo", "studentName", "subject1", "subject2", "subject3",
			"studentIDCard", "studentCarNo", "studentSchoolName", "printTime" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建时（例如相机程序横屏）不再重复打开相机，结果仍会回到onActivityResult
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is fixed, so each capture overwrites the previous photo.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到相机程序", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/* 相机程序把照片保存到这里 */
	private File getPhotoFile() {
		return new File(getExternalFilesDir(null), "qrcode.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			Toast.makeText(this, "没有拍摄二维码", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		File photo = getPhotoFile();
		String text = decode(photo.getPath());
		// The photo is deleted before the result is checked, so it is removed on both the success
		// path and the failure path.
		photo.delete();
		if (text == null) {
			Toast.makeText(this, "没有识别到二维码，请重新拍摄", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Limit -1 keeps trailing empty fields, so "a|b|" gives three fields rather than two. A
		// text whose last field, such as printTime, is empty still counts nine.
		String[] fields = text.split("\\|", -1);
		if (fields.length != KEYS.length) {
			Toast.makeText(this, "二维码中没有学员信息", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Intent intent = new Intent(this, ShowStudentMessageActivity.class);
		for (int i = 0; i < KEYS.length; i++) {
			intent.putExtra(KEYS[i], fields[i]);
		}
		startActivity(intent);
		finish();
	}

	/* 识别照片中的二维码，没有时返回null */
	private String decode(String path) {
		// 缩小大照片，最长边不超过2048像素
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the width and height and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// Doubles the sample size until the longest side fits. For a 4000x3000 photo, 4000/1
		// exceeds 2048 but 4000/2 = 2000 does not, so it is decoded at 2000x1500.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 2048) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		// Returns null when the file can't be decoded, which the caller treats as no code found.
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels now live in the array, so the bitmap's memory can be released before the
		// slower QR search.
		bitmap.recycle();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching the image, and CHARACTER_SET makes the decoded
		// bytes read as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}
