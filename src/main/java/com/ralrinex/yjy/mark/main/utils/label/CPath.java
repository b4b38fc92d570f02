/*
 * Collects ovals and rectangles into one shared path and strokes them all with a 2dp red
 * anti-aliased line. Shapes accumulate until reset clears the path.
 */
package com.ralrinex.yjy.mark.main.utils.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

/**
 * 圆圈、方框标注的画笔路径
 */
public class CPath {
	public Paint mPaint;
	private Path path = new Path();

	public CPath(Context context) {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.RED);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(UtilMethod.dip2pxForAppself(context, 2));
	}

	public void addOval(int left, int top, int right, int bottom) {
		// Both shapes are added clockwise from integer bounds, so addOval(0,0,100,50) adds an
		// ellipse 100 wide and 50 high.
		path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
	}

	public void addRect(int left, int top, int right, int bottom) {
		path.addRect(left, top, right, bottom, Path.Direction.CW);
	}

	public void reset() {
		path.reset();
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(path, mPaint);
	}
}
