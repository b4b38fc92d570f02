package com.ralrinex.yjy.mark.unite.ui;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.ExamDataList;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.main.utils.examcontroller.MarkDataManager;
import com.ralrinex.yjy.mark.main.widget.pyunite.HackyViewPager;
import com.ralrinex.yjy.mark.main.widget.pyunite.SingleItemStickyListView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteGroupListInfo;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallListBean;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.model.liankao.SmallItem;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import java.util.ArrayList;
import java.util.List;

public class PyUniteUI {

    private PyUniteActivity activity;
    private boolean isSetCurrentItem1;

    public List<ExamPyInfoBean.Smallitem> list_ksmallitem;
    private List<ExamPyInfoBean.Smallitem.QuestionList> list_kquestionList;

    private List<SingleExamPyInfoBean.ItemInfo.QuestionList> list_single_queList;
    public List<String> scanImages;
    public List<PyUniteGroupListInfo.GroupItem> list_group;
    private List<SmallItem> list_smallList;

    private List<PyUniteJudgeSmallTopicBean.QuestionItem> list_questionItem ;
    private List<PyUniteJudgeSmallTopicBean.QuestionPieceListG> list_quePieceItem ;

    public static float score_float;

    private float[] getCertain;

    private PyUniteGroupListInfo pyUniteGroupListInfo;
    public List<PyUniteGroupListInfo.GroupItem> list_groupItems ;
    private PyUniteJudgeSmallListBean pyUniteJudgeSmallListBean;
    private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean ;
    private ExamPyInfoBean examPyInfoBean;
    private SingleExamPyInfoBean singleExamPyInfoBean;
    private ExamDataList examDataList;
    public MarkDataManager manager;
    private boolean isTag;
    public int filter_position;
    boolean pageSelectedToleft,pageSelectedToRight;
    public boolean isFromNextGroupProgress;


    public HackyViewPager mViewPager;
    private SimplePagerAdapter simplePagerAdapter;
    public SizeController sizeController;

    public Handler handler = new Handler();

    private String etime = "-1";
    public int judgeSmallNum, totalTaskNum = 1;
    public List<Integer> list_smallNum = new ArrayList<>();
    private String str_id = "";
    private String str_groupname = "";
    public int currentPostion = -10;
    public int current = 0;
    public SingleItemStickyListView pyunite_sslv;
    private RelativeLayout rl_notice;
    public static int isException ;
    private boolean isSingleExam;
    public static RelativeLayout pyunite_right_rl_certain,pyunite_right_rl_score;
    public static RelativeLayout pyunite_rl_score;
    private RelativeLayout pyunite_rl_exception;
    private TextView pyunite_tv_exception;
    public static TextView pyunite_tv_score_all;



