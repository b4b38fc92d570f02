/*
 * Shows the analysis of one finished weekly practice. It posts the id from the launching intent,
 * parses the JSON reply into WeekExerAnalyseBean, and fills the header, accuracy, time, error
 * knowledge points and a grid of small-question tiles grouped under each big question. When the
 * result has a comment, a second request loads WeekExerAnalyseCommentBean, which the bubble later
 * shows as text and/or streamed audio with begin, continue and over voice animations. A
 * global-layout listener places the comment overlay under the bubble until one second after a
 * bubble tap, and window focus drives the sizing of the middle area and the gap. Audio and
 * animations stop on screen-off, on a Home press and on an overlay tap, and the player is released
 * on destroy.
 */
package com.ralrinex.yjy.mark.work.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.bitmap.BitMapUtil;
import com.ralrinex.yjy.common.util.bitmap.BitmapScale;
import com.ralrinex.yjy.common.util.constant.DefaultValues;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.util.SubjectIconDbUtil;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseBean;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseBigTopicBean;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseCommentBean;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseImgBean;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseSmallItem;
import com.ralrinex.yjy.mark.work.util.SubjectInfoTableManager;
import com.ralrinex.yjy.mark.work.widget.CommonNoticeView;
import com.ralrinex.yjy.mark.work.widget.FlowLayout;
import com.ralrinex.yjy.mark.work.widget.MyScrollView;
import com.ralrinex.yjy.mark.work.widget.ScreenListener;
import com.ralrinex.yjy.me.widget.CircleImageView;
import com.ralrinex.yjy.message.uikit.common.media.picker.util.BitmapUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 周练解析页面
 */
public class WeekExerAnalyseActivity extends BaseActivity implements View.OnClickListener{
    private String request_url = "https://api.exercise.example/ipractice/exercise/get-exercise-analyse38";
    /**
     * Endpoint for the comment request in netWorkrequestWeekComment, passed through
     * addUrlCommonParams before use.
     */
    private String comment_url = "https://api.exercise.example//ipractice/exercise/read-exercise-comment";
    private static final int REQUEST_CODE_LIST = 1;
    private TextView weekTv;
    private CircleImageView mSubjectIconBg;//科目图标背景
    private ImageView subjectIconIv;//科目图标
    private TextView subjectNameTv;//科目名称
    private TextView subjectNumberTv;//试卷编号
    private ImageView mSelfReadIcon;//自主阅卷图标
    private ImageView mTeacherReadIcon;//老师阅卷图标
    private TextView accuracyPrice;//正确率数值
    private TextView elapsedTime;//耗时
    private TextView smallTopicNumber;//小题个数
    private ImageView mRemarkNumberIcon;//批注份数图标
    private TextView remarkNumber;//批注份数
    private FlowLayout specificKnowledgePoint;//具体知识点
    private RelativeLayout commentView;//评语
    private ImageView arrows;//箭头
    private ImageView commentBubbleIm;//评语
    private View mIncludeAnalyseTop;//作答完毕状态下的头部布局
    private View mIncludeAnalyseContent;//作答完毕状态下的内容布局
    private RelativeLayout mRlNoNet;//无网络时显示的布局
    private ImageView commentVideo;//语音播放
    private TextView commentText;//文字评语
    private RelativeLayout commentHostArea;//评语区域
    private RelativeLayout middleInfo;//中部信息，即布局中的middle_info；
    /**
     * Main-thread handler for the delayed animation switch and the one-second flag reset;
     * onDestroy clears all its pending callbacks.
     */
    private Handler handler;//handler
    private TextView svGapArea;//间隔区域，原灰色栏
    private int middleInfoHeight;//中部信息高度
    private ScreenListener screenListener;//监听关闭屏幕广播
    private MediaPlayer mediaPlayer;//播放器
    /**
     * Static, so every instance of this activity shares one receiver reference; it is replaced on
     * each onResume and unregistered in onPause.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;
        private LinearLayout topicNumber;//题组的布局
        private ImageView whiteBackground;//白色的背景，中间开孔
        /**
         * Kept so the listener attached in setArrowsLocation stays reachable; the listener is
         * never removed and relies on isOneGlobal to stop acting.
         */
        private ViewTreeObserver viewTreeObserver;
        private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
        /**
         * Screen height in pixels, read once in initView; the middle-area, gap and comment text
         * heights are all derived from it.
         */
        private int screenHeight;
        /**
         * Computed by setMianShowGapHeight as middleInfoHeight plus 92dp.
         */
        private  int gapHeight;
        private ImageView closeIV;//关闭页面的imageView
        private boolean isOneGlobal = true;//为false后onGlobalLayout不再调整评语位置
        //Animation occurs at the time of voice playback
        private ImageView voiceAnimationLeft;//左边语音动画
        private ImageView voiceAnimationRight;//右边语音动画
        private AnimationDrawable animationDrawableLeftBegin;//开始左边动画
        private AnimationDrawable animationDrawableRightBegin;//开始右边动画
        private AnimationDrawable animationDrawableLeftContinue;//持续左边动画
        private AnimationDrawable animationDrawableRightContinue;//持续右边动画
        private AnimationDrawable animationDrawableLeftOver;//结束左边动画
        private AnimationDrawable animationDrawableRightOver;//结束右边动画
        private int contentTop;//window顶端到contentView的距离

