package com.ralrinex.yjy.mark.unite.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.ExamPyInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.PieceBlock;
import com.ralrinex.yjy.mark.exam.model.exam.examunite.SingleExamPyInfoBean;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteJudgeSmallTopicBean;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the piece blocks for the marking screen, measures and sizes the
 * title bar for the unified marking layouts, and positions the title views.
 */
public class PyUniteUI {
    private String str_pagerNum = "";
    private String str_id = "";
    private String str_groupname = "";

    private PyUniteActivity activity;
    private RelativeLayout pyunite_rl_title_character,pyunite_rl_title_character_exception;
    private TextView pyunite_tv_paperNum, pyunite_tv_id, pyuntie_tv_groupName,pyunite_tv_paperNum_exception,pyunite_tv_id_exception,pyuntie_tv_groupName_exception;
    private RelativeLayout pyunite_rl_title_character_exam;
    private ImageView iv_dian9,dian_bg_unite,dian_exception;

    private boolean isSingleExam;
    public List<PieceBlock> list_pieceBlock = new ArrayList<PieceBlock>();// 切片后每块在屏幕上的尺寸位置等信息;
    public List<Bitmap> list_pic = new ArrayList<Bitmap>();// 切片图片bitmap的数组

    private List<Float> list_y = new ArrayList<Float>();
    private PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean;

    private SingleExamPyInfoBean singleExamPyInfoBean;
    private ExamPyInfoBean examPyInfoBean;

    public List<String> scanImages;

private String titleName;
// 考试批阅使用的
    // 为了绘制红色的三角形，不可或缺的两个参数：max_w,sum_h(当前所批阅试题，一题多问时的切片的最大值和高度总和)
    private float[] getCertain;
    private List<ExamPyInfoBean.Smallitem.QuestionPieceListG> list_kpieceList;
    private List<ExamPyInfoBean.Smallitem.QuestionList> list_kquestionList;

    // 联考批阅使用的
    private List<PyUniteJudgeSmallTopicBean.QuestionItem> list_questionItem;
    private List<PyUniteJudgeSmallTopicBean.QuestionPieceListG> list_quePieceItem;

    // 考试批阅--单个小题批阅使用的
    private List<SingleExamPyInfoBean.ItemInfo.QuestionList> list_single_queList;
    private List<SingleExamPyInfoBean.ItemInfo.QuestionPieceListG> list_single_quePieList;