    public void lateInitUI(Object object, int taskType) {
        // 拿到数据刷新UI
        if (object instanceof PyUniteGroupListInfo) {
            pyUniteGroupListInfo = (PyUniteGroupListInfo) object;
            if (list_group == null) {
                list_group = new ArrayList<>();
            } else {
                list_group.clear();
            }
            list_groupItems = pyUniteGroupListInfo.groupItems;
            if (list_smallNum != null){
                list_smallNum.clear();
            }
            if (list_groupItems != null && list_groupItems.size() > 0) {
                for (int i = 0; i < list_groupItems.size(); i++) {
                    list_group.add(list_groupItems.get(i));
                    list_smallNum.add(list_groupItems.get(i).smallsPerPart);
                }
                sizeController = new SizeController(list_smallNum);
            } else {
                ToastDialog.getInstance(activity.getApplicationContext()).show("无数据");
            }
            if (simplePagerAdapter != null)
                simplePagerAdapter.notifyDataSetChanged();

            etime = ((PyUniteGroupListInfo) object).etime;
            if (!"-1".equals(etime)) {
                if (UtilsMethods.formatDate(etime) > 0) {
                    handler.postDelayed(runnable, 100);
                }
            } else {
                UI.setText(activity, R.id.pyunite_tv_time, "");
            }

        } else if (object instanceof PyUniteJudgeSmallListBean) {
            //解析新的数据源
            pyUniteJudgeSmallListBean = (PyUniteJudgeSmallListBean) object;
            UI.setText(activity, R.id.pyunite_left_tv_groupName, list_group.get(activity.getGroupPosition()).groupName);
            if (list_smallList == null) {
                list_smallList = new ArrayList<>();
            } else {
                list_smallList.clear();
            }

            judgeSmallNum = pyUniteJudgeSmallListBean.judgeSmallNum;

            Log.e("PyUniteUI", "currentPosition==>isFirst" +currentPostion);
            if (HackyViewPager.forbidden)
                currentPostion = judgeSmallNum;
            Log.e("PyUniteUI", "currentPosition1==>" +currentPostion);

            List<SmallItem> list_taskitem = pyUniteJudgeSmallListBean.smallItems;
            if (list_taskitem != null && list_taskitem.size() > 0) {
                for (int i = 0; i < list_taskitem.size(); i++) {
                    list_smallList.add(list_taskitem.get(i));
                }
            }
            if (simplePagerAdapter != null && pyUniteJudgeSmallListBean.notJudgeUnexpect != 1)
                simplePagerAdapter.notifyDataSetChanged();

            /**
             * 有不阅读小题，设置小题为不阅读小题，不设置小题更新
             */
            if (pyUniteJudgeSmallListBean.notJudgeUnexpect == 1) {
                isFromNextGroupProgress = false;
                if (simplePagerAdapter == null) {
                    initViewPager();
                } else {
                    simplePagerAdapter.notifyDataSetChanged();
                    if (activity.reStore){
                        mViewPager.setCurrentItem(currentPostion);
                    }
                }

                lateInitPart();
                certainPart(activity.isYiYue);

                str_id = "";
                UI.setText(activity, R.id.pyunite_tv_id, str_id);
                setLianKaoTitleWidth(activity.getTaskType());
                rl_notice.setVisibility(View.VISIBLE);
                isException = 1;
                initException(isException);
            }else{
                rl_notice.setVisibility(View.GONE);
            }

        } else if (object instanceof PyUniteJudgeSmallTopicBean) {

            pyUniteJudgeSmallTopicBean = (PyUniteJudgeSmallTopicBean) object;
            getCertain = ergodicCutPieceList(null, null, pyUniteJudgeSmallTopicBean);

            if (pyUniteJudgeSmallTopicBean != null) {
                rl_notice.setVisibility(View.GONE);
                if (taskType == 1) {
                    lateInitPart();
                    str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                    UI.setText(activity, R.id.pyunite_tv_id, str_id);

                    certainPart(activity.isYiYue);
                    score_float = pyUniteJudgeSmallTopicBean.fullScore;
                    int score_int = (int) score_float;
                    if (score_int == score_float) {
                        UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_int);
                        pyunite_tv_score_all.setTextSize(14);
                    } else {
                        UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_float);
                        initTextScoreSize(String.valueOf(score_float));
                    }
                } else if (taskType == 2 || taskType == 3 || taskType == 4) {

                    //底部阅卷按钮
                    str_groupname = pyUniteJudgeSmallTopicBean.tit_no;
                    UI.setText(activity, R.id.pyuntie_tv_groupName, pyUniteJudgeSmallTopicBean.tit_no);
                    certainUnBasePart(activity.isUnBaseYiYue, taskType);

                    str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                    UI.setText(activity, R.id.pyunite_tv_id, str_id);

                    //异常任务布局   异常来源姓名  异常原因  组名  id
                    if (taskType == 4) {
                        pyunite_rl_exception.setVisibility(View.VISIBLE);
                        pyunite_tv_exception.setVisibility(View.GONE);

                        //初始化数据
                        UI.setText(activity, R.id.pyunite_name_1, "");
                        UI.setText(activity, R.id.pyunite_name_2, "");
                        UI.setText(activity, R.id.pyunite_tv_exception_1, "");
                        UI.setText(activity, R.id.pyunite_tv_exception_2, "");
                        //判断来源老师是否有第二个

                        int length_reason = pyUniteJudgeSmallTopicBean.fromReasons.length;
                        int length_name = pyUniteJudgeSmallTopicBean.fromTeachers.length;

                        if (length_reason == 1) {
                            UI.setText(activity, R.id.pyunite_tv_exception_1, pyUniteJudgeSmallTopicBean.fromReasons[0]);
                        } else if (length_reason == 2) {
                            //显示第二个
                            UI.setText(activity, R.id.pyunite_tv_exception_1, pyUniteJudgeSmallTopicBean.fromReasons[0]);
                            UI.setText(activity, R.id.pyunite_tv_exception_2, pyUniteJudgeSmallTopicBean.fromReasons[1]);
                        }

                        if (length_name == 1) {
                            UI.setText(activity, R.id.pyunite_name_1, pyUniteJudgeSmallTopicBean.fromTeachers[0] + "：");
                        } else if (length_name == 2) {
                            //显示第二个
                            UI.setText(activity, R.id.pyunite_name_1, pyUniteJudgeSmallTopicBean.fromTeachers[0] + "：");
                            UI.setText(activity, R.id.pyunite_name_2, pyUniteJudgeSmallTopicBean.fromTeachers[1] + "：");

                        }

                        str_groupname = pyUniteJudgeSmallTopicBean.tit_no;
                        UI.setText(activity, R.id.pyuntie_tv_groupName_exception, pyUniteJudgeSmallTopicBean.tit_no);
                        certainUnBasePart(activity.isUnBaseYiYue, taskType);
                        str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                        UI.setText(activity, R.id.pyunite_tv_id_exception, str_id);
                    }
                    score_float = pyUniteJudgeSmallTopicBean.fullScore;
                    int score_int = (int) score_float;
                    if (score_int == score_float) {
                        UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_int);
                        pyunite_tv_score_all.setTextSize(14);
                    } else {
                        UI.setText(activity, R.id.pyunite_tv_score_all, "" + score_float);
                        initTextScoreSize(String.valueOf(score_float));
                    }
                }

