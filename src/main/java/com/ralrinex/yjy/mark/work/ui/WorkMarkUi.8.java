package com.ralrinex.yjy.mark.work.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.ralrinex.yjy.common.uk.co.senab.photoview.HackyViewPager;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.ui.adapter.HackyPagerAdapter;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;

import java.util.ArrayList;
import java.util.List;

public class WorkMarkUi {
    public WorkMarkActivity activity;

    public SparseArray<Float> distanceToYCenterLand = new SparseArray<Float>();
    public SparseArray<Float> distanceToXCenterLand = new SparseArray<Float>();
    public SparseArray<Float> distanceToXCenterPort = new SparseArray<Float>();
    public SparseArray<Float> distanceToYCenterPort = new SparseArray<Float>();
    public SparseArray<Integer> eCoordinatesX = new SparseArray<Integer>();          //评卷结束后X位置
    public SparseArray<Integer> eCoordinatesY = new SparseArray<Integer>();          //评卷结束后Y位置
    public List<int[]> initialCoorLandExpand = new ArrayList<int[]>();   //横屏展开后各卷的位置
    public List<int[]> initialCoorLandCollapse = new ArrayList<int[]>(); //横屏收缩后各卷的位置
    public List<int[]> initialCoorPortExpand = new ArrayList<int[]>();   //竖屏展开后各卷的位置
    public List<int[]> initialCoorPortCollapse = new ArrayList<int[]>(); //竖屏收缩后各卷的位置
    public List<View> scroViewsLand = new ArrayList<View>();
    public List<View> fadeViewsPort = new ArrayList<View>();
    public List<View> fadeViewsLand = new ArrayList<View>();
    public List<int[]> sCoordinates = new ArrayList<int[]>();
    public List<PyAnimView> copyViews = new ArrayList<PyAnimView>();
    public RelativeLayout rlTopLand;                        //横屏模式展开时顶部布局（姓名、ABC布局）
    public RelativeLayout rlTopPort;                        //竖屏模式展开时顶部布局（姓名、ABC布局）
    public RelativeLayout rl_Head;
    public MyHorizonScrollView horizontalListLand;                                  //横屏模式下已评试卷列表
    public LinearLayout ll_AnimView;
    public RelativeLayout rlNewHorParent;                                              //竖屏模式下已评试卷水平缩放布局（整个横屏试卷水平移动缩略布局）
    public RelativeLayout rl_pushup;
    public LinearLayout ll_x;                                                      //横屏模式横坐标运动view的父布局（包括viewpager、x布局、左侧悬浮布局）
    public StickyScrollView scrollViewLand;
    public StickyScrollView scrollViewPort;
    public LinearLayout ll_Paper_Land;                   //横竖屏模式下个个评分板布局
    public LinearLayout ll_Paper_Port;                   //横竖屏模式下个个评分板布局
    public LinearLayout ll_land_hList,ll_port_hList;
    public int mscreenType;

    public RelativeLayout.LayoutParams rightBottomParams;
    public FrameLayout.LayoutParams leftBottomParams;
    public FrameLayout.LayoutParams headListParams;
    public RelativeLayout.LayoutParams animViewParams;
    public HackyViewPager viewPager;
    public HackyPagerAdapter pagerAdapter;

    //展开后范围
    public int maxSize, minSize;
    public int copyViewSize;
    public static SlidingUpPanelLayout mLayout;

    public int scrollDistancePortX, scrollDistancePortY;
    public int scrollDistanceLandX, scrollDistanceLandY;
    public int bottomListleftSideMargin, bottomListrightSideMargin;
    public boolean isReadyToMove;          //是否准备好展开动画
    public boolean isShowInLand;           //横屏状态
    public boolean isHasCoordinatesLand;   //横屏状态各坐标已经获得
    public boolean isHasCoordinatesPort;   //竖屏状态各坐标已经获得
    public boolean isPortInit;
    public int centerYPort;

