/*
 * Shows the details of one paper passed in through an intent and lets the teacher either browse
 * its page images or go on to assign it. launch() packs a PaperDetailBean under "paper" inside a
 * "bundle" extra, and initParams() unpacks it in onCreate after initView() has found the views, so
 * the views must exist before the data fills them. The image list split from the paper is kept in
 * paperSplit, which the click handler uses to open the image browser. The use button checks the
 * teacher's subjects, broadcasts a finish signal and hands the paper on to topic selection.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.utils.SubjectTools;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;
import com.ralrinex.yjy.mark.work.control.WorkListPaperActivity;

import java.util.Arrays;
import java.util.List;

/**
* Description: 班级管理搜索试卷详情界面
 */
public class SearchPaperDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String PAPER_DETAIL_BUNDLE = "PAPER_DETAIL_BUNDLE";

    private TextView tv_pager_name;
    private TextView tv_pager_grade;
    private TextView tv_button_use;
    private TextView tv_pager_no;
    private ImageView iv_subject;

    private ExamLinearLayoutForIV ll_loadiv_paper;//试卷图片
    private View fl_root_viewpager;

    /**
     * Paper shown on this screen; it stays null when the intent carried no bundle, which makes the
     * use button do nothing.
     */
    private PaperDetailBean paperBean;
    private View rl_searech_none;
    private ViewPager mViewPager;
    private CircleIndicator indicator;
    private int ll_loadiv_paper_width;
    private ImageView iv_loadMore;
    /**
     * Image addresses taken from paperImgs, set only when that string is non-empty; onClick reads
     * them again to open the full image list.
     */
    private String[] paperSplit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_paper);
        initView();
        initParams();
    }

    private void initView() {
        fl_root_viewpager = activity.findViewById(R.id.fl_root_viewpager);
        mViewPager = (ViewPager) activity.findViewById(R.id.id_viewpager);
        indicator = (CircleIndicator) activity.findViewById(R.id.indicator);

        tv_pager_name = (TextView) findViewById(R.id.tv_pager_name);
        tv_pager_grade = (TextView) findViewById(R.id.tv_pager_grade);
        tv_button_use = (TextView) findViewById(R.id.tv_button_use);
        tv_pager_no = (TextView) findViewById(R.id.tv_pager_no);
        iv_subject = (ImageView) findViewById(R.id.iv_subject);
        ImageButton iv_back = (ImageButton) findViewById(R.id.iv_back);
        rl_searech_none = findViewById(R.id.rl_searech_none);

        ll_loadiv_paper = (ExamLinearLayoutForIV) findViewById(R.id.ll_loadiv_paper);
        iv_loadMore = (ImageView) findViewById(R.id.iv_loadMore);

        ll_loadiv_paper.setOnClickListener(this);
        tv_button_use.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initParams() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            PaperDetailBean paper = (PaperDetailBean) bundle.getSerializable("paper");
            this.paperBean = paper;
            Log.e("main", paper.toString());

            // A paperId of 0 marks a paper the search did not find, so the "none" view is shown;
            // the other fields are still filled below.
            if (paperBean.paperId == 0) {
                //试卷不存在
                rl_searech_none.setVisibility(View.VISIBLE);
            }

            if (!UtilMethod.isNull(paper.paperSubjectId)) {
                SubjectTools.setPaperSubjectImage(paper.paperSubjectId, iv_subject);
            }
            if (!UtilMethod.isNull(paper.paperImgs)) {
                // The images arrive as one string joined by '|'; the bar must be escaped because
                // split takes a regex, so "a.jpg|b.jpg" gives two entries.
                paperSplit = paper.paperImgs.split("\\|");
                setPicContent(paperSplit);
            }
            if (!UtilMethod.isNull(paper.paperName)) {
                tv_pager_name.setText(paper.paperName);
            }
            if (!UtilMethod.isNull(paper.paperNo)) {
                tv_pager_no.setText("No." + paper.paperNo);
            }
            // Grade and subject names are joined without a separator, e.g. "七年级" and "数学" give
            // "七年级数学".
            String gradeText = (paper.paperGradeName == null ? "" : paper.paperGradeName)
                    + (paper.paperSubjectName == null ? "" : paper.paperSubjectName);
            if (!UtilMethod.isNull(gradeText)) {
                tv_pager_grade.setText(gradeText);
            }
        }
    }

    private void setPicContent(String[] papers){
        // Only a non-empty list is handed to the image layout, together with the load-more icon,
        // the pager and its indicator; otherwise the layout keeps the visibility set in the layout
        // file.
        if (papers.length > 0){
            ll_loadiv_paper.setData(this,papers,iv_loadMore,300,fl_root_viewpager,mViewPager,indicator);
            ll_loadiv_paper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "bundle" and "paper" keys used here must match the ones initParams reads.
     */
    public static void launch(Context context, PaperDetailBean paper) {
        Intent intent = new Intent(context, SearchPaperDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("paper", paper);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_loadiv_paper:
                if (paperSplit != null && paperSplit.length > 0) {
                    WorkListPaperActivity.launch(this,paperSplit);
                } else {
                    Toast.makeText(this, "没有试卷信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_button_use:
                if(paperBean != null){
                    // homeworkSubjectIds is a comma-separated list of the teacher's subject ids,
                    // and an entry of "0" lets any subject through. With "2,5" and a paper subject
                    // of "3", the dialog shows and nothing else happens.
                    List<String> lists = Arrays.asList(YueApplication.homeworkSubjectIds.split(","));
                    if(!lists.contains(paperBean.paperSubjectId) && !lists.contains("0")){
                        ToastDialog.getInstance(activity).show("您只能布置符合您教学科目的作业");
                        return;
                    }
                    // The SYS_FINISH_RECEIVER broadcast goes out before the next screen opens and
                    // this one closes, so any receivers registered for that action get it first.
                    Intent intent_sys_finish = new Intent(SYSActivity.SYS_FINISH_RECEIVER);
                    sendBroadcast(intent_sys_finish);
                    ChoosePaperTopicsActivity.launch(this, paperBean,0);
                    finish();
                }
        }
    }
}