    //节点id
    private String resultId;
    //练习类型，决定需要发送的广播名
    private String practiceType;
    private boolean mIsGuidePage;
    private String subjectID;
    private String subject;
    private ImageView noErrorIm;
    /**
     * Intent flag; any value other than 1 makes a successful load broadcast that the item has been
     * read.
     */
    private int hasReadComment;
    private MyScrollView contentSv;
    /**
     * Set by setTopicDetails and handed whole to the detail screen by every tile click.
     */
    private ArrayList<WeekExerAnalyseBigTopicBean> bigItemList;
    private WeekExerAnalyseBean weekExerAnalyseBean = null;
    /**
     * Null until the comment request succeeds; showCommentView shows a toast instead of the
     * overlay while it is null.
     */
    private WeekExerAnalyseCommentBean weekExerAnalyseCommentBean;
    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();
    /**
     * Answer image URLs in ascending page order, created lazily by sortAnswerImages; stays null
     * when no image has both a numeric page and a non-empty picture.
     */
    private ArrayList<String> mAnswerImageList;
    /**
     * Resolves the same id as mIncludeAnalyseTop, held as a LinearLayout.
     */
    private LinearLayout weekExerAnalyseTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_analyse_layout);
        handler = new Handler();
        initView();
        getIntentExtra();
        initEvent();
        netWorkRequest();
        setArrowsLocation();

    }

    /**
     * 设置无网络页面
     */
    public void setNoNetView(CommonNoticeView.Type type) {
        // Empties the no-network container and shows it in place of the header and content.
        mRlNoNet.removeAllViews();
        mIncludeAnalyseTop.setVisibility(View.GONE);
        mIncludeAnalyseContent.setVisibility(View.GONE);
        mRlNoNet.setVisibility(View.VISIBLE);
    }
    /**
     * 设置评语箭头的位置
     */
    private void setArrowsLocation() {
        // Listens on the bubble's view tree, so each layout pass can re-place the overlay and
        // arrow from the bubble's on-screen position.
        viewTreeObserver = commentBubbleIm.getViewTreeObserver();
        globalLayoutListener = new MyGlobaLayoutListener();
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }
    /**
     * 最大高度设置
     */
    private void initContentMaxHeight() {
        int [] location = new int[2];
        commentText.getLocationOnScreen(location);
        // The text gets the room left below its top edge, minus 88dp and the content view's
        // offset. Example: a 1920px screen, text top at 900px, density 3 (88dp = 264px) and
        // contentTop 75 give 1920 - 900 - 264 - 75 = 681px.
        int commentTextHeight = screenHeight - location[1] - UtilMethod.dp2px(this, 88) - contentTop;
        commentText.setMaxHeight(commentTextHeight);
        // A scrolling movement method lets text longer than that cap scroll inside the bubble.
        commentText.setMovementMethod(new ScrollingMovementMethod());
    }
    /**
     * 控制滑动区域的高度
     */
    private void setMianShowGapHeight(){
        // Example: a 696px middle area at density 3 gives a gap of 696 + 276 = 972px.
        gapHeight = middleInfoHeight+UtilMethod.dp2px(this,92);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) svGapArea.getLayoutParams();
        layoutParams.height = gapHeight;
        svGapArea.setLayoutParams(layoutParams);
    }
    /**
     * 设置中间内容区域的高度
     */
    private void setMiddleInfoHeight() {
        // The middle area gets the screen height minus 408dp. Example: 1920px at density 3 gives
        // 1920 - 1224 = 696px.
        middleInfoHeight = screenHeight - UtilMethod.dp2px(this,408);
        int middleInfoLeastHeight = UtilMethod.dp2px(this, 190);
        // A floor of 190dp applies on short screens. Example: 800px at density 1.5 gives 800 - 612
        // = 188, which is raised to 285px.
        if (middleInfoHeight < middleInfoLeastHeight){
            middleInfoHeight = middleInfoLeastHeight;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleInfo.getLayoutParams();
        layoutParams.height = middleInfoHeight;
        middleInfo.setLayoutParams(layoutParams);
        // The gap is derived from middleInfoHeight, so it must be computed after the clamp above.
        setMianShowGapHeight();
    }
    /**
     * Wires the close button, bubble, overlay and teacher icon to onClick, then starts the
     * screen-off listener.
     */
    private void initEvent() {
        closeIV.setOnClickListener(this);
        commentBubbleIm.setOnClickListener(this);
        commentView.setOnClickListener(this);
        mTeacherReadIcon.setOnClickListener(this);
        // The listener started here is unregistered in onDestroy.
        screenFLocker();

    }
    private void initView() {
        // Read before any sizing method runs, since they all subtract from it.
        screenHeight = UtilMethod.getScreenHeight(this);
        /* 无网络状态下view控件 */
        mIncludeAnalyseTop = findViewById(R.id.include_analyse_top);
        mIncludeAnalyseContent = findViewById(R.id.include_analyse_content);
        mRlNoNet = (RelativeLayout) findViewById(R.id.rl_no_network);
        // Resolves the same id as mIncludeAnalyseTop; initViewData uses this reference to show the
        // header.
        weekExerAnalyseTop = (LinearLayout) findViewById(R.id.include_analyse_top);
        weekTv = (TextView) findViewById(R.id.week_tv);
        mSubjectIconBg = (CircleImageView) findViewById(R.id.subject_icon_bg_iv);//科目图标背景
        subjectIconIv = (ImageView)findViewById(R.id.subject_icon_iv);//科目图标
        subjectNameTv = (TextView)findViewById(R.id.subject_name_tv);;//科目名称
        subjectNumberTv = (TextView)findViewById(R.id.subject_number_tv);//试卷编号
        mSelfReadIcon = (ImageView) findViewById(R.id.self_read_icon_iv);//自主阅卷图标
        mTeacherReadIcon = (ImageView) findViewById(R.id.teacher_read_icon_iv);//老师阅卷图标
        closeIV = (ImageView) findViewById(R.id.state_close_iv);//关闭页面的imageView
        middleInfo = (RelativeLayout) findViewById(R.id.middle_info);//中部信息，即布局中的middle_info；
        accuracyPrice = (TextView)findViewById(R.id.accuracy_price);//正确率
        commentBubbleIm = (ImageView) findViewById(R.id.comment_bubble_im);//点评气泡
        elapsedTime = (TextView) findViewById(R.id.elapsed_time);//耗时
        smallTopicNumber = (TextView) findViewById(R.id.small_topic_number);//小题个数
        mRemarkNumberIcon = (ImageView) findViewById(R.id.remark_number_icon_iv);//点评气泡图标
        remarkNumber = (TextView)findViewById(R.id.remark_number);//点评数量
        specificKnowledgePoint = (FlowLayout)findViewById(R.id.specific_knowledge_point);//具体知识点
        topicNumber = (LinearLayout)findViewById(R.id.topic_number);//题组区域
        whiteBackground = (ImageView) findViewById(R.id.white_background_img);//顶部的白色背景
        commentView = (RelativeLayout) findViewById(R.id.comment_view);//评语
        commentVideo = (ImageView)findViewById(R.id.comment_video_img);//语音播放
        commentText = (TextView)findViewById(R.id.comment_text_tv);//文字评语
        voiceAnimationLeft = (ImageView) findViewById(R.id.voice_animation_left);//左边语音动画
        voiceAnimationRight = (ImageView) findViewById(R.id.voice_animation_right);//右边语音动画
        commentHostArea = (RelativeLayout) findViewById(R.id.comment_host_area);//评语区域
        arrows = (ImageView)findViewById(R.id.arrows);//箭头
        svGapArea = (TextView)findViewById(R.id.sv_Gap_area);//间隔区域，原灰色栏
        noErrorIm = (ImageView) findViewById(R.id.no_Error_Im);//无错误点时显示的图片
        //自定义主界面的滑动
        contentSv = (MyScrollView) findViewById(R.id.content_Sv);
        // The custom scroll view receives the white background view here, before any data arrives.
        contentSv.getData(whiteBackground);
    }
    /**
     *加载视图数据；
     * 作答完毕的视图
     */
    private void initViewData() {
        // Runs only after parseJson has set weekExerAnalyseBean; every getter below reads it.
        weekExerAnalyseTop.setVisibility(View.VISIBLE);
        weekTv.setText(weekExerAnalyseBean.getWeekName());
        // subjectID must be set before setSubjectName, which colours the icon from it.
        subjectID = weekExerAnalyseBean.getSubjectId();
        // subject is also the title passed to the detail screen on tile clicks.
        subject = weekExerAnalyseBean.getSubjectName() + "周练";
        subjectNameTv.setText(subject);//科目名称
        subjectNumberTv.setText(setExerciseNum(weekExerAnalyseBean.getExerciseNum()));//试卷编号,试卷编号不足十位补0；
        // The rate is shown as a bare number; the big-question rows add their own percent sign.
        accuracyPrice.setText(weekExerAnalyseBean.getRightRate()+"");//正确率
        elapsedTime.setText(setTime(weekExerAnalyseBean.getSpendTime()));//加载耗时
        smallTopicNumber.setText(weekExerAnalyseBean.getItemsCount()+"");//小题个数
        setSubjectName(subjectID);
        setRemarkBubble();//设置点评气泡
        setRemarkNumber();//设置点评数量
        setReadIcon();//加载阅卷图标
        // Fills mAnswerImageList, which the teacher icon's click branch checks.
        sortAnswerImages();//提取列表中的图片资源
        setErrorPoint();//设置作答错误的知识点
        // Builds the rows in topicNumber; the tile clicks read subject and resultId, which are
        // already set at this point.
        setTopicDetails();//设置大题小题详情；
        // The comment is fetched only when the result says one exists. Otherwise
        // weekExerAnalyseCommentBean stays null, and the bubble is hidden by setRemarkBubble.
        if (weekExerAnalyseBean.getHasComment()) {
            netWorkrequestWeekComment();
        }
    }
    /**
     * 加载阅卷图标
     * 自主阅卷，mSelfReadIcon显示，mTeacherReadIcon隐藏；
     * 批注阅卷，mSelfReadIcon隐藏，mTeacherReadIcon显示；
     * 自主阅卷行页面设置
     */
    private void setReadIcon(){
        // The self-marked layout needs both practiceType "1" and markType 1. Every other
        // combination, private practice included, shows the teacher icon.
        if("1".equals(practiceType) && 1 == weekExerAnalyseBean.getMarkType()){//自主阅卷
            mSelfReadIcon.setVisibility(View.VISIBLE);
            mTeacherReadIcon.setVisibility(View.GONE);
        }else {
            mSelfReadIcon.setVisibility(View.GONE);
            mTeacherReadIcon.setVisibility(View.VISIBLE);
            // The teacher icon picks a style from the number of answer images; counts outside 1 to
            // 4 keep the image set in the layout.
            switch (weekExerAnalyseBean.getAnswerImages().size()) {
                case 1:
                    mTeacherReadIcon.setImageResource(R.drawable.img_zhoulian_photo_style_one);
                    break;
                case 2:
                    mTeacherReadIcon.setImageResource(R.drawable.img_zhoulian_photo_style_two);
                    break;
                case 3:
                    mTeacherReadIcon.setImageResource(R.drawable.img_zhoulian_photo_style_three);
                    break;
                case 4:
                    mTeacherReadIcon.setImageResource(R.drawable.img_zhoulian_photo_style_four);
                    break;
            }
        }
    }
    /**
     * 加载点评数量
     * 自主阅卷，mRemarkNumberIcon隐藏，remarkNumber隐藏；
     * 批注阅卷，mRemarkNumberIcon显示，remarkNumber显示；
     * 自主阅卷开卷页面设置
     */
    private void setRemarkNumber() {
        // Uses the same condition as setReadIcon, so the self-read icon and the hidden comment
        // count always appear together.
        if("1".equals(practiceType) && 1 == weekExerAnalyseBean.getMarkType()){//自主阅卷
            mRemarkNumberIcon.setVisibility(View.GONE);
            remarkNumber.setVisibility(View.GONE);
        }else {//阅卷图标
            mRemarkNumberIcon.setVisibility(View.VISIBLE);
            remarkNumber.setVisibility(View.VISIBLE);
            remarkNumber.setText(weekExerAnalyseBean.getCommontsCount() +"");//点评数量
        }
    }
    /**
     * 设置题组详情
     */
    private void setTopicDetails() {
        // Rows are appended after whatever topicNumber already holds. Each big question first gets
        // a 32dp header row, then the tile rows from updateSmailTestView, so questions read top to
        // bottom in list order.
        bigItemList = weekExerAnalyseBean.getBigItemList();
        //设置题组详情高度
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(this, 32));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(this, 1));
        lineParams.topMargin = UtilMethod.dp2px(this,12);
        for(int i = 0;i<bigItemList.size();i++) {
            WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = bigItemList.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(layoutParams);
            topicNumber.addView(relativeLayout);
            // 放入导航
            TextViewForLanTingHei textViewForTypefaceLTZHLeft = new TextViewForLanTingHei(this);
            ViewGroup.LayoutParams layoutParamsleft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParamsleft).leftMargin = UtilMethod.dp2px(this, 12);
            ((RelativeLayout.LayoutParams) layoutParamsleft).addRule(RelativeLayout.CENTER_VERTICAL);
            textViewForTypefaceLTZHLeft.setLayoutParams(layoutParamsleft);
            textViewForTypefaceLTZHLeft.setTextSize(12);
            textViewForTypefaceLTZHLeft.setTextColor(getResources().getColor(R.color.color_c0c0c4));
            textViewForTypefaceLTZHLeft.setText(weekExerAnalyseBigTopicBean.getBigItemTitle());
            relativeLayout.addView(textViewForTypefaceLTZHLeft);

            TextViewForLanTingHei textViewForTypefaceLTZHRight = new TextViewForLanTingHei(this);
            ViewGroup.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParamsRight).rightMargin = UtilMethod.dp2px(this, 12);
            ((RelativeLayout.LayoutParams) layoutParamsRight).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) layoutParamsRight).addRule(RelativeLayout.CENTER_VERTICAL);
            textViewForTypefaceLTZHRight.setLayoutParams(layoutParamsRight);
            textViewForTypefaceLTZHRight.setTextSize(10);
            textViewForTypefaceLTZHRight.setTextColor(getResources().getColor(R.color.color_c0c0c4));
            // Shows the big question's rate with a percent sign; for example, 75 becomes "正确率
            // 75%".
            textViewForTypefaceLTZHRight.setText("正确率 " + weekExerAnalyseBigTopicBean.getRightRate() + "%");
            relativeLayout.addView(textViewForTypefaceLTZHRight);
            ArrayList<WeekExerAnalyseSmallItem> smallItemList = weekExerAnalyseBigTopicBean.getSmallItemList();
            // Tiles are added right after this header, before the next big question's header.
            updateSmailTestView(smallItemList);
        }
    }
    /**
     * 生成小题信息
     */
    private void updateSmailTestView(ArrayList<WeekExerAnalyseSmallItem> smallItemList){
        // Tiles go four to a row. A new row is inflated whenever the counter is a multiple of
        // four, and each tile goes into the last row created.
        ArrayList<View>smail_LLs = new ArrayList<>();
        int i = 0;
        int position = 0;
        for (WeekExerAnalyseSmallItem bean : smallItemList) {
            //每四个创建一个新的线性布局
            if (i % 4 == 0){
                LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_exercises_list_ll_for_small_test, null).findViewById(R.id.v_small_group_LL);
                smail_LLs.add(ll);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.week_exer_analyse_small_topic_item, null);
            // The tag holds the item id; the click handler casts it to Integer, so the bean's id
            // must box to Integer.
            view.setTag(bean.getSmallItemId());
            View v_small_RL =  view.findViewById(R.id.v_small_RL);

                /*计算小题布局宽度*/
            ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each tile is a quarter of the screen width after 24dp of margins. Example: 1080px at
            // density 3 gives (1080 - 72) / 4 = 252px.
            lp.width = (UtilMethod.getScreenWidth(this) - UtilMethod.dp2px(this, 24)) / 4;
            v_small_RL.setLayoutParams(lp);
            ImageView rl_small_bg = (ImageView) view.findViewById(R.id.iv_small_num);
            TextView tvSmallScore = (TextView) view.findViewById(R.id.tv_small_score);
            TextView v_small_num = (TextView) view.findViewById(R.id.tv_small_num);
            ImageView mIvComment = (ImageView) view.findViewById(R.id.iv_comment);
            v_small_num.setText(bean.getSmallItemSeq() + "");//小题序号
            // 是否有评语
            if (!bean.getHasComment()) {
                mIvComment.setVisibility(View.GONE);
            } else {
                mIvComment.setVisibility(View.VISIBLE);
                if (bean.getDoResult() == 0 || 3 == bean.getDoResult()) {//全部错
                    mIvComment.setImageResource(R.drawable.img_zhoulian_red_massage);
                } else if (1 == bean.getDoResult()) {//全部对
                    mIvComment.setImageResource(R.drawable.img_zhoulian_green_massage);
                } else if (2 == bean.getDoResult()) {//部分对
                    mIvComment.setImageResource(R.drawable.img_zhoulian_yellow_massage);
                }
            }
            // 设置作答结果背景
            if (3 == bean.getDoResult() || bean.getDoResult() == 0) {
                rl_small_bg.setImageResource(R.drawable.xs_img_bgofwrong);
            } else if (1 == bean.getDoResult()) {
                rl_small_bg.setImageResource(R.drawable.xs_img_bgofright);
            } else if (2 == bean.getDoResult()) {
                rl_small_bg.setImageResource(R.drawable.xs_img_bgofhelfwrong);
            }
            //点击小题的点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at click time, so a tile tapped offline only shows a
                    // dialog.
                    if (!isNetConnected()){
                        ToastDialog.getInstance(WeekExerAnalyseActivity.this).show("没有网络,请检查您的网络！");
                    }else {
                        // The detail screen receives the result id, the tapped item id, the whole
                        // big-question list and the subject title.
                        WeekExerProbDetailActivity.
                                launchActivity(WeekExerAnalyseActivity.this, resultId, (Integer) v.getTag(), bigItemList,subject);
                    }
                }
            });
            // Looking up v_small_group_LL on the row returns the row itself, since the inflated
            // view carries that id.
            LinearLayout linearLayout = (LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL);
            linearLayout.addView(view);
            position++;
            i++;
        }
        // Rows are attached only after all tiles are built, which keeps them below the header row
        // added just before.
        for (View bean1 : smail_LLs) {
            topicNumber.addView(bean1);
        }
    }
    /**
     * 加载作答错误的知识点
     */
    private void setErrorPoint() {
        if(weekExerAnalyseBean != null){
            // Error points arrive as one string separated by "|". The pattern "[|]" matches a
            // literal bar, which a bare "|" regex would not.
            String[] errorItems = weekExerAnalyseBean.getErrorPoints().split("[|]");
            // An empty string splits to a single empty element, so "" gives [""] and counts as no
            // error points, showing the no-error image.
            if(errorItems == null || errorItems.length == 0 || (errorItems.length == 1 && errorItems[0].isEmpty())){
                noErrorIm.setImageResource(R.drawable.img_no_error_points);
                specificKnowledgePoint.setVisibility(View.GONE);
                noErrorIm.setVisibility(View.VISIBLE);
            }else {
                specificKnowledgePoint.setVisibility(View.VISIBLE);
                noErrorIm.setVisibility(View.GONE);
                // Each chip is 20dp tall and as wide as its text; long text is cut to one line
                // ending in an ellipsis.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(this,20));
                // Empty parts between doubled bars are skipped; for example, "A||B" splits to A,
                // "", B and yields two chips.
                for (int i=0;i<errorItems.length;i++) {
                    if (!errorItems[i].isEmpty()) {
                    TextViewForLanTingHei point = new TextViewForLanTingHei(this);
                        point.setBackgroundDrawable(getResources().getDrawable(R.drawable.xs_img_cuowuzhishidian));
                        point.setTextColor(Color.parseColor("#808084"));
                    point.setText(errorItems[i]);
                    point.setGravity(Gravity.CENTER);
                    point.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                    point.setSingleLine(true);
                    point.setEllipsize(TextUtils.TruncateAt.END);

                    specificKnowledgePoint.addView(point, params);
                }
            }
            }
        }
    }
    /**
     * 提取列表中的图片资源,同时排序
     */
    private void sortAnswerImages() {
        // Keeps only images with a numeric page and a non-empty picture, ordered by page through
        // the TreeMap.
        ArrayList<WeekExerAnalyseImgBean> imgList = weekExerAnalyseBean.getAnswerImages();
        if (imgList == null || imgList.size() == 0){
            return;
        }
        TreeMap<Integer, String> answerImageMap = new TreeMap<>();
        Integer page;
        for (WeekExerAnalyseImgBean imgBean : imgList){
            try {
                page = Integer.parseInt(imgBean.getPage());

            } catch (NumberFormatException e) {
                // Non-numeric page values are dropped without notice.
                continue;
            }
            if (imgBean.getPic().length() != 0) {
                // Two images with the same page keep the later one, since put replaces the earlier
                // value.
                answerImageMap.put(page, imgBean.getPic());
            }
        }

        if (answerImageMap.size() == 0) {
            return;
        }

        if (mAnswerImageList == null) {
            mAnswerImageList = new ArrayList<>();
        }

        // Values come out in ascending page order; for example, pages 3, 1, x, 2 give the pictures
        // for 1, 2, 3. The values are appended, so a second call would add them again after the
        // first set.
        mAnswerImageList.addAll(answerImageMap.values());
    }
    /**
     * 获取显示的耗费时间
     */
    private String setTime(long time){
        // Converts seconds to hours, minutes and seconds; for example, 3725 gives "01:02:05".
        // Hours are not capped, so 360000 gives "100:00:00". Locale.US keeps the digits ASCII.
        String tempTime = String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        return tempTime;
    }
    /**
     * 评语气泡的状态设定
     */
    private void setRemarkBubble(){
        // The bubble shows only when a comment exists. The read flag picks the read or unread
        // selector, and showCommentView later flips it to read.
        if (!weekExerAnalyseBean.getHasComment()){
            commentBubbleIm.setVisibility(View.GONE);
        }else {
            commentBubbleIm.setVisibility(View.VISIBLE);
            if (weekExerAnalyseBean.getHasReadComment()) {
                commentBubbleIm.setImageResource(R.drawable.week_exer_comment_selector);
            }else {
                commentBubbleIm.setImageResource(R.drawable.week_exer_comment_unread_selector);
            }

        }
    }
    /**
     * Left-pads the exercise number with zeros to ten characters; for example, "1234" becomes
     * "0000001234". With ten or more characters the loop does not run and the number is returned
     * as is.
     */
    private String  setExerciseNum(String  exerciseNum){
        int length = exerciseNum.length();
        String tempexercise = "";
        for (int l = 0; l < 10-length; l++) {
                tempexercise = tempexercise + "0";
        }
            tempexercise = tempexercise + exerciseNum;
        return tempexercise;
    }

    private void setSubjectName(String subjectID) {
        // The colour comes from the subject table through the inherited dbManager and must be a
        // string Color.parseColor accepts.
        String color = SubjectIconDbUtil.getColor(dbManager, subjectID);
        // A cached logo on disk, named from the subject id, is preferred over the bundled generic
        // icon.
        Bitmap diskBmp = BitMapUtil.getDiskBitmap(DefaultValues.YJY_BASE_PATH+subjectID + "-logo64.png2");
        if (diskBmp != null) {
            // The circular background gets a small bitmap filled entirely with the subject colour,
            // so only the colour matters.
            Bitmap bmp = Bitmap.createBitmap(20,20,Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.parseColor(color));
            mSubjectIconBg.setImageBitmap(bmp);
            subjectIconIv.setImageBitmap(diskBmp);
        }else {
            // Without a cached logo, the generic icon is tinted with the subject colour instead,
            // and the background is left as it was.
            Bitmap defaultBmp = BitmapScale.ReadBitmapById(this, R.drawable.subjects_common_s);
            if (defaultBmp != null) {
                subjectIconIv.setImageBitmap(BitmapUtil.changeBitmapColor(defaultBmp, Color.parseColor(color)));
            }
        }
    }
    /**
     * 请求周练解析数据
     */
    private void netWorkRequest() {
        // The id is sent under the key exerciseId and read from resultId when the request builds
        // its parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.exercise.example/yjymobile/student-report/exercise"),responseListener(),errorListener()){
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("exerciseId",resultId);
            }
        };
        // Success goes to responseListener and failures to the inherited errorListener.
        executeRequest(stringRequest, true);
    }
    /**
     * 响应监听
     *
     * @return 获取到的数据
     */
    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed for both accepted and rejected replies.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only responses accepted by responseIsTrue show content; otherwise the screen
                // stays as it was.
                if (responseIsTrue(response)) {
                    // An unread result sends a read notice. practiceType "1" (homework) and "2"
                    // (private) use different actions; any other type sends an intent with no
                    // action.
                    if (hasReadComment != 1) {
                        Intent intent = new Intent();
                        if (practiceType.equals("1")) {//作业 ;2私有
                            intent.setAction("MSX_ACTION_WEEKEXER_ITEM_HAS_READ");
                        } else if (practiceType.equals("2")) {
                            intent.setAction("broadcast_weekexer_private_item_has_read");
                        }
                        sendBroadcast(intent);
                    }
                    // Visibility is switched before parsing, and parsing then fills the
                    // now-visible views.
                    mIncludeAnalyseTop.setVisibility(View.VISIBLE);
                    mIncludeAnalyseContent.setVisibility(View.VISIBLE);
                    mRlNoNet.setVisibility(View.GONE);

                    parseJson(response);

                }
            }
        };
    }

    private void parseJson(String renponseStr) {
        // Uses the inherited Gson instance; the bean must be set before initViewData reads it.
        weekExerAnalyseBean = gson.fromJson(renponseStr,WeekExerAnalyseBean.class);

        initViewData();
    }
    // 获取从上一个Activity传进来的值
    private void getIntentExtra() {
        // The keys match those written by launchAcitivity; hasReadComment defaults to 0 (treated
        // as unread) and isGuidePage to false.
        resultId = getIntent().getStringExtra("resultId");
        hasReadComment = getIntent().getIntExtra("hasReadComment",0);

        practiceType = getIntent().getStringExtra("practiceType");
        //创建新手引导页时添加
        mIsGuidePage = getIntent().getBooleanExtra("isGuidePage",false);
    }

    /**
     * Starts this screen with the four extras that getIntentExtra reads back.
     */
    public static void launchAcitivity(Activity activity, String resultId, int hasReadComment, String practiceType, boolean isGuidePage) {
        Intent intent = new Intent(activity, WeekExerAnalyseActivity.class);
        intent.putExtra("resultId", resultId);
        intent.putExtra("hasReadComment", hasReadComment);
        intent.putExtra("practiceType", practiceType);
        intent.putExtra("isGuidePage", isGuidePage);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_read_icon_iv:
                if (mAnswerImageList != null && mAnswerImageList.size() > 0) {
                }
                break;
            case R.id.state_close_iv:
                finish();
                break;
            // Tapping the overlay stops and releases the player, stops every voice animation and
            // hides the overlay.
            case R.id.comment_view:
                stopMediaPlayer();//停止播放
                //stop animation
                stopAllVoiceAnimation();
                commentView.setVisibility(View.GONE);
                break;
            case R.id.comment_bubble_im:
                showCommentView();
                break;
        }
    }
    /**
     * 停止播放
     */
    private void stopMediaPlayer() {
        // Setting the field to null makes the next showCommentVoice build a fresh player instead
        // of resetting a released one.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * 评语显示时的各种条件；
     * 布局显示与隐藏
     * 是否有语音流，以此来确定语音、语音图标的显示与隐藏
     * 判断文字与语音评语的存在状态，确定语音的播放区域，并且播放语音；
     */
    private void showCommentView() {
        // Each tap schedules isOneGlobal to turn false one second later, after which the layout
        // listener stops moving the overlay. This happens even when no comment has loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isOneGlobal = false;
            }
        },1000);
        // Null while the comment request is pending or has not succeeded.
        if (weekExerAnalyseCommentBean == null) {
            Toast.makeText(this,"未获取到评语",Toast.LENGTH_SHORT).show();
            return;
        }
        commentView.setVisibility(View.VISIBLE);
        String textComment = weekExerAnalyseCommentBean.getTextComment();
        String audioComment = weekExerAnalyseCommentBean.getAudioComment();
        // Both parts empty counts as no comment, so the overlay just shown is hidden again.
        if (textComment.length() == 0 && audioComment.length() == 0){
            commentView.setVisibility(View.GONE);
            Toast.makeText(this,"未获取到评语",Toast.LENGTH_SHORT).show();
        }else {
            // Marks the comment read locally, so the bubble switches to the read selector without
            // another request.
            weekExerAnalyseBean.setHasReadComment(true);
            setRemarkBubble();
            //文字评语
            if (textComment.length()>0){
                commentText.setText(textComment);
                commentText.setVisibility(View.VISIBLE);
            }else {
                commentText.setText("");
                commentText.setVisibility(View.GONE);
            }

            //语音评论
            if (audioComment.length()>0){
                // The audio icon appears only for an audio-only comment; when text is present, the
                // text fills the bubble.
                if (textComment.length() > 0){
                    commentVideo.setVisibility(View.GONE);
                }else {
                    commentVideo.setVisibility(View.VISIBLE);
                }
                //start playback
                //开始播放,如果网络状态需要提示
                if (!isNetConnected()){
                    ToastDialog.getInstance(this).show("播放语音失败，请检查您的网络！");
                }else{
                    showCommentVoice();
                }

            }else {
                commentVideo.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Stops every animation created so far and clears both backgrounds; the null checks cover
     * animations never started.
     */
    private void stopAllVoiceAnimation(){
        if (animationDrawableLeftBegin != null) {
            animationDrawableLeftBegin.stop();
        }
            if (animationDrawableRightBegin != null) {
                animationDrawableRightBegin.stop();
            }
                if (animationDrawableLeftContinue != null) {
                    animationDrawableLeftContinue.stop();
                }
                    if (animationDrawableRightContinue != null) {
                        animationDrawableRightContinue.stop();
                    }
                if (animationDrawableRightOver != null) {
                    animationDrawableRightOver.stop();
                }
                    if (animationDrawableLeftOver != null) {
                        animationDrawableLeftOver.stop();
                    }
        // Resource 0 removes the background drawable.
        voiceAnimationRight.setBackgroundResource(0);
        voiceAnimationLeft.setBackgroundResource(0);
    }
    //Play the voice animation
    private void showVoiceAnimation() {
        //Set the begin animation
        voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_begin_right);
        // These background resources must be animation lists, since getBackground is cast to
        // AnimationDrawable.
        voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_begin);

        // 获取 background
        animationDrawableRightBegin = (AnimationDrawable) voiceAnimationRight.getBackground();
        // 获取 background
        animationDrawableLeftBegin = (AnimationDrawable) voiceAnimationLeft.getBackground();

        //Play Animation
        animationDrawableRightBegin.start();
        //Play Animation
        animationDrawableLeftBegin.start();

        // After 650ms the begin animations are replaced by the continue animations. The runnable
        // goes through the handler and is cleared in onDestroy.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //Set the continue animation
                voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_continue_right);
                voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_continue);

                // 获取 background
                animationDrawableRightContinue = (AnimationDrawable) voiceAnimationRight.getBackground();
                // 获取 background
                animationDrawableLeftContinue = (AnimationDrawable) voiceAnimationLeft.getBackground();

                //Play Animation
                animationDrawableRightContinue.start();
                //Play Animation
                animationDrawableLeftContinue.start();
            }
        }, 650);
    }
    /**
     * Returns true when any network reported by the connectivity service is connected; no
     * networks, or no service, gives false.
     */
    private boolean isNetConnected() {
        boolean isNetConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.isConnected()) {
                        isNetConnected = true;
                        break;
                    }
                }
            }
        }
        return isNetConnected;
    }
    private void showCommentVoice() {
        // An existing player is reset so it can take a new data source; one released by
        // stopMediaPlayer was set to null and is rebuilt here.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }else if(mediaPlayer != null){
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            String musicUrl = weekExerAnalyseCommentBean.getAudioComment();
            // The audio comment string is used directly as the data source.
            mediaPlayer.setDataSource(musicUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"播放语音失败",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // prepare blocks until the source is ready. On failure a toast shows and the method
            // returns, keeping the player for the next call or onDestroy.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"播放语音失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // Playback start and the begin animation are tied to the prepared callback; the completion
        // callback switches to the over animation.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                showVoiceAnimation();//显示语音动画
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showOverAnimation();
            }
        });
    }
    /**
     * Replaces the current voice backgrounds with the over animations, which stopAllVoiceAnimation
     * can stop later.
     */
    private void showOverAnimation() {
        //Set the over animation
        voiceAnimationRight.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_over_right);
        voiceAnimationLeft.setBackgroundResource(R.drawable.week_exer_analyse_voice_animation_over);

        // 获取 background
        animationDrawableRightOver = (AnimationDrawable)voiceAnimationRight.getBackground();
        // 获取 background
        animationDrawableLeftOver = (AnimationDrawable) voiceAnimationLeft.getBackground();

        //Play Animation
        animationDrawableRightOver.start();
        //Play Animation
        animationDrawableLeftOver.start();
    }
    /**
     * 解析评语数据
     */
    private void parseCommentJson(String renponseStr) {
        // showCommentView reads this bean later, when the bubble is tapped.
        weekExerAnalyseCommentBean = gson.fromJson(renponseStr,WeekExerAnalyseCommentBean.class);
    }
    /**
     * 准备评语请求的参数
     */
    private void netWorkrequestWeekComment() {
        //提交的参数
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("resultId",resultId);
        // Only a response accepted by responseIsTrue sets the comment bean; on failure it stays
        // null and a later bubble tap shows a toast.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams(comment_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (responseIsTrue(response)) {
                    parseCommentJson(response);
                }
            }
        }, errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("resultId", resultId);
            }
        }, false);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are recomputed each time the window gains focus, when layout params exist. Since
        // screenHeight is fixed, repeated calls give the same values.
        if(hasFocus){
            setMiddleInfoHeight();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsGuidePage) {
        }
        /* 释放音频播放 */
        if (mediaPlayer != null) {
            // The player is stopped and released if one is still held.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        /* 移除handler */
        if (handler != null) {
            // A null token removes every pending runnable, including the 650ms animation switch
            // and the one-second flag reset.
            handler.removeCallbacksAndMessages(null);
        }
        /* 关闭屏幕监听 */
        if (screenListener != null){
            // Matches the begin call in screenFLocker.
            screenListener.unregisterListener();
        }
    }
    
    /**
     * 头部View上面获得位置的监听
     */
    class MyGlobaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Acts on every layout pass until isOneGlobal turns false, one second after a bubble
            // tap.
            if (isOneGlobal) {
                int[] location = new int[2];
                commentBubbleIm.getLocationOnScreen(location);
                RelativeLayout.LayoutParams hostParams = (RelativeLayout.LayoutParams) commentHostArea.getLayoutParams();
                //获取contentView顶端的位置
                contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                // The overlay top sits 16dp below the bubble's top, measured from the content
                // view, not the screen. Example: bubble y 600px, contentTop 75px and density 3
                // give 600 - 75 + 48 = 573px.
                hostParams.topMargin = location[1] - contentTop + UtilMethod.dp2px(WeekExerAnalyseActivity.this,16);
                commentHostArea.setLayoutParams(hostParams);
                RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrows.getLayoutParams();
                // The arrow sits 5dp to the right of the bubble's left edge.
                arrowParams.leftMargin = location[0] + UtilMethod.dp2px(WeekExerAnalyseActivity.this,5);
                arrows.setLayoutParams(arrowParams);
                // The text cap depends on contentTop, set just above, so it is recomputed on each
                // pass.
                initContentMaxHeight();
            }
        }
    }
    private void screenFLocker(){
        //屏幕锁屏时
        screenListener = new ScreenListener(this);
        // Only screen-off acts; the other callbacks are empty.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                //所有包括语音的视图都隐藏
                try {
                    // The player is stopped but kept, so a later bubble tap resets and reuses it.
                    if (mediaPlayer != null){
                        mediaPlayer.stop();
                    }
                    stopAllVoiceAnimation();
                    commentView.setVisibility(View.GONE);
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     *  注册点击 Home 键的监听
     */
    private void registerHomeKeyReceiver(Context context) {
        // A new receiver is created on each resume and stored in the static field, replacing the
        // previous reference.
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, with the cause in
        // the reason extra.
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }
    /**
     *  解除点击 Home 键的监听
     */
    private void unregisterHomeKeyReceiver(Context context) {
        // Skips the unregister when no receiver has been created.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so Home presses are heard only while this
        // screen is in the foreground.
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver(this);
    }

    class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = "HomeReceiver";
        /**
         * Reason values carried in the reason extra of the close-system-dialogs broadcast.
         */
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private static final String SYSTEM_DIALOG_REASON_KEY="reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(LOG_TAG, "onReceive: action: " + action);
            // Only the close-system-dialogs action is handled, matching the filter it was
            // registered with.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Home acts like screen-off: playback stops, animations stop and the overlay
                // hides. Other reasons are ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)){
                    //所有包括语音的视图都隐藏
                    try {
                        if (mediaPlayer != null){
                            mediaPlayer.stop();
                        }
                        stopAllVoiceAnimation();
                        commentView.setVisibility(View.GONE);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // recent apps button clicked
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) { // lock screen
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) { // assist (long press home key)
                }
            }
        }
    }
}
