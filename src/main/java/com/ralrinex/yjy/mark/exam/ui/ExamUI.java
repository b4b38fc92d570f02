/*
 * Drives the exam-detail screen of an ExamActivity: earlyInit looks up the views, and lateInit
 * fills two switchable lists from an ExamInfoBean, one of class rows and one of topic headers each
 * followed by its class rows. Tapping a row may ask the activity for students, whose reply comes
 * back through lateInitChild or lateInitChild1 to insert or drop a block of student rows under
 * that row. Scroll listeners fade in floating header copies that match the scroll position.
 * Statistics state is polled by Timer tasks that post to a Handler with a doubling delay, and the
 * bottom button, state switch and a saved per-exam mode follow the exam's status.
 */
package com.ralrinex.yjy.mark.exam.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.ExamActivity;
import com.ralrinex.yjy.mark.exam.control.exam_student.StudentPaperDeatilsActivity;
import com.ralrinex.yjy.mark.exam.model.exam.ExamInfoBean;
import com.ralrinex.yjy.mark.exam.model.exam.ExamState;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.model.ExamClassStudentBean;
import com.ralrinex.yjy.mark.main.model.ExamItemStudentBean;
import com.ralrinex.yjy.mark.main.widget.RoundProgressBar;
import com.ralrinex.yjy.mark.main.widget.exam.ChangeModelPopupWindow;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.util.MultiViewUtil;
import com.ralrinex.yjy.me.widget.CircleImageView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/** 
 * @Description: 教师端，考试详情界面初始化数据、点击事件
 */
public class ExamUI {

    /**
     * The owning screen. Its fields (examId, examInfoBean, isFromKaoShi, isOrganization,
     * smallitemId) are read directly, and its send methods are how this class asks for data.
     */
    private ExamActivity activity;
    private boolean isExpanded;//标记班级展开状态
    /**
     * Class ids in the order their rows were added to list_ll, so index i matches class row i, and
     * both the click handler and setStudentView use that same index.
     */
    public  List<String> list_classId;//班与班级集合
    /**
     * Id of the class whose students were last requested in the class list. Empty means none is
     * open, so a second tap on the same class collapses the block instead of requesting again.
     */
    private String temp_classId = "";
    /**
     * Index in list_ll where setStudentView inserts the student block. Class row i sits at child i
     * + 2 after the two fixed children, so its block goes at i + 3.
     */
    private int position;//添加子view的索引位置
    private RoundProgressBar progressBar;//进度条
    public ImageButton btn_changeState;//切换状态的按钮
    private List<ExamInfoBean.TopicItem> list_topicItem;
    /**
     * Class ids of every topic, flattened in topic order. Together with list_smallItemId it is
     * used to compute where a topic's student block goes and which arrow belongs to the tapped
     * row.
     */
    private List<Integer> list_classId_item;//标小题与班级集合
    private List<Integer> list_smallItemId;//小题集合
    private boolean isExpanded_item;//标记标小题展开状态
    /**
     * Index of the tapped class in list_classId and list_iv. The click handler sets it before the
     * reply arrives, and lateInitChild reads it afterwards.
     */
    private int index_n;//选中点击的班
    private int index_n_item;//选中点击的小题
    public RelativeLayout fl_root_viewpager;//试卷图片浏览
    public  ViewPager id_viewpager;
    private ImageView iv_animation;//统计中动画
    private RelativeLayout rl_animation;//统计中显示
    /**
     * Which bottom action is shown: 1 and 2 are set for start and continue marking, 3 by
     * staticsSuccess, 4 by staticsFailure and 5 by showStaticsAnimation. changeUI leaves the
     * bottom text alone for 3, 4 and 5.
     */
    public int isWhat;
    /**
     * Child index in ll_list_first where setStudentView1 inserts the block for a topic's class
     * row.
     */
    private int position_item;
    private int list_iv_item_index;
    /**
     * Child indices of the topic header views in ll_list_first. initTingKao rebuilds it on every
     * scroll of the item list.
     */
    private List<Integer> list_top;
    /**
     * Whether the list_SV scroll listener last showed the floating class header, so changeUI(1)
     * can restore it after switching back.
     */
    private boolean tagIsShow;
    /**
     * markStatus of the loaded exam. The student builders read it to decide whether pending
     * students get a shade overlay during organization marking.
     */
    private int markStatus;
    private ImageOptions options;

    //初始化界面视图
    public ExamUI(ExamActivity activity, int MineActivityLayout) {
        this.activity = activity;
        // markType defaults to 1 when the intent has no such extra, and it is passed on when a
        // student's paper details are opened. The layout must be set here, before earlyInit looks
        // up views in it.
        markType=activity.getIntent().getIntExtra("markType", 1);
        activity.setContentView(MineActivityLayout);
    }