    public void initCoordinatesLand(){
        isHasCoordinatesLand = true;
        distanceToYCenterLand.clear();
        initialCoorLandCollapse.clear();
        initialCoorLandExpand.clear();
        int centerX = (maxSize / 2 - UtilMethod.dipToPixel(activity, 36)) / 2 + UtilMethod.dipToPixel(activity, 36);    //ABC左侧缩放后X中点
        int y = 0;
        scrollDistanceLandX = (horizontalListLand.getChildAt(0).getWidth() - horizontalListLand.getWidth())<=0?0:(horizontalListLand.getChildAt(0).getWidth() - horizontalListLand.getWidth());
        scrollDistanceLandY = (scrollViewLand.getChildAt(0).getHeight() - scrollViewLand.getHeight())<=0?0:(scrollViewLand.getChildAt(0).getHeight() - scrollViewLand.getHeight());
        for (int i = 0; i < copyViewSize; i++) {
            int[] cs = new int[2];
            int[] cx = new int[2];
            scroViewsLand.get(i).getLocationOnScreen(cs);
            if (i == 0) {
                initialCoorLandExpand.add(i, cs);
                ((ViewGroup) ll_land_hList.getChildAt(i)).getChildAt(0).getLocationOnScreen(cx);
                cx[0] = UtilMethod.dipToPixel(activity, 60);
                cx[1] = cx[1] - UtilMethod.dipToPixel(activity, 44);
                y = cx[1];
            } else {
                cx[1] = y;
                cx[0] = initialCoorLandCollapse.get(i - 1)[0];
                if (copyViews.get(i).paperType == 0) {
                    cs[0] = initialCoorLandExpand.get(i - 1)[1] + UtilMethod.dipToPixel(activity, 54);
                    if (copyViews.get(i - 1).paperType == 1) {
                        cx[0] += UtilMethod.dipToPixel(activity, 92);
                    } else {
                        cx[0] += UtilMethod.dipToPixel(activity, 58);
                    }
                } else if (copyViews.get(i).paperType == 1) {
                    if (copyViews.get(i - 1).paperType == 0) {
                        cx[0] += UtilMethod.dipToPixel(activity, 44);
                    } else {
                        cx[0] += UtilMethod.dipToPixel(activity, 92);
                    }
                } else {
                    if (copyViews.get(i - 1).paperType == 0) {
                        cx[0] += UtilMethod.dipToPixel(activity, 44);
                    } else {
                        cx[0] += UtilMethod.dipToPixel(activity, 58);
                    }
                }
                initialCoorLandExpand.add(i, cs);
            }
            distanceToYCenterLand.put(i, (float) (cs[1] + UtilMethod.dipToPixel(activity, 24) - minSize / 2));
            initialCoorLandCollapse.add(i, cx);
            int temp = 0;
            if (copyViews.get(i).paperType == 1) {
                temp = cx[0] + UtilMethod.dipToPixel(activity, 34) - centerX;
            } else if (copyViews.get(i).paperType == 2) {
                temp = cx[0] + UtilMethod.dipToPixel(activity, 17) - centerX;
            }
            distanceToXCenterLand.put(i, (float) temp);
        }

    }
    public void initCoordinatesPort(){
        isPortInit = true;
        isHasCoordinatesPort = true;
        if (rlNewHorParent.getParent() != null){
            ((ViewGroup) rlNewHorParent.getParent()).removeView(rlNewHorParent);
            ll_x.addView(rlNewHorParent);
        }
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            rlNewHorParent.setVisibility(View.GONE);
        }else {
            rlNewHorParent.setVisibility(View.VISIBLE);
        }
        initialCoorPortCollapse.clear();
        distanceToXCenterPort.clear();
        for (int i = 0; i < copyViewSize; i++) {
            int[] cs = new int[2];
            if (i == 0) {
                cs[0] = bottomListleftSideMargin;
            } else {
                cs[0] = initialCoorPortCollapse.get(i - 1)[0] + copyViews.get(i-1).copyView.getWidth() + UtilMethod.dipToPixel(activity, 24);
                if (copyViews.get(i-1).paperType == 0){
                    cs[0] = initialCoorPortCollapse.get(i - 1)[0] +  UtilMethod.dipToPixel(activity, 44);
                }
            }
            cs[1] = maxSize - UtilMethod.getStatusBarHeight(activity) - UtilMethod.dipToPixel(activity,174);
            if (copyViews.get(i).paperType == 0){
                cs[1] = cs[1] + UtilMethod.dipToPixel(activity,9);
            }
            initialCoorPortCollapse.add(i, cs);
        }
        scrollDistancePortX = (initialCoorPortCollapse.get(copyViewSize - 1)[0] + copyViews.get(copyViewSize - 1).copyView.getWidth() + bottomListrightSideMargin - minSize)<=0?0:(initialCoorPortCollapse.get(copyViewSize - 1)[0] + copyViews.get(copyViewSize - 1).copyView.getWidth() + bottomListrightSideMargin - minSize);
        for (int i = 0; i < copyViewSize ; i++) {
            distanceToXCenterPort.put(i,(float)(initialCoorPortCollapse.get(i)[0]+copyViews.get(i).copyView.getWidth()/2 - minSize/2));
        }
    }
    public ValueAnimator headListAnim(boolean isExpand) {
        final int i8 = (isExpand ? maxSize : maxSize / 2);
        ValueAnimator va = ValueAnimator.ofInt(headListParams.width, i8);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                headListParams.width = value;
                rl_Head.setLayoutParams(headListParams);
                leftBottomParams.width = maxSize - value;
                rightBottomParams.width = value;
            }
        });
        return va;
    }
    public ValueAnimator backViewAnim(boolean isExpand) {
        int sHeight;
        if (isExpand){
            sHeight = 0;
        }else{
            sHeight = minSize - UtilMethod.dipToPixel(activity, 48);
        }
        ValueAnimator vb = ValueAnimator.ofFloat(sHeight, (isExpand ? minSize - UtilMethod.dipToPixel(activity, 48) : 0));
        vb.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                animViewParams.height = value.intValue();
                ll_AnimView.setLayoutParams(animViewParams);
            }
        });
        return vb;
    }
    public void photoViewAnim(boolean isExpand, ArrayList<Animator> sets) {
        PhotoView p = (PhotoView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        ObjectAnimator oo2 = ObjectAnimator.ofFloat(p, "scale",
                isExpand ? pagerAdapter.getScaleSize(viewPager.getCurrentItem(), mscreenType) : (float) 1);
        sets.add(oo2);
    }
    public void fadeAnim(boolean isExpand, ArrayList<Animator> sets) {
        int showalpha = isExpand ? 0 : 1;
        int disalpha = isExpand ? 1 : 0;
        if (mscreenType == 0) {
            for (int i = 0; i < fadeViewsPort.size(); i++) {
                ObjectAnimator ob = ObjectAnimator.ofFloat(fadeViewsPort.get(i), "alpha", disalpha);
                sets.add(ob);
            }
        } else {
            rl_pushup.setVisibility(View.VISIBLE);
            ObjectAnimator oc = ObjectAnimator.ofFloat(rl_pushup, "alpha", showalpha);
            sets.add(oc);
            for (int i = 0; i < fadeViewsLand.size(); i++) {
                ObjectAnimator ob = ObjectAnimator.ofFloat(fadeViewsLand.get(i), "alpha", disalpha);
                sets.add(ob);
            }
        }
    }

    public void setExpandY(int index,List<int[]> initials){
        for (int i = index - 1 ; i >= 0 ; i --){
            if (copyViews.get(i).paperType != copyViews.get(i+1).paperType){
                if (copyViews.get(i).paperType == 0){
                    int temp = initials.get(i+1)[1] - initials.get(i)[1];
                    eCoordinatesY.put(i,eCoordinatesY.get(i+1)-temp);
                }
                else{
                    int temp = UtilMethod.dipToPixel(activity,54);
                    eCoordinatesY.put(i,eCoordinatesY.get(i+1)-temp);
                }
            }else{
                if (initials.get(i)[1] != initials.get(i+1)[1]){
                    int temp = UtilMethod.dipToPixel(activity, 48);
                    eCoordinatesY.put(i,eCoordinatesY.get(i+1)-temp);
                }else{
                    eCoordinatesY.put(i,eCoordinatesY.get(i+1));
                }
            }
        }
        for (int i = index + 1; i<copyViewSize ;i ++){
            if (copyViews.get(i).paperType != copyViews.get(i-1).paperType){
                if (copyViews.get(i).paperType == 0){
                    int temp = UtilMethod.dipToPixel(activity,54);
                    eCoordinatesY.put(i,eCoordinatesY.get(i-1)+temp);
                }
                else{
                    int temp = initials.get(i)[1] - initials.get(i-1)[1];
                    eCoordinatesY.put(i,eCoordinatesY.get(i-1)+temp);
                }
            }else{
                if (initials.get(i)[1] != initials.get(i-1)[1]){
                    int temp = UtilMethod.dipToPixel(activity, 48);
                    eCoordinatesY.put(i,eCoordinatesY.get(i-1)+temp);
                }else{
                    eCoordinatesY.put(i,eCoordinatesY.get(i-1));
                }
            }
        }
    }
    public void expandMode(View view) {
        isReadyToMove = true;
        mLayout.setTouchEnabled(false);
        sCoordinates.clear();
        eCoordinatesY.clear();
        eCoordinatesX.clear();
        float realscrollDist = 0;
        if (mscreenType == 0) {
            rlTopPort.setVisibility(View.VISIBLE);
            if (view != null) {
                int index = (Integer) view.getTag();
                if (distanceToYCenterPort.get(index) <= 0) {
                    for (int i = 0; i < copyViewSize; i++) {
                        eCoordinatesY.put(i, initialCoorPortExpand.get(i)[1]);
                    }
                } else if (distanceToYCenterPort.get(index) <= scrollDistancePortY) {
                    realscrollDist = distanceToYCenterPort.get(index);
                    eCoordinatesY.put(index, centerYPort - UtilMethod.dipToPixel(activity, 20));
                    setExpandY(index,initialCoorPortExpand);
                } else {
                    realscrollDist = scrollDistancePortY;
                    for (int i = 0; i < copyViewSize; i++) {
                        eCoordinatesY.put(i, initialCoorPortExpand.get(i)[1] - scrollDistancePortY);
                    }
                }
            }
            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                if (view == null) {
                    realscrollDist = 0;
                    eCoordinatesY.put(i, initialCoorPortExpand.get(i)[1]);
                }
                eCoordinatesX.put(i, initialCoorPortExpand.get(i)[0]);
                int[] cs = new int[2];
                ((ViewGroup) ll_port_hList.getChildAt(i)).getChildAt(0).getLocationOnScreen(cs);
                cs[1] = cs[1] - UtilMethod.dipToPixel(activity, 92) - UtilMethod.getStatusBarHeight(activity);
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);
            }
            ll_Paper_Port.setVisibility(View.INVISIBLE);
            rlNewHorParent.setVisibility(View.INVISIBLE);
            scrollViewPort.setScrollY((int) realscrollDist);
        } else {
            rlTopLand.setVisibility(View.VISIBLE);
            int centerYLand = minSize / 2 - UtilMethod.dipToPixel(activity, 44);
            if (view != null) {
                int index = (Integer) view.getTag();

                if (distanceToYCenterLand.get(index) <= 0) {
                    for (int i = 0; i < copyViewSize; i++) {
                        eCoordinatesY.put(i, initialCoorLandExpand.get(i)[1] - UtilMethod.dipToPixel(activity,44));
                    }
                } else if (distanceToYCenterLand.get(index) <= scrollDistanceLandY) {
                    realscrollDist = distanceToYCenterLand.get(index);
                    eCoordinatesY.put(index, centerYLand - UtilMethod.dipToPixel(activity, 24));
                    setExpandY(index,initialCoorLandExpand);
                } else {
                    realscrollDist = scrollDistanceLandY;
                    for (int i = 0; i < copyViewSize; i++) {
                        eCoordinatesY.put(i, initialCoorLandExpand.get(i)[1] - UtilMethod.dipToPixel(activity,44) - scrollDistanceLandY);
                    }
                }
            }
            else if (initialCoorLandExpand.size() == 0){
                initCoordinatesLand();
            }
            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                if (view == null) {
                    eCoordinatesY.put(i, initialCoorLandExpand.get(i)[1] - UtilMethod.dipToPixel(activity,44));
                }
                eCoordinatesX.put(i, initialCoorLandExpand.get(i)[0]);
                int[] cs = new int[2];
                ((ViewGroup) ll_land_hList.getChildAt(i)).getChildAt(0).getLocationOnScreen(cs);
                cs[1] = cs[1] - UtilMethod.dipToPixel(activity, 44);
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);
            }
            ll_Paper_Land.setVisibility(View.INVISIBLE);
            horizontalListLand.setVisibility(View.INVISIBLE);
            scrollViewLand.setScrollY((int) realscrollDist);
        }
        startExpand();
    }

    private void startExpand() {
        ArrayList<Animator> sets = new ArrayList<Animator>();
        if (pagerAdapter.getCount() > 0) {
            photoViewAnim(true, sets);
        }
        fadeAnim(true, sets);
        if (mscreenType != 0){
            sets.add(headListAnim(true));
            sets.add(backViewAnim(true));
        }

        for (int i = 0; i < copyViewSize; i++) {
            // 横屏时，后续试卷已超出可见区域则不再做位移动画
            if ((mscreenType == 1) && (eCoordinatesY.get(i) >= minSize - UtilMethod.dipToPixel(activity, 92) && sCoordinates.get(i)[0] >= maxSize / 2 - UtilMethod.dipToPixel(activity, 36))) {
                break;
            }
            if (copyViews.get(i).paperType == 0){
                continue;
            }
            ObjectAnimator oa = ObjectAnimator.ofFloat(copyViews.get(i).copyView, "translationX", eCoordinatesX.get(i));
            ObjectAnimator ob = ObjectAnimator.ofFloat(copyViews.get(i).copyView, "translationY", eCoordinatesY.get(i));

            sets.add(oa);
            sets.add(ob);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sets);
        set.addListener(expandAnimLis);
        set.setDuration(600);
        set.start();
        if (mscreenType == 0) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
    public boolean getExpand(){
        return (mscreenType == 0 && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (mscreenType == 1 && isShowInLand);
    }
    private void setCollpaseEndX(int index,int endSelectX){
        int ex;
        eCoordinatesX.put(index,endSelectX);
        for (int i = index - 1 ; i >= 0; i --){
            if (copyViews.get(i).paperType == 0){
                ex = eCoordinatesX.get(i+1) - UtilMethod.dipToPixel(activity,44);
            }else {
                ex = eCoordinatesX.get(i+1) - (copyViews.get(i).copyView.getWidth()+UtilMethod.dipToPixel(activity,24));
            }
            eCoordinatesX.put(i,ex);
        }
        for (int i = index+1 ; i < copyViewSize ;i++){
            if (copyViews.get(i-1).paperType == 0){
                ex = eCoordinatesX.get(i-1) + UtilMethod.dipToPixel(activity,44);
            }else {
                ex = eCoordinatesX.get(i-1) + (copyViews.get(i-1).copyView.getWidth() + UtilMethod.dipToPixel(activity,24));
            }
            eCoordinatesX.put(i,ex);
        }
    }
}
