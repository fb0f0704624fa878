/*
 * Loads photos from a folder under external storage into Bitmaps, creating the folder if it is
 * absent. loadSDCard decodes a list of names in order and downsamples each one by a factor from
 * ImageSize.computeSampleSize. It puts null in place of any file that is missing or runs out of
 * memory, so the result lines up index for index with the names. getTeacherPhoto decodes one file
 * at full size, and only while storage is mounted.
 */
package org.talrolor.ftsp.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class LoadSDCardPhotos {

	public ArrayList<Bitmap> loadSDCard(ArrayList<String> photoName,String photoInSDFolder){
		String sdpath =  Environment.getExternalStorageDirectory()+"/";
		
    	String photoFolder = sdpath+photoInSDFolder;//尝试在sdcard卡上建立照片目录
    	
		File file = new File(photoFolder);
		if(!file.exists()){
			file.mkdir();//建立目录
		}
		
		ArrayList<Bitmap> photoInBitMap = new ArrayList<Bitmap>();
		for (int i = 0; i < photoName.size(); i++) {
			File mfile = new File(photoFolder,photoName.get(i));
			if(mfile.exists()){ //判断sdcard卡上的照片是否存在
				String imageFile = photoFolder+"/"+photoName.get(i);
				
				//算出缩放比例
				BitmapFactory.Options opts = new BitmapFactory.Options();	
				// The bounds-only pass fills outWidth and outHeight without allocating pixels;
				// inJustDecodeBounds has to be reset before the real decode, or no bitmap comes
				// back.
				opts.inJustDecodeBounds = true;
		    	BitmapFactory.decodeFile(imageFile, opts);
		    	// The resulting inSampleSize makes the second decode keep only every Nth pixel in
		    	// each direction, so large photos come back smaller; 128*128 is 16384.
		    	opts.inSampleSize = ImageSize.computeSampleSize(opts, -1, 128*128);
		    	opts.inJustDecodeBounds = false;
		    	
				try {
					Bitmap bmp = BitmapFactory.decodeFile(imageFile,opts);//加载sdcard卡上的照片
		            photoInBitMap.add(bmp);
		        } catch (OutOfMemoryError err) {
		        	err.printStackTrace();
		        	// The null keeps this slot aligned with photoName.get(i), so callers can match
		        	// bitmaps to names by index.
		        	photoInBitMap.add(null);
		        }
			}else{
				photoInBitMap.add(null);
			}
		}
		return photoInBitMap;
	}
	
	/**获取单张老师照片*/
	public Bitmap getTeacherPhoto(String photoInSDFolder,String photoName){
		Bitmap photoInSDCard = null;
        String status = Environment.getExternalStorageState();//判断sdcard卡是否存在及是否可以访问
        // Any other state, including read-only, returns null without creating the folder.
        if(status.equals(Environment.MEDIA_MOUNTED)){
        	
        	String sdpath =  Environment.getExternalStorageDirectory()+"/";
        	String photoFolder = sdpath+photoInSDFolder;
        	
    		File file = new File(photoFolder);
    		System.out.println("photoFolder:"+photoFolder);
    		if(!file.exists()){
    			file.mkdir();//建立目录
    		}
        	
    		File mfile = new File(photoFolder,photoName);
        	if(mfile.exists()){ //判断sdcard卡上的照片是否存在
        		photoInSDCard = BitmapFactory.decodeFile(photoFolder+"/"+photoName);//加载sdcard卡上的照片
        	}else{
        		photoInSDCard = null;
        	}
        }
        return photoInSDCard;
	}
}
