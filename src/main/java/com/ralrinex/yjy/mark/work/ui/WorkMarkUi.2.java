package com.ralrinex.yjy.mark.work.ui;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.uk.co.senab.photoview.HackyViewPager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.ui.adapter.HackyPagerAdapter;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;
import com.ralrinex.yjy.mark.work.widget.WorkMarkView;

import java.util.ArrayList;
import java.util.List;

public class WorkMarkUi {
	public  int mscreenType;

	public WorkMarkActivity activity;

	public int  maxSize,minSize;	
	

	public RelativeLayout rlNewHorParent;
	public LinearLayout ll_Paper_Land;
	public LinearLayout ll_x;
	public LinearLayout ll_Paper_Port;
	public RelativeLayout rlTopLand;
	public RelativeLayout rlTopPort;
	public FrameLayout.LayoutParams  moreParamsStu,leftBottomParams,viewPagerParams
	,rlBiaozhuParams,rlTeacherParams,headListParams;

	public boolean isPortInit,isGetData;
	public WorkMarkView markView;
	
	
	public HackyViewPager viewPager;
	public RelativeLayout rl_vp_num;
	public HackyPagerAdapter pagerAdapter;
	public int currentPage;
	public static SlidingUpPanelLayout mLayout;
	public LinearLayout ll_AnimView;
	public MyHorizonScrollView horizontalListLand;
	public ImageView iv_pulldown;
	public int copyViewSize;
	public RelativeLayout rl_pushup,rl_Left;
	public View fadeView;
	public boolean isShowInLand;
	public StickyScrollView scrollViewPort;
	
	public PopUpManager mPopManager;
	
	public View leftBottomColor;
	public View rightBottomColor;
	
	public List<View> fadeViewsPort = new ArrayList<View>();
	public List<View> fadeViewsLand = new ArrayList<View>();
	
	public boolean isSignMode;

	
	public List<PyAnimView> copyViews = new ArrayList<PyAnimView>();
	public RelativeLayout.LayoutParams animViewParams,rightBottomParams;
	RelativeLayout.LayoutParams rightBgPamas;

	public void setScreenOrientation(Configuration newConfig) {
		mPopManager.dismisAllPop();
		int mCurrentOrientation = newConfig.orientation;		
		if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {			
			setFillScreen();
			markView.screenWidth = maxSize;
			rlTeacherParams.gravity  = markView.isLeftSide?Gravity.LEFT|Gravity.BOTTOM:Gravity.BOTTOM|Gravity.RIGHT;
			rlTeacherParams.bottomMargin = UtilMethod.dipToPixel(activity, 58);
			moreParamsStu.bottomMargin = UtilMethod.dipToPixel(activity, 58);
			markView.setLayoutParams(rlTeacherParams);
			if(!isSignMode){
				viewPagerParams.bottomMargin = UtilMethod.dipToPixel(activity, 48);
				activity.findViewById(R.id.rl_land ).setVisibility(View.VISIBLE);
			}
			rlBiaozhuParams.rightMargin = UtilMethod.dipToPixel(activity, 54);
			activity.findViewById(R.id.rl_port ).setVisibility(View.GONE);
			mscreenType =  1;
			setTopView();
			leftBottomColor.setVisibility(View.VISIBLE);
			if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
				rl_Left.setVisibility(View.VISIBLE);
	            leftBottomParams.width = 0;			
				rightBgPamas.width = maxSize;
				rightBottomParams.width = maxSize;
				isShowInLand = true;
				rl_vp_num.setVisibility(View.INVISIBLE);
	            ll_AnimView.setVisibility(View.VISIBLE);
	            ll_Paper_Land.setVisibility(View.VISIBLE);  
	            animViewParams.height = minSize - UtilMethod.dipToPixel(activity, 48);
				horizontalListLand.setVisibility(View.INVISIBLE);
				iv_pulldown.setVisibility(View.VISIBLE);									
				for (int i = 0; i < fadeViewsLand.size(); i++) {
					fadeViewsLand.get(i).setAlpha(1);
				}	
				rl_pushup.setVisibility(View.INVISIBLE);
				headListParams.width = maxSize;
				headListParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			}else{
				rl_Left.setVisibility(View.GONE);
				leftBottomParams.width = maxSize/2;
				rightBottomParams.width = maxSize/2;
				rightBgPamas.width = maxSize/2;		
				dotInChange();
				isShowInLand = false;
	            ll_AnimView.setVisibility(View.INVISIBLE);
	            ll_Paper_Land.setVisibility(View.INVISIBLE);  
				horizontalListLand.setVisibility(View.VISIBLE);
				iv_pulldown.setVisibility(View.INVISIBLE);   							
				rl_pushup.setVisibility(View.VISIBLE);   	
				rl_pushup.setAlpha(1);
				rlTopLand.setVisibility(View.INVISIBLE);
				headListParams.width = maxSize/2;
				headListParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			}
			

			// rescale the current photo for the new orientation
			if (isShowInLand) {	

				float mscale = pagerAdapter.getScaleSize(viewPager.getCurrentItem(),mscreenType);
				ObjectAnimator oo = ObjectAnimator.ofFloat(getPhotoView(currentPage),"scale",mscale).setDuration(50);
				oo.start();	
				
			}
		}else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			rlBiaozhuParams.rightMargin = (minSize-UtilMethod.dipToPixel(activity, 248))/2;

