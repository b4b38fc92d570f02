/*
 * Abstract base for the report sections. It holds the inflater, parent group, Context and click
 * listener, plus the root view that subclasses inflate into mView. It also offers Volley-based
 * image helpers, a screen-width query and a current-term flag. Subclasses implement onClick; the
 * error-point section forwards taps to mOnViewClickListener along with itself.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public abstract class ClassReportBaseUI implements View.OnClickListener {
    
    protected LayoutInflater mInflater;
    
    protected ViewGroup mViewGroup;
    
    protected Context mContext;
    
    /**
     * Stays null until setOnViewClickListener is called, so subclasses must null-check it before
     * forwarding.
     */
    protected OnViewClickListener mOnViewClickListener;
    
    /**
     * Null until a subclass constructor assigns it, and getView returns it as is.
     */
    protected View mView;
    
	/** 是否是当前学期的数据 */
	private boolean mIsCurrentTerm = true;

    public ClassReportBaseUI(LayoutInflater inflater, ViewGroup viewGroup, Context context) {
        mInflater = inflater;
        mViewGroup = viewGroup;
        mContext = context;
    }
    
    public interface OnViewClickListener {
        
        public void onViewClick(ClassReportBaseUI mClassReportBaseUI, View v);
    }
    
    /**
     * 设置普通图片
     * @param iv
     * @param imgPath
     * @param loadingImageID
     * @param loadfailImageID
     */
    public void displayImg(ImageView iv, String imgPath, int loadingImageID, int loadfailImageID) {
        // Uses the shared ImageLoader from RequestManager; the listener shows loadingImageID while
        // fetching and loadfailImageID on failure.
        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, loadingImageID, loadfailImageID);
        imageLoader.get(imgPath, listener);
    }
    
    /**
     * 设置头像
     * @param iv
     * @param imgPath
     */
    public void displayHeadImg(ImageView iv, String imgPath) {
        // When isNull reports no path, the portrait is set as the background rather than the image
        // source, so it sits behind any image already set on the view.
        if (!UtilMethod.isNull(imgPath)) {
            displayImg(iv, imgPath, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        } else {
            iv.setBackgroundResource(R.drawable.yjy_img_head_portrait);
        }
    }

    public View getView() {
        return mView;
    }
    
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

	public enum HomeworkChartType {
        /** 最近一次 */
        HOMEWORK_PERIOD_TYPE_ONCE,    
        /** 一周 */
        HOMEWORK_PERIOD_TYPE_WEEK,   
        /** 一月 */
        HOMEWORK_PERIOD_TYPE_MONTH,   
        /** 一学期 */
        HOMEWORK_PERIOD_TYPE_TERM     
    }
    
    public enum ExamChartType {
        /** 最近一次 */
        EXAM_CHART_TYPE_ONCE,             
        /** 最近三次 */
        EXAM_CHART_TYPE_THREE_TIMES,   
        /** 最近十次 */
        EXAM_CHART_TYPE_TEN_TIMES,        
        /** 近一学期 */
        EXAM_CHART_TYPE_TERM              
    }
    
	/** 获取屏幕宽度 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// This is the default display's width in pixels, in the current orientation.
		return outMetrics.widthPixels;
	}

	public boolean ismIsCurrentTerm() {
		return mIsCurrentTerm;
	}

	/**
	 * The flag starts as true, so a section counts as current-term data until this is called with
	 * false.
	 */
	public void setmIsCurrentTerm(boolean mIsCurrentTerm) {
		this.mIsCurrentTerm = mIsCurrentTerm;
	}
    
}
