package com.ralrinex.yjy.mark.unite.ui;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkData;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.PyUniteBottomRelativLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PyUniteUI {
    private PyUniteActivity activity;
    private View view_shadow;
    public Handler handler = new Handler();
    public static TextView pyunite_tv_score, pyunite_tv_score_all;
    public static RelativeLayout pyunite_rl_score;
    public static RelativeLayout rl, rl_hide;
    public PhotoView currentPhotoView;
    private TimerTask timerTask;
    private Timer timer = new Timer();
    public SingleItemStickyListView pyunite_sslv;
    boolean pageSelectedToleft, pageSelectedToRight;
    public static int isException;
    public MarkDataManager manager;
    private PyUniteBottomRelativLayout pyunite_rl_anim;
    public MarkData markData;
    public List<Float> list_subStep = new ArrayList<Float>();//切换单题步骤的list
    public static boolean isRealLook;
    public List<PyUniteGroupListInfo.GroupItem> list_group;// 每一大题的信息
    public int filter_position;
    public boolean isFromNextGroupProgress;
    private boolean isSetCurrentItem1, isTag;
    private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;
    private TextViewForHelveLt timeDown;
    private String etime = "-1";
    public static RelativeLayout pyunite_right_rl_certain;
    public static RelativeLayout pyunite_right_rl_score;
    public static TextView pyunite_rightsubStep_tv_setModel;
    public static RelativeLayout pyunite_rl_title;
    private static RelativeLayout pyunite_rl_title_exam;
    private static RelativeLayout pyunite_rl_title_exam_hide;
    private static RelativeLayout pyunite_rl_title_exception;
    public static RelativeLayout pyunite_rl_title_exception_hide;
    public static RelativeLayout pyunite_rl_title_hide;
    public static ImageButton view_anim;
    public ImageView btn_more_or_close;
    public ImageView btn_pagesign;
    public int judgeSmallNum;
    private ImageButton pyunite_btn_answer;
    private ImageButton pyunite_btn_answer_exception;
    private ImageButton pyunite_btn_answer_exception_hide;
    private ImageButton pyunite_btn_answer_hide;
    private ImageButton pyunite_btn_collect;
    private ImageButton pyunite_btn_collect_hide;
    private ImageButton pyunite_btn_setmodel;
    private ImageButton pyunite_btn_setmodel_hide;
    private ImageButton pyunite_btn_submit_exception;
    private ImageButton pyunite_btn_submit_exception_hide;
    private DrawerLayout pyunite_drawLayout;
    private RelativeLayout pyunite_left_rl_all;
    private RelativeLayout pyunite_rl_title_character;
    private RelativeLayout pyunite_rl_title_character_exception;
    private ToggleButton pyunite_tbtn_switch_add;
    private ToggleButton pyunite_tbtn_switch_pull;
    private SimplePagerAdapter simplePagerAdapter;
    private ImageButton view_menu;
    public int currentPostion = -10;
    public int current = 0;
    public int current_kaoShi = 1;

    public void getNextFilterLianKao() {
        if (activity.filterSmallItemListBean != null && !UtilsMethods.IsNull(activity.filterSmallItemListBean.smallItems)) {
            filter_position--;
            Log.e("tag", "filter_position=" + filter_position);
            if (filter_position < 0) {
                filter_position = 0;
                activity.isJudged = false;
                activity.isScoreButtonClick = false;
                showLastItem();
                setRightPlayScore(true);
            } else if (filter_position >= activity.filterSmallItemListBean.smallItems.size()) {
                filter_position = activity.filterSmallItemListBean.smallItems.size() - 1;
            } else {
                int judgeLogId = activity.filterSmallItemListBean.smallItems.get(filter_position).judgeLogId;
                int studentId = activity.filterSmallItemListBean.smallItems.get(filter_position).studentId;
                activity.setJudgeLogId(judgeLogId);
                activity.setstudentId(studentId);
                activity.sendRequest(activity.getExamId(), judgeLogId, 1);
            }
        }
    }

    private void pageSelected() {
        if (activity.reStore) {
            activity.reStore = false;
        } else {
            if (activity.isFromKaoShi()) {
                if (activity.isToLook) {
                    if (activity.isSetSingle) {
                        activity.isSetSingle = false;
                    } else if (HackyViewPager.toLeft) {
                        if (currentPostion >= 0) {
                            markData = manager.getPre();
                            Log.e("PyUniteUI", "step4==>MarkData==>Pre" + markData);
                            activity.sendSingleItemRequest(markData
                                    .studentId, markData.topicId,
                                    23);
                        }
                    } else {
                        if (currentPostion < manager.getTopicCnt() - 1) {
                            markData = manager.getNext();
                            Log.e("PyUniteUI", "step4==>MarkData==>Pre" + markData);
                            Log.e("PyUniteUI", "step4==>currentPos===>" + currentPostion + "total==>" + manager.getTopicCnt());
                            activity.sendSingleItemRequest(markData
                                    .studentId, markData.topicId, 23);
                        }
                    }
                } else {
                    activity.upLoadResultBean = null;
                    timeDown.setText("");
                    if (activity.isNextNotJudged) {
                        activity.isNextNotJudged = false;
                        Log.e("PyUniteUI", "not===>jump!!!");
                    } else if (HackyViewPager.toLeft) {
                        if (currentPostion >= 0) {
                            markData = manager.getPre();
                            Log.e("PyUniteUI", "step4==>MarkData==>Pre" + markData);
                            activity.sendSingleItemRequest(markData.studentId, markData.topicId, 23);
                        }
                    } else {
                        if (currentPostion < manager.totalNum) {
                            markData = manager.getNext();
                            Log.e("PyUniteUI", "step4==>MarkData==>Pre" + markData);
                            Log.e("PyUniteUI", "step4==>currentPos===>" + currentPostion + "total==>" + manager.getTopicCnt());
                            activity.sendSingleItemRequest(markData.studentId, markData.topicId, 23);
                        }
                    }
                }
            } else if (!activity.isFromKaoShi() && (activity.isFromLeft || activity.isFromLeftGroupName)) {
                if (activity.getTaskType() == 1) {
                    if (activity.isFromLeft) {
                        activity.isFromLeft = false;
                    } else if (activity.isFromLeftGroupName) {
                        activity.isFromLeftGroupName = false;
                        if (pyunite_drawLayout.isDrawerOpen(Gravity.LEFT)) {
                            isTag = true;
                        }
                        Log.e("PyUniteUI", "isFirstFromLeft==>后");
                    } else if (isFromNextGroupProgress) {
                        isFromNextGroupProgress = false;
                        Log.e("PyUniteUI", "isFirstFrom分组");
                    } else {
                        if (HackyViewPager.toLeft) {
                            pageSelectedToleft = true;
                            Log.i("PyUniteUI", "左滑==left");
                            Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "==>" + judgeSmallNum);
                            HackyViewPager.forbidden = false;
                            if (currentPostion >= 0) {
                                currentPostion--;
                                current++;
                                activity.sendRequest(activity.getExamId(), list_group.get(activity.getGroupPosition()).groupId, 0, current, 1, 2);
                                Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "current==>" + current);
                            }
                        } else {
                            Log.i("PyUniteUI", "右滑==left");
                            Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "==>" + judgeSmallNum);
                            if (!HackyViewPager.forbidden) {
                                pageSelectedToRight = true;
                                Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "==>" + judgeSmallNum);
                                currentPostion++;
                                current--;
                                Log.e("PyUniteUI", "current==>" + currentPostion);
                                if (currentPostion <= judgeSmallNum) {
                                    activity.sendRequest(activity.getExamId(), list_group.get(activity.getGroupPosition()).groupId, 0, current, 1, 2);
                                } else {
                                    activity.sendRequest(activity.getExamId(), activity.pyUniteGroupListInfo.groupItems.get(activity.getGroupPosition()).groupId, 1, 1, 1, 2);
                                }
                            }
                        }
                    }


                } else {
                    if (activity.isFromLeft) {
                        activity.isFromLeft = false;
                        Log.e("PyUniteUI", "isFirstFromLeft");
                    } else if (HackyViewPager.toLeft) {
                        if (current_kaoShi > 1) {
                            current_kaoShi--;
                            Log.e("PyUniteUI", "onPageSelected===" + current_kaoShi);
                            activity.sendUnbaseRequest(activity.getTaskType(), current_kaoShi, 1, 5, 2);
                        }
                    } else {
                        if (current_kaoShi < activity.taskNum) {
                            current_kaoShi++;
                            Log.e("PyUniteUI", "onPageSelected===" + current_kaoShi);
                            activity.sendUnbaseRequest(activity.getTaskType(), current_kaoShi + 1, 1, 5, 2);
                        }
                    }
                }
            } else {
                if (activity.getTaskType() == 1) {
                    if (activity.isJudged) {
                        activity.isJudged = false;
                    } else if (isSetCurrentItem1) {
                        isSetCurrentItem1 = false;
                    } else if (activity.isException) {
                        activity.isException = false;
                    } else {
                        if (HackyViewPager.toLeft) {
                            pageSelectedToleft = true;
                            Log.e("PyUniteUI", "===左滑！");
                            Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "==>" + judgeSmallNum);
                            if (currentPostion >= 0) {
                                currentPostion--;
                                current++;
                                activity.sendRequest(activity.getExamId(), list_group.get(activity.getGroupPosition()).groupId, 0, current, 1, 2);
                                Log.e("PyUniteUI", "currentPosition" + currentPostion + "current==>" + current);
                            }
                        } else {
                            Log.e("PyUniteUI", "===右滑！");
                            if (!HackyViewPager.forbidden) {
                                pageSelectedToRight = true;
                                Log.e("PyUniteUI", "currentPosition==>" + currentPostion + "==>" + judgeSmallNum);
                                currentPostion++;
                                current--;
                                Log.e("PyUniteUI", "current==>" + currentPostion);
                                if (currentPostion < judgeSmallNum) {
                                    activity.sendRequest(activity.getExamId(), list_group.get(activity.getGroupPosition()).groupId, 0, current, 1, 2);
                                } else {
                                    activity.sendRequest(activity.getExamId(), activity.pyUniteGroupListInfo.groupItems.get(activity.getGroupPosition()).groupId, 1, 1, 1, 2);
                                }
                            }
                        }
                    }
                } else {
                    if (activity.getTaskType() == 2 || activity.getTaskType() == 3 || activity.getTaskType() == 4) {
                        Log.e("PyUniteUI", "onPageSelected===非基本");
                        if (activity.isJudged) {
                            activity.isJudged = false;
                        } else if (isSetCurrentItem1) {
                            isSetCurrentItem1 = false;
                        } else {
                            if (HackyViewPager.toLeft) {
                                if (currentPostion >= 0) {
                                    currentPostion--;
                                    current++;
                                    Log.e("PyUniteUI", "onPageSelected左滑===" + currentPostion + "current==>" + current);
                                    activity.sendUnbaseRequest(activity.getTaskType(), current, 1, 5, 2);
                                }
                            } else {
                                if (!HackyViewPager.forbidden) {
                                    currentPostion++;
                                    current--;
                                    if (currentPostion < pyUniteUnbaseTaskListInfo.hasJudgedNum) {
                                        Log.e("PyUniteUI", "onPageSelected右滑===" + currentPostion);
                                        activity.sendUnbaseRequest(activity.getTaskType(), current, 1, 5, 2);
                                    } else {
                                        Log.e("PyUniteUI", "pn==>未阅" + currentPostion);
                                        activity.sendUnbaseRequest(activity.getTaskType(), current, 1, 5, 1);
                                    }
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    public void clear() {
        isException = 0;
        isRealLook = false;
        pyunite_rl_title_exam = null;
        pyunite_rightsubStep_tv_setModel = null;
        pyunite_rl_title_exam_hide = null;
        pyunite_rl_title_exception_hide = null;
        pyunite_rl_title_exception = null;
        view_anim = null;
        pyunite_rl_title = null;
        pyunite_rl_title_hide = null;
        pyunite_right_rl_certain = null;
        pyunite_right_rl_score = null;
        pyunite_tv_score = null;
        pyunite_rl_score = null;
        pyunite_tv_score_all = null;
        rl = null;
        rl_hide = null;
        timerTask.cancel();
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (currentPhotoView != null) {
            recycleImageView(currentPhotoView);
        }
        notifyPhotoViewDateChagned();
    }

    //通知图片适配器数据已改变
    public void notifyPhotoViewDateChagned() {
        if (simplePagerAdapter != null) {
            simplePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 就设置标注那边的小图标
     *
     * @param id
     * @param width
     */
    public void showIcon(final int id, final int width) {
        if (view_menu.getVisibility() != View.VISIBLE)
            view_menu.setVisibility(View.INVISIBLE);
        view_menu.post(new Runnable() {
            @Override
            public void run() {
                int top = view_menu.getTop();
                ViewGroup.MarginLayoutParams layoutparams = new ViewGroup.MarginLayoutParams((view_menu.getLayoutParams()));
                layoutparams.setMargins(width, top, width, layoutparams.height + top);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutparams);
                view_menu.setLayoutParams(params);

                switch (id){
                    case -1:
                        view_menu.setVisibility(View.GONE);
                        break;
                    case 1:
                        setBiaoZhuBtn(R.id.btn_circle, 4);
                        view_menu.setImageResource(R.drawable.pj_btn_circle);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        setBiaoZhuBtn(R.id.btn_box, 5);
                        view_menu.setImageResource(R.drawable.bj_btn_box);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        setBiaoZhuBtn(R.id.btn_arrow, 0);
                        view_menu.setImageResource(R.drawable.bj_btn_arrow);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        setBiaoZhuBtn(R.id.btn_right, 1);
                        view_menu.setImageResource(R.drawable.bj_btn_right);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        setBiaoZhuBtn(R.id.btn_halfRight, 3);
                        view_menu.setImageResource(R.drawable.bj_btn_half_right);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        setBiaoZhuBtn(R.id.btn_wrong, 2);
                        view_menu.setImageResource(R.drawable.bj_btn_wrong);
                        view_menu.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * 控制x位置
     *
     * @param view
     * @param x
     */
    public void setLayout(final View view, final int x) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int top = view.getTop();
                ViewGroup.MarginLayoutParams layoutparams = new ViewGroup.MarginLayoutParams((view.getLayoutParams()));
                layoutparams.setMargins(x, top, x, layoutparams.height + top);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutparams);
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * 重置当前图片的缩放
     */
    public void initPhotoViewScale() {
        Log.e("PyUniteUI", "onStart!");
        if (currentPhotoView != null) {
            currentPhotoView.isFirst = true;
            currentPhotoView.resetScapeStyle();
            currentPhotoView.invalidate();
        }
    }

    /**
     * 收起标注菜单和提示，播放底部、右侧和标题栏动画
     */
    public void startAim() {
        endbiaoZhuRotationAnimation(true, true);
        btn_pagesign.setClickable(false);
        startFlowAnim(false, false);
        start_noticeAnim(false);
        start_bottomAnim(true);
        start_rightAnim(true);
        hideScoreView();
        setTopTitleAnim(true);
        if (list_subStep.size() >= 2) {
            pyunite_sslv.setVisibility(View.GONE);
        }
    }

    /**
     * 收起更多菜单、标注菜单和提示
     */
    public void startAnim() {
        btn_more_or_close.setSelected(false);
        endbiaoZhuRotationAnimation(true, false);
        startFlowAnim(false, false);
        start_noticeAnim(false);
    }

    public void setClickable(boolean clickable, boolean isSmallList) {
        pyunite_rl_title_character_exception.setClickable(clickable);
        pyunite_btn_answer_exception.setClickable(clickable);
        pyunite_btn_answer_exception_hide.setClickable(clickable);
        pyunite_btn_submit_exception.setClickable(clickable);
        pyunite_btn_submit_exception_hide.setClickable(clickable);
        pyunite_btn_collect.setClickable(clickable);
        pyunite_btn_collect_hide.setClickable(clickable);
        pyunite_btn_answer.setClickable(clickable);
        pyunite_btn_answer_hide.setClickable(clickable);
        pyunite_btn_setmodel.setClickable(clickable);
        pyunite_btn_setmodel_hide.setClickable(clickable);

        activity.findViewById(R.id.pyunite_btn_score_zero).setClickable(clickable);
        activity.findViewById(R.id.pyunite_btn_score_half).setClickable(clickable);
        activity.findViewById(R.id.pyunite_btn_score_all).setClickable(clickable);
        pyunite_rl_anim.setIsOpen(clickable);
        pyunite_tbtn_switch_add.setClickable(clickable);
        pyunite_tbtn_switch_pull.setClickable(clickable);
        if (isSmallList) {
            pyunite_rl_title_character.setClickable(true);
        }
    }

    public void initTime(String etime) {
        this.etime = etime;
        if (!"-1".equals(etime)) {
            long temp = UtilsMethods.formatDate(etime);
            if (temp > 0) {
                handler.postDelayed(runnable, 100);
            }
        } else {
            UI.setText(activity, R.id.pyunite_tv_time, "");

        }
    }

    /**
     * 跳到筛选答案界面
     */
    public void skipFilterMenu() {
        pyunite_left_rl_all.post(new Runnable() {
            @Override
            public void run() {
                view_shadow.setVisibility(View.VISIBLE);
                final ViewGroup.LayoutParams params = pyunite_left_rl_all.getLayoutParams();
                final int width = UtilMethod.getScreenWidth(activity);
                ValueAnimator va = ValueAnimator.ofInt(params.width, width);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        params.width = value;
                        pyunite_left_rl_all.setLayoutParams(params);
                    }
                });
                va.setDuration(200);
                va.start();
            }
        });
    }

    /**
     * 退出筛选答案界面
     */
    public void backFilterMenu(final boolean isFromFilter) {
        pyunite_left_rl_all.post(new Runnable() {
            @Override
            public void run() {
                final int dp240 = UtilMethod.dip2pxForAppself(activity, 240.0F);
                final ViewGroup.LayoutParams params = pyunite_left_rl_all.getLayoutParams();
                ValueAnimator va = ValueAnimator.ofInt(params.width, dp240);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        params.width = value;
                        pyunite_left_rl_all.setLayoutParams(params);
                        if (params.width == dp240) {
                            view_shadow.setVisibility(View.GONE);
                            if (!isFromFilter)
                                dealClear();
                        }
                    }
                });
                va.setDuration(200);
                va.start();
            }
        });
    }
}
