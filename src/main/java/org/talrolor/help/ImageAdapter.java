/*
 * Supplies a gallery with full-stretch ImageViews for a fixed array of drawables. Each view's size
 * is worked out from the static screen width in CyberMainActivity, which must be set before the
 * gallery asks for views.
 */
package org.talrolor.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.talrolor.project.CyberMainActivity;
import org.talrolor.project.R;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    public ImageAdapter(Context c) {
       mContext = c;
    }
    public int getCount() {
        return mImages.length;
    }
    public Object getItem(int position) {
        // Returns the position itself as the item, not the drawable id.
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
    	ImageView i=new ImageView(mContext);
    	i.setScaleType(ImageView.ScaleType.FIT_XY);
    	// 按屏幕宽度调整图片尺寸
    	if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
    		i.setPadding(5, 0, 0, 0);
    		// A width of 480, for example, gives a 455 by 340 view.
    		i.setLayoutParams(new Gallery.LayoutParams(CyberMainActivity.width-25, 340));
    	}
    	else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
    		i.setPadding(5, 0, 0, 0);
    		// A width of 720, for example, gives a 675 by 510 view.
    		i.setLayoutParams(new Gallery.LayoutParams(CyberMainActivity.width-45, 510));
    	}
    	else if(CyberMainActivity.width<=320){
    		i.setPadding(5, 0, 0, 0);
    		// A width of 320, for example, gives a 310 by 190 view.
    		i.setLayoutParams(new Gallery.LayoutParams(CyberMainActivity.width-10, 190));
    	}
    	else{    		
    		// Widths above 720 use the same rule as the 481 to 720 range, so a width of 1080 gives
    		// a 1035 by 510 view.
    		i.setPadding(5, 0, 0, 0);
    		i.setLayoutParams(new Gallery.LayoutParams(CyberMainActivity.width-45, 510));
    	}

        i.setImageResource(mImages[position]);
       return i;
    }
    /**
     * Field initializers run before the constructor body, so getCount already returns 2 right
     * after construction.
     */
    private Integer[] mImages = {
    		R.drawable.item2,
    		R.drawable.item2
       };
}
