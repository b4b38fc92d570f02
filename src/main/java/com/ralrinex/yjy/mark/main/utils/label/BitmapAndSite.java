/*
 * Helpers that fit a bitmap inside a view while keeping its aspect ratio, find where the fitted
 * image sits when centered, and turn view touch points into positions relative to that image. The
 * four-argument getScaleBitmapSize overloads pick the side that limits the fit and return the
 * fitted size, the scale and which side matched. locationToPic feeds that fitted size into
 * getRealScale once for each coordinate. Screen size is read from the default display.
 */
package com.ralrinex.yjy.mark.main.utils.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralrinex.yjy.common.util.log.Log;

public class BitmapAndSite {

	/**
	 * Type selectors for getScaleBitmapSize and getScreenSize; any value other than SCREENWIDTH
	 * selects the height.
	 */
	public static final int SCREENWIDTH = 1;
	public static final int SCREENHEIGHT = 2;

	/**
	 * 获取缩放完后的Bitmap
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap, Context context) {
		Matrix matrix = new Matrix();
		float matrix_w = getMobileScale(context);
		float b_w = getBitmapScale(bitmap);
		Bitmap mapBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return mapBitmap;
	}

	/**
	 * 获取bitmap的宽（SCREENWIDTH）或高
	 */
	public static float getScaleBitmapSize(Bitmap bitmap, Context context,
			int type) {
		float bitmap_w = bitmap.getWidth();
		float bitmap_h = bitmap.getHeight();
		float matrix_w = getMobileScale(context);
		float b_w = getBitmapScale(bitmap);
		if (type == SCREENWIDTH) {
			return bitmap_w;
		} else {
			return bitmap_h;
		}
	}

	public static float[] getScaleBitmapSite(float bitmap_w, float bitmap_h,
			int view_width, int view_height) {
		// Centering offset: a 900px-wide image in a 1080px view starts at x=90, and the offset is
		// negative when the image is larger than the view.
		float x = (view_width - bitmap_w) / 2;
		float y = (view_height - bitmap_h) / 2;
		Log.e("...", "x="+x+",y="+y);
		float[] f = { x, y };
		return f;
	}
	
	public static float[] getScaleBitmapSize(Bitmap bitmap,
			int ivWidth, int ivHeight) {
		float bitmap_w = bitmap.getWidth();
		float bitmap_h = bitmap.getHeight();
		// Compares aspect ratios: if the view is narrower in proportion than the bitmap, width
		// limits the fit, otherwise height does.
		float imageView_p = (float) ivWidth / (float) ivHeight;
		float b_p = getBitmapScale(bitmap);
		int flag = 0;
		float s=0;
		if (imageView_p < b_p) {
			// s is bitmap pixels per view pixel, so dividing by it gives the displayed size; a
			// 2000x1000 bitmap in a 1000x1000 view gives s=2, a 1000x500 result and flag 0.
			s=getWidthScale(bitmap, ivWidth);
			bitmap_w = bitmap.getWidth() /s ;
			bitmap_h = bitmap.getHeight() /s;
			flag=0; //ivWidth上下居中
			Log.e("...","等宽");
		} else {
			s = getHeightScale(bitmap, ivHeight);
			bitmap_w = bitmap.getWidth() /s;
			bitmap_h = bitmap.getHeight() /s;
			flag=1; //ivHeight左右居中
			Log.e("...","等高");
		}
		Log.e("1...","view_width="+ivWidth+",bitmap_width="+bitmap_w+",view_height="+ivHeight+",bitmap_height"+bitmap_h);
		// flag is stored as a float in the array: 0 means widths match, 1 means heights match.
		float[] scaleSize = {bitmap_w,bitmap_h,s,flag};
		return scaleSize;
	}
	
