package net.torrario.livewallpaper.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * Draws a background scaled to the screen height and panned horizontally, plus a fixed pool of
 * sprite images drawn over it.
 */
public class DrawCanvas {
	ImageClass[] images;	/* float image Class Array */
	int bgalpha;							/* background image alpha */
	String bgfilename;						/* setted background image filename */
	int background_width;							/* background image width */
	int background_height;							/* background image height */
	int screenWidth;						/* view screen width */
	int screenHeight;						/* view screen height */
	BitmapDrawable bitmapDrawable; /* Drawing canvas */
	Assets assets;							/* access the asset image */
	
	/* single background image */
	Bitmap background_image;
	
	float magnification;		/* display magnification rate */

	boolean bitmapdrawableuse;	/* true while the background image is fading in */
	
	ArrayList<String> bgfilenameList;				/* background file namelist */
	ArrayList<String> sdfilenameList;				/* asset image names starting with "sd" */
	
	/**
	 * <p>Constructor</p>
	 * @param context
	 * @param width
	 * @param height
	 */
	public DrawCanvas(Context context,int width,int height) {
		// Order matters. screenHeight must be set before bgImageCreate computes the scale, and the
		// "ev" list must exist before a name is picked from it.
		this.assets = new Assets(context);
		this.setDisplaySize(width, height);
		// At least one asset named "ev..." is required, since nextInt(0) throws
		// IllegalArgumentException.
		this.bgfilenameList = this.assets.getFileList("ev");
		this.bgImageCreate();
		this.sdfilenameList = this.assets.getFileList("sd");
		this.bitmapdrawableuse=true;
	}

	/**
	 * <p>creating the image classes max count setting</p>
	 * @param countmax
	 */
	public void createSettings(int countmax) {
		// Must run before drawFrontImage or any create*Image call, all of which index this array.
		// The pool size stays fixed afterwards.
		this.images = new ImageClass[countmax];
		for(int i=0;i<countmax;i++){
			this.images[i] = new ImageClass(this.screenWidth+this.screenHeight);
		}
	}

	/**
	 * singleBitmapBackground 
	 */
	public void bgImageCreate(){
		String next_bgfilename;
	
		Random ram = new Random();
		// 0 ~ listcount
		int bgindex = ram.nextInt(this.bgfilenameList.size());
		// Picks uniformly from 0..size-1.
		next_bgfilename = this.bgfilenameList.get(bgindex);

		while (next_bgfilename == this.bgfilename && this.bgfilenameList.size() > 1) {
			bgindex = ram.nextInt(this.bgfilenameList.size());
			next_bgfilename = this.bgfilenameList.get(bgindex);
		}
		// The scale and background_width must be known before loading, because the load scales the
		// bitmap by magnification.
		this.setMagnification(next_bgfilename);
		this.bgImageLoad(next_bgfilename);
		// Restarts the fade-in. bgImageLoad has reset bgalpha to 0.
		this.bitmapdrawableuse=true;
		this.bgfilename=next_bgfilename;
	}
	
	/**
	 * Call after setDisplaySize so the current background is re-scaled to the new height.
	 */
	public void bgImageSurfaceChange(){
		this.setMagnification(this.bgfilename);
		this.bgImageLoad(this.bgfilename);
	}
	
	/**
	 * <p>image load and scale to the display height</p>
	 * @param filename image filename
	 */
	private void bgImageLoad(String filename) {
		System.gc();
		Matrix matrix = new Matrix();
		// The same uniform factor on both axes keeps the aspect ratio.
		matrix.postScale(this.magnification,this.magnification);
		try{
			this.background_image = 
				this.assets.getFileImage(filename,Config.ARGB_8888);
			// This produces a scaled copy. For example, 1200x960 on an 800 px high screen gives
			// factor 0.833 and 1000x800.
			this.background_image= Bitmap.createBitmap(
				this.background_image,0, 0, 
				this.background_image.getWidth(),this.background_image.getHeight(),
				matrix,true);
		}catch(OutOfMemoryError oome){
			// Retry as RGB_565, which halves pixel memory but drops alpha.
			Log.v("outofmemory",filename);
			System.gc();
			this.background_image = 
				this.assets.getFileImage(filename,Config.RGB_565);
			this.background_image= Bitmap.createBitmap(
				this.background_image, 0, 0, 
				this.background_image.getWidth(), this.background_image.getHeight(), 
				matrix, true);
		}
		Log.v("debug","bp_width="+String.valueOf(background_image.getWidth()));
		Log.v("debug","bp_height="+String.valueOf(background_image.getHeight()));
		this.bgalpha = 0;
	}
	
	
	/**
	 * <p>draw the background image</p>
	 * @param canvas target canvas
	 * @param positionOffset horizontal offset (0.0 - 1.0)
	 * @param verticalOffset vertical offset (not used)
	 */
	public void drawBackGround(Canvas canvas,
			float positionOffset,float verticalOffset){
		int srcLeft;
		int srcTop = 0;
		int srcRight;
		int srcBottom;
		
		// An offset of 0 shows the left edge and 1 the right edge. With background 1000, screen
		// 480 and offset 0.5, srcLeft = 260.
		srcLeft = (int) ((background_width - screenWidth) * positionOffset);
		srcRight = srcLeft + screenWidth;
		srcBottom = screenHeight;
		canvas.drawColor(Color.BLACK);
		Paint drawpaint = new Paint();
		Rect src = new Rect(srcLeft, srcTop, srcRight, srcBottom);
		Rect dst = new Rect(0, 0, screenWidth, screenHeight);
		// bgalpha is raised from outside through setBGAlpha. Once it reaches 255 the fade ends,
		// and the paint keeps its default alpha of 255.
		if (bitmapdrawableuse) {
			if (this.bgalpha < 0xff) {
				drawpaint.setAlpha(this.bgalpha);
			} else {
				bitmapdrawableuse = false;
			}
		}
		canvas.drawBitmap(this.background_image, src, dst, drawpaint);
	}

