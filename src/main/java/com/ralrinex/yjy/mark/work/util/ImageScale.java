/*
 * Size helpers for views: fitting an image size into a parent box, extracting decimal digits from
 * a number string, and drawing a view into a fixed-size bitmap.
 */
package com.ralrinex.yjy.mark.work.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageScale {

	/**
	 * 保持长宽比缩放图片
	 * @param imageW
	 * @param imageH
	 * @param parentW
	 * @param parentH
	 * @return
	 * boolean 有些为fitcenter 有些为fitxy
	 */
	public static float[] getAspectSize(float imageW,float imageH, float parentW,float parentH,boolean fitCenter) {
		float imageAspect ;
		float parentAspect= parentW/parentH;

		float scaleImageW; float scaleImageH;
		float[] retFloat = new float[2];

		imageAspect = imageW/imageH;

		// Comparing aspect ratios picks the side that limits the fit. For a 400x200 image in a
		// 300x300 parent, fitCenter gives 300x150 (the whole image inside); otherwise it gives
		// 600x300 (parent covered, width overflowing). Zero sizes give infinite or NaN floats, not
		// an exception.
		if(imageAspect >= parentAspect) {
			if(fitCenter){
				//横向填充 FIT_CENTER
				scaleImageW = parentW;
				scaleImageH = (scaleImageW/imageW)*imageH;
			}
			else{
				//竖向填充  FIT_XY
				scaleImageH = parentH;
				scaleImageW = (scaleImageH/imageH)*imageW;
			}
		}
		else{
			if(fitCenter){
				//竖向填充
				scaleImageH = parentH;
				scaleImageW = (scaleImageH/imageH)*imageW;
			}
			else{
				//横向填充 FIT_XY
				scaleImageW = parentW;
				scaleImageH = (scaleImageW/imageW)*imageH;
			}
		}

		retFloat[0] = scaleImageW;
		retFloat[1] = scaleImageH;

		return retFloat;
	}
	public static float getAspectSize2(float imageW,float imageH, float parentW,float parentH,boolean fitCenter) {
		float imageAspect ;
		float parentAspect= parentW/parentH;

		float scaleImageW; float scaleImageH;

		imageAspect = imageW/imageH;

		// Uses the same branch choice as getAspectSize but returns the scale factor: the 400x200
		// into 300x300 case gives 0.75 with fitCenter and 1.5 without.
		float scale = 1.0f;
		if(imageAspect >= parentAspect) {
			if(fitCenter){
				//横向填充 FIT_CENTER
				scaleImageW = parentW;
				scaleImageH = (scaleImageW/imageW)*imageH;
				scale =scaleImageW/imageW;
			}
			else{
				//竖向填充  FIT_XY
				scaleImageH = parentH;
				scaleImageW = (scaleImageH/imageH)*imageW;
				scale =scaleImageH/imageH;
			}
		}
		else{
			if(fitCenter){
				//竖向填充
				scaleImageH = parentH;
				scaleImageW = (scaleImageH/imageH)*imageW;
				scale =scaleImageH/imageH;
			}
			else{
				//横向填充 FIT_XY
				scaleImageW = parentW;
				scaleImageH = (scaleImageW/imageW)*imageH;
				scale =scaleImageW/imageW;
			}
		}


		return scale;
	}
	/**
	 * 取小数点后的至多两位数字 如 1.245  -〉 24，没有小数点时原样返回
	 * @param aversgeRate
	 * @return
	 */
	public static String getRate(String aversgeRate) {
		String temp = aversgeRate;
		int index = aversgeRate.indexOf(".");
		if(index!=-1){
			// Takes two digits when at least two follow the dot, else whatever remains: "1.5"
			// gives "5", and "3." gives an empty string.
			if(aversgeRate.length()>=index+3){
				temp = aversgeRate.substring(index+1,index+3);
			}
			else{
				temp = aversgeRate.substring(index+1);
			}
		}
		return temp;
	}

	public static Bitmap createViewBitmap(View v) {  
	      // The bitmap is always 320x192 whatever the view's size; the view draws from its
	      // top-left corner, and anything beyond that area is clipped.
	      Bitmap bitmap = Bitmap.createBitmap(320, 192, Bitmap.Config.ARGB_8888);  
	      Canvas canvas = new Canvas(bitmap);  
	      v.draw(canvas);  
	      return bitmap;  
	}  
}
