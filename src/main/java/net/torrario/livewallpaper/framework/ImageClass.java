/*
 * Holds one animated sprite: a bitmap, its top-left position, a rotation angle, a scale and a
 * Matrix that moveImage rebuilds from those values on every call. A createNewImage overload must
 * run first. It centres the bitmap on the given point and picks a random spin and fall step. Each
 * moveImage call turns the sprite and grows it from scale 0 towards 1. Once it is full size, each
 * call moves it down instead. imageClearCheck calls clear once the sprite passes the bottom, which
 * recycles the bitmap and stops further movement.
 */
package net.torrario.livewallpaper.framework;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

public class ImageClass {
	Bitmap bitmapimage;

	int xpos;
	int ypos;
	float rotate;
	float scale;
	int vector_rotate;
	int vector_move;

	boolean scalemax;
	boolean xposmax;
	boolean yposmax;

	boolean visible;

	int screenSize;
	Matrix matrix;

	public ImageClass(int screenSize) {
		this.screenSize = screenSize;
	}

	public void createNewImage(Bitmap img, int xpos,int ypos) {
		bitmapimage = img;
		// Stores the top-left corner, so the bitmap's centre sits on the given point.
		this.xpos = xpos - bitmapimage.getWidth() / 2;
		this.ypos = ypos - bitmapimage.getHeight() / 2;

		scale = 0;
		rotate = 0;

		scalemax = false;
		xposmax = false;
		yposmax = false;

		Random rnd = new Random();
		// Spin per frame is -5 to 4 degrees, and the fall step is 3 to 7 pixels.
		vector_rotate = rnd.nextInt(10) - 5;
		vector_move = rnd.nextInt(5) + 3;

		matrix = new Matrix();

		matrix.setTranslate(xpos, ypos);
		visible = true;
	}

	public void createNewImage(Bitmap img, int xpos, int ypos, float size) {
		Matrix initialmatrix = new Matrix();
		// The factor shrinks as the bitmap grows, with height weighted eight times; for example,
		// screenSize 1080, a 100x100 image and size 1 give 1080 / 900 = 1.2.
		float initialSize = (float) screenSize / (img.getWidth() + img.getHeight() * 8) * size;

		initialmatrix.postScale(initialSize, initialSize);

		bitmapimage = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), initialmatrix, true);

		this.xpos = xpos - bitmapimage.getWidth() / 2;
		this.ypos = ypos - bitmapimage.getHeight() / 2;

		scale = 0;
		rotate = 0;

		scalemax = false;
		xposmax = false;
		yposmax = false;

		Random rnd = new Random();
		vector_rotate = rnd.nextInt(10) - 5;


		// Integer division: a screenSize of 1080 gives 2, so the fall step is 2 to 6 pixels.
		int fall_speed = screenSize / 400;
		Log.v("fall_speed", String.valueOf(fall_speed));
		vector_move = rnd.nextInt(5) + fall_speed;

		matrix = new Matrix();

		matrix.setTranslate(xpos, ypos);

		visible = true;
		// Only the scaled copy is kept, and the caller's bitmap is recycled here.
		img.recycle();

	}

	public void moveImage(int imageWidth, int imageHeight) {
		if(visible) {
			matrix.reset();
			matrix.setTranslate(xpos, ypos);
			rotate += vector_rotate;

			matrix.postRotate(rotate, this.xpos + this.bitmapimage.getWidth() / 2, this.ypos + this.bitmapimage.getHeight() / 2);
			if (!scalemax) {
				// Scale rises 0.1 per frame up to 0.5, moving down one pixel each time, then 0.05
				// per frame until it reaches 1.0, about 15 frames in all.
				if (scale < 0.5f) {
					scale += 0.1f;
					this.ypos+=1;
				} else if (scale < 1.0f) {
					scale += 0.05f;
				} else {
					scalemax = true;
				}
				matrix.postScale(scale, scale, this.xpos + this.bitmapimage.getWidth() / 2, this.ypos + this.bitmapimage.getHeight() / 2);
			} else {

				if (!yposmax) {
					this.ypos += vector_move;
				}
				if (!xposmax) {
				}
			}
		}
	}

	public void clear() {

		visible = false;
		this.bitmapimage.recycle();
		this.bitmapimage = null;
		xpos = 0;
		ypos = 0;

		scale = 0;
		rotate = 0;

		vector_rotate = 0;
		vector_move = 0;

		scalemax = false;
		xposmax = false;
		yposmax = false;
		matrix = null;
	}

	public int getImageSizeX() {
		return (int) (this.xpos + this.bitmapimage.getWidth() * this.scale);
	}

	public int getImageSizeY() {
		return (int) (this.ypos + this.bitmapimage.getHeight() * this.scale);
	}

	public Rect getRect() {
		// Half of the scaled width and height, laid out around xpos and ypos.
		int x = (int) (bitmapimage.getWidth() * scale) / 2;
		int y = (int) (bitmapimage.getHeight() * scale) / 2;

		int left = xpos - x;
		int top = ypos - y;
		int right = xpos + x;
		int bottom = ypos + y;

		return new Rect(left, top, right, bottom);

	}

	public void imageClearCheck(int background_width, int background_height) {
		try {
			// Clears once ypos, less a hundredth of the scaled height, is below the background.
			int over = (int) (ypos - bitmapimage.getHeight() * scale / 100);

			if (over > background_height) {
				this.clear();
				Log.v("sdcalacter", "clear");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
