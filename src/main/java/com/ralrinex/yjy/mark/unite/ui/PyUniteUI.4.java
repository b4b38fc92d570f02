package com.ralrinex.yjy.mark.unite.ui;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.DragIconListInfo;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.FilterSmallItemListBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItem;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteLeftGroupAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.FilterMenu;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {
    private PyUniteActivity activity;
    private View view_head;
    private RefreshListView pyunite_left_lv_tiMu;
    private String titleName;

    /**
     * 题目详情界面
     */
    private RelativeLayout iv_filter_empty;
    private RelativeLayout pyunite_rl_title_character;//有筛选之后数据的标题
    private RelativeLayout pyunite_rl_title_empty;//无筛选之后数据的标题
    private RelativeLayout pyunite_rl_bottom;
    public static RelativeLayout pyunite_rl_score;//评分的右界面
    public static RelativeLayout pyunite_right_rl_certain;//评分确定布局
    public static RelativeLayout pyunite_right_rl_score;//实时评分布局
    public static TextView pyunite_tv_score_all;//分数
    public static float score_float;
    public static int index = -1;

    private TextView pyunite_tv_exception;//异常界面
    private ImageButton pyunite_btn_collect;//收藏
    private ImageButton pyunite_btn_setmodel;//设置模式（打分卡或者计时器）
    private ImageButton pyunite_btn_answer;//答案

    private ImageButton pyunite_btn_collect_exam;//考试中收藏
    private ImageButton pyunite_btn_collect_exam_hide;//考试中物理隐藏收藏
    private ImageView pyunite_btn_pjmicro_exam;//考试中的语音评语
    private ImageView pyunite_btn_pjedit_exam;//考试中的评语输入

    public List<String> scanImages;
    private ListView pyunite_left_lv_group;
    public List<PyUniteGroupListInfo.GroupItem> list_group;//小组item实体类
    private PyUniteLeftGroupAdapter groupAdapter;
    public SingleItemStickyListView pyunite_sslv;
    public HackyViewPager mViewPager;

    private FrameLayout pyunite_left_fl_group;
    private List<SingleExamPyInfoBean.ItemInfo.QuestionList> list_single_queList;
    private List<SingleExamPyInfoBean.ItemInfo.QuestionPieceListG> list_single_quePieList;

    /**
     * 考试中的新字段
     */
    private List<ExamPyInfoBean.Smallitem.QuestionList> list_kquestionList;
    private List<ExamPyInfoBean.Smallitem.QuestionPieceListG> list_kpieceList;
    private int judgeNum;

    /**
     * 无底部导航栏的界面
     */
    private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;//新的左侧实体类
    public int currentPostion = -10;
    public PhotoView currentPhotoView;
    public boolean isFirstCome = true;
    private boolean isLoad = true;
    public int judgeSmallNum;
    private List<DragIconListInfo> list_dragIcon;
    public static boolean isRealLook = false;

    public ImageView btn_more_or_close;

    //初始化单个考试的界面
    private void lateInitSingleKaoShi(SingleExamPyInfoBean pyInfoBean) {
        UI.setText(activity, R.id.pyunite_stuName_exam, pyInfoBean.itemInfo.studentName);//学生姓名
        UI.setText(activity, R.id.pyunite_className_exam, pyInfoBean.itemInfo.gradeName + pyInfoBean.itemInfo.className);//学生班级
        titleName = pyInfoBean.itemInfo.name;//设置小组的名字

        //收藏
        if (pyInfoBean.itemInfo.isCollect == 1) {
            pyunite_btn_collect_exam.setSelected(true);
            pyunite_btn_collect_exam_hide.setSelected(true);
        } else {
            pyunite_btn_collect_exam.setSelected(false);
            pyunite_btn_collect_exam_hide.setSelected(false);
        }

        score_float = pyInfoBean.itemInfo.fullScore;
        String full_score = UtilMethod.fromFloatToInt(score_float);
        UI.setText(activity, R.id.pyunite_tv_score_all, full_score);//分数

        initTextScoreSize(full_score);//调整分数的大小
        activity.setTextSize(full_score);

        if (list_single_queList == null) {
            list_single_queList = new ArrayList<>();
        } else {
            list_single_queList.clear();
        }

        if (list_single_quePieList == null) {
            list_single_quePieList = new ArrayList<>();
        } else {
            list_single_quePieList.clear();
        }

        if (!UtilsMethods.IsNull(pyInfoBean.itemInfo.questionList)) {
            for (int i = 0; i < pyInfoBean.itemInfo.questionList.size(); i++) {
                list_single_queList.add(pyInfoBean.itemInfo.questionList.get(i));
            }
        }

        if (!UtilsMethods.IsNull(pyInfoBean.itemInfo.questionPieceListG)) {
            for (int i = 0; i < pyInfoBean.itemInfo.questionPieceListG.size(); i++) {
                list_single_quePieList.add(pyInfoBean.itemInfo.questionPieceListG.get(i));
            }
        }

        if (scanImages == null) {
            scanImages = new ArrayList<>();
        } else {
            scanImages.clear();
        }
        Log.e("PyUniteUI", "single======" + pyInfoBean.itemInfo.scanImages.length);
        for (int i = 0; i < pyInfoBean.itemInfo.scanImages.length; i++) {
            scanImages.add(pyInfoBean.itemInfo.scanImages[i]);
        }
        Log.e("PyUniteUI", "single======" + scanImages.size());
        if (list_dragIcon == null) {
            list_dragIcon = new ArrayList<>();
        } else {
            list_dragIcon.clear();
        }
        float goal_float = pyInfoBean.itemInfo.score;
        if (goal_float == -1) {//没评过分数
            initKaoShiChanged();
        } else {//评过分数
            if (pyunite_rl_score != null) {
                pyunite_rl_score.setVisibility(View.VISIBLE);
            }
            if (pyunite_right_rl_certain != null) {
                if (!isRealLook) {
                    pyunite_right_rl_certain.setVisibility(View.VISIBLE);//确定
                } else {
                    pyunite_right_rl_certain.setVisibility(View.GONE);
                }
            }
            if (pyunite_right_rl_score != null) {
                pyunite_right_rl_score.setVisibility(View.GONE);//评分
            }

        }

        //需要如下方法，保持分数的位置居中
        String real_score = UtilMethod.fromFloatToInt(goal_float);
        UI.setText(activity, R.id.pyunite_tv_score, real_score);//分数
        activity.setTextSize(real_score);
        //初始化评语方法
        lateInitComment();

        setDian9Width();
    }


    private void showCurrentPic() {
        /**
         * 根据显示的关系，显示相应的试卷
         */
        Log.e("PyUniteUI", "showCurrentPic=====currentView==>" + index + "position==>" + currentPostion);
        if (!isFirstCome) {
            currentPhotoView = (PhotoView) mViewPager.findViewWithTag(index);
        } else {
            currentPhotoView = (PhotoView) mViewPager.findViewWithTag(currentPostion);
        }
        if (scanImages != null && scanImages.size() > 0) {
            if (currentPhotoView != null) {
                Log.e("PyUniteUI", "showCurrentPic1");
                loadPicture(scanImages, currentPhotoView);
                currentPhotoView.setZoomable(true);
            } else {

                if (currentPostion == 1) {
                    Log.e("PyUniteUI", "showCurrentPic2");
                    currentPhotoView = (PhotoView) mViewPager.findViewWithTag(currentPostion - 1);
                    loadPicture(scanImages, currentPhotoView);
                    currentPhotoView.setZoomable(true);
                } else {
                    if (currentPostion == 0 && !activity.isFromKaoShi() && activity.getTaskType() == 1) {//初进来
                        Log.e("PyUniteUI", "showCurrentPic3");
                        currentPhotoView = (PhotoView) mViewPager.findViewWithTag(0);
                        loadPicture(scanImages, currentPhotoView);
                        currentPhotoView.setZoomable(true);
                    } else {
                        Log.e("PyUniteUI", "showCurrentPic4");
                        isLoad = false;
                    }

                }
            }
        } else {
            Log.e("PyUniteUI", "showCurrentPic5");
            btn_more_or_close.setVisibility(View.GONE);
            setRightPlayScore(true);
            if (currentPhotoView != null) {
                currentPhotoView.setImageResource(R.drawable.py_unite_notsubmit);
                currentPhotoView.setZoomable(true);
            }
        }
    }

    //初始化单个考试的界面
    private void lateInitSingleKaoShi(ExamPyInfoBean.Smallitem smallItem) {
        UI.setText(activity, R.id.pyunite_stuName_exam, smallItem.studentName);//学生姓名
        UI.setText(activity, R.id.pyunite_className_exam, smallItem.gradeName + smallItem.className);//学生班级
        titleName = smallItem.name;//设置小组的名字

        //收藏
        if (smallItem.isCollect == 1) {
            pyunite_btn_collect_exam.setSelected(true);
            pyunite_btn_collect_exam_hide.setSelected(true);
        } else {
            pyunite_btn_collect_exam.setSelected(false);
            pyunite_btn_collect_exam_hide.setSelected(false);
        }

        score_float = smallItem.fullScore;
        int score_int = (int) score_float;
        if (score_int == score_float) {
            UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_int);//分数
            pyunite_tv_score_all.setTextSize(14);
        } else {
            UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_float);//分数
            initTextScoreSize("" + score_float);//调整分数的大小
        }


        if (list_kquestionList == null) {
            list_kquestionList = new ArrayList<>();
        } else {
            list_kquestionList.clear();
        }

        if (list_kpieceList == null) {
            list_kpieceList = new ArrayList<>();
        } else {
            list_kpieceList.clear();
        }

        if (!UtilsMethods.IsNull(smallItem.questionList)) {
            for (int i = 0; i < smallItem.questionList.size(); i++) {
                list_kquestionList.add(smallItem.questionList.get(i));
            }
        }

        if (!UtilsMethods.IsNull(smallItem.questionPieceListG)) {
            for (int i = 0; i < smallItem.questionPieceListG.size(); i++) {
                list_kpieceList.add(smallItem.questionPieceListG.get(i));
            }
        }

        if (scanImages == null) {
            scanImages = new ArrayList<>();
        } else {
            scanImages.clear();
        }
        for (int i = 0; i < smallItem.scanImages.length; i++) {
            scanImages.add(smallItem.scanImages[i]);
        }
        if (list_dragIcon == null) {
            list_dragIcon = new ArrayList<>();
        } else {
            list_dragIcon.clear();
        }

        //初始化评语方法
        lateInitComment();

        setDian9Width();

        //根据用户角色控制示图的显示
        initKaoShiChanged();

    }

    //初始化评语方法
    private void lateInitComment() {
        if (activity.examPyInfoBean == null) {
            if (activity.singleExamPyInfoBean != null) {
                if (activity.singleExamPyInfoBean.itemInfo != null && !TextUtils.isEmpty(activity.singleExamPyInfoBean.itemInfo.remark)) {
                    pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit_new);
                } else {
                    pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
                }
                if (activity.singleExamPyInfoBean.itemInfo != null && activity.singleExamPyInfoBean.itemInfo.audioDuration > 0) {
                    pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro_new);
                } else {
                    pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
                }
            } else {
                pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
                pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
            }
        } else {
            if (activity.singleExamPyInfoBean == null) {
                if (!UtilsMethods.IsNull(activity.examPyInfoBean.smallitems)) {
                    if (!TextUtils.isEmpty(activity.examPyInfoBean.smallitems.get(0).remark)) {
                        pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit_new);
                    } else {
                        pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
                    }
                    if (activity.examPyInfoBean.smallitems.get(0).audioDuration > 0) {
                        pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro_new);
                    } else {
                        pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
                    }
                } else {
                    pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
                    pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
                }
            } else {
                pyunite_btn_pjmicro_exam.setBackgroundResource(R.drawable.py_exam_btn_pjmicro);
                pyunite_btn_pjedit_exam.setBackgroundResource(R.drawable.py_exam_btn_pjedit);
            }
        }

    }

    /**
     * 有底部导航的界面
     *
     * @param list_smallListBean 左侧初始化数据
     * @param judgeSmallNum      不同item的展示效果
     */
    public void lateInitLeft(List<SmallItem> list_smallListBean, int judgeSmallNum, boolean enter) {
        Log.e("PyUniteUI", "judgeSmallNum===>" + judgeSmallNum);

        if (list_smallListBean == null && enter) {
            pyunite_left_fl_group.setVisibility(View.VISIBLE);

            if (groupAdapter == null) {
                groupAdapter = new PyUniteLeftGroupAdapter(list_group, activity);
                pyunite_left_lv_group.setAdapter(groupAdapter);
            } else {
                groupAdapter.notifyDataSetChanged();
            }


        } else {
            try {
                setShowFilterButtonState(activity.pyUniteJudgeSmallListBean.judgeSmallNum == 0 ? 0 : 3);
                menu_filter.clearFilter();//如果请求到一个新的小题，状态改变
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.findViewById(R.id.pyunite_left_btn_groupName).setVisibility(View.VISIBLE);
            if (tiMuAdapter == null) {
                tiMuAdapter = new PyUniteAdapter(activity, list_smallListBean, list_group);
                pyunite_left_lv_tiMu.setAdapter(tiMuAdapter);
            } else {
                tiMuAdapter.notifyDataSetChanged();
            }
            initGoOnItem();
        }
    }

    public void lateInitFilterData(FilterSmallItemListBean filterSmallItemListBean) {
        lateInitFilterLeftData(filterSmallItemListBean);//初始化筛选左侧列表
        if (!activity.filterToLeft) {//如果为做过筛选，排除筛选直接有数据的可能性
            lateInitFilterCurrent(filterSmallItemListBean);//使用筛选的第一题数据初始化页面
        } else {
            Log.e("PyUniteUI", "judgeNum=" + judgeNum + ",items=" + filterSmallItemListBean.smallItems.size());
            //判断是否进行了重新批阅,如果是则需要重新使用列表数据加载界面
            if (judgeNum != filterSmallItemListBean.smallItems.size()) {
                lateInitFilterCurrent(filterSmallItemListBean);//使用筛选的第一题数据初始化页面
            }
        }
    }

    /**
     * 专为使用筛选题目显示进度初始化
     */
    private void lateInitFilterLeftData(FilterSmallItemListBean filterSmallItemListBean) {
        if (filterSmallItemListBean != null) {
            tiMuAdapter = null;
            filter_tiMuAdapter = new PyUniteAdapter(activity, filterSmallItemListBean.smallItems, list_group);
            pyunite_left_lv_tiMu.setAdapter(filter_tiMuAdapter);
            initGoOnItem();


        }
    }

    //使用筛选的第一题数据初始化页面
    private void lateInitFilterCurrent(FilterSmallItemListBean bean) {
        iv_filter_empty.setVisibility(View.GONE);
        if (bean != null) {
            lateInitViewpager();

            if (!UtilsMethods.IsNull(bean.smallItems)) {
                reserve();

                filter_position = 0;//重置标志位

                judgeSmallNum = bean.smallItems.size();//重置总数
                judgeNum = judgeSmallNum;//重置总数


                int judgeLogId = bean.smallItems.get(0).judgeLogId;
                activity.setJudgeLogId(judgeLogId);
                activity.setstudentId(bean.smallItems.get(0).studentId);

                activity.sendRequest(activity.getExamId(), judgeLogId, 1);
            } else {
                judgeNum = 0;
                iv_filter_empty.setVisibility(View.VISIBLE);
                pyunite_rl_title_character.setVisibility(View.GONE);
                pyunite_rl_title_empty.setVisibility(View.VISIBLE);
                pyunite_btn_collect.setEnabled(false);
                pyunite_btn_answer.setEnabled(false);
                pyunite_btn_setmodel.setEnabled(false);
                pyunite_sslv.setVisibility(View.GONE);
                pyunite_right_rl_score.setVisibility(View.GONE);
                pyunite_right_rl_certain.setVisibility(View.GONE);
                pyunite_rl_bottom.setVisibility(View.GONE);
                pyunite_rl_score.setVisibility(View.GONE);
                pyunite_tv_exception.setVisibility(View.GONE);

                try {
                    if (activity.pyUniteGroupListInfo.groupItems.get(activity.getGroupPosition()).smallNum == activity.pyUniteJudgeSmallListBean.judgeSmallNum) {
                        setShowNext(false);
                    } else {
                        setShowNext(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void reserve() {
        pyunite_btn_collect.setEnabled(true);
        pyunite_btn_answer.setEnabled(true);
        pyunite_btn_setmodel.setEnabled(true);
        pyunite_rl_bottom.setVisibility(View.VISIBLE);
        iv_filter_empty.setVisibility(View.GONE);
        pyunite_rl_title_empty.setVisibility(View.GONE);
        pyunite_rl_title_character.setVisibility(View.VISIBLE);
    }

    //在没底部导航栏的环形初始化左侧界面
    public void lateInitUnbaseLeft(List<PyUniteUnbaseTaskListInfo.TaskItem> list_unBaseSmall, int leftState) {
        UI.setText(activity, R.id.pyunite_left_tv_groupName, "已阅题目");
        activity.findViewById(R.id.pyunite_left_btn_groupName).setVisibility(View.GONE);

        if (activity.getTaskType() != 1) {
            Log.e("PyUniteUI", "changed");
            UI.setText(view_head, R.id.pyunite_left_tv_tihao, "序号");
        }

        if (tiMuAdapter == null) {
            tiMuAdapter = new PyUniteAdapter(activity, list_unBaseSmall, leftState);
            pyunite_left_lv_tiMu.setAdapter(tiMuAdapter);
        } else {
            tiMuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单个考试更新UI
     */
    public void lateInitUpdateSingleUI() {
        if (activity.score > score_float) {
            activity.score = score_float;
        }
        String score = UtilMethod.fromFloatToInt(activity.score);
        activity.setTextSize(score);
        UI.setText(activity, R.id.pyunite_tv_score, score);
        pyunite_rl_score.setVisibility(View.VISIBLE);
        pyunite_right_rl_certain.setVisibility(View.VISIBLE);
        pyunite_right_rl_score.setVisibility(View.GONE);
    }

    /**
     * 无底部界面
     */
    public void lateInitUnbase(PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo) {
        if (pyUniteUnbaseTaskListInfo != null) {
            this.pyUniteUnbaseTaskListInfo = pyUniteUnbaseTaskListInfo;
            judgeSmallNum = pyUniteUnbaseTaskListInfo.hasJudgedNum;
            Log.e("PyUniteUI", "judgeSmallNum==>" + judgeSmallNum);
        }
    }

    /**
     * 外部调用初始化方法
     */
    public void earlyInit() {
        isRealLook = false;
        initData();
        initView();
        initHeight();
        initAdapter();
        initListener();
    }

    private PyUniteAdapter filter_tiMuAdapter;

    public int filter_position;

    /**
     * 筛选数据相关方法
     */
    public FilterMenu menu_filter;

}
