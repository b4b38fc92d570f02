package com.ralrinex.yjy.mark.work.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.control.WorkMarkActivity;
import com.ralrinex.yjy.mark.work.model.MarkInfo;
import com.ralrinex.yjy.mark.work.model.PyAnimView;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.adapter.HackyPagerAdapter;
import com.ralrinex.yjy.mark.work.ui.viewholder.HeadListHolder;
import com.ralrinex.yjy.mark.work.util.PopUpManager;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;
import com.ralrinex.yjy.mark.work.widget.MyHorizonScrollView;
import com.ralrinex.yjy.mark.work.widget.WorkMarkView;

import java.util.ArrayList;
import java.util.List;

public class WorkMarkUi {
    public static boolean isScrollFalse;

    public WorkMarkActivity activity;
    public HackyPagerAdapter pagerAdapter;

    public int mscreenType, maxSize;
    public int evaluatePos;
    public List<WorkListBean.StudentItems> studentItems;
    public static SlidingUpPanelLayout mLayout;
    public WorkMarkView markView;
    public MarkInfo markItem;
    public boolean isClickMode, isMarking;
    public int lastMarkPos, lastMarkClass;
    public HeadListHolder headHolder;
    public RelativeLayout lastRoot, rootBottom;
    public int minSize;
    public PopUpManager mPopManager;
    public MyHorizonScrollView horizontalHead, horizontalListPort, horizontalListLand;
    public LinearLayout ll_Head, ll_Paper_Port, ll_Paper_Land;
    public SparseArray<Float> distanceToXCenterLand = new SparseArray<Float>();
    public SparseArray<Float> distanceToXCenterPort = new SparseArray<Float>();

    public SparseArray<Integer> eCoordinatesX = new SparseArray<Integer>();
    public int endYPort, endYLand;

    public List<int[]> initialCoorLandCollapse = new ArrayList<int[]>(), initialCoorPortCollapse = new ArrayList<int[]>();

    public boolean isReadyToMove;
    public List<View> scroViewsPort = new ArrayList<View>(), scroViewsLand = new ArrayList<View>();

    public RelativeLayout rlTopLand, rlTopPort;
    public int scrollDistanceLandX;
    public List<int[]> sCoordinates = new ArrayList<int[]>();
    public List<PyAnimView> copyViews = new ArrayList<PyAnimView>();
    public int copyViewSize;
    public LayoutInflater inflate;
    public View fadeView;


    public void collapseMode(View moveView) {
        isReadyToMove = true;
        eCoordinatesX.clear();
        sCoordinates.clear();

        float realscrollDist = 0f;
        if (mscreenType == 0) {
            fadeView.setVisibility(View.GONE);
            rlTopPort.setVisibility(View.VISIBLE);
            int index = scroViewsPort.indexOf(moveView);

            int endSelectX = (minSize - moveView.getWidth()) / 2;
            realscrollDist = distanceToXCenterPort.get(index);

            setCollpaseEndX(index, endSelectX);

            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                int cs[] = new int[2];
                scroViewsPort.get(i).getLocationOnScreen(cs);
                cs[1] = cs[1] - (UtilMethod.getStatusBarHeight(activity) + UtilMethod.dipToPixel(activity, 92));
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);
            }
            ll_Paper_Port.setVisibility(View.INVISIBLE);