                if (pyUniteJudgeSmallTopicBean.isCollectTopic == 1) {
                    activity.findViewById(R.id.pyunite_btn_collect_hide).setSelected(true);
                    activity.findViewById(R.id.pyunite_btn_collect).setSelected(true);
                } else {
                    activity.findViewById(R.id.pyunite_btn_collect_hide).setSelected(false);
                    activity.findViewById(R.id.pyunite_btn_collect).setSelected(false);
                }

                //子步骤分割  一题多问 & 自定义分割
                //在此判断是否是一题多问
                if(list_questionItem == null){
                    list_questionItem = new ArrayList<>();
                }else{
                    list_questionItem.clear();
                }
                if(list_quePieceItem == null){
                    list_quePieceItem = new ArrayList<>();
                }else{
                    list_quePieceItem.clear();
                }

                if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.questionItems)) {
                    for (int i=0;i<pyUniteJudgeSmallTopicBean.questionItems.size();i++){
                        list_questionItem.add(pyUniteJudgeSmallTopicBean.questionItems.get(i));
                    }
                }
                if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.questionPieceListG)) {
                    for (int i=0;i<pyUniteJudgeSmallTopicBean.questionPieceListG.size();i++){
                        list_quePieceItem.add(pyUniteJudgeSmallTopicBean.questionPieceListG.get(i));
                    }
                }
                if (!UtilsMethods.IsNull(list_questionItem) ) {
                    //使用现有的url方式分割
                    Log.e("PyUniteUI", "一题多问==非自定义分布阅");
                    lateInitSubStepFromUrl(list_questionItem);

                } else {
                    //自定义分布阅
                    Log.e("PyUniteUI", "自定义分布阅");
                    lateInitSubStepModel(activity.smallitemId);
                }

                isException = pyUniteJudgeSmallTopicBean.isAbnormal;
                initException(isException);

                //显示当前得分
                String score = UtilMethod.fromFloatToInt(pyUniteJudgeSmallTopicBean.score);
                activity.setTextSize(score);
                UI.setText(activity, R.id.pyunite_tv_score, score);

                if (pyUniteJudgeSmallTopicBean.isJudged == 1) {
                    pyunite_rl_score.setVisibility(View.VISIBLE);
                    pyunite_right_rl_certain.setVisibility(View.VISIBLE);
                    pyunite_right_rl_score.setVisibility(View.GONE);
                } else {
                    pyunite_rl_score.setVisibility(View.GONE);
                    pyunite_right_rl_certain.setVisibility(View.GONE);
                    pyunite_right_rl_score.setVisibility(View.VISIBLE);
                }
                if (pyUniteJudgeSmallTopicBean.isAbnormal == 1) {
                    pyunite_rl_score.setVisibility(View.GONE);
                    pyunite_right_rl_certain.setVisibility(View.GONE);
                    pyunite_right_rl_score.setVisibility(View.GONE);
                }

                if (scanImages == null) {
                    scanImages = new ArrayList<>();
                } else {
                    scanImages.clear();
                }

                for (int i = 0; i < pyUniteJudgeSmallTopicBean.scanImages.length; i++) {
                    scanImages.add(pyUniteJudgeSmallTopicBean.scanImages[i]);
                }

                if (simplePagerAdapter == null) {
                    initViewPager();
                } else {
                    simplePagerAdapter.notifyDataSetChanged();
                }

                if (isFromNextGroupProgress) {

                    currentPostion = judgeSmallNum;
                    Log.e("PyUniteUI", "下一组===>" + currentPostion);
                    isSetCurrentItem1 = true;
                    mViewPager.setCurrentItem(currentPostion);
                    current = 0;
                    isFromNextGroupProgress = false;
                }

                /**
                 * 从左边导航栏跳转进入
                 */
                if (activity.isFromLeft) {
                    activity.isFromLeftGroupName = false;
                    if (activity.getTaskType() == 1) {

                        currentPostion = judgeSmallNum - activity.position_item - 1;
                        current = activity.position_item + 1 ;

                        if (activity.isFilterState)
                            filter_position = activity.position_item ;
                        certainPartFromLeft();
                    } else if (activity.getTaskType() == 2 || activity.getTaskType() == 3 || activity.getTaskType() == 4) {

                        currentPostion = judgeSmallNum - activity.position_item - 1;
                        current = activity.position_item + 1;
                    }

                    Log.e("PyUniteUI", "isFromLeft===>" + currentPostion + "current==>" + current);
                    if (simplePagerAdapter == null) {
                        initViewPager();
                    } else {
                        if (activity.getTaskType() == 1) {
                            mViewPager.setCurrentItem(currentPostion);
                        } else if (activity.getTaskType() == 2 || activity.getTaskType() == 3 || activity.getTaskType() == 4) {
                            mViewPager.setCurrentItem(currentPostion);
                            if (activity.getTaskType() == 4) {
                                certainUnBasePart(activity.isUnBaseYiYue, activity.getTaskType());
                                str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                                UI.setText(activity, R.id.pyunite_tv_id_exception, str_id);

                            } else {
                                str_id = "ID " + pyUniteJudgeSmallTopicBean.itemInfoId;
                                certainUnBasePart(activity.isUnBaseYiYue, activity.getTaskType());
                                UI.setText(activity, R.id.pyunite_tv_id, str_id);
                            }
                        }

                        simplePagerAdapter.notifyDataSetChanged();
                    }
                    Log.e("PyUniteUI", "currentPostion  UI===>" + currentPostion);

                }

                if (activity.isFromLeftGroupName || isTag) {
                    if (activity.isFilterState) {
                        currentPostion = judgeSmallNum - 1;
                    } else {
                        if (HackyViewPager.forbidden) {
                            currentPostion = judgeSmallNum;
                        } else
                            currentPostion = judgeSmallNum - 1;
                    }

                    if (judgeSmallNum == 0) {
                        currentPostion = 0;
                    }

                    if (HackyViewPager.forbidden)
                        current = 0;
                    else
                        current = 1;

                    Log.e("PyUniteUI", "isFirstFromLeft=>currentPos=>" + currentPostion + "=>" + current);
                    certainPartFromLeft();
                    if (simplePagerAdapter != null) {
                        mViewPager.setCurrentItem(currentPostion);
                        simplePagerAdapter.notifyDataSetChanged();
                    }
                }

                if (activity.reStore){
                    if (simplePagerAdapter != null) {
                        mViewPager.setCurrentItem(currentPostion);
                        current = judgeSmallNum - currentPostion;
                        Log.e("PyUniteUI", "simplePagerAdapter==>setCurrent===>Position!" + currentPostion + "=" + current);
                        simplePagerAdapter.notifyDataSetChanged();
                    }
                }
                showCurrentPic();
            }

            showOrHideLeftSubStep();
            setLianKaoTitleWidth(activity.getTaskType());
            pageSelectedToleft = false;
            pageSelectedToRight = false;
            activity.isFromException = false;
        } else if (object instanceof ExamPyInfoBean) {
            examPyInfoBean = (ExamPyInfoBean) object;
            getCertain = ergodicCutPieceList(null, examPyInfoBean, null);
            if (list_ksmallitem == null) {
                list_ksmallitem = new ArrayList<>();
            } else {
                list_ksmallitem.clear();
            }

            if (examPyInfoBean != null && examPyInfoBean.totalCount >= 1) {

                Log.e("PyUniteUI", "current_KaoShi==>" + currentPostion + "==" + manager.totalNum + "==" + examPyInfoBean.totalCount);
                manager.setCurrentIndexById(examPyInfoBean.smallitems.get(0).classId,examPyInfoBean.smallitems.get(0).studentId,examPyInfoBean.smallitems.get(0).smallitemId);
                Log.e("PyUniteUI","step3==>" + examPyInfoBean.smallitems.get(0).studentId);
                if (activity.mode == 1){
                    currentPostion = manager.currentPos_item;
                }else{
                    currentPostion = manager.currentPos_student;
                }


                /**
                 * 设置总阅卷数
                 */
                totalTaskNum = examPyInfoBean.totalCount;
                for (int i = 0; i < examPyInfoBean.smallitems.size(); i++) {
                    list_ksmallitem.add(examPyInfoBean.smallitems.get(i));
                }
            } else {
                totalTaskNum = examPyInfoBean.totalCount;
                ShowNextGroup(-1);
            }


            if (!UtilsMethods.IsNull(list_ksmallitem)) {
                lateInitSingleKaoShi(list_ksmallitem.get(0));
                Log.e("PyUniteUI", "===>" + examPyInfoBean.smallitems.get(0).smallitemId);

                if (!UtilsMethods.IsNull(list_kquestionList)) {
                    //使用现有的url方式分割
                    Log.e("PyUniteUI", "一题多问==非自定义分布阅");
                    lateInitSubStepFromUrlExam(list_kquestionList);

                } else {
                    //自定义分布阅
                    Log.e("PyUniteUI", "自定义分布阅");
                    lateInitSubStepModel(activity.smallitemId);
                }

            }

            if (simplePagerAdapter == null) {
                initViewPager();
            } else {
                simplePagerAdapter.notifyDataSetChanged();
            }
            showCurrentPic();

        } else if (object instanceof SingleExamPyInfoBean) {
            isSingleExam = true;
            singleExamPyInfoBean = (SingleExamPyInfoBean) object;
            getCertain = ergodicCutPieceList(singleExamPyInfoBean, null, null);
            Log.e("PyUniteUI", "单个小题");

            if (singleExamPyInfoBean != null && singleExamPyInfoBean.itemInfo != null) {

                manager.setCurrentIndexById(singleExamPyInfoBean.itemInfo.classId,singleExamPyInfoBean.itemInfo.studentId,singleExamPyInfoBean.itemInfo.smallitemId);
                Log.e("PyUniteUI","step3==>" + singleExamPyInfoBean.itemInfo.studentId);
                currentPostion = manager.getCurrentTopicItem();
                Log.e("PyUniteUI", "step4==>currentPos===>" + currentPostion);
                lateInitSingleKaoShi(singleExamPyInfoBean);

                if (!UtilsMethods.IsNull(list_single_queList)) {
                    //使用现有的url方式分割
                    Log.e("PyUniteUI", "一题多问==非自定义分布阅");
                    lateInitSubStepFromUrlSingleExam(list_single_queList);

                } else {
                    //自定义分布阅
                    Log.e("PyUniteUI", "自定义分布阅");
                    lateInitSubStepModel(activity.smallitemId);
                }
            }
            if (simplePagerAdapter == null) {
                initViewPager();
            } else {
                simplePagerAdapter.notifyDataSetChanged();
            }
            showCurrentPic();

        } else if (object instanceof ExamDataList) {
            //查询考试结合数据
           if (object!=  null){
               examDataList = (ExamDataList) object;
               initKaoShiData(examDataList);
           }
        }

        if (activity.isJudge == 1){
            Log.e("PyUniteUI","已阅===========" + activity.isJudge);
            pyunite_sslv.setVisibility(View.GONE);
        }
    }

}
