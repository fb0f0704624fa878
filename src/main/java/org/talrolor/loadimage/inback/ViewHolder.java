package org.talrolor.loadimage.inback;

import android.widget.ImageView;

/**
 * 
 * ViewHolder<br>
 * 缓存ImageView
 */
public class ViewHolder {
	// ImageView控件
	public ImageView mImageView;
}