    //页面初始化
    public void earlyInit() {
        // Avatars are cropped to fill, fall back to the default head image when loading fails, and
        // are cached in memory. Both student builders bind every avatar with these options.
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.yjy_img_head_portrait).setUseMemCache(true).build();
        // initView must come first, because it fills the view fields that every later method
        // reads.
        initView();
        initRotateAnim();
    }

    public void lateInit(ExamInfoBean examInfoBean) {
        // Clears whatever an earlier call built, so lateInit can run again with fresh data. Open
        // student blocks are removed, then each list is cut back to its fixed first children
        // before initeListView appends new rows.
        closeAllItem();
        removeView(1);
        removeView(2);

        // The pass line is 60% of the full score, computed with BigDecimal from decimal strings so
        // the product carries no binary rounding. For example, a full score of 150 gives 90.0 and
        // 125 gives 75.0. setStudentView colors scores below this line.
        BigDecimal b1 = new BigDecimal(Double.toString(examInfoBean.fullScore));
        BigDecimal b2 = new BigDecimal(Double.toString(0.6));
        passScore=b1.multiply(b2).doubleValue();

        if (!TextUtils.isEmpty(examInfoBean.progress + "")) {
            TextView tv = (TextView) activity.findViewById(R.id.tv_process_one);
            TextView tv_percent = (TextView) activity.findViewById(R.id.tv_percent);
            // The ring shows progress as a percentage, and the cases below may reset it to 0. A
            // three-digit 100 gets text size 30, and other values get size 32.
            progressBar.setProgress(examInfoBean.progress);
            UI.setText(activity, R.id.tv_process_one, examInfoBean.progress+"");
            if (examInfoBean.progress == 100) {
                tv.setTextSize(30);
            } else {
                tv.setTextSize(32);
            }

            // Scan-only exams override the progress: the ring shows an empty bar with grey "100"
            // text, and while the exam is unpublished the state switch is disabled.
            if(examInfoBean.isOnlyScan==1){
                tv.setText("100");
                tv.setTextSize(30);
                tv.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
                tv_percent.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
                progressBar.setProgress(0);
                if (examInfoBean.publishStatus==0){
                    btn_changeState.setEnabled(false);
                }
            }
            // markStatus 0 also greys the text, empties the bar and disables the state switch,
            // whatever the publish state. Because this check runs after the scan-only one, its
            // text and size win when both apply.
            if(examInfoBean.markStatus==0){
                tv.setText(examInfoBean.progress+"");
                tv.setTextSize(32);
                tv.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
                tv_percent.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
                progressBar.setProgress(0);
                btn_changeState.setEnabled(false);
            }

        }

        if (!TextUtils.isEmpty(examInfoBean.examName)) {
            UI.setText(activity, R.id.tv_examName, examInfoBean.examName);
        }
        if (!TextUtils.isEmpty(examInfoBean.paperName)) {
            UI.setText(activity, R.id.tv_pagerName, examInfoBean.paperName);
        }
        if (!TextUtils.isEmpty(examInfoBean.paperNo)) {
            UI.setText(activity, R.id.tv_paperNo, "编号 " + examInfoBean.paperNo);
        }
        if (!TextUtils.isEmpty(examInfoBean.ctime) && !TextUtils.isEmpty(examInfoBean.subject)) {
            // Only the part of ctime before the first space is shown after the subject.
            UI.setText(activity, R.id.tv_subject_ctime, examInfoBean.subject + " " + examInfoBean.ctime.split(" ")[0]);

        }
        // The progress line keeps its layout text when lastMarkInfo is empty, when markStatus is
        // 0, or when it equals the literal "|班 ()题".
        if (!TextUtils.isEmpty(examInfoBean.lastMarkInfo) && examInfoBean.markStatus!=0) {
            if (!examInfoBean.lastMarkInfo.equals("|班 ()题")){
                UI.setText(activity, R.id.tv_py_progress, examInfoBean.lastMarkInfo);
            }
        }
        // && binds tighter than ||, so the line is hidden when markStatus is 2 with progress 0, or
        // when the exam is published. Otherwise it is shown.
        if(examInfoBean.markStatus==2&&examInfoBean.progress==0||(examInfoBean.publishStatus==1)){
            activity.findViewById(R.id.tv_py_progress).setVisibility(View.GONE);
        }else {
            activity.findViewById(R.id.tv_py_progress).setVisibility(View.VISIBLE);
        }

        setPicContent(examInfoBean);

        // The reading mode is stored per exam, with examId as the key. Only the value
        // "accordingItem" opens the by-topic list; anything else, including no saved value, opens
        // the by-paper list. staticsSuccess later writes "accordingPaper" here.
        String type = SharedPreferencesUtil.getSetting(activity, "" + activity.examId);
        Log.e("type===>lateInit==>" + type);
        if ("accordingItem".equals(type)) {
            changeUI(2);
        } else {
            changeUI(1);
        }
        //初始化listview
        initeListView(examInfoBean);

        //判断从哪进来的考试
        if (activity.isFromKaoShi) {
            // When activity.isFromKaoShi is set, the full status switch in showBottomButtonStyle
            // is used; otherwise showBottomButton is used.
            showBottomButtonStyle(examInfoBean);
        } else {
            showBottomButton(examInfoBean);
        }

        rl_exam_root.setVisibility(View.VISIBLE);
        markStatus = examInfoBean.markStatus;
        // For organization marking the bottom layer is hidden unless marking is finished
        // (markStatus 2). This runs after the bottom-button methods, so it overrides what they
        // set.
        if (activity.isOrganization&&markStatus!=2) {
            Log.e("tag","机构阅");
            blurView.setVisibility(View.GONE);
        }
    }

    private void initTingKao() {
        // list_top is rebuilt from scratch on each call, so it stays correct after student blocks
        // are inserted or removed and shift the header indices.
        if (list_top==null){
            list_top=new ArrayList<>();
        }else {
            list_top.clear();
        }
        for (int i = 0; i <ll_list_first.getChildCount() ; i++) {
            if(ll_list_first.getChildAt(i).getTag() instanceof ExamInfoBean.TopicItem){
                list_top.add(i);
            }
        }
        // The floating titles for the first two topics are filled only once per instance. Later
        // changes come from initScroll.
        if (isFirstCome) {
            if (list_topicItem.size() >= 1) {
                formatTitle(list_topicItem.get(0).fullScore, R.id.tv_itemScore, R.id.tv_className_one, 0, list_topicItem.get(0).title);
            }
            if (list_topicItem.size() >= 2) {
                formatTitle(list_topicItem.get(1).fullScore, R.id.tv_itemScore_two, R.id.tv_className_two, 1, list_topicItem.get(1).title);
            }
            isFirstCome = false;
        }
    }

    //关闭所有展开的view
    private void closeAllItem() {
        int i;
        // Only one student block is open per list, so the first child tagged with a StudentInfo is
        // removed and the loop stops. Blocks are recognized by tag because the student builders
        // tag their container with a StudentInfo.
        for (i = 0; i < list_ll.getChildCount(); i++) {
            if (i < list_ll.getChildCount() - 1 && list_ll.getChildAt(i + 1).getTag() instanceof ExamClassStudentBean.StudentInfo) {
                Log.i("MainActivitymsg闭合===>" + (list_ll.getChildCount() - 1));
                list_ll.removeViewAt(i + 1);
                list_ll.postInvalidate();
                break;
            }
        }
        Log.i("====>list_ll:" + list_ll.getChildCount());

        // The arrow reset starts at child 2, which skips the two fixed children that removeView(1)
        // keeps.
        for (i = 0; i < list_ll.getChildCount() - 2; i++) {
            View child = list_ll.getChildAt(i + 2);
            if (child.getTag() != null && child.getTag() instanceof ExamInfoBean.ClassInfo) {
                child.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                Log.i("=====>");
            }
        }

        // The same collapse for the topic list. There, blocks carry
        // ExamItemStudentBean.StudentInfo tags and rows carry TopicItem.ClassItem tags.
        for (i = 0; i < ll_list_first.getChildCount(); i++) {
            if (i < ll_list_first.getChildCount() - 1 && ll_list_first.getChildAt(i + 1).getTag() instanceof ExamItemStudentBean.StudentInfo) {
                Log.i("MainActivitymsg闭合===>" + (ll_list_first.getChildCount() - 1));
                ll_list_first.removeViewAt(i + 1);
                ll_list_first.postInvalidate();
                break;
            }
        }
        Log.i("====>ll_list_first:" + ll_list_first.getChildCount());

        for (i = 0; i < ll_list_first.getChildCount() - 2; i++) {
            View child = ll_list_first.getChildAt(i + 2);
            if (child.getTag() != null && child.getTag() instanceof ExamInfoBean.TopicItem.ClassItem) {
                child.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
            }
        }
    }

    private ExamLinearLayoutForIV ll_loadiv_paper;
    //显示书卷或考卷图片列表
    private void setPicContent(ExamInfoBean examInfoBean) {
        // Images are separated by "|". split drops trailing empty parts, so a value made only of
        // separators, such as "|", yields zero parts and nothing is shown, while "a|b" yields two.
        if (!UtilMethod.isNull(examInfoBean.paperImgs)) {
            String[] split = examInfoBean.paperImgs.split("\\|");
            for (int i = 0; i < split.length; i++) {
                android.util.Log.e("main", "split      " + split[i]);
            }
            if (split.length > 0) {
                ll_loadiv_paper.setData(activity, split, iv_loadMore, 296, fl_root_viewpager, id_viewpager,indicator);
                ll_loadiv_paper.setVisibility(View.VISIBLE);
            }
        }
    }

    //按试卷题目阅卷，动态添加班布局及部分数据
    List<ImageView> list_iv;//保存有箭头的item
    List<ImageView> list_iv_item;
    /**
     * Builds both lists in one pass. Class rows plus a footer go into list_ll; then each topic
     * header, with its class rows, plus a footer go into ll_list_first. It expects removeView to
     * have cut both lists back first, because the stored indices assume rows start right after the
     * fixed children. Arrow views are kept in creation order so an index can later find a row's
     * arrow.
     */
    public void initeListView(ExamInfoBean examInfoBean) {
         if (list_iv == null) {
            list_iv = new ArrayList<>();
        }else {
             list_iv.clear();
        }
        if (list_classId == null) {//班级id集合
            list_classId = new ArrayList<>();
        } else {
            list_classId.clear();
        }
        for (ExamInfoBean.ClassInfo classInfo : examInfoBean.classItems) {
            View view = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_group, null);
            TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
            TextView tv_stuNum = (TextView) view.findViewById(R.id.tv_stuNum);
            ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            list_iv.add(iv_arrow);

            String gradeName = classInfo.gradeName;
            String className = classInfo.className;
            // A null grade name is left out, so only the class name shows.
            String GradeAndClass = ((gradeName == null ? "" : gradeName) + className);

            tv_class.setText(GradeAndClass);

            int notMarkNum=classInfo.notMarkNum;
            int attendNum=classInfo.attendNum;
            int totalNum=classInfo.totalNum;

            // The row shows how many students are not fully marked while any remain, and otherwise
            // attendance as attended/total. A published exam always shows attendance.
            if(notMarkNum>0){
                tv_stuNum.setText(notMarkNum + "人未阅完");
            }else {
                tv_stuNum.setText("参考"+attendNum+"/"+totalNum+"人");
            }

            if (examInfoBean.publishStatus==1) {
                tv_stuNum.setText("参考"+attendNum+"/"+totalNum+"人");
            }

            isExpanded = false;
            iv_arrow.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);

            // The ClassInfo tag is how the collapse loops tell class rows apart from the fixed
            // children, the footer and student blocks.
            view.setTag(classInfo);
            list_ll.addView(view);

            list_classId.add(classInfo.classId);

            // A tap first collapses any open block and resets all arrows, then looks up the tapped
            // class. A new class is requested from the activity, and its reply comes back through
            // lateInitChild. Tapping the open class again only clears temp_classId and list_index,
            // because the first loop has already removed its block.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int i;
                    for (i = 0; i < list_ll.getChildCount(); i++) {
                        if (i < list_ll.getChildCount() - 1 && list_ll.getChildAt(i + 1).getTag() instanceof ExamClassStudentBean.StudentInfo) {
                            Log.i("MainActivitymsg闭合===>" + (list_ll.getChildCount() - 1));
                            list_ll.removeViewAt(i + 1);
                            list_ll.postInvalidate();
                            break;
                        }
                    }
                    Log.i("====>list_ll:" + list_ll.getChildCount());

                    for (i = 0; i < list_ll.getChildCount() - 2; i++) {
                        View child = list_ll.getChildAt(i + 2);
                        if (child.getTag() != null && child.getTag() instanceof ExamInfoBean.ClassInfo) {
                            child.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                            Log.i("=====>");
                        }
                    }

                    for (i = 0; i < list_ll.getChildCount() - 2; i++) {
                        Log.i("===>班级数：" + examInfoBean.classItems);
                        Log.i("===> ：" + examInfoBean.classItems.get(i).classId);
                        // Finds the tapped row's index i by matching its classId against each
                        // class in examInfoBean order, which is also the order of list_classId and
                        // list_iv.
                        if (((ExamInfoBean.ClassInfo) v.getTag()).classId == examInfoBean.classItems.get(i).classId) {
                            Log.i("MainActivitymsg敞开===>" + examInfoBean.classItems.get(i).classId);
                            if (!temp_classId.equals(examInfoBean.classItems.get(i).classId)){
                                activity.sendRequest(Integer.parseInt(list_classId.get(i)), activity.examId);
                                temp_classId=examInfoBean.classItems.get(i).classId;
                                Log.e("temp_classId",temp_classId);
                            }else {
                                temp_classId="";
                                Log.e("temp_classId",temp_classId+"空！");
                                list_index.clear();
                            }

                            // With the old block removed, class row i is at child i + 2, so the
                            // new block goes right below it at i + 3. For example, the third class
                            // (i = 2) gets its block at child 5.
                            position = i + 3;
                            index_n = i;
                            Log.i("position===>" + position);
                            break;
                        }
                    }
                }
            });
        }

        View view = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_foot, null);
        list_ll.addView(view);

        //按班阅卷初始化数据完成

        Log.i("== 按题目阅");
        //按小题阅卷，动态添加小题布局及部分数据
        if (list_topicItem == null) {
            list_topicItem = new ArrayList<>();
        }else {
            list_topicItem.clear();
        }
        if (list_classId_item == null) {//班级id集合
            list_classId_item = new ArrayList<>();
        }else {
            list_classId_item.clear();
        }
        if (list_smallItemId == null) {//小题id集合
            list_smallItemId = new ArrayList<>();
        }else {
            list_smallItemId.clear();
        }
        if (list_iv_item == null) {
            list_iv_item = new ArrayList<>();
        }else {
            list_iv_item.clear();
        }
        if (!UtilsMethods.IsNull(list_headerList)){
            list_headerList.clear();
        }


        //取出每个题目里所有班的id存到list中
        if (null != examInfoBean && null != examInfoBean.topicItems && examInfoBean.topicItems.size() > 0) {
            // Example: two topics that each list classes A, B and C give list_smallItemId = [t0,
            // t1] and list_classId_item = [A, B, C, A, B, C]. The position formula in
            // initSecondTitle works out for this shape.
            for (int i = 0; i < examInfoBean.topicItems.size(); i++) {
                list_smallItemId.add(examInfoBean.topicItems.get(i).smallitemId);
                for (int j = 0; j < examInfoBean.topicItems.get(i).classItems.size(); j++) {
                    list_classId_item.add(examInfoBean.topicItems.get(i).classItems.get(j).classId);
                }
            }
            for (int i = 0; i < examInfoBean.topicItems.size(); i++) {
                list_topicItem.add(examInfoBean.topicItems.get(i));
                // Each header is added before its class rows, so ll_list_first reads: fixed child,
                // header 0, its classes, header 1, its classes, and so on.
                initFirstTitle(list_topicItem.get(i), i);
                //保持吸顶的元素一致
                list_headerList.add(list_topicItem.get(i).sectionHeaderList);
            }
        }
        View view_foot = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_foot, null);
        ll_list_first.addView(view_foot);
    }

    //初始化吸顶第一层标题
    private List<ArrayList<PaperSectionHeader>> list_headerList = new ArrayList<>();//保持吸顶的元素一致
    private boolean isFirst = true;
    private List<String> list_index = new ArrayList<>();
    private List<String> list_index_item = new ArrayList<>();
    /**
     * Only the first header this instance ever builds gets a clear background, because isFirst is
     * never set back to true.
     */
    private void initFirstTitle(ExamInfoBean.TopicItem topicItem, int pos) {
        Log.i("initFirstTitle");
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_exam_first_header, null);
        if (isFirst) {
            view.findViewById(R.id.rl_itemList).setBackgroundColor(0);
            isFirst = false;
        }
        RelativeLayout tv_item = (RelativeLayout) view.findViewById(R.id.tv_className);
        TextView tv_itemScore = (TextView) view.findViewById(R.id.tv_itemScore_head);

        formatTitle(topicItem.fullScore, topicItem.title, tv_item, tv_itemScore, topicItem.sectionHeaderList);

        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // The background width is the measured title width plus 128dp, capped at the screen width.
        // At 3x density a 600px title gives 600 + 384 = 984px, which stays under a 1080px screen,
        // while an 800px title would be cut from 1184 to 1080.
        int realWidth = getViewWidth(tv_item) + UtilMethod.dip2pxForAppself(activity, 128f);
        if (realWidth > dpMax_bg) {
            realWidth = dpMax_bg;
        }
        iv_bg.getLayoutParams().width = realWidth;
        view.setTag(topicItem);
        ll_list_first.addView(view);
        initSecondTitle(topicItem.classItems, pos);
    }

    /**
     * @Description: 获取某个控件的宽度
     */
    private int getViewWidth(View view) {
        // UNSPECIFIED specs let the view report the width it wants, since headers have not been
        // laid out yet when they are built.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    //初始化吸顶第二层班级item
    private void initSecondTitle(List<ExamInfoBean.TopicItem.ClassItem> classItems, int pos) {

        for (ExamInfoBean.TopicItem.ClassItem classInfo : classItems) {
            View view = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_group, null);
            TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
            TextView tv_stuNum = (TextView) view.findViewById(R.id.tv_stuNum);
            ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            // Arrows are appended across all topics. The arrow of topic pos, class j therefore
            // sits at pos times classes-per-topic plus j, the same formula used for
            // list_iv_item_index.
            list_iv_item.add(iv_arrow);

            String gradeName = classInfo.gradeName;
            String className = classInfo.className;
            String GradeAndClass = ((gradeName == null ? "" : gradeName) + className);

            tv_class.setText(GradeAndClass);

            int notMarkNum=classInfo.notMarkNum;
            int attendNum=classInfo.attendNum;

            // Here the counts are of questions: the number unmarked while any remain, otherwise
            // attendNum as the total. A published exam always shows the total.
            if(notMarkNum>0){
                tv_stuNum.setText(notMarkNum + "题未阅");
            }else{
                tv_stuNum.setText("共"+attendNum+"题");
            }

            if (activity.examInfoBean.publishStatus==1) {
                tv_stuNum.setText("共"+attendNum+"题");
            }

            isExpanded_item = false;
            iv_arrow.setBackgroundResource(R.drawable.py_exam_ico_arrow_right);

            view.setTag(classInfo);
            ll_list_first.addView(view);
            // Same collapse-then-open flow as the class list, but the request also carries the
            // topic's small-item id. A tap on the same class under a different topic counts as a
            // new open.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < ll_list_first.getChildCount(); i++) {
                        if (i < ll_list_first.getChildCount() - 1 && ll_list_first.getChildAt(i + 1).getTag() instanceof ExamItemStudentBean.StudentInfo) {
                            Log.i("MainActivitymsg闭合===>" + (ll_list_first.getChildCount() - 1));
                            ll_list_first.removeViewAt(i + 1);
                            ll_list_first.postInvalidate();
                            // isClosed makes the item scroll listener skip its next event, so the
                            // scroll caused by removing the block does not overwrite mItem_y.
                            isClosed = true;
                            break;
                        }
                    }
                    Log.i("====>ll_list_first:" + ll_list_first.getChildCount());

                    for (int i = 0; i < ll_list_first.getChildCount() - 2; i++) {
                        View child = ll_list_first.getChildAt(i + 2);
                        if (child.getTag() != null && child.getTag() instanceof ExamInfoBean.TopicItem.ClassItem) {
                            child.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
                        }
                    }

                    for (int i = 0; i < ll_list_first.getChildCount() - 2; i++) {
                        Log.i("===>班级：" + String.valueOf(classItems));
                        Log.i("===> ：" + classItems.get(i).classId);
                        if (((ExamInfoBean.TopicItem.ClassItem) v.getTag()).classId == classItems.get(i).classId) {
                            Log.i("MainActivitymsg敞开===>" + classItems.get(i).classId + "===>" + i);
                            Log.i("list_classId_item.size()===>" + list_classId_item.size());
                            // j is the first match in the flattened list. For topics that share
                            // the same classes in the same order, that equals the class's index
                            // within any topic.
                            for (int j = 0; j < list_classId_item.size(); j++) {
                                if (list_classId_item.get(j) == classItems.get(i).classId) {
                                    Log.e("temp_item_classId==>" + temp_item_classId + "classItems==>" + classItems.get(i).classId + "pos==>" + pos + "pos_item" + pos_item);
                                    if (!temp_item_classId.equals("" + classItems.get(i).classId)) {
                                        Log.e("pos==>" + pos + "pos_item" + pos_item);
                                        // Example with 2 topics of 3 classes (6 ids, 3 per topic):
                                        // tapping the first class of topic 1 gives j = 0,
                                        // position_item = 0 + 3 + 1 + 1 * 6 / 2 = 7, and arrow
                                        // index 3. The children are: fixed 0, header 1, rows 2 to
                                        // 4, header 5, rows 6 to 8. The block therefore lands
                                        // right after row 6.
                                        position_item = j + 3 + pos + pos * list_classId_item.size() / list_smallItemId.size();
                                        list_iv_item_index = pos * list_classId_item.size() / list_smallItemId.size() + j;
                                        activity.sendRequest(activity.examId, list_classId_item.get(j), list_smallItemId.get(pos));
                                        temp_item_classId = "" + classItems.get(i).classId;
                                        Log.e("temp_item_classId==>" + temp_item_classId);
                                        index_n_item = i;
                                        pos_item = pos;
                                    } else {
                                        // The same class id under another topic is opened as new
                                        // and sets isOpened, so the list scrolls after the earlier
                                        // block above it is gone. The same class in the same topic
                                        // only clears the toggle state.
                                        if (pos_item != pos) {
                                            position_item = j + 3 + pos + pos * list_classId_item.size() / list_smallItemId.size();
                                            list_iv_item_index = pos * list_classId_item.size() / list_smallItemId.size() + j;
                                            activity.sendRequest(activity.examId, list_classId_item.get(j), list_smallItemId.get(pos));
                                            temp_item_classId = "" + classItems.get(i).classId;
                                            index_n_item = i;
                                            pos_item = pos;
                                            isOpened = true;
                                        } else {
                                            temp_item_classId = "";
                                            list_index_item.clear();
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }

                    // Posted so it runs after the layout change. The list scrolls to mItem_y minus
                    // the height of the previously inserted block only when the tapped topic is
                    // below the last one and isOpened is set. pos_last starts at 100000, so the
                    // first tap never scrolls.
                    list_SV_item.post(new Runnable() {
                        @Override
                        public void run() {
                            pos_now = pos;
                            if (pos_now > pos_last&&isOpened) {
                                //向下滑，即上一个item的position小于下一个的
                                list_SV_item.scrollTo(0, -exp_height + mItem_y);//传入高度差，以让当前点击的TextView在顶部显示
                                isOpened = false;
                            }
                            pos_last = pos;
                        }
                    });
                }
            });
        }
    }

    private boolean isClosed;
    private void initHeight() {
        // Header titles may use the screen width less 64dp on each side, and header backgrounds
        // may use up to the full width.
        dpMax = UtilMethod.getScreenWidth(activity) - UtilMethod.dip2pxForAppself(activity, 64f) * 2;
        dpMax_bg = UtilMethod.getScreenWidth(activity);
        ll_top.getViewTreeObserver();
        // topH is taken at the first draw where it is still 0, that is, once ll_top has a height,
        // and it is never updated after that. Returning true lets the draw go ahead.
        ll_top.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (topH == 0) {
                    topH = ll_top.getHeight();
                }
                return true;
            }
        });
        // The placeholders above each list shrink as the list scrolls: the height is topH - y,
        // floored at 0. For example, topH 600 with y 200 gives 400, and y 700 gives 0.
        final ViewGroup.LayoutParams rl_topClick_params = rl_topClick.getLayoutParams();
        final ViewGroup.LayoutParams rl_topClick_item_params = rl_topClick_item.getLayoutParams();
        //调整暂时view位置滑动
        list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
                rl_topClick_params.height = topH - y >= 0 ? topH - y : 0;
                rl_topClick.setLayoutParams(rl_topClick_params);
                // Back at the top, the placeholder is set to a fixed 337dp, posted so it applies
                // after the current layout pass.
                if (y == 0) {
                    initTopHeight(rl_topClick_params);
                }
                // The floating class header is hidden up to 10px past v_empty, fades in over the
                // next 48dp, and is fully shown beyond that. With v_empty at 300px and 48dp =
                // 144px, y = 382 gives (144 - 82) / 144 ≈ 0.43, and setAlpha with toUp turns this
                // into an alpha of about 0.57.
                if (y <= v_empty.getHeight() + 10) {
                    rl_float_classList.setVisibility(View.GONE);
                    tagIsShow=false;
                    setAlpha(activity.findViewById(R.id.rl_classList1), 0f, false);
                } else if (y <= v_empty.getHeight() + dp36 + dp12 + 10) {
                    rl_float_classList.setVisibility(View.VISIBLE);
                    tagIsShow=true;
                    setAlpha(activity.findViewById(R.id.rl_classList1), (float) (dp36 + dp12 - (y - v_empty.getHeight())) / (dp36 + dp12), true);
                } else {
                    rl_float_classList.setVisibility(View.VISIBLE);
                    tagIsShow=true;
                    setAlpha(activity.findViewById(R.id.rl_classList1), 1f, false);
                }
            }
        });

        list_SV_item.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // mItem_y keeps the latest scroll offset for the scroll-after-open in
                // initSecondTitle, except for the one event flagged by isClosed.
                if (!isClosed){
                    mItem_y = y;
                }else {
                    isClosed=false;
                }

                rl_topClick_item_params.height = topH - y >= 0 ? topH - y : 0;
                rl_topClick_item.setLayoutParams(rl_topClick_item_params);
                //调整暂时view位置滑动
                if (topH - y >= dp36) {
                }
                initTingKao();
                // Topic 0's header top drives the floating topic title, using the same steps as
                // the class list: hidden, a 48dp fade, then shown. Past the fade, initScroll picks
                // which topic title to show when there are at least two headers. This reads
                // list_top.get(0), so the item list needs at least one topic header whenever it
                // scrolls.
                int top=ll_list_first.getChildAt(list_top.get(0)).getTop();
                if (y <= top) {
                    rl_float_one.setVisibility(View.GONE);
                    setAlpha(activity.findViewById(R.id.rl_float_item), 0f, false);
                } else if (y <= top + dp36+dp12) {
                    rl_float_one.setVisibility(View.VISIBLE);
                    rl_float_two.setVisibility(View.GONE);
                    setAlpha(activity.findViewById(R.id.rl_float_item), (float) (dp36 + dp12 - (y - top )) / (dp36 + dp12), true);
                } else {

                    setAlpha(activity.findViewById(R.id.rl_float_item), 1f, false);
                    rl_float_one.setVisibility(View.VISIBLE);
                    rl_float_two.setVisibility(View.GONE);
                    if (list_top.size() >= 2)
                        initScroll(y, 1);
                }
            }
        });

        // FingleIsScr is true from any touch until ACTION_UP, which marks finger-driven scrolling
        // for formatTitle and dealTranslateExcep. Returning false leaves the event to the scroll
        // view.
        list_SV_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FingleIsScr = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    FingleIsScr = false;
                }
                return false;
            }
        });

        rl_scoreStatics = (RelativeLayout) activity.findViewById(R.id.rl_scoreStatics);
        rl_bottom_hide = (RelativeLayout) activity.findViewById(R.id.rl_bottom_hide);
    }

    private int topH = 0;

    private void initTopHeight(final ViewGroup.LayoutParams rl_topClick_params) {
        rl_topClick.post(new Runnable() {
            @Override
            public void run() {
                rl_topClick_params.height = UtilMethod.dip2pxForAppself(activity, 337);
                rl_topClick.setLayoutParams(rl_topClick_params);
            }
        });
    }

    private void initListener() {
        // Taps on these ids go to the activity's own click handling, while the two placeholders
        // forward their touches to ll_top.
        UI.setOnClickListener(activity, R.id.btn_title_back, activity);
        UI.setOnClickListener(activity, R.id.iv_loadMore, activity);
        UI.setOnClickListener(activity, R.id.ll_loadiv_paper, activity);
        UI.setOnClickListener(activity, R.id.btn_changeState, activity);
        UI.setOnClickListener(activity, R.id.blurView, activity);

        rl_topClick.setOnTouchListener(new EmptyHeaderViewTouch());
        rl_topClick_item.setOnTouchListener(new EmptyHeaderViewTouch());
    }

    /**
     * toUp inverts the value, so a fade fraction that falls from 1 to 0 gives an alpha that rises
     * from 0 to 1.
     */
    public void setAlpha(View view, float alpha, boolean toUp) {
        if (toUp) {
            view.setAlpha(1.0f - alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    BlurView blurView;//底部的按钮层（含毛玻璃效果）

    private void initView() {
        initId();
        initListener();
        initHeight();
    }

    private void initId() {
        rl_exam_root = (RelativeLayout) activity.findViewById(R.id.rl_exam_root);

        blurView = (BlurView) activity.findViewById(R.id.blurView);
        // Pixel sizes for the current density. Their sum, 48dp, is the fade distance used by both
        // scroll listeners.
        dp36 = UtilMethod.dip2pxForAppself(activity, 36f);
        dp12 = UtilMethod.dip2pxForAppself(activity, 12f);
        ll_loadiv_paper = (ExamLinearLayoutForIV) activity.findViewById(R.id.ll_loadiv_paper);
        iv_bottom = (ImageView) activity.findViewById(R.id.iv_bottom);
        tv_bottom = (TextView) activity.findViewById(R.id.tv_bottom);
        iv_loadMore = (ImageView) activity.findViewById(R.id.iv_loadMore);
        list_ll = (LinearLayout) activity.findViewById(R.id.list_LL);
        ll_top = (LinearLayout) activity.findViewById(R.id.ll_top);
        list_SV = (StickyScrollView) activity.findViewById(R.id.list_SV);
        progressBar = (RoundProgressBar) activity.findViewById(R.id.round_progressBar);
        v_empty = activity.findViewById(R.id.v_empty);
        rl_float_classList = (RelativeLayout) activity.findViewById(R.id.rl_classList1);

        rl_topClick = (RelativeLayout) activity.findViewById(R.id.rl_topClick);
        rl_topClick_item = (RelativeLayout) activity.findViewById(R.id.rl_topClick_item);
        list_SV_item = (StickyScrollView) activity.findViewById(R.id.list_SV_item);
        ll_list_first = (LinearLayout) activity.findViewById(R.id.ll_list_first);
        rl_float_one = (RelativeLayout) activity.findViewById(R.id.rl_float_one);
        rl_float_two = (RelativeLayout) activity.findViewById(R.id.rl_float_two);
        v_empty1 = activity.findViewById(R.id.v_empty1);
        rl_float_item = (RelativeLayout) activity.findViewById(R.id.rl_float_item);
        setupBlurView();
        fl_root_viewpager=(RelativeLayout) activity.findViewById(R.id.fl_root_viewpager);
        id_viewpager=(ViewPager) activity.findViewById(R.id.id_viewpager);
        indicator= (CircleIndicator) activity.findViewById(R.id.indicator);
        btn_changeState = (ImageButton) activity.findViewById(R.id.btn_changeState);
        rl_animation = (RelativeLayout) activity.findViewById(R.id.rl_animation);
        iv_animation = (ImageView) activity.findViewById(R.id.iv_animation);
    }

    private View v_empty, v_empty1;
    private RelativeLayout rl_topClick, rl_topClick_item;
    private int dp36, dp12;
    private StickyScrollView list_SV;
    private StickyScrollView list_SV_item;
    private RelativeLayout rl_float_item;
    private RelativeLayout rl_float_classList;
    private RelativeLayout rl_scoreStatics;
    private RelativeLayout rl_bottom_hide;
    private LinearLayout ll_top;
    private ImageView iv_loadMore;
    public TextView tv_bottom;

    public ImageView iv_bottom;
    private LinearLayout list_ll;
    private RelativeLayout rl_float_one, rl_float_two;
    private RelativeLayout rl_exam_root;

    private int dpMax, dpMax_bg;
    private int markType;

    private void setupBlurView() {
        // On API 19 (KitKat) the layer gets a plain white background instead of blur. On other
        // versions it blurs the content root at radius 12, drawing the window background behind
        // it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final float radius = 12;
            final View decorView = activity.getWindow().getDecorView();
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();
            blurView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(activity,true))
                    .blurRadius(radius);
        } else {
            blurView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * MAX_TIME caps the poll delay at 60 s. ONE_ROLE is the first delay, and the value it is reset
     * to when statistics finish or fail.
     */
    private static final int MAX_TIME = 60000;
    private static final int ONE_ROLE = 500;
    /**
     * The Handler is built without a Looper, so it runs messages on the thread that created this
     * object, while TimerTask.run runs on the Timer's own thread. The tasks therefore only post
     * message 1 (poll state) or message 2 (end of notice) here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The delay doubles on each poll, capped at MAX_TIME: starting from 500, the
                    // waits are 500, 1000, 2000, 4000, 8000, 16000 and 32000 ms, then 60000 ms
                    // each time while changeStateUI keeps calling showStaticsAnimation. clearTime
                    // runs first because a TimerTask can be scheduled only once.
                    clearTime();
                    time_all = time_all * 2;
                    if (time_all >= MAX_TIME) {
                        time_all = MAX_TIME;
                    }
                    Log.e("time_all==>" + time_all);
                    activity.sendGetExamState();
                    break;
                case 2:
                    // End of the 3 s notice started by showNotice: the notice is hidden, the
                    // bottom layer comes back, and then the publish request is sent.
                    rl_scoreStatics.setVisibility(View.GONE);
                    rl_bottom_hide.setVisibility(View.GONE);
                    blurView.setVisibility(View.VISIBLE);

                    clearTime_sc();
                    showStaticsProcess();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps a single header view in the row: the new one is appended, then the older first child
     * is removed.
     */
    private void formatTitle(float score, String title, RelativeLayout view, TextView tv_itemScore, ArrayList<PaperSectionHeader> sectionHeaderList) {
        int score_int = (int) score;
        // Whole scores drop the decimal: 5.0 shows "5分" and 2.5 shows "2.5分".
        if (score_int == score) {
            tv_itemScore.setText(score_int + "分");
        } else {
            tv_itemScore.setText(score + "分");
        }
        View view_header = MultiViewUtil.getMultiView(activity, title, sectionHeaderList, dpMax);

        view.addView(view_header);
        if(view.getChildCount()>1) {
            view.removeViewAt(0);
        }
    }

    private int pos_item = -1;
    private String temp_item_classId = "";
    /**
     * Fills a floating title from the topic at position. While a finger is scrolling, a container
     * with more than one child is emptied before adding. Otherwise the new header is stacked on
     * top, and dealTranslateExcep handles the older ones.
     */
    private void formatTitle(float score, int id, int id_parent, int position, String title) {
        int score_int = (int) score;
        if (score_int == score) {
            ((TextView) activity.findViewById(id)).setText(score_int + "分");
        } else {
            ((TextView) activity.findViewById(id)).setText(score + "分");
        }
        View view_header = MultiViewUtil.getMultiView(activity, title, list_headerList.get(position), dpMax);
        view_header.setBackgroundColor(activity.getResources().getColor(R.color.color_wihte_ffffff));
        RelativeLayout rl = (RelativeLayout) activity.findViewById(id_parent);

        if(rl.getChildCount()>1&&FingleIsScr){
            rl.removeAllViews();
        }

        rl.addView(view_header);

        dealTranslateExcep(rl);
    }

    private void dealTranslateExcep(RelativeLayout rl) {
        // This acts only after initScroll has set _isTranslate, when no finger is down and headers
        // are stacked. Every child except the newest gets white text, including text views one
        // level inside linear layouts. The flag is then cleared, so this happens once per
        // transition.
        if (!FingleIsScr && rl.getChildCount() > 1 && _isTranslate) {
            for (int i = 0; i < rl.getChildCount() - 1; i++) {
                if (rl.getChildAt(i) instanceof TextView) {
                    ((TextView) rl.getChildAt(i)).setTextColor(activity.getResources().getColor(R.color.color_wihte_ffffff));
                }
                if (rl.getChildAt(i) instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) rl.getChildAt(i)).getChildCount(); j++) {
                        if (((LinearLayout) rl.getChildAt(i)).getChildAt(j) instanceof TextView) {
                            ((TextView) ((LinearLayout) rl.getChildAt(i)).getChildAt(j)).setTextColor(activity.getResources().getColor(R.color.color_wihte_ffffff));
                        }
                    }
                }
            }
            _isTranslate = false;
        }
    }

    private LinearLayout ll_list_first;
    private boolean isFirstCome = true;

    public void lateInitChild(ExamClassStudentBean studentBean) {
        // Reply path for a class tap. index_n must still point at the class the click handler
        // stored.
        setStudentView(studentBean.studentItems, list_classId.get(index_n));
    }

    public void lateInitChild1(ExamItemStudentBean studentBean1) {
        // Reply path for a topic class tap. position_item, index_n_item and pos_item come from the
        // click that sent the request.
        setStudentView1(studentBean1.studentItems);
    }

    private int mItem_y;
    private int exp_height;
    private int pos_now;
    private boolean isOpened;
    private int pos_last=100000;

    private double passScore;
    /**
     * Builds one container with a row per student and inserts it under the tapped class row. The
     * container is tagged with a StudentInfo so the collapse loops can find it.
     */
    private void setStudentView(List<ExamClassStudentBean.StudentInfo> studentItems, String classId) {
        int index_stu = 0;
        View view_ll = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_item_layout, null);
        final LinearLayout ll_exam_item = (LinearLayout) view_ll.findViewById(R.id.ll_exam_item);
        ll_exam_item.setMotionEventSplittingEnabled(false);
        for (final ExamClassStudentBean.StudentInfo studentInfo : studentItems) {
            index_stu++;
            View view = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_item, null);
            TextView tv_stuName = (TextView) view.findViewById(R.id.tv_stuName);
            View view_shadow=view.findViewById(R.id.view_shadow);
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
            TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_state);
            CircleImageView iv_sex = (CircleImageView) view.findViewById(R.id.iv_sex);
            TextView tv_notJudgedNum = (TextView) view.findViewById(R.id.tv_notJudgedNum);
            ImageView iv_notAttend = (ImageView) view.findViewById(R.id.iv_notAttend);
            View v_last = (View) view.findViewById(R.id.v_last);
            View v_notLast = (View) view.findViewById(R.id.v_notLast);

            tv_stuName.setText(studentInfo.name);
            // Each pass re-tags the container, so after the loop it holds the last student; only
            // the tag's type matters to the collapse loops.
            view_ll.setTag(studentInfo);
            x.image().bind(iv_sex, studentInfo.avatar, options);

            // status 0 shows only the absent marker, 1 shows the pending icon with the number of
            // unmarked questions, and 2 shows the score.
            if (studentInfo.status == 0) {
                iv_notAttend.setVisibility(View.VISIBLE);
                iv_status.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
                tv_score.setVisibility(View.GONE);
                tv_notJudgedNum.setVisibility(View.GONE);
            } else if (studentInfo.status == 1) {
                iv_notAttend.setVisibility(View.GONE);
                iv_status.setImageResource(R.drawable.py_exam_ico_dy);
                iv_status.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
                tv_score.setVisibility(View.GONE);

                tv_notJudgedNum.setText(studentInfo.notMarkNum + "");
                tv_notJudgedNum.setVisibility(View.VISIBLE);
            } else if (studentInfo.status == 2) {
                iv_notAttend.setVisibility(View.GONE);
                tv_notJudgedNum.setVisibility(View.GONE);
                iv_status.setVisibility(View.GONE);
                float score = studentInfo.score;
                int score_int_temp = (int) score;
                if (score_int_temp == score) {
                    tv_state.setText(score_int_temp + "");
                } else {
                    tv_state.setText(score + "");
                }
                tv_score.setText("分");

                Log.e("passScore===>" + passScore);
                // Scores strictly below passScore get the fail color. For example, with passScore
                // 90.0, 89.5 is colored and 90 is not.
                if (score < passScore) {
                    tv_state.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_score_bujige));
                    tv_score.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_score_bujige));
                } else {
                    tv_state.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_tv_stuName));
                    tv_score.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_tv_stuName));
                }
            }

            // Only the last row shows v_last instead of the v_notLast divider.
            if (index_stu == studentItems.size()) {
                v_last.setVisibility(View.VISIBLE);
                v_notLast.setVisibility(View.GONE);
            } else {
                v_last.setVisibility(View.GONE);
                v_notLast.setVisibility(View.VISIBLE);
            }



            // Absent students are dimmed. Pending students get a shade overlay only during
            // organization marking while markStatus is not 2.
            if (studentInfo.status == 0) {
                iv_sex.setAlpha(0.4f);
                tv_stuName.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
            }else if (studentInfo.status == 1&&activity.isOrganization&&markStatus!=2){
                Log.e("tag","机构阅 markStatus");
                view_shadow.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Absent rows ignore taps. Marked students, or any student once the exam is
                    // published, open the paper details; otherwise a pending student opens the
                    // marking screen for the whole paper (small item 0). The last details argument
                    // is true unless activity.isFromKaoShi is set.
                    if (studentInfo.status == 0) {
                        return;
                    }
                    if ((studentInfo.status == 2||activity.examInfoBean.publishStatus==1)){
                        StudentPaperDeatilsActivity.launch(activity, studentInfo.studentId, "" + activity.getIntent().getIntExtra("examId", 0),markType,activity.isFromKaoShi?false:true);
                    }else {
                        if(studentInfo.status==1){
                            PyUniteActivity.launch(activity, activity.examId, Integer.parseInt(studentInfo.studentId), 0, true, false, true, false);
                        }
                    }
                }
            });
            ll_exam_item.addView(view);
        }

        // An empty reply adds no container, but the toggle bookkeeping below still runs.
        if (!UtilsMethods.IsNull(studentItems)) {
            list_ll.addView(view_ll, position);
        }
        list_ll.postInvalidate();

        Log.i("按试卷阅init==================>close");
        isExpanded = true;

        // list_index records the class of each reply. Two equal entries in a row mean the same
        // class came back twice, so the block just added is removed and the history is cleared.
        list_index.add(list_classId.get(index_n));
        if (list_index.size() >= 2) {
            String s1 = list_index.get(list_index.size() - 1);
            String s2 = list_index.get(list_index.size() - 2);
            if (s1.equals(s2)) {
                isExpanded = false;
                for (int j = 0; j < list_ll.getChildCount(); j++) {
                    Log.i("按试卷阅will remove!" + list_ll.getChildCount());
                    Log.i("按试卷阅will remove!" + list_ll.getChildAt(index_n).getTag());
                    if (j < list_ll.getChildCount() - 1 && list_ll.getChildAt(j + 1).getTag() instanceof ExamClassStudentBean.StudentInfo) {
                        Log.i("按试卷阅remove ===> " + j + 1);
                        list_ll.removeViewAt(j + 1);
                        break;
                    }
                }
                list_index.clear();
            }
        }
        // The tapped class's arrow points down while its block is open and right otherwise.
        if (!isExpanded) {
            list_iv.get(index_n).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
        } else {
            list_iv.get(index_n).setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
        }
    }

    /**
     * Topic-list counterpart of setStudentView. Rows show no pending count and no pass coloring,
     * and marked students open the marking screen with a final argument of 2 instead of false. The
     * container is always inserted at position_item, even for an empty reply.
     */
    private void setStudentView1(List<ExamItemStudentBean.StudentInfo> studentItems) {
        int index_stu = 0;
        View view_ll = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_item_layout, null);
        final LinearLayout ll_exam_item = (LinearLayout) view_ll.findViewById(R.id.ll_exam_item);
        ll_exam_item.setMotionEventSplittingEnabled(false);
        for (final ExamItemStudentBean.StudentInfo studentInfo : studentItems) {
            index_stu++;
            View view = activity.getLayoutInflater().inflate(R.layout.activity_mark_exam_item, null);
            TextView tv_stuName = (TextView) view.findViewById(R.id.tv_stuName);
            View view_shadow=view.findViewById(R.id.view_shadow);
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
            TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_state);
            CircleImageView iv_sex = (CircleImageView) view.findViewById(R.id.iv_sex);
            ImageView iv_notAttend = (ImageView) view.findViewById(R.id.iv_notAttend);
            View v_last = (View) view.findViewById(R.id.v_last);
            View v_notLast = (View) view.findViewById(R.id.v_notLast);

            tv_stuName.setText(studentInfo.name);
            view_ll.setTag(studentInfo);
            x.image().bind(iv_sex, studentInfo.avatar, options);

            if (studentInfo.status == 0) {
                iv_notAttend.setVisibility(View.VISIBLE);
                iv_status.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
                tv_score.setVisibility(View.GONE);
            } else if (studentInfo.status == 1) {
                iv_status.setVisibility(View.GONE);
                tv_state.setVisibility(View.GONE);
                tv_score.setVisibility(View.GONE);
                iv_notAttend.setVisibility(View.GONE);

            } else if (studentInfo.status == 2) {
                iv_notAttend.setVisibility(View.GONE);
                float score = studentInfo.score;
                int score_int_temp = (int) score;
                if (score_int_temp == score) {
                    tv_state.setText(score_int_temp + "");
                } else {
                    tv_state.setText(score + "");
                }
                tv_score.setText("分");

                tv_state.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_tv_stuName));
                tv_score.setTextColor(activity.getResources().getColorStateList(R.color.color_mark_tv_stuName));
            }

            if (index_stu == studentItems.size()) {
                v_last.setVisibility(View.VISIBLE);
                v_notLast.setVisibility(View.GONE);
            } else {
                v_last.setVisibility(View.GONE);
                v_notLast.setVisibility(View.VISIBLE);
            }

            if (studentInfo.status == 0) {
                iv_sex.setAlpha(0.4f);
                tv_stuName.setTextColor(activity.getResources().getColor(R.color.color_d9dade));
            }else if (studentInfo.status == 1&&activity.isOrganization&&markStatus!=2){
                view_shadow.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (studentInfo.status == 0) {
                        return;
                    }
                    if(studentInfo.status==1){
                        PyUniteActivity.launch(activity, activity.examId, Integer.parseInt(studentInfo.studentId), activity.smallitemId, true, false, true, false);
                    }else{
                        PyUniteActivity.launch(activity, activity.examId, Integer.parseInt(studentInfo.studentId), activity.smallitemId, true, false, true, 2);
                    }
                }
            });

            ll_exam_item.addView(view);
        }

        ll_list_first.addView(view_ll, position_item);
        ll_list_first.postInvalidate();

        Log.i("按题目阅init==================>close");
        isExpanded_item = true;

        // The toggle key is derived from the class id at index_n_item and the small-item id at
        // pos_item. As in setStudentView, equal keys in a row collapse the block just added.
        list_index_item.add(list_classId_item.get(index_n_item) + list_smallItemId.get(pos_item) + "");
        if (list_index_item.size() >= 2) {
            String s1 = list_index_item.get(list_index_item.size() - 1);
            String s2 = list_index_item.get(list_index_item.size() - 2);
            if (s1.equals(s2)) {
                isExpanded_item = false;
                for (int j = 0; j < ll_list_first.getChildCount(); j++) {
                    Log.i("按试卷阅will remove!" + ll_list_first.getChildCount());
                    Log.i("按试卷阅will remove!" + ll_list_first.getChildAt(index_n_item).getTag());
                    if (j < ll_list_first.getChildCount() - 1 && ll_list_first.getChildAt(j + 1).getTag() instanceof ExamItemStudentBean.StudentInfo) {
                        Log.i("按试卷阅remove ===> " + j + 1);
                        ll_list_first.removeViewAt(j + 1);
                        ll_list_first.postInvalidate();
                        break;
                    }
                }
                list_index_item.clear();
            }
        }

        if (!isExpanded_item) {
            list_iv_item.get(list_iv_item_index).setBackgroundResource(R.drawable.py_exam_ico_arrow_right);
        } else {
            list_iv_item.get(list_iv_item_index).setBackgroundResource(R.drawable.py_exam_ico_arrow_dwon);
        }
        // After layout, exp_height records this block's height for the next scroll-after-open.
        // Then the list is nudged by one pixel once the new block has been laid out.
        ll_exam_item.post(new Runnable() {
            @Override
            public void run() {
                exp_height = ll_exam_item.getHeight();
                list_SV_item.post(new Runnable() {
                    @Override
                    public void run() {
                        list_SV_item.smoothScrollBy(0, 1);
                    }
                });
            }
        });
    }

    //根据滑动位置更新吸顶的小题标题
    private void initScroll(int y, int position) {
        // Walks the topic headers upward from position until it finds one not yet scrolled past,
        // and shows the title of the topic above it. Within dp36 of a header's top, both titles
        // are shown and _isTranslate is set. Example with header tops 0, 500 and 1200 and y = 800:
        // position 1 is passed, so topic 1 is set; then position 2 has top 1200 ≥ y, so topic 1
        // stays.
        if (position < list_top.size()) {
            int top=ll_list_first.getChildAt(list_top.get(position)).getTop();
            if (y <= top) {
                rl_float_two.setVisibility(View.GONE);
                rl_float_one.setVisibility(View.VISIBLE);

                formatTitle(list_topicItem.get(position - 1).fullScore, R.id.tv_itemScore, R.id.tv_className_one, position - 1, list_topicItem.get(position - 1).title);
            } else if (y <= top + dp36) {
                _isTranslate = true;
                if (position == 1) {
                    formatTitle(list_topicItem.get(position - 1).fullScore, R.id.tv_itemScore, R.id.tv_className_one, position - 1, list_topicItem.get(position - 1).title);
                }
                formatTitle(list_topicItem.get(position).fullScore, R.id.tv_itemScore_two, R.id.tv_className_two, position, list_topicItem.get(position).title);
            } else {
                formatTitle(list_topicItem.get(position).fullScore, R.id.tv_itemScore, R.id.tv_className_one, position, list_topicItem.get(position).title);
                rl_float_two.setVisibility(View.GONE);
                rl_float_one.setVisibility(View.VISIBLE);
                initScroll(y, position + 1);
            }

        }
    }

    /**
     * Acts only when activity.isFromKaoShi is set. State 1 with progress 0 shows the start button,
     * state 2 with statistics done shows the results button, and partial progress shows continue;
     * anything else hides the bottom layer.
     */
    public void showBottomButton(ExamInfoBean examInfoBean) {
        int state = examInfoBean.markStatus;
        int progress = examInfoBean.progress;
        int statisticsStatus = examInfoBean.statisticsStatus;
        if (activity.isFromKaoShi) {
            if (state == 1 && progress == 0) {
                blurView.setVisibility(View.VISIBLE);
                iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_dkaishiyj);
                isWhat = 1;
            } else if (state == 2 && statisticsStatus == 1) {
                blurView.setVisibility(View.VISIBLE);
                iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_chengjitj);
                isWhat = 3;
            } else if (state == 1 && progress > 0 && progress < 100) {
                blurView.setVisibility(View.VISIBLE);
                iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_djixuyj);
                isWhat = 2;
            } else {
                blurView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps markStatus, and for finished marking also publishStatus and statisticsStatus, onto the
     * bottom layer and the state switch. It stores "kaoShi_State" as 3 for markStatus 0, and as 1
     * or 2 in the other paths. Statistics codes 0 and 2 both start the polling animation. Codes
     * not listed, at any level, leave the views unchanged.
     */
    public void showBottomButtonStyle(ExamInfoBean examInfoBean) {
        int markStatus = examInfoBean.markStatus;
        int progress = examInfoBean.progress;
        int statisticsStatus = examInfoBean.statisticsStatus;
        int publishStatus=examInfoBean.publishStatus;

        switch (markStatus) {
            case 0:
                SharedPreferencesUtil.setSetting(activity,"kaoShi_State",3);
                blurView.setVisibility(View.GONE);
                btn_changeState.setVisibility(View.GONE);
                Log.e("尚未开始！");
                break;
            case 1:
                SharedPreferencesUtil.setSetting(activity,"kaoShi_State",1);
                btn_changeState.setVisibility(View.VISIBLE);
                btn_changeState.setBackgroundResource(R.drawable.py_exam_btn_changepymodel);
                if (progress == 0) {
                    blurView.setVisibility(View.VISIBLE);
                    iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_dkaishiyj);
                    isWhat = 1;
                    Log.e("开始阅卷");
                } else {
                    blurView.setVisibility(View.VISIBLE);
                    iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_djixuyj);
                    isWhat = 2;
                    Log.e("继续阅卷");
                }
                break;
            case 2:
                btn_changeState.setVisibility(View.VISIBLE);
                switch (publishStatus){
                    case 0:
                        //未发布
                        staticsFailure();
                        break;
                    case 1:
                        //已发布
                        switch (statisticsStatus) {
                            case 0:
                                Log.e("动画");
                                showStaticsAnimation();
                                break;
                            case 1:
                                Log.e("统计成功");
                                staticsSuccess();
                                break;
                            case 2:
                                Log.e("动画");
                                showStaticsAnimation();
                                break;
                            case 3:
                                Log.e("统计错误");
                                staticsFailure();
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Also used for an unpublished exam, not only for failed statistics. It clears the bottom text
     * and stores kaoShi_State 1.
     */
    public void staticsFailure() {
        blurView.setVisibility(View.VISIBLE);
        iv_bottom.setImageResource(R.drawable.py_exam_btn_fbbtj);
        btn_changeState.setVisibility(View.VISIBLE);
        btn_changeState.setBackgroundResource(R.drawable.py_exam_btn_changepymodel);
        tv_bottom.setText("");
        SharedPreferencesUtil.setSetting(activity,"kaoShi_State",1);

        // Scan-only exams that are unpublished keep the switch disabled, matching lateInit.
        if (activity.examInfoBean.publishStatus==0&&activity.examInfoBean.isOnlyScan==1){
            btn_changeState.setEnabled(false);
        }

        isWhat = 4;
    }

    /**
     * Forces the by-paper list and saves that choice for this exam, so the next lateInit opens it
     * as well.
     */
    private void staticsSuccess() {
        blurView.setVisibility(View.VISIBLE);
        iv_bottom.setImageResource(R.drawable.mark_py_exam_btn_chengjitj);
        tv_bottom.setText("");
        SharedPreferencesUtil.setSetting(activity,"kaoShi_State",2);

        btn_changeState.setVisibility(View.VISIBLE);
        btn_changeState.setBackgroundResource(R.drawable.py_exam_btn_releasebackout);
        isWhat = 3;

        changeUI(1);
        SharedPreferencesUtil.setSetting(activity, "" + activity.examId, "accordingPaper");
    }

    /**
     * Starts the spinner and schedules one poll after time_all ms. The timer and task are reused
     * only if clearTime has not dropped them. Handler message 1 clears them before polling, so
     * each call after a poll builds new ones.
     */
    public void showStaticsAnimation() {
        Log.e("animationBegin");
        rl_animation.setVisibility(View.VISIBLE);
        iv_animation.startAnimation(animation);

        iv_bottom.setImageResource(R.drawable.py_exam_img_loadingtxt);
        tv_bottom.setText("");

        btn_changeState.setVisibility(View.VISIBLE);
        btn_changeState.setEnabled(true);
        btn_changeState.setBackgroundResource(R.drawable.py_exam_btn_releasebackout);

        SharedPreferencesUtil.setSetting(activity,"kaoShi_State",2);

        isWhat = 5;
        if (timer == null){
            timer = new Timer();
        }
        if (timerTask==null){
            timerTask=new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
        }
        timer.schedule(timerTask, time_all);
    }

    public void showStaticsProcess() {
        // Asks the activity to publish scores with 1 and the send request code; cancelStatics
        // sends 2 with the cancel code.
        activity.sendDeclareScore(1, ExamActivity.HTTP_SET_PUBLISH_SCORE_EXAM_SEND);
    }

    public void clear() {
        // Drops queued poll and notice messages. Timer tasks that are still scheduled can post new
        // ones unless clearTime and clearTime_sc also run.
        handler.removeCallbacksAndMessages(null);
    }

    public void showNotice() {
        // Shows the notice and hides the bottom layer for 3000 ms, after which handler message 2
        // sends the publish request.
        rl_scoreStatics.setVisibility(View.VISIBLE);
        rl_bottom_hide.setVisibility(View.VISIBLE);
        blurView.setVisibility(View.GONE);
        if (timer_sc == null){
            timer_sc = new Timer();
        }
        if (timerTask_sc==null){
            timerTask_sc=new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            };
        }
        timer_sc.schedule(timerTask_sc, 3000);
    }

    public void cancelStatics() {
        activity.sendDeclareScore(2, ExamActivity.HTTP_SET_PUBLISH_SCORE_EXAM_CANCEL);
    }

    private int time_all=ONE_ROLE;
    public void changeStateUI(ExamState examState){
        // Handles each poll reply. Statistics 1 or 3 stop polling and the spinner, reset the delay
        // to ONE_ROLE, and show the progress line only while the exam is unpublished. Any other
        // value schedules the next poll with the delay the handler has already doubled. A null
        // reply does nothing, so no further poll is scheduled.
        if (examState!=null){
            if (examState.statisticsStatus==1){
                Log.e("统计完成changeStateUI");

                // Success also asks the activity to broadcast a header update.
                activity.sendBroadCastForUpdateHead();

                staticsSuccess();
                clearTime();
                clearAnimation();
                time_all=ONE_ROLE;
                if (examState.publishStatus==0){
                    activity.findViewById(R.id.tv_py_progress).setVisibility(View.VISIBLE);
                }else {
                    activity.findViewById(R.id.tv_py_progress).setVisibility(View.GONE);
                }
            }else if (examState.statisticsStatus==3){
                Log.e("统计失败changeStateUI");
                staticsFailure();
                clearTime();
                clearAnimation();
                time_all=ONE_ROLE;
                if (examState.publishStatus==0){
                    activity.findViewById(R.id.tv_py_progress).setVisibility(View.VISIBLE);
                }else {
                    activity.findViewById(R.id.tv_py_progress).setVisibility(View.GONE);
                }
            }else {
                Log.e("继续统计changeStateUI");
                showStaticsAnimation();
            }
        }
    }

    private Timer timer;
    private TimerTask timerTask;
    public void clearTime() {
        // timer and timerTask are set together in showStaticsAnimation, so a non-null timer means
        // the task is set too.
        if (timer!=null) {
            Log.e("timer==>clear");
            timer.cancel();
            timer = null;

            timerTask.cancel();
            timerTask=null;
        }
    }

    private Timer timer_sc;
    private TimerTask timerTask_sc;
    public void clearTime_sc() {
        if (timer_sc!=null) {
            timer_sc.cancel();
            timer_sc = null;

            timerTask_sc.cancel();
            timerTask_sc=null;
        }
    }

    private Animation animation;

    private void initRotateAnim() {
        animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_chengji);
    }

    public void clearAnimation() {
        iv_animation.clearAnimation();
        rl_animation.setVisibility(View.GONE);
    }

    private ChangeModelPopupWindow popupWindow;

    public void showPopWindow() {
        // The popup is created once and reused, and each show starts with the right button
        // selected. showSelect, showDefSelect and dismissPopWindow use popupWindow directly, so
        // this must run before them.
        if (popupWindow == null) {
            popupWindow = new ChangeModelPopupWindow(activity, activity);
        }
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_exam_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.btn_right.setSelected(true);
    }

    public void dismissPopWindow() {
        popupWindow.dismiss();
    }

    public void showSelect(int type) {
        // Makes the given side (1 is left, 2 is right) the selected one, and changes nothing if
        // that side is already selected. showDefSelect sets both states unconditionally.
        switch (type) {
            case 1:
                if (!popupWindow.btn_left.isSelected()) {
                    popupWindow.btn_left.setSelected(true);
                    if (popupWindow.btn_right.isSelected()) {
                        popupWindow.btn_right.setSelected(false);
                    }
                }
                break;
            case 2:
                if (!popupWindow.btn_right.isSelected()) {
                    popupWindow.btn_right.setSelected(true);
                    if (popupWindow.btn_left.isSelected()) {
                        popupWindow.btn_left.setSelected(false);
                    }
                }
                break;
        }
    }

    public void showDefSelect(int type) {
        switch (type) {
            case 1:
                popupWindow.btn_left.setSelected(true);
                popupWindow.btn_right.setSelected(false);
                break;
            case 2:
                popupWindow.btn_right.setSelected(true);
                popupWindow.btn_left.setSelected(false);
                break;
        }
    }

    public void changeUI(int type) {
        // Type 1 shows the by-paper list with its placeholder and restores the floating class
        // header if it was showing. Type 2 shows the by-topic list with its floating title. Other
        // values change nothing. The bottom text names the mode only while no statistics state (3,
        // 4 or 5) owns it.
        switch (type) {
            case 1:
                list_SV_item.setVisibility(View.GONE);
                rl_float_item.setVisibility(View.GONE);
                rl_topClick.setVisibility(View.VISIBLE);
                rl_topClick_item.setVisibility(View.GONE);
                if (tagIsShow){
                    rl_float_classList.setVisibility(View.VISIBLE);
                }
                list_SV.setVisibility(View.VISIBLE);
                if (isWhat != 3 && isWhat != 4&&isWhat!=5) {
                    UI.setText(activity, R.id.tv_bottom, "按试卷阅");
                }
                break;
            case 2:
                rl_float_classList.setVisibility(View.GONE);
                list_SV.setVisibility(View.GONE);
                list_SV_item.setVisibility(View.VISIBLE);
                rl_float_item.setVisibility(View.VISIBLE);
                rl_topClick.setVisibility(View.GONE);
                rl_topClick_item.setVisibility(View.VISIBLE);
                if (isWhat != 3 && isWhat != 4&&isWhat!=5) {
                    UI.setText(activity, R.id.tv_bottom, "按题目阅");
                }
                break;
        }
    }

    public void removeView(int type) {
        // Keeps the fixed leading children, two in list_ll and one in ll_list_first, which the
        // index arithmetic for block positions counts on.
        switch (type) {
            case 1:
                int total = list_ll.getChildCount();
                list_ll.removeViews(2, total - 2);
                break;
            case 2:
                int count = ll_list_first.getChildCount();
                ll_list_first.removeViews(1, count - 1);
                break;
        }
    }

    public void loadPicture() {
        fl_root_viewpager.setVisibility(View.VISIBLE);
    }

    CircleIndicator indicator;
    public boolean hideViewpager() {
        // Returns true only when it hid the open image browser, so the caller knows the action was
        // used.
        if (fl_root_viewpager.getVisibility() == View.VISIBLE) {
            fl_root_viewpager.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void remove() {
        // Unlike removeView, this also removes the fixed children.
        if (list_ll != null) {
            list_ll.removeAllViews();
        }
        if (ll_list_first != null) {
            ll_list_first.removeAllViews();
        }
    }

    private boolean FingleIsScr = false;
    private boolean _isTranslate = false;
    /**
     * Passes each touch on a placeholder to ll_top and consumes it, so the header views in ll_top
     * react to touches that land on the placeholder's area.
     */
    public class EmptyHeaderViewTouch implements View.OnTouchListener {

        @Override public boolean onTouch(View view, MotionEvent event) {
            ll_top.dispatchTouchEvent(event);
            return true;
        }
    }

    public void showCetrain(){
        // Confirmation dialog before unpublishing, which back or outside taps cannot dismiss.
        // Confirming stops the spinner and polling before sending the cancel request, and the
        // negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("取消发布后，不可查看统计数据，确定要取消发布？");
        builder.setTitle("");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearAnimation();
                clearTime();
                cancelStatics();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