	/**
	 * setImages move and draw
	 * @param canvas target canvas
	 * @return true if any visible image existed
	 */
	public boolean drawFrontImage(Canvas canvas,
			float positionOffset,float verticalOffset) {

		boolean existImage = false;
		/* move and all sprite draw */

		for (int id = 0; id < this.images.length; id++) {
			// Each visible sprite is moved, drawn, then checked against the background size. The
			// result tells the caller whether anything is still animating.
			if (this.images[id].visible) {
				// caluculate mode
				this.images[id].moveImage(this.background_width,this.background_height);
				canvas.drawBitmap(this.images[id].bitmapimage,
						this.images[id].matrix, new Paint());
				this.images[id].imageClearCheck(this.background_width,this.background_height);
				existImage = true;
			}
		}
		return existImage;
	}

	/**
	 * createnewimage from the asset image
	 * @param fileName asset image filename
	 * @param xpos initial x position of image
	 * @param ypos initial y position of image
	 */
	public void createnewImage(String fileName,float xpos,float ypos){
		// Fills the first free slot, meaning one whose bitmapimage is null. When every slot is
		// taken, the image is not placed.
		Bitmap img = this.assets.getFileImage(fileName);
		Log.v("imagecreate",fileName);
		for(int i=0;i<this.images.length;i++){
			if(this.images[i].bitmapimage==null){
				this.images[i].createNewImage(img, (int) xpos,(int) ypos);
				break;
			}
		}
	}
	
	/**
	 * <p>assetimage select and create image</p>
	 * @param xpos initial x position of image
	 * @param ypos initial y position of image
	 * @param assetpath not used
	 */
	public void createRandomAssetImage(float xpos, float ypos, String assetpath) {
		Random ram = new Random();

		// assets file (sdFileList)
		int sdindex = ram.nextInt(this.sdfilenameList.size());
		// Requires at least one asset named "sd...", since nextInt(0) throws.
		String sdfilename = this.sdfilenameList.get(sdindex);
		Bitmap img = this.assets.getFileImage(sdfilename);
		Log.v("imagecreate","random");
		for (int i = 0; i < this.images.length; i++) {
			if (this.images[i].bitmapimage == null) {
				// default magnification
				this.images[i].createNewImage(img, (int) xpos,(int) ypos);
				break;
			}
		}
	}
	/**
	 * <p>assetimage select and create image</p>
	 * @param xpos initial x position of image
	 * @param ypos initial y position of image
	 * @param assetpath not used
	 * @param initmagnification magnification of size
	 */
	public void createRandomAssetImage(float xpos, float ypos, String assetpath,float initmagnification) {
		Random ram = new Random();

		// assets file (sdFileList)
		int sdindex = ram.nextInt(this.sdfilenameList.size());
		// Same slot rule as above, but with an explicit starting scale.
		String sdfilename = this.sdfilenameList.get(sdindex);
		Bitmap img = this.assets.getFileImage(sdfilename);
		Log.v("imagecreate","random");
		for (int i = 0; i < this.images.length; i++) {
			if (this.images[i].bitmapimage == null) {
				this.images[i].createNewImage(img, (int) xpos,(int) ypos,initmagnification);
				break;
			}
		}
	}
	
	public void setDisplaySize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}
	
	private void setMagnification(String filename){
		int[] value = this.assets.getFileImageSize(filename);
		int image_width = value[0];
		int image_height =  value[1];
		
		// Scales so the image height equals the screen height. For example, 960 high on an 800 px
		// screen gives 0.833.
		this.magnification= (float)this.screenHeight / image_height;
		
		this.background_width = (int)(image_width*magnification);
		this.background_height =(int)(image_height*magnification);
	}

	public int getBGimageWidth() {
		return background_width;
	}

	public int getBGAlpha() {
		return bgalpha;
	}

	public void setBGAlpha(int bgalpha) {
		this.bgalpha = bgalpha;
	}
}