	/**
	 * 获取当前bitmap在ImageView中的缩放宽高
	 * @param ivWidth ImageView的宽
	 * @param ivHeight ImageView的高
	 * @param bitmapWidth 原始bitmap的宽
	 * @param bitmapHeight 原始bitmap的高
	 * @return length为4的数组，第一个元素是缩放后的bitmap的宽，第二个元素是高，第三个元素是缩放比例，第四个元素是0（等宽）或1（等高）
	 */
	public static float[] getScaleBitmapSize(int bitmapWidth,int bitmapHeight,int ivWidth, int ivHeight) {
		float bitmap_w = bitmapWidth;
		float bitmap_h = bitmapHeight;
		float imageView_p = (float) ivWidth / (float) ivHeight;
		float b_p = (float) bitmapWidth/ (float) bitmapHeight;
		int flag = 0;
		float s=0;
		if (imageView_p < b_p) {
			// Cast to float so the ratio is not integer division; the rest mirrors the Bitmap
			// overload using plain dimensions.
			s= (float) bitmapWidth/ ivWidth ;
			bitmap_w = bitmapWidth /s ;
			bitmap_h = bitmapHeight /s;
			flag=0; //ivWidth上下居中
			Log.e("...","等宽");
		} else {
			s = (float) bitmapHeight/ ivHeight;
			bitmap_w = bitmapWidth /s;
			bitmap_h = bitmapHeight /s;
			flag=1; //ivHeight左右居中
			Log.e("...","等高");
		}
		Log.e("1...","view_width="+ivWidth+",bitmap_width="+bitmap_w+",view_height="+ivHeight+",bitmap_height"+bitmap_h);
		float[] scaleSize = {bitmap_w,bitmap_h,s,flag};
		return scaleSize;
	}

	/**
	 * 获取高度的缩放比例
	 */
	private static float getHeightScale(Bitmap bitmap, int height) {
		// Values above 1 mean the bitmap is shrunk to fit.
		float height_scale = (float) bitmap.getHeight() / height;
		return height_scale;
	}

	/**
	 * 获取宽度的缩放比例
	 */
	private static float getWidthScale(Bitmap bitmap, int width) {
		float width_scale = (float) (bitmap.getWidth()) / width;
		return width_scale;
	}

	/**
	 * 获取图片的宽高比例
	 */
	private static float getBitmapScale(Bitmap bitmap) {
		float b_width = bitmap.getWidth();
		float b_height = bitmap.getHeight();
		float b_w = b_width / b_height;
		return b_w;
	}

	/**
	 * 获取屏幕的宽高比例
	 */
	private static float getMobileScale(Context context) {
		float width = getScreenSize(context, SCREENWIDTH);
		float height = getScreenSize(context, SCREENHEIGHT);
		float w = width / height;
		return w;
	}

	public static int getScreenSize(Context context, int type) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills outMetrics from the default display, so the results are in physical pixels.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		if (type == SCREENWIDTH) {
			return outMetrics.widthPixels;
		}
		return outMetrics.heightPixels;
	}
	
	/**
	 * 计算选择的区域在原图上的相对位置
	 * @param width ImageView的宽
	 * @param height ImageView的高
	 * @param startX ImageView的touch点的X
	 * @param startY ImageView的touch点的Y
	 * @param endX ImageView的touch点的X
	 * @param endY ImageView的touch点的Y
	 * @return 返回长度为4的float数组，第一个元素是在原图上touch点的X,第二个元素是在原图上touch点的Y
	 * 							第三个元素是touch点结束的x，第四个元素是touch点结束的y
	 */
	public static float[] locationToPic(Bitmap bitmap,Context context,
		int width, int height,int startX, int startY, int endX, int endY ) {
		float[] scaleSize = getScaleBitmapSize(bitmap, width, height);
		float bitmap_w = scaleSize[0];
		float bitmap_h = scaleSize[1];
		
		// Each coordinate uses the view size and fitted image size on its own axis, so X and Y are
		// mapped independently.
		float realStartX = getRealScale(width, bitmap_w, startX);
		float realStartY = getRealScale(height, bitmap_h, startY);
		float realEndX = getRealScale(width, bitmap_w, endX);
		float realEndY = getRealScale(height, bitmap_h, endY);
		return new float[]{realStartX,realStartY,realEndX,realEndY};
	}
	
	/**
	 * 当前坐标x和y所对应原始bitmap中的位置
	 * @param bitmap_width 当前bitmap的宽像素
	 */
	public static float getRealScale(int view_width, float bitmap_width,int x) {
		// Offset of the centered image's near edge inside the view.
		float view_bitmap_x = (view_width - bitmap_width) / 2;
		// The result is a fraction of the displayed image, not a pixel: in a 1000px-tall view with
		// a 500px-tall image, y=500 gives (500-250)/500=0.5; points outside the image give values
		// below 0 or above 1.
		float real_bitmap_scale = (x - view_bitmap_x) / bitmap_width;
		return real_bitmap_scale;
	}


}
