package net.torrario.livewallpaper.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inside this package, the unqualified name Drawable means this class, not
 * android.graphics.drawable.Drawable. It loads drawable resources by name and bitmaps from
 * assets/image.
 */
public class Drawable {

	Context context;

	public Drawable(Context context) {
		this.context = context;
	}

	/**
	 * Get the PNG resource file from the drawable directory.
	 * 
	 * @param filename
	 *            resource name
	 * @return the bitmap, or null if no such resource exists
	 */
	public Bitmap getDrawableImage(String filename) {
		Resources res = this.context.getResources();
		// Looking names up at runtime lets callers build names such as "w5". getIdentifier returns
		// 0 when no such resource exists.
		int resourceId = res.getIdentifier(filename,"drawable", this.context.getPackageName());
		if (resourceId != 0) {
			BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
			// decodeResource scales by screen density by default, so the returned widths are
			// device pixels.
			bitmapoptions.inPreferredConfig = Config.ARGB_8888;
			return BitmapFactory.decodeResource(res, resourceId,bitmapoptions);
		}else{
			return null;
		}
	}

	/**
	 * <p>get the image file from the asset:\\image directory</p>
	 * @param filename name of the targetfile
	 */
	public Bitmap getFileImage(String filename) {
		// Unlike Assets.getFileImage, this decodes as RGB_565, so transparency is lost. It returns
		// null on an open or decode failure.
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
	 * <p>get the whole bitmap of the file (rect is not used)</p>
	 * @param filename name of the string
	 * @param rect Rect class
	 * @return Bitmap class
	 */
	public Bitmap getFileImageRect(String filename,Rect rect) {
		// Decoded with default options, and the stream is closed only on success.
		Bitmap bm = null;
		InputStream is;
		Log.v("check","getfileimage");
		try {
			is = this.context.getResources().getAssets()
					.open("image/" + filename);
			Log.v("check","bitmapfactory");
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		Log.v("check","return bitmap");
		return bm;
	}
	

	/**
	 * <p>set the BitmapFactory.Option configuration</p>
	 */
	private BitmapFactory.Options loadBitmapOption() {
		BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
		bitmapoptions.inPurgeable = true;
		bitmapoptions.inPreferredConfig = Config.RGB_565;
		return bitmapoptions;
	}
}