            // scrollview恢复默认滑动位置
            horizontalListPort.setScrollX((int) realscrollDist);

        } else {
            int index = scroViewsLand.indexOf(moveView);

            rlTopLand.setVisibility(View.VISIBLE);
            int endSelectX = maxSize / 4 - moveView.getWidth() / 2 + UtilMethod.dipToPixel(activity, 18);
            if (distanceToXCenterLand.get(index) <= 0) {// 第一张
                for (int i = 0; i < copyViewSize; i++) {
                    eCoordinatesX.put(i, initialCoorLandCollapse.get(i)[0]);
                }
            } else if (distanceToXCenterLand.get(index) <= scrollDistanceLandX) {// 滑动
                realscrollDist = distanceToXCenterLand.get(index);

                setCollpaseEndX(index, endSelectX);
            } else {// 滑动最大值
                realscrollDist = scrollDistanceLandX;
                for (int i = 0; i < copyViewSize; i++) {
                    eCoordinatesX.put(i, initialCoorLandCollapse.get(i)[0] - scrollDistanceLandX);
                }
            }

            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                int cs[] = new int[2];
                scroViewsLand.get(i).getLocationOnScreen(cs);
                cs[1] = cs[1] - UtilMethod.dipToPixel(activity, 44);
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);
                if (cs[1] >= minSize - UtilMethod.dipToPixel(activity, 96)) {
                    copyViews.get(i).copyView.setVisibility(View.INVISIBLE);
                }
            }

            ll_Paper_Land.setVisibility(View.INVISIBLE);
            // scrollview恢复默认滑动位置
            horizontalListLand.setScrollX((int) realscrollDist);
        }


        startCollpase();
    }

    public void collapseInClick() {
        Log.i("main", "==collapseInClick==");
        isReadyToMove = true;
        eCoordinatesX.clear();
        sCoordinates.clear();

        mLayout.setTouchEnabled(false);
        if (mscreenType == 0) {
            fadeView.setVisibility(View.GONE);
            rlTopPort.setVisibility(View.VISIBLE);

            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                int cs[] = new int[2];
                scroViewsPort.get(i).getLocationOnScreen(cs);
                cs[1] = cs[1] - (UtilMethod.getStatusBarHeight(activity) + UtilMethod.dipToPixel(activity, 86));
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);
                eCoordinatesX.put(i, initialCoorPortCollapse.get(i)[0]);
            }

            ll_Paper_Port.setVisibility(View.INVISIBLE);
            horizontalListPort.setScrollX(0);

        } else {
            rlTopLand.setVisibility(View.VISIBLE);

            for (int i = 0; i < copyViewSize; i++) {
                copyViews.get(i).copyView.setVisibility(View.VISIBLE);
                int cs[] = new int[2];
                scroViewsLand.get(i).getLocationOnScreen(cs);
                cs[1] = cs[1] - UtilMethod.dipToPixel(activity, 44);
                copyViews.get(i).copyView.setX(cs[0]);
                copyViews.get(i).copyView.setY(cs[1]);
                sCoordinates.add(i, cs);

                if (cs[1] >= minSize - UtilMethod.dipToPixel(activity, 96)) {
                    copyViews.get(i).copyView.setVisibility(View.INVISIBLE);
                }
            }
            ll_Paper_Land.setVisibility(View.INVISIBLE);
            setDefaultEndX();
            horizontalListLand.setScrollX(0);
        }

        startCollpase();
    }

    private void setDefaultEndX() {
        int ex = 0;
        eCoordinatesX.put(0, UtilMethod.dipToPixel(activity, 60));
        for (int i = 1; i < copyViewSize; i++) {
            switch (copyViews.get(i).paperType) {
                case 0:
                    ex = eCoordinatesX.get(i - 1) + copyViews.get(i - 1).copyView.getWidth() + UtilMethod.dipToPixel(activity, 24);
                    break;
                case 1:
                case 2:
                    if (copyViews.get(i - 1).paperType == 0) {
                        ex = eCoordinatesX.get(i - 1) + UtilMethod.dipToPixel(activity, 44);
                    } else
                        ex = eCoordinatesX.get(i - 1) + copyViews.get(i - 1).copyView.getWidth() + UtilMethod.dipToPixel(activity, 24);
                    break;
            }
            eCoordinatesX.put(i, ex);
        }

    }

    /**
     * 收缩动画开始
     */
    private void startCollpase() {
        final ArrayList<Animator> sets = new ArrayList<Animator>();

        if (pagerAdapter.getCount() > 0) photoViewAnim(false, sets);
        fadeAnim(false, sets);
        if (mscreenType == 1) {
            ValueAnimator headAnim = headListAnim(false);
            ValueAnimator backAnim = backViewAnim(false);
            sets.add(headAnim);
            sets.add(backAnim);
        }

        for (int i = 0; i < copyViewSize; i++) {
            if (copyViews.get(i).paperType == 0) continue;
            int endY = 0;
            if (mscreenType == 0) {
                endY = endYPort;
            } else {
                endY = endYLand;
            }

            if (mscreenType == 0 || (mscreenType == 1 && sCoordinates.get(i)[1] < minSize - UtilMethod.dipToPixel(activity, 96))) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(copyViews.get(i).copyView, "translationX", eCoordinatesX.get(i));
                ObjectAnimator ob = ObjectAnimator.ofFloat(copyViews.get(i).copyView, "translationY", endY);
                sets.add(oa);
                sets.add(ob);
            }

        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(sets);
        set.addListener(collpseAnimLis);
        set.setDuration(550);
        set.start();
        if (mscreenType == 0) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public void setObjItem(AudioRecoderButton root, WorkStudentInfoBean.SubtopicItems subtopicItem, int type) {
        final ImageView bgView = (ImageView) root.findViewById(R.id.iv_item_bg);
        final ImageView pdView = (ImageView) root.findViewById(R.id.iv_pdt);
        final ImageView popView = (ImageView) root.findViewById(R.id.iv_item_comment);
        TextViewForHelveRo qidView = (TextViewForHelveRo) root.findViewById(R.id.tv_item_sortid);
        TextViewForHelveRo anwserView = (TextViewForHelveRo) root.findViewById(R.id.tv_item_anwser);


        qidView.setText("" + subtopicItem.sortId);

        if (type == 5) {
            // 判断题
            pdView.setVisibility(View.VISIBLE);
            if (subtopicItem.useranswer.contains("A"))
                pdView.setBackgroundResource(R.drawable.py_work_ico_rightsign);
            else
                pdView.setBackgroundResource(R.drawable.py_work_ico_wrongsign);
            if (TextUtils.isEmpty(subtopicItem.useranswer)) {
                pdView.setBackgroundResource(0);
            }
            anwserView.setVisibility(View.INVISIBLE);
        } else {
            //答案格式化
            pdView.setVisibility(View.INVISIBLE);
            setAnwser(anwserView, subtopicItem.useranswer);

        }

        setPaperBg(subtopicItem, bgView, 0);

        if (hasEvaluate(subtopicItem)) {
            popView.setVisibility(View.VISIBLE);
            if (subtopicItem.markType == 3)
                popView.setBackgroundResource(R.drawable.py_work_ico_bubble_wrong);
            else popView.setBackgroundResource(R.drawable.py_work_ico_bubble_right);
        } else popView.setVisibility(View.INVISIBLE);

    }

    public void setAnwser(TextView tv, String anwser) {
        //答案格式化
        StringBuilder sb = new StringBuilder(anwser);
        if (anwser.length() < 3) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (anwser.length() == 3) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (anwser.length() == 4) {
            sb.insert(2, "\n");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (anwser.length() < 7) {
            sb.insert(3, "\n");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            sb.insert(4, "\n");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        tv.setText(sb);

    }

    private void setPaperBg(WorkStudentInfoBean.SubtopicItems subtopicItem, ImageView bgView, int type) {
        switch (subtopicItem.markType) {
            case 0:
            case 1:
                if (type == 0)
                    bgView.setBackgroundResource(R.drawable.py_work_img_left_bgright);
                else
                    bgView.setBackgroundResource(R.drawable.py_work_img_right_bgright);
                break;
            case 2:
                if (type == 0)
                    bgView.setBackgroundResource(R.drawable.py_work_img_left_bghelf);
                else
                    bgView.setBackgroundResource(R.drawable.py_work_img_right_bghelf);
                break;
            case 3:
                if (type == 0)
                    bgView.setBackgroundResource(R.drawable.py_work_img_left_bgwrong);
                else
                    bgView.setBackgroundResource(R.drawable.py_work_img_right_bgwrong);
                break;
        }
    }

    /**
     * head动画方式
     */
    private void doAnimWithCollapse(int postion) {

        rootBottom = (RelativeLayout) ll_Head.getChildAt(postion).findViewById(R.id.root);
        lastRoot = (RelativeLayout) ll_Head.getChildAt(lastMarkPos).findViewById(R.id.root);

        final ViewGroup.LayoutParams currLp = rootBottom.getLayoutParams();
        final ViewGroup.LayoutParams lastLp = lastRoot.getLayoutParams();

        ValueAnimator moveHead = ValueAnimator.ofInt(currLp.width, UtilMethod.dipToPixel(activity, 100));
        ValueAnimator moveLastHead = ValueAnimator.ofInt(lastLp.width, UtilMethod.dipToPixel(activity, 44));

        moveHead.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//修改宽度
            public void onAnimationUpdate(ValueAnimator animation) {
                // get the current value
                Integer value = (Integer) animation.getAnimatedValue();
                currLp.width = value;
                rootBottom.setLayoutParams(currLp);
            }
        });

        moveLastHead.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//修改宽度
            public void onAnimationUpdate(ValueAnimator animation) {
                // get the current value
                Integer value = (Integer) animation.getAnimatedValue();
                lastLp.width = value;
                lastRoot.setLayoutParams(lastLp);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveHead, moveLastHead);
        set.addListener(new BottomAnimateListener(postion));
        set.setDuration(250);
        set.start();
    }


    /**
     * 当前上一步评价
     */
    public boolean hasEvaluate(WorkStudentInfoBean.SubtopicItems subtopicItem) {
        return !TextUtils.isEmpty(subtopicItem.evaluateTxt) || !TextUtils.isEmpty(subtopicItem.evaluateAudioUrl);
    }

    private void loadHeadData(final int curClass, final int lasPos) {
        ll_Head.removeAllViews();

        // 添加内容布局
        for (int i = 0; i < studentItems.size(); i++) {
            final View headView = inflate.inflate(R.layout.mark_work_read_headitem, null);

            final HeadListHolder holder = new HeadListHolder(horizontalHead, activity, headView, i, new ItemClickListener() {

                @Override
                public void onItemClick(HeadListHolder mholder, int postion) {
                    if (UtilMethod.isFastClick()) return;
                    evaluatePos = postion;
                    lastMarkClass = curClass;
                    headHolder = mholder;
                    if (postion == lastMarkPos) {
                        if (studentItems.get(postion).status != 3) {//判本批改的 直接忽略
                            mPopManager.showCurrentHeadPop(headView, studentItems.get(postion));
                        }

                    } else {
                        if (studentItems.get(postion).status == 0) {
                            ToastDialog.getInstance(activity).show("该同学未交本次作业");
                            return;
                        } else if (studentItems.get(postion).status == 1
                                && activity.homeWorkType == 0) {
                            ToastDialog.getInstance(activity).show("等待学生判题后，才可查看作业");
                            return;
                        }
                        if (studentItems.get(postion).status == 3) {
                            mPopManager.btnMore.setVisibility(View.INVISIBLE);
                            if (activity.homeWorkType != 0) markView.setVisibility(View.INVISIBLE);
                        } else {
                            mPopManager.btnMore.setVisibility(View.VISIBLE);
                            markView.setVisibility(View.VISIBLE);
                            if (activity.homeWorkType == 0
                                    || activity.homeWorkType == 2 && studentItems.get(postion).status != 2)
                                markView.setVisibility(View.INVISIBLE);
                        }
                        isClickMode = true;
                        markItem = null;
                        doAnimWithCollapse(postion);
                    }
                }

                @Override
                public void onItemLongClick(HeadListHolder mholder, AudioRecoderButton view, int postion) {
                    if (postion == lastMarkPos && studentItems.get(postion).status != 3 && studentItems.get(postion).status != 0) {
                        evaluatePos = postion;
                        headHolder = mholder;
                        isScrollFalse = true;
                        mPopManager.studentItem = studentItems.get(postion);
                        mPopManager.isHeadPop = true;
                        view.onLogClick(view, true, activity);
                    }
                }
            });
            holder.top.setAudioFinishRecorderListener(activity);
            holder.bindView(studentItems, lasPos, i);
            headView.setTag(holder);
            ll_Head.addView(headView);
        }
    }

    public void onMarkStuChange(int index) {
        evaluatePos = index;
        isMarking = true;
        doAnimWithCollapse(index);

    }
}
