/*
 * Computes a display size for a book cover from its pixel size string. It keeps the cover's aspect
 * ratio, aims at an area of 4500 square dp, caps each side at 66dp and converts the result to
 * pixels. The result goes into mItemMeasure, which stays null when the cover URL or the size
 * string is empty.
 */
package com.ralrinex.yjy.classes.ui.bookmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ralrinex.yjy.classes.util.ItemMeasure;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

public class BookMesaure {
	// 常量
	private static int  MSX_DEVICE_SCREEN_WIDTH; //屏幕宽度
	private static int PRE_AREAMAX;//预排的每个Item的面积限定
	private int hMax;//每个item最大高限定值 "dp"单位
	private int wMax;//每个item最大宽限定值 "dp"单位
	//临时变量
	private String cover;
	private String coverSize;
	private Point outSize;
	
	private BaseActivity mActivity;
	
	//对外可访问
	public ItemMeasure mItemMeasure;
	
	/**传参**/
	public BookMesaure(Context context, String cover,String coverSize) {
		mActivity = (BaseActivity) context;
		PRE_AREAMAX = 4500;
		this.cover=cover;
		this.coverSize=coverSize;		
		intConstant();//初始化常量值
		if(!UtilMethod.isNull(this.cover)) initRecommendPic();//不是空
	}
	
	private void initRecommendPic() {
		hMax = 66;
		wMax = 66;
		if(!TextUtils.isEmpty(coverSize)){
				ItemMeasure measure = UtilMethod.sizeSplit(coverSize);
				switchMeasure(measure);
		}
	}
	
	@SuppressLint("NewApi")
	private void intConstant(){
		outSize = new Point();
		WindowManager wm = mActivity.getWindowManager();
		wm.getDefaultDisplay().getSize(outSize);
		MSX_DEVICE_SCREEN_WIDTH= outSize.x ;
	}
	
	private void switchMeasure(ItemMeasure measList) {
		float wOrg=0,hOrg=0;
		int hOut=0, wOut=0;
		
		wOrg = measList.itemW;
		hOrg = measList.itemH;
		float r = wOrg/hOrg;
		// If coverSize 1048*1250 splits into width 1048 and height 1250, r is about 0.838 and
		// sqrt(4500/0.838) gives hOut 73, so wOut is 4500/73 = 61. The height cap then makes wOut
		// 66*61/73 = 55 and hOut 66, before the dp-to-pixel conversion.
		hOut = (int) Math.sqrt(PRE_AREAMAX/r);//已经得到重算的数据
		wOut = PRE_AREAMAX/hOut;
		
		if(hOut>hMax) { 
			wOut=hMax*wOut/hOut;//比例缩放
			hOut=hMax; 
		}
		if(wOut>wMax) { 
			hOut=wMax*hOut/wOut; //比例缩放
			wOut=wMax; 
		}
		wOut=UtilMethod.dipToPixel(mActivity, wOut);
		hOut=UtilMethod.dipToPixel(mActivity, hOut);
		mItemMeasure = new ItemMeasure(wOut,hOut);
	}
}
