/*
 * Picks a power-of-two inSampleSize by first doubling it until the sampled pixel count fits, then
 * doubling further while the shorter side at twice the size still reaches minSideLength.
 */
package org.talrolor.ftsp.help;

import android.graphics.BitmapFactory;

/*
 * 计算加载图片时的缩放比例inSampleSize（2的幂）
 */
public class ImageSize {

	/*
	 * options是只解码尺寸(inJustDecodeBounds)后的结果。
	 * 缩小到像素数不超过maxNumOfPixels，并在短边不小于minSideLength的前提下继续缩小；-1表示不限。
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int w = options.outWidth;
		int h = options.outHeight;
		int sampleSize = 1;
		if (maxNumOfPixels != -1) {
			// The double keeps the product from overflowing an int. For 4000x3000 and at most
			// 1,000,000 pixels: 12M, then 3M, then 750,000 at size 4, so the loop stops at 4.
			while ((double) (w / sampleSize) * (h / sampleSize) > maxNumOfPixels) {
				sampleSize *= 2;
			}
		}
		if (minSideLength != -1) {
			// Continuing that example with minSideLength 500: 3000/8 = 375 is below 500, so the
			// result stays 4.
			while (Math.min(w, h) / (sampleSize * 2) >= minSideLength) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}
}
