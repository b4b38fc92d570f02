/*
 * A WebView that sets itself to full width and 228dp high under LinearLayout params. Its touch
 * listener decides per move event whether an enclosing parent may intercept the gesture. Mainly
 * vertical drags are handed to the parent for scrolling, and horizontal or small moves stay with
 * the page.
 */
package com.ralrinex.yjy.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class ReportJsWebView extends WebView {

	public ReportJsWebView(Context context) {
		super(context);
		init(context);
	}

	public ReportJsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReportJsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(context, 228));
		setLayoutParams(params);
		setWebViewOnTouch(this);
	}
	
	public void setScrollView(ScrollView scrollView){
	}

	private void setWebViewOnTouch(final WebView webView) {
		final WebView mWebView = webView;
		webView.setOnTouchListener(new View.OnTouchListener() {
			private int localHeigth;
			private int localWigth;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false below means the WebView still handles every event itself. The
				// listener only changes whether parents may intercept.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						localWigth = (int) motionEvent.getX();
						localHeigth = (int) motionEvent.getY();
						break;
					case MotionEvent.ACTION_UP:
						localWigth = 0;
						localHeigth = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						int movingWidth = (int) motionEvent.getX();
						int movingHeigth = (int) motionEvent.getY();
						boolean canChild = false;
						boolean canFather = false;
						// The threshold is 50px from the down point. Moving from x=100 to x=160
						// gives -60, so the gesture counts as horizontal. Note that the vertical
						// test accepts exactly 50 while the horizontal test needs more than 50.
						canChild = (localWigth - movingWidth > 50) || (localWigth - movingWidth < -50);
						canFather = (localHeigth - movingHeigth >= 50) || (localHeigth - movingHeigth < -50);

						// A vertical move with no large horizontal move lets the parent intercept.
						// Any other move, including both deltas under 50, keeps the events in the
						// WebView.
						if (canFather && !canChild) {		//如果y轴的偏差大于x轴，告诉父容器去拦截事件改上下滑动
							mWebView.requestDisallowInterceptTouchEvent(false);
						}else{
							mWebView.requestDisallowInterceptTouchEvent(true);
						}
						break;
				}
				return false;
			}
		});
	}

}
