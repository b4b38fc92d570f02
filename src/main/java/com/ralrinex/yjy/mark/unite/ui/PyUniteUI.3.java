package com.ralrinex.yjy.mark.unite.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.ExamDataList;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnbaseTaskListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItemBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.RightSubStepAdapter;
import com.ralrinex.yjy.mark.unite.ui.adapter.SingleItemStickAdapter;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

    public static RelativeLayout pyunite_rl_score;//左侧分布阅details
    public static RelativeLayout pyunite_right_rl_score;//右侧分布阅details

    private ImageButton pyunite_right_iv_subStep;//分步details

    private List<PyUniteJudgeSmallTopicBean.QuestionItem> list_questionItem;

    private ImageButton pyunite_btn_answer;
    private ImageButton pyunite_btn_score_half;

    private TextView pyunite_tv_exception;
    private RelativeLayout pyunite_rl_exception;
    private RelativeLayout pyunite_rl_bottom;
    private ImageButton pyunite_btn_answer_exception;
    private ImageButton pyunite_btn_submit_exception;

    private ImageButton pyunite_btn_answer_exception_hide;
    private ImageButton pyunite_btn_submit_exception_hide;

    private ImageButton pyunite_btn_answer_hide;

    private ImageButton pyunite_btn_setmodel;
    private ImageButton pyunite_btn_setmodel_exam;
    private ImageButton pyunite_btn_setmodel_hide;
    private ImageButton pyunite_btn_setmodel_exam_hide;

    private ImageButton pyunite_btn_collect_hide;
    private ImageButton pyunite_btn_collect;

    private RightSubStepAdapter rightSubStepAdapter;
    public List<Float> list_subStep = new ArrayList<>();

    public static TextView pyunite_tv_score_all;
    public static float score_float;

    private List<SingleExamPyInfoBean.ItemInfo.QuestionList> list_single_queList;
    public SingleItemStickAdapter singleItemAdapter;

    public SingleItemStickyListView pyunite_sslv;

    public static RelativeLayout pyunite_right_rl_certain;

    public MarkDataManager manager;

    private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;
    private PyUniteUnbaseTaskListInfo pyUniteUnbaseTaskListInfo;

    public int totalTaskNum = 1;

    private PyUniteActivity activity;

    /**
     * 获取小题分类信息（为左侧、下侧功能提供数据）
     * @return
     */
    public List<SmallItemBean> getSmallItemInfo(){
        PyUniteGroupListInfo.GroupItem groupItem = list_groupItems.get(activity.getGroupPosition());
        List<SmallItemBean> list_bean = groupItem.smallItems;
        return list_bean;
    }

    //评阅小题分=每一小题分数
    private List<ExamPyInfoBean.Smallitem.QuestionList> list_kquestionList;

    public void initTextScoreSize(String score){
        if(pyunite_tv_score_all!=null){
            if(score.length() == 3){
                pyunite_tv_score_all.setTextSize(11);
            }else if(score.length() == 4){
                pyunite_tv_score_all.setTextSize(9);
            }else{
                pyunite_tv_score_all.setTextSize(14);
            }
        }
    }

    /**
     * 设置小题信息UI
     */
    private void lateInitPart() {
        int groupPosition = activity.getGroupPosition();
        str_groupname = list_group.get(groupPosition).groupName;

        //改组名
        UI.setText(activity,R.id.pyuntie_tv_groupName,list_group.get(groupPosition).groupName);

        if (list_group.get(groupPosition).smallsPerPart != 0) {
            //根据每页小题分隔、小题数，计算出部分数
            if (list_group.get(groupPosition).smallNum % list_group.get(groupPosition).smallsPerPart == 0){
                totalTaskNum = list_group.get(groupPosition).smallNum / list_group.get(groupPosition).smallsPerPart;
            }else{
                totalTaskNum = list_group.get(groupPosition).smallNum / list_group.get(groupPosition).smallsPerPart + 1;
            }

        }
    }


    /**
     * 从左侧图标进入
     */
    private void certainPartFromLeft() {

        if (!activity.isFilterState) {
            int smallsParPart = list_group.get(activity.getGroupPosition()).smallsPerPart;
            int part = 0;

            if ((currentPostion + 1) % smallsParPart == 0) {
                part = (currentPostion + 1) / smallsParPart;
            } else {
                if (smallsParPart >= 2) { //是隔页的形式奥才因该 +1
                    part = (currentPostion + 1) / smallsParPart + 1;
                } else {
                    part = (currentPostion + 1) / smallsParPart;
                }
            }

            if (part > totalTaskNum) {
                part = totalTaskNum;
            }

            str_pagerNum = part + "/" + totalTaskNum + "\u4efd";
            UI.setText(activity, R.id.pyunite_tv_paperNum, str_pagerNum);
        } else {
            str_pagerNum = activity.filterSmallItemListBean.smallItems.get(filter_position).partId + "/" + totalTaskNum + "\u4efd";
            UI.setText(activity, R.id.pyunite_tv_paperNum, str_pagerNum);
        }
    }

    public int currentPostion = -10;

    /**
     * 显示3/13等第几份信息
     */
    private void certainPart(boolean yiYue) {

        if (!activity.isFilterState) {
            int smallsParPart = list_group.get(activity.getGroupPosition()).smallsPerPart;//n分1
            Log.e("PyUniteUI", "currentpos==>" + currentPostion + "smallsperpart==>" + smallsParPart);
            int part = 0;
            if (yiYue) {
                part = (currentPostion + smallsParPart) / smallsParPart;//n分1
            } else {
                part = currentPostion / smallsParPart;//n分1
            }

            if (yiYue) {
                Log.e("PyUniteUI", "yiyue12==>" + yiYue);

                if (part > totalTaskNum) {
                    part = totalTaskNum;
                }
                str_pagerNum = part + "/" + totalTaskNum + "\u4efd";
                UI.setText(activity, R.id.pyunite_tv_paperNum, str_pagerNum);

            } else {
                Log.e("PyUniteUI", "yiyue2==>" + yiYue);
                if ((part + 1) > totalTaskNum) {
                    part = totalTaskNum - 1;
                }
                str_pagerNum = (part + 1) + "/" + totalTaskNum + "\u4efd";
                UI.setText(activity, R.id.pyunite_tv_paperNum, str_pagerNum);
            }

        } else {
            //筛选状态
            str_pagerNum = activity.filterSmallItemListBean.smallItems.get(filter_position).partId + "/" + totalTaskNum + "\u4efd";
            UI.setText(activity, R.id.pyunite_tv_paperNum, str_pagerNum);
        }

    }

    private String str_pagerNum = "";

    /**
     * 显示剩余题数(客观题)
     */
    private void certainUnBasePart(boolean yiYue, int taskType) {
        int id_num = R.id.pyunite_tv_paperNum;
        if (taskType == 4) {
            id_num = R.id.pyunite_tv_paperNum_exception;
        }
        str_pagerNum = "还有" + (pyUniteUnbaseTaskListInfo.taskTotalNum - pyUniteUnbaseTaskListInfo.hasJudgedNum) + "道";
        if (yiYue) {
            UI.setText(activity, id_num, str_pagerNum);
        } else {
            UI.setText(activity, id_num, str_pagerNum);
        }

    }

    //==============================================分布阅===============================================================

    /**
     * 初始化分布阅大题及小题==>无保存参数、无评阅过小题（模板加载过来的）==>（list_subStep==rightSubStepAdapter==>静态参数==>）
     *
     * @param list_single_queList
     */
    private void lateInitSubStepFromUrlSingleExam(List<SingleExamPyInfoBean.ItemInfo.QuestionList> list_single_queList) {

        if (list_subStep == null) {
            list_subStep = new ArrayList<>();
        } else {
            list_subStep.clear();
        }

        for (int i = 0; i < list_single_queList.size(); i++) {
            list_subStep.add(Float.valueOf(list_single_queList.get(i).point));
        }

        if (!UtilsMethods.IsNull(list_subStep)) {
            String str_score = UtilMethod.fromFloatToInt(list_subStep.get(0));
            UI.setText(activity, R.id.pyunite_tv_score_all, str_score);
            initTextScoreSize(str_score);
        }


        //默认获取第一个小id名字==>设置左侧listView勾选小题并刷新
        updateTag(0);

        pyunite_sslv.setVisibility(View.VISIBLE);
        pyunite_sslv.setSelection(0);
        singleItemAdapter.notifyDataSetChanged();

        pyunite_right_iv_subStep.setEnabled(false);//分布阅不可点击
        pyunite_btn_setmodel_exam.setEnabled(false);//分步阅不可点击模板
        pyunite_btn_setmodel_exam_hide.setEnabled(false);//分步阅不可点击模板

        initHalf();

    }

    /**
     * 初始化分步阅大题及小题==>无保存参数、无评阅过小题（模板加载过来的）==>（list_subStep==rightSubStepAdapter==>静态参数==>）
     *
     * @param list_kquestionList
     */
    private void lateInitSubStepFromUrlExam(List<ExamPyInfoBean.Smallitem.QuestionList> list_kquestionList) {

        if (list_subStep == null) {
            list_subStep = new ArrayList<>();
        } else {
            list_subStep.clear();
        }

        for (int i = 0; i < list_kquestionList.size(); i++) {
            list_subStep.add(Float.valueOf(list_kquestionList.get(i).point));
        }

        //默认获取第一个小id名字==>设置左侧listView勾选小题并刷新
        updateTag(0);

        pyunite_sslv.setVisibility(View.VISIBLE);
        pyunite_sslv.setSelection(0);
        singleItemAdapter.notifyDataSetChanged();

        if (!UtilsMethods.IsNull(list_subStep)) {
            String str_score = UtilMethod.fromFloatToInt(list_subStep.get(0));
            UI.setText(activity, R.id.pyunite_tv_score_all, str_score);
            initTextScoreSize(str_score);
        }

        pyunite_right_iv_subStep.setEnabled(false);//分步阅不可点击
        pyunite_btn_setmodel_exam.setEnabled(false);//分步阅不可点击模板
        pyunite_btn_setmodel_exam_hide.setEnabled(false);//分步阅不可点击模板

        Log.e("PyUniteUI", "===============================分布阅！");

        initHalf();

    }

    /**
     * 初始化分步阅大题及小题==>无保存参数、无评阅过小题（模板加载过来的）==>（list_subStep==rightSubStepAdapter==>静态参数==>）
     *
     * @param list_questionItem
     */
    private void lateInitSubStepFromUrl(List<PyUniteJudgeSmallTopicBean.QuestionItem> list_questionItem) {

        if (list_subStep == null) {
            list_subStep = new ArrayList<>();
        } else {
            list_subStep.clear();
        }

        for (int i = 0; i < list_questionItem.size(); i++) {
            list_subStep.add(Float.valueOf(list_questionItem.get(i).point));
        }

        if (!UtilsMethods.IsNull(list_subStep)) {
            String str_score = UtilMethod.fromFloatToInt(list_subStep.get(0));
            UI.setText(activity, R.id.pyunite_tv_score_all, str_score);
            initTextScoreSize(str_score);
        }

        //默认获取第一个小id名字==>设置左侧listView勾选小题并刷新
        updateTag(0);

        pyunite_sslv.setSelection(0);

        pyunite_sslv.setVisibility(View.VISIBLE);
        singleItemAdapter.notifyDataSetChanged();

        rightSubStepAdapter.notifyDataSetChanged();

        pyunite_right_iv_subStep.setEnabled(false);

        initHalf();
    }


    /**
     * 设置考试基础数据（班级、学生、题目）
     *
     * @param examDataList
     */
    private void initKaoShiData(ExamDataList examDataList) {
        Log.e("PyUniteUI", "初始化==>考试数据");

        int classCnt = examDataList.classList.size();
        int[] studentCnt = new int[classCnt];
        for (int i = 0; i < examDataList.classList.size(); i++) {
            studentCnt[i] = examDataList.classList.get(i).studentList.size();
        }

        int topicCnt = examDataList.itemList.size();
        int[] classes = new int[classCnt];
        for (int i = 0; i < examDataList.classList.size(); i++) {
            classes[i] = examDataList.classList.get(i).classId;
        }

        int[][] students = new int[studentCnt.length][];
        for (int i = 0; i < examDataList.classList.size(); i++) {
            students[i] = new int[studentCnt[i]];

            for (int j = 0; j < examDataList.classList.get(i).studentList.size(); j++) {
                students[i][j] = examDataList.classList.get(i).studentList.get(j);
            }
        }

        int[] topics = new int[examDataList.itemList.size()];
        for (int i = 0; i < examDataList.itemList.size(); i++) {
            topics[i] = examDataList.itemList.get(i);
        }

        Log.e("PyUniteUI", "classCnt==>" + classCnt + "topicCnt==>" + topicCnt + "studentCnt==>" + studentCnt.length
                + "classes==>" + classes.length + "students==>" + students.length + ".." + students[0].length + "topic==>" + topics.length);

        manager.setBaseData(classCnt, studentCnt, topicCnt, classes, students, topics);
    }


    private String str_groupname = "";


    private void lateInitSubStepModel(int smallItem) {

        //恢复按钮可点
        pyunite_btn_setmodel_exam.setEnabled(true);
        pyunite_btn_setmodel_exam_hide.setEnabled(true);

        String str = SharedPreferencesUtil.getSetting(activity, "" + (activity.examId + smallItem));

        Log.e("PyUniteUI", "lateInitSubStep===>" + str);

        if (!TextUtils.isEmpty(str)) {
            list_subStep.clear();
            String[] divides = str.split(",");
            for (int i = 0; i < divides.length; i++) {
                if (!TextUtils.isEmpty(divides[i])) {
                    list_subStep.add(Float.parseFloat(divides[i]));
                }
            }

            if (list_subStep != null && list_subStep.size() == 1) {
                pyunite_sslv.setVisibility(View.GONE);
            } else {
                pyunite_sslv.setVisibility(View.VISIBLE);
            }

            singleItemAdapter.notifyDataSetChanged();
            rightSubStepAdapter.notifyDataSetChanged();

            Log.e("PyUniteUI", "fullScore==>" + String.valueOf(list_subStep.get(0)));

            if (!UtilsMethods.IsNull(list_subStep)) {
                String str_score = UtilMethod.fromFloatToInt(list_subStep.get(0));
                pyunite_tv_score_all.setText(str_score);//不是从模板直接获取的分数
                initTextScoreSize(str_score);
            }


            //默认获取第一个小id名字==>设置左侧listView勾选小题并刷新
            updateTag(0);
            pyunite_sslv.setSelection(0);
        } else {

            list_subStep.clear();

            //使用静态全局分数
            list_subStep.add(score_float);

            rightSubStepAdapter.notifyDataSetChanged();

        }

        Log.e("PyUniteUI", "++++++++++++lateInitSubStepModel");

        String score = UtilMethod.fromFloatToInt(score_float);

        UI.setText(activity, R.id.pyunite_rightsubStep_tv_realScore,
                "/" + score
        );

        UI.setText(activity, R.id.pyunite_rightsubStep_tv_setModel, score);

        if (list_subStep != null && list_subStep.size() <= 1) {
            pyunite_sslv.setVisibility(View.GONE);
        } else {
            pyunite_sslv.setVisibility(View.VISIBLE);
        }

        pyunite_right_iv_subStep.setEnabled(true);

        initHalf();

    }


    private void initHalf() {
        if (!UtilsMethods.IsNull(list_subStep)) {
            if (list_subStep.get(0) == 0.5f) {
                Log.e("PyUniteUI", "score1==>" + String.valueOf(list_subStep.get(0)));
                pyunite_btn_score_half.setBackgroundResource(R.drawable.py_unite_btn_helf_dis);//不能继续插值
            } else {
                Log.e("PyUniteUI", "score2==>" + String.valueOf(list_subStep.get(0)));
                pyunite_btn_score_half.setBackgroundResource(R.drawable.py_unite_btn_helf);
            }
        } else {
            if (score_float == 0.5f) {
                pyunite_btn_score_half.setBackgroundResource(R.drawable.py_unite_btn_helf_dis);
            } else {
                pyunite_btn_score_half.setBackgroundResource(R.drawable.py_unite_btn_helf);
            }
        }
    }

    /**
     * 分步不多于一项时隐藏左侧分布阅列表
     */
    private void showOrHideLeftSubStep() {
        if (list_subStep != null && list_subStep.size() <= 1) {
            pyunite_sslv.setVisibility(View.GONE);
            Log.e("PyUniteUI", "===左侧不显示分布阅！");
        } else {
            pyunite_sslv.setVisibility(View.VISIBLE);
            Log.e("PyUniteUI", "===左侧显示分布阅！");
        }
    }

    private boolean subStepIsSame;//分布阅有无修改

    public void upDateSubStepModel(List<Float> list, int smallItem) {

        String before_settings = SharedPreferencesUtil.getSetting(activity, "" + (activity.examId + smallItem));

        String str = "";

        for (int i = 0; i < list.size(); i++) {
            str = str + ("," + String.valueOf(list.get(i)));
        }


        if ((!TextUtils.isEmpty(before_settings) && !before_settings.equals(str)) || TextUtils.isEmpty(before_settings)) {
            subStepIsSame = false;

            //标志位恢复
            activity.isJudge = 0;
            initSubStepUI();

            SharedPreferencesUtil.setSetting(activity, "" + (activity.examId + smallItem), str);

        } else {
            subStepIsSame = true;
        }

    }


    /**
     * 设置异常
     *
     * @param isAbnormal 1是异常（隐藏评阅按钮）0是正常（显示按钮，隐藏输入框）
     */
    public void initException(int isAbnormal) {

        if (isAbnormal == 1) {
            pyunite_btn_collect.setVisibility(View.GONE);
            pyunite_btn_answer.setVisibility(View.GONE);
            pyunite_btn_setmodel.setVisibility(View.GONE);
            pyunite_right_rl_score.setVisibility(View.GONE);
            pyunite_rl_bottom.setVisibility(View.GONE);

            pyunite_btn_setmodel_hide.setVisibility(View.GONE);
            pyunite_btn_answer_hide.setVisibility(View.GONE);
            pyunite_btn_collect_hide.setVisibility(View.GONE);
            pyunite_sslv.setVisibility(View.GONE);//分布阅

            pyunite_btn_answer_exception.setVisibility(View.GONE);
            pyunite_btn_submit_exception.setVisibility(View.GONE);

            pyunite_btn_answer_exception_hide.setVisibility(View.GONE);
            pyunite_btn_submit_exception_hide.setVisibility(View.GONE);

            pyunite_right_rl_certain.setVisibility(View.GONE);
            pyunite_rl_score.setVisibility(View.GONE);

            if (activity.getTaskType() == 4) {
                pyunite_rl_exception.setVisibility(View.VISIBLE);
                pyunite_tv_exception.setVisibility(View.GONE);
            } else {
                pyunite_rl_exception.setVisibility(View.GONE);
                pyunite_tv_exception.setVisibility(View.VISIBLE);
                if (pyUniteJudgeSmallTopicBean != null) {
                    pyunite_tv_exception.setText(pyUniteJudgeSmallTopicBean.abnormalReason);
                }
            }

        } else {
            if (pyunite_btn_collect.getVisibility() == View.GONE) {
                pyunite_btn_collect.setVisibility(View.VISIBLE);
                pyunite_btn_answer.setVisibility(View.VISIBLE);
                pyunite_btn_setmodel.setVisibility(View.VISIBLE);
                pyunite_right_rl_score.setVisibility(View.VISIBLE);
                pyunite_rl_bottom.setVisibility(View.VISIBLE);
                pyunite_btn_setmodel_hide.setVisibility(View.VISIBLE);
                pyunite_btn_answer_hide.setVisibility(View.VISIBLE);
                pyunite_btn_collect_hide.setVisibility(View.VISIBLE);

                pyunite_tv_exception.setVisibility(View.GONE);
                pyunite_btn_answer_exception.setVisibility(View.VISIBLE);
                pyunite_btn_submit_exception.setVisibility(View.VISIBLE);
                pyunite_btn_answer_exception_hide.setVisibility(View.VISIBLE);
                pyunite_btn_submit_exception_hide.setVisibility(View.VISIBLE);

                if (pyunite_sslv.getCount() > 1) {//评阅
                    pyunite_sslv.setVisibility(View.VISIBLE);
                }

            }
            Log.e("PyUniteUI", "非异常==>");
        }

    }

    public int filter_position;//筛选的位置

    public List<PyUniteGroupListInfo.GroupItem> list_group;
    public List<PyUniteGroupListInfo.GroupItem> list_groupItems;
}
