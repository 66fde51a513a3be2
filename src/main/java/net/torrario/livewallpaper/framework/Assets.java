package net.torrario.livewallpaper.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads bitmaps and name lists from the APK assets. All paths are relative to the assets root,
 * under the "image/" and "number/" subdirectories.
 */
public class Assets {
	Context context;
	
	/**
	 * <p>constructor</p>
	 * @param context  setting the applications context
	 */
	public Assets(Context context){
		this.context=context;
	}
	
	/**
	 * get the asset:/image file list
	 * @return the list
	 */
	public String[] getFileList() {
		// Returns the bare names in assets/image. Each listed file is also opened and its contents
		// logged.
		String[] list = null;		/* string array for the files */
		try {
			list = this.context.getAssets().list("image");
			int size = list.length;

			for (int i = 0; i < size; i++) {
				InputStream is = this.context.getAssets().open("image/" + list[i]);
				byte[] buf = new byte[is.available()];
				is.read(buf);
				is.close();
				String contents = new String(buf);
				Log.i("readFile",contents);
			}

		} catch (FileNotFoundException e) {
			Log.e("error",e.toString());
		} catch (IOException e) {
			Log.e("error",e.toString());
		}
		// null only if the listing itself failed. An error while reading a file still returns the
		// complete listing.
		return list;
	}
	
	/**
	 * <p>List up the files of the asset:/image directory whose names start with the prefix</p>
	 * @param prefix filename prefix
	 * @return ArrayList of filenames
	 */
	public ArrayList<String> getFileList(String prefix) {
		// Matching is a case-sensitive startsWith, so an empty prefix keeps every name. Results
		// keep the order of the asset listing.
		String[] filelist = null;		/* string array for the files */
		try {
			// list() returns names without the directory, so every later open must add the
			// "image/" prefix itself.
			filelist = this.context.getAssets().list("image");
		} catch (FileNotFoundException e) {
			Log.e("error",e.toString());
		} catch (IOException e) {
			Log.e("error",e.toString());
		}
		ArrayList<String> matchList = new ArrayList<String>();
		
		for(int id = 0 ; id < filelist.length; id++){
			if(filelist[id].startsWith(prefix)){
				matchList.add(filelist[id]);
			}
		}
		return matchList;
	}
	
	/**
	 * <p>get the image file from the asset:\\image directory</p>
	 * @param filename name of the targetfile
	 */
	public Bitmap getFileImage(String filename) {
		// Returns null when the file cannot be opened or decoded. The IOException is swallowed.
		Bitmap bm = null;
		InputStream is;
		Log.v("check","getfileimage");
		try {
			is = this.context.getResources().getAssets()
					.open("image/" + filename);
			Log.v("check","bitmapfactory");
			bm = BitmapFactory.decodeStream(is, null,
					this.loadBitmapOption());
			is.close();
			
		} catch (IOException e) {
		}
		Log.v("check","return bitmap");
		return bm;
	}
	/**
	 * <p>get the image file from the asset:\\image directory</p>
	 * @param filename name of the targetfile
	 * @param bmpConfig colorModel of BitmapConfig
	 */
	public Bitmap getFileImage(String filename,Config bmpConfig) {
		// Same as the single-argument form, but the caller picks the pixel format. DrawCanvas
		// passes RGB_565 when ARGB_8888 runs out of memory.
		Bitmap bm = null;
		InputStream is;
		Log.v("check","getfileimage");
		try {
			is = this.context.getResources().getAssets()
					.open("image/" + filename);
			Log.v("check","bitmapfactory");
			bm = BitmapFactory.decodeStream(is, null,
					this.loadBitmapOption(bmpConfig));
			is.close();
			
		} catch (IOException e) {
		}
		Log.v("check","return bitmap");
		return bm;
	}
	/**
	 * <p>get x, y  Size of the image file</p>
	 * @param filename filename String
	 * @return [0] width, [1]height 
	 */
	public int[] getFileImageSize(String filename) {
		int[] value = new int[2];
		InputStream is;
		Log.v("check","getfileimagesize");
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Only the header is decoded. No pixel memory is allocated, and outWidth/outHeight carry
		// the size.
		opt.inJustDecodeBounds = true;
		try {
			is = this.context.getResources().getAssets()
					.open("image/" + filename);
			BitmapFactory.decodeStream(is, null, opt);
			is.close();
			
		} catch (IOException e) {
		}
		Log.v("check","return bitmap");
		// If the open failed, these are the untouched out-fields of a fresh Options, and no error
		// is reported.
		value[0] = opt.outWidth;
		value[1] = opt.outHeight;
		return value;
	}
	
	/**
	 * <p>get the whole bitmap of the file (rect is not used)</p>
	 * @param filename name of the string
	 * @param rect Rect class
	 * @return Bitmap class
	 */
	public Bitmap getFileImageRect(String filename,Rect rect) {
		Bitmap bm = null;
		InputStream is;
		Log.v("check","getfileimage");
		try {
			is = this.context.getResources().getAssets()
					.open("image/" + filename);
			Log.v("check","bitmapfactory");
			// Decoded with default options: not purgeable, and the format is left to the decoder.
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		Log.v("check","return bitmap");
		return bm;
	}

	
	/**
	 * <p>get the number fileimage from the asset:\\number directory</p>
	 * @param filename name of the number file
	 * @return number bitmap
	 */
	public Bitmap getNumberImage(String filename) {
		// Same as getFileImage, but reads from assets/number instead of assets/image.
		Bitmap bm = null;
		InputStream is;
		try {
			is = this.context.getResources().getAssets()
					.open("number/" + filename);
			bm = BitmapFactory.decodeStream(is,null,
					this.loadBitmapOption());
			is.close();
		} catch (IOException e) {
		}
		Log.v("check",filename);
		return bm;
	}

	/**
	 * <p>set the BitmapFactory.Option configuration</p>
	 * default configuration
	 */
	private BitmapFactory.Options loadBitmapOption() {
		// inPurgeable lets older Android versions drop and re-decode the pixels under memory
		// pressure. Newer versions ignore it. ARGB_8888 keeps alpha at 4 bytes per pixel.
		BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
		bitmapoptions.inPurgeable = true;
		bitmapoptions.inPreferredConfig = Config.ARGB_8888;
		return bitmapoptions;
	}
	
	/**
	 * <p>set the BitmapFactory.Option configuration</p>
	 * @param bmpConfig	BitmapColorMode
	 */
	private BitmapFactory.Options loadBitmapOption(Config bmpConfig) {
		BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
		bitmapoptions.inPurgeable = true;
		bitmapoptions.inPreferredConfig = bmpConfig;
		return bitmapoptions;
	}
}
