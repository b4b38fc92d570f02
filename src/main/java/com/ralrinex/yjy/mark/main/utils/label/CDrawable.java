/*
 * Contract for an item that keeps a position, an integer rotation and a paint, and draws itself
 * onto a canvas given sizes.
 */
package com.ralrinex.yjy.mark.main.utils.label;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CDrawable {
	//实现图片绘画，坐标，旋转，有关接口
	public float getXcoords();
	public float getYcoords();
	public int getRotation();
	public Paint getPaint();
	
	public void setXcoords(float f);
	public void setYcoords(float f);
	public void setRotation(int i);
	
	public void setPaint(Paint paint);
	
	//绘图函数
	public void draw(Canvas canvas , float w, float h, float defaultSize, float defaultSize2);
	
}