    private void dealPieceData() {// 处理切片数据  给每块切片赋值，包括每块切片的图片和信息
        // 得到切片最大宽度和总高度

        if (getCertain != null) {
            float max_x = getCertain[0];
            float sum_y = getCertain[1];
            Log.e("PyUniteUI", "max_x=" + max_x + ",sum_y=" + sum_y);
            if (activity.isFromKaoShi()) {// 考试
                if (activity.isToLook
                        || activity.state == 2
                        || isSingleExam) {
                    // 使用单个小题的数据
                    if (isSingleExam) {
                        isSingleExam = false;
                    }
                    if (!UtilsMethods.IsNull(singleExamPyInfoBean.itemInfo.cutPieceList)) {
                        for (int i = 0; i < singleExamPyInfoBean.itemInfo.cutPieceList.size(); i++) {
                            PieceBlock pieceBlock = new PieceBlock(
                                    activity,
                                    singleExamPyInfoBean.itemInfo.cutPieceList.get(i).start_x,
                                    singleExamPyInfoBean.itemInfo.cutPieceList.get(i).start_y,
                                    singleExamPyInfoBean.itemInfo.cutPieceList.get(i).width,
                                    singleExamPyInfoBean.itemInfo.cutPieceList.get(i).height,
                                    singleExamPyInfoBean.itemInfo.cutPieceList.get(i).cutPieceId
                            );
                            if (singleExamPyInfoBean.itemInfo.cutPieceList.size() == scanImages.size()) {// 切片数目与原图数目相等
                                // 一张原图对应一张切片
                                pieceBlock.isOneToOne = true;
                                pieceBlock.setPosition(max_x, sum_y, i, list_y);
                                pieceBlock.ergodicQuestionPieceListG(singleExamPyInfoBean, i);// 每块切片遍历绑定的试题
                                pieceBlock.ergodicMarks(singleExamPyInfoBean);// 每块切片遍历绑定的日志
                                pieceBlock.drawTriangle(list_pic.get(i), singleExamPyInfoBean.itemInfo.cutPieceList.get(i).width, singleExamPyInfoBean.itemInfo.cutPieceList.get(i).height);
                            } else {
                                // 切片数目多于原图数目，存在一张原图对应若干切片
                                pieceBlock.isOneToOne = false;
                                pieceBlock.setPosition(max_x, sum_y, i, list_y);
                                pieceBlock.ergodicQuestionPieceListG(singleExamPyInfoBean, i);
                                pieceBlock.ergodicMarks(singleExamPyInfoBean);
                                pieceBlock.drawTriangle(list_pic.get(0), max_x, sum_y);
                            }
                            list_pieceBlock.add(pieceBlock);
                        }
                    }
                    Log.e("PyUniteUI", "4.单个小题考试：一题多问===>" + list_single_quePieList.size() + "==>" + list_single_queList.size());
                } else {
                    // from考试，考试批阅
                    if (!UtilsMethods.IsNull(examPyInfoBean.smallitems.get(0).cutPieceList)) {
                        for (int i = 0; i < examPyInfoBean.smallitems.get(0).cutPieceList.size(); i++) {
                            PieceBlock pieceBlock = new PieceBlock(activity,
                                    examPyInfoBean.smallitems.get(0).cutPieceList.get(i).start_x,
                                    examPyInfoBean.smallitems.get(0).cutPieceList.get(i).start_y,
                                    examPyInfoBean.smallitems.get(0).cutPieceList.get(i).width,
                                    examPyInfoBean.smallitems.get(0).cutPieceList.get(i).height,
                                    examPyInfoBean.smallitems.get(0).cutPieceList.get(i).cutPieceId
                            );
                            if (examPyInfoBean.smallitems.get(0).cutPieceList.size() == scanImages.size()) {
                                // 一张原图对应一张切片
                                pieceBlock.isOneToOne = true;
                                pieceBlock.setPosition(max_x, sum_y, i, list_y);
                                pieceBlock.ergodicQuestionPieceListG(examPyInfoBean, i);
                                pieceBlock.ergodicMarks(examPyInfoBean);
                                pieceBlock.drawTriangle(list_pic.get(i), examPyInfoBean.smallitems.get(0).cutPieceList.get(i).width, examPyInfoBean.smallitems.get(0).cutPieceList.get(i).height);
                            } else {
                                // 切片数目多于原图数目，存在一张原图对应若干切片
                                pieceBlock.isOneToOne = false;
                                pieceBlock.setPosition(max_x, sum_y, i, list_y);
                                pieceBlock.ergodicQuestionPieceListG(examPyInfoBean, i);
                                pieceBlock.ergodicMarks(examPyInfoBean);
                                pieceBlock.drawTriangle(list_pic.get(0), max_x, sum_y);
                            }
                            list_pieceBlock.add(pieceBlock);
                        }
                    }
                    Log.e("PyUniteUI", "4.考试批阅：一题多问===>" + list_kpieceList.size() + "==>" + list_kquestionList.size());
                }
            } else {// 联考：使用联考的数据给PieceBlock赋值，遍历得到试题，切片
                // 联考
                if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.cutPieceList)) {
                    for (int i = 0; i < pyUniteJudgeSmallTopicBean.cutPieceList.size(); i++) {
                        PieceBlock pieceBlock = new PieceBlock(activity,
                                pyUniteJudgeSmallTopicBean.cutPieceList.get(i).start_x,
                                pyUniteJudgeSmallTopicBean.cutPieceList.get(i).start_y,
                                pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width,
                                pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height,
                                pyUniteJudgeSmallTopicBean.cutPieceList.get(i).cutPieceId
                        );
                        if (pyUniteJudgeSmallTopicBean.cutPieceList.size() == scanImages.size()) {
                            // 一张原图对应一张切片
                            pieceBlock.isOneToOne = true;
                            pieceBlock.setPosition(max_x, sum_y, i, list_y);
                            pieceBlock.ergodicQuestionPieceListG(pyUniteJudgeSmallTopicBean, i);
                            pieceBlock.drawTriangle(list_pic.get(i), pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width, pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height);
                        } else {
                            // 切片数目多于原图数目，存在一张原图对应若干切片
                            pieceBlock.isOneToOne = false;
                            pieceBlock.setPosition(max_x, sum_y, i, list_y);
                            pieceBlock.ergodicQuestionPieceListG(pyUniteJudgeSmallTopicBean, i);
                            pieceBlock.drawTriangle(list_pic.get(0), max_x, sum_y);
                        }
                    }
                }
                Log.e("PyUniteUI", "4.联考：一题多问===>" + list_quePieceItem.size() + "==>" + list_questionItem.size());
            }
        }
    }

    private float[] ergodicCutPieceList(
            SingleExamPyInfoBean singleExamPyInfoBean,
            ExamPyInfoBean examPyInfoBean,
            PyUniteJudgeSmallTopicBean pyUniteJudgeSmallTopicBean
    ) {
        list_y.clear();
        // 返回float[] 检测该题切片的最大宽度和切片高度的和
        if (singleExamPyInfoBean != null) {
            if (!UtilsMethods.IsNull(singleExamPyInfoBean.itemInfo.cutPieceList)) {
                float max_x = singleExamPyInfoBean.itemInfo.cutPieceList.get(0).width;
                float sum_y = 0;
                for (int i = 0; i < singleExamPyInfoBean.itemInfo.cutPieceList.size(); i++) {
                    if (i >= 1) {// 从第二个切片起，才进行“当前切片宽度>最大宽度?”的比较
                        if (max_x < singleExamPyInfoBean.itemInfo.cutPieceList.get(i).width) {
                            max_x = singleExamPyInfoBean.itemInfo.cutPieceList.get(i).width;
                        }
                    }
                    list_y.add(singleExamPyInfoBean.itemInfo.cutPieceList.get(i).height);// 每个切片的高度的集合
                    sum_y += singleExamPyInfoBean.itemInfo.cutPieceList.get(i).height;// 切片高度的总和
                }
                return new float[]{max_x, sum_y};
            }
        } else if (examPyInfoBean != null) {
            if (!UtilsMethods.IsNull(examPyInfoBean.smallitems.get(0).cutPieceList)) {
                float max_x = examPyInfoBean.smallitems.get(0).cutPieceList.get(0).width;
                float sum_y = 0;
                for (int i = 0; i < examPyInfoBean.smallitems.get(0).cutPieceList.size(); i++) {
                    if (i >= 1) {
                        if (max_x < examPyInfoBean.smallitems.get(0).cutPieceList.get(i).width) {
                            max_x = examPyInfoBean.smallitems.get(0).cutPieceList.get(i).width;
                        }
                    }
                    list_y.add(examPyInfoBean.smallitems.get(0).cutPieceList.get(i).height);
                    sum_y += examPyInfoBean.smallitems.get(0).cutPieceList.get(i).height;
                }
                return new float[]{max_x, sum_y};
            }
        } else if (pyUniteJudgeSmallTopicBean != null) {
            if (!UtilsMethods.IsNull(pyUniteJudgeSmallTopicBean.cutPieceList)) {
                float max_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(0).width;
                float sum_y = 0;
                for (int i = 0; i < pyUniteJudgeSmallTopicBean.cutPieceList.size(); i++) {
                    if (i >= 1) {
                        if (max_x < pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width) {
                            max_x = pyUniteJudgeSmallTopicBean.cutPieceList.get(i).width;
                        }
                    }
                    list_y.add(pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height);
                    sum_y += pyUniteJudgeSmallTopicBean.cutPieceList.get(i).height;
                }
                return new float[]{max_x, sum_y};
            }
        }
        return null;
    }

    // 重新设置联考标题的宽度
    public void setLianKaoTitleWidth(int store_state) {
        switch (store_state) {
            case 4:
                // 试卷号+编号的长度
                int w_exception_1 = (int) pyunite_tv_paperNum_exception.getPaint().measureText(str_pagerNum);
                int w_id_exception = (int) pyunite_tv_id_exception.getPaint().measureText(str_id);
                int w_space_exception = w_exception_1 + w_id_exception;
                unbaseTitle(w_space_exception, store_state);
                break;

            default:
                // 默认状态中 试卷号+编号的长度
                int w_pager = (int) pyunite_tv_paperNum.getPaint().measureText(str_pagerNum);
                int w_id = (int) pyunite_tv_id.getPaint().measureText(str_id);
                int w_space = w_pager + w_id;
                baseTitle(w_space, store_state);
                break;
        }
    }

    private void setDian9Width() {
        ViewTreeObserver vto = pyunite_rl_title_character_exam.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pyunite_rl_title_character_exam.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = pyunite_rl_title_character_exam.getWidth();
                //width获得文字想要显示的最大的长度
                ViewGroup.LayoutParams params = iv_dian9.getLayoutParams();
                params.width = width;
                iv_dian9.setLayoutParams(params);

                getRightButtonWidth(width);
            }
        });
    }

    private void unbaseTitle(int w_space, int store_state) {
        int w_group = (int) pyuntie_tv_groupName_exception.getPaint().measureText(str_groupname);
        int w = UtilMethod.dip2pxForAppself(activity, 38) + w_space + w_group;
        setUniteTitle(w, w_space, store_state);
    }


    private void baseTitle(int w_space,int store_state){

        int w_group = (int) pyuntie_tv_groupName.getPaint().measureText(str_groupname);
        int w = UtilMethod.dip2pxForAppself(activity, 38) + w_space + w_group;
        setUniteTitle(w, w_space, store_state);
    }

    private void setUniteTitle(int w, int w_space, int store_state) {
        int screenWidth = UtilMethod.getScreenWidth(activity.getApplicationContext());
        int maxW = (screenWidth / 2) - UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 80);

        Log.e("PyUniteUI", "w=" + w + ",maxW=" + maxW);

        if (w >= maxW) {
            w = maxW;
        } else {
            int w_group;
            if (store_state == 4) {
                w_group = (int) pyuntie_tv_groupName_exception.getPaint().measureText(str_groupname);
            } else {
                w_group = (int) pyuntie_tv_groupName.getPaint().measureText(str_groupname);
            }
            w = UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 38) + w_space + w_group;
        }


        ViewGroup.LayoutParams params;

        switch (store_state) {
            case 4:
                params = pyunite_rl_title_character_exception.getLayoutParams();
                params.width = w;
                pyunite_rl_title_character_exception.setLayoutParams(params);
                int max_groupName = maxW - UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 38) - w_space;
                pyuntie_tv_groupName_exception.setMaxWidth(max_groupName);
                dian_exception.setVisibility(View.VISIBLE);
                break;

            default:
                params = pyunite_rl_title_character.getLayoutParams();
                params.width = w;
                pyunite_rl_title_character.setLayoutParams(params);
                int mgN = maxW - UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 38) - w_space;
                pyuntie_tv_groupName.setMaxWidth(mgN);
                dian_bg_unite.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 得到右侧按钮布局的宽度后，设置标题的最大宽度
    private void getRightButtonWidth(final int widths) {
        final LinearLayout pyunite_ll_exam = (LinearLayout) activity.findViewById(R.id.pyunite_ll_exam);
        ViewTreeObserver vto = pyunite_ll_exam.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pyunite_ll_exam.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = pyunite_ll_exam.getWidth();

                setTitleMaxHeight(widths + width);
            }
        });
    }

    private void setTitleMaxHeight(int widths) {
        TextView pyunite_tiHao_exam = (TextView) activity.findViewById(R.id.pyunite_tiHao_exam);
        int textWdith = (int) pyunite_tiHao_exam.getPaint().measureText(titleName);
        int screenWidth = UtilMethod.getScreenWidth(activity);
        int maxWidth = screenWidth - UtilMethod.dip2pxForAppself(activity, 60) - widths;
        ViewGroup.LayoutParams params = pyunite_tiHao_exam.getLayoutParams();
        if (textWdith > maxWidth) {
            params.width = maxWidth;
        } else {
            params.width = textWdith;
        }
        pyunite_tiHao_exam.setLayoutParams(params);

        UI.setText(activity, R.id.pyunite_tiHao_exam, titleName);
    }


}