			markView.screenWidth = minSize;
			rl_Left.setVisibility(View.VISIBLE);
			leftBottomColor.setVisibility(View.GONE);
			rightBottomParams.width = minSize;	
			rightBottomColor.setLayoutParams(rightBottomParams);
			
			rlTeacherParams.gravity  = markView.isLeftSide?Gravity.LEFT|Gravity.BOTTOM:Gravity.BOTTOM|Gravity.RIGHT;
			rlTeacherParams.bottomMargin = UtilMethod.dipToPixel(activity, 122);
			moreParamsStu.bottomMargin = UtilMethod.dipToPixel(activity, 122);
			mscreenType =  0;
			
			rlTopLand.removeAllViews();

			rlTopPort.removeAllViews();
			headListParams.width = minSize;
			
			activity.findViewById(R.id.rl_land ).setVisibility(View.GONE);
			if(!isSignMode){
			activity.findViewById(R.id.rl_port ).setVisibility(View.VISIBLE);
			viewPagerParams.bottomMargin = UtilMethod.dipToPixel(activity, 122);
			}
			
			for (int i = 0; i < copyViewSize; i++) {
				if (copyViews.get(i).paperType != 0)
					rlTopPort.addView(copyViews.get(i).copyView);
			}
			
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rlTopPort.setVisibility(View.INVISIBLE);
			if(isShowInLand==true){
				if(isPortInit == false)  
				{  
					((ViewGroup)rlNewHorParent.getParent()).removeView(rlNewHorParent); 
					((ViewGroup)activity.findViewById(R.id.rl_port)).addView(rlNewHorParent);
					rlNewHorParent.setVisibility(View.INVISIBLE);
				}else{
					rlNewHorParent.setVisibility(View.GONE);
				}
				fadeView.setVisibility(View.VISIBLE);
				rl_vp_num.setVisibility(View.INVISIBLE);
	
				for (int i = 0; i < fadeViewsPort.size(); i++) {
					fadeViewsPort.get(i).setAlpha(1);
				}								
				mLayout.setExpand();
				ll_Paper_Port.setVisibility(View.VISIBLE);
				scrollViewPort.setVisibility(View.VISIBLE);
				if (isGetData) {

					float mscale = pagerAdapter.getScaleSize(viewPager.getCurrentItem(),mscreenType);
					ObjectAnimator oo = ObjectAnimator.ofFloat(getPhotoView(currentPage),"scale",mscale).setDuration(50);
					oo.start();							
				}
			}else{
				if(isPortInit == false&&rlNewHorParent.getParent()!=null)  
				{  
					((ViewGroup)rlNewHorParent.getParent()).removeView(rlNewHorParent); 	
					
					ll_x.addView(rlNewHorParent);	
				}
				fadeView.setVisibility(View.GONE);
				rlNewHorParent.setVisibility(View.VISIBLE);
				mLayout.setCollapsed();
				dotInChange();		
			}
		}

	    leftBottomColor.setLayoutParams(leftBottomParams);
		rightBottomColor.setLayoutParams(rightBottomParams);
		setTouchWidth(isSignMode);
		setVpDotLayout();
		headListParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
	}		


	public void setVpDotLayout() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)rl_vp_num.getLayoutParams();
		if(mscreenType == 0){
			lp.bottomMargin = UtilMethod.dipToPixel(activity, 118);
		}else{
			lp.bottomMargin = UtilMethod.dipToPixel(activity, 48);
		}		
	}


	public void setTopView() {
		rlTopPort.removeAllViews();
		
		rlTopLand.removeAllViews();
		for (int i = 0; i < copyViewSize; i++) {
			if (copyViews.get(i).paperType != 0)
				rlTopLand.addView(copyViews.get(i).copyView);
		}
	}

	public void dotInChange(){
		if(pagerAdapter != null){		
			if (isSignMode) {
				rl_vp_num.setVisibility(View.INVISIBLE);
			}else{
				if(pagerAdapter.getCount()>1){
					rl_vp_num.setVisibility(View.VISIBLE);
				}else{
					rl_vp_num.setVisibility(View.INVISIBLE);
				}
			} 
			setDotPos(currentPage);
		}
	}	

	public void setFillScreen(){
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}


	private void earlyInit(){
		earlyInitSys();
		earlyInitView();
	}

}
