/*
 * Shows a weekly exercise result one small item per ViewPager page, above a horizontal strip of
 * item numbers that are grouped by big item and separated by divider images. onCreate reads the
 * big-item list from the intent, filters copies of it (error, comment, error-plus-comment), then
 * builds the number strip, one fragment per number view, and the pager, in that order. Selecting a
 * page scrolls the strip, highlights its number, and either reuses a detail bean cached by page
 * index or posts a detail request whose parsed response is handed to the page after a delay.
 * FLMediaPlayer plays remark voice and Player plays item audio; the page's WebView drives the item
 * audio through callbacks, and its play state is written back into that WebView through
 * JavaScript.
 */
package com.ralrinex.yjy.mark.work.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForImpact;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingZhongHei;
import com.ralrinex.yjy.common.ui.widget.Player;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.FLMediaPlayer;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseBigTopicBean;
import com.ralrinex.yjy.mark.work.model.WeekExerAnalyseSmallItem;
import com.ralrinex.yjy.mark.work.model.WeekExerProDetailAudioBean;
import com.ralrinex.yjy.mark.work.model.WeekExerProbDetailBean;
import com.ralrinex.yjy.mark.work.widget.ListenerHorizontalScrollView;
import com.ralrinex.yjy.mark.work.widget.MarkTestVoiceDialog;
import com.ralrinex.yjy.mark.work.widget.ScreenListener;
import com.ralrinex.yjy.mark.work.widget.SwitchViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   周练习题目详情界面
 */
public class WeekExerProbDetailActivity extends BaseActivity implements View.OnClickListener,
        MarkTestVoiceDialog.OnPopupDismissListener,
        FLMediaPlayer.AudioListener,
        Player.OnAudioPlayPositionListener,
        WeekExerProbDetailFragment.PlayerListener,
        ListenerHorizontalScrollView.OnscrollChangedListener {
    private static final String TAG = "周练题目详情";
    private ListenerHorizontalScrollView hsSmallTopicNumber;//小题序号，横向scrollView
    private ViewpagerListener viewPagerListener;
    private WeekExerProbDetailFragmentAdapter weekExerProbDetailFragmentAdapter;
    private ArrayList<WeekExerProbDetailFragment> fragmentList;
    private SwitchViewPager markVp;
    private FLMediaPlayer player;
    private Player mEnglishplayer;
    private LinearLayout LLtopicNumber;//题目序号，零时线性布局
    private WeekExerProbDetailFragment fragment;
    private ImageView mLeftShde, mRightShade;//小题数字两边阴影
    private FrameLayout mBlurViewTop, mBlurViewBottom;
    private ArrayList<View> topicLinearLayoutList;//存储题目序号LinearLayout控件
    private LinearLayout llSmallTopicNumber;//小题序号，整体线性布局
    private ArrayList<WeekExerAnalyseBigTopicBean> allBigItemList = new ArrayList<>();//所有的大题目
    private ArrayList<WeekExerAnalyseBigTopicBean> errorBigItemList = new ArrayList<>();//错题重做的大项目
    private ArrayList<WeekExerAnalyseBigTopicBean> commentBigItemList = new ArrayList<>();//批注重做的大项目
    private ArrayList<WeekExerAnalyseBigTopicBean> errorAndCommentBigItemList = new ArrayList<>();//批注和错题重做的大题目
    /**
     * setSmallTopicNumber reads only this list, so each filter view replaces its contents before
     * the strip is rebuilt.
     */
    private ArrayList<WeekExerAnalyseBigTopicBean> copyBigItemList = new ArrayList<>();//当前显示的大题目
    private String resultId;//用于网络请求
    /**
     * Starts as the intent's item id (-1 if absent). showViewPager then overwrites it with the
     * selected page's id, and netWorkRequest sends that id.
     */
    private Integer smallItemId;//标识点击某个小题，用于网络请求
    /**
     * Set by onPageSelected; reloadSamllTopic re-runs the selection for this index.
     */
    private int currentProsition;//标识当前小题位置
    /**
     * Width of the divider bitmap in pixels, decoded once in showViewPager and used to offset
     * items that come after dividers.
     */
    private int VerticalBarWidth;//竖线宽度
    private int lin_wid;
    private int action;
    private ImageView changeTextSize, mImageBack, mImageFontChange;
    private int c_x_0, c_x_1, c_x_2, c_x_3, c_x_4;
    private int quan_c_w;
    private boolean isTheCollection;
    private TextView tempTextView;
    private ImageView tempImageView;
    private String subject;
    /**
     * Static, so all instances share it; each onResume replaces it with a new receiver before
     * registering it.
     */
    private static ChangeWebViewTextSizeReceiver changeWebViewTextSizeReceiver = null;
    private ScreenListener screenListener;

    /**
     * The call order matters: the intent list must be copied before filtering, the views must
     * exist before the strip is built, the fragment count comes from the strip's number views, and
     * the adapter needs those fragments. Player is created after initPitchOn, which is safe
     * because the pitch-on click is only posted with a delay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_pro_detail);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        player = new FLMediaPlayer();
        getIntentData();
        copyBigItemList.addAll(allBigItemList);
        initData();
        initView();
        setSmallTopicNumber();
        initFragment();
        initViewPager();
        initEvent();
        initPitchOn();

        mEnglishplayer = new Player();
        mEnglishplayer.setOnAudioPlayPositionListener(WeekExerProbDetailActivity.this);
        screenFLocker();
    }

    private void initData() {
        filtrateQuestionTypes();
    }

    /**
     * Finds the number view whose tag slot 3 equals the intent's item id and clicks it after one
     * second, which opens that page. With id -1 or no match, nothing is clicked. Every matching
     * view posts its own click.
     */
    private void initPitchOn() {
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            View samllTopicNumber = topicLinearLayoutList.get(i);
            int smallItemId = (int) ((Object[]) samllTopicNumber.getTag())[3];
            if (this.smallItemId == smallItemId) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        samllTopicNumber.performClick();
                    }
                }, 1000);
            }
        }
    }

    private void initView() {
        LLtopicNumber = (LinearLayout) findViewById(R.id.LL_topic_number);
        hsSmallTopicNumber = (ListenerHorizontalScrollView) findViewById(R.id.hs_small_topic_number);
        hsSmallTopicNumber.isSmoothScrollingEnabled();
        hsSmallTopicNumber.setSmoothScrollingEnabled(true);
        llSmallTopicNumber = (LinearLayout) findViewById(R.id.LL_small_topic_number);
        markVp = (SwitchViewPager) findViewById(R.id.markt_pv);
        // Keeps up to five pages on each side of the current one alive, so their fragments and
        // WebViews are not destroyed while the user swipes nearby.
        markVp.setOffscreenPageLimit(5);
        mLeftShde = (ImageView) findViewById(R.id.left_shade_iv);
        mRightShade = (ImageView) findViewById(R.id.right_shade_iv);
        mImageBack = (ImageView) findViewById(R.id.mark_bark_image_button);
        mImageFontChange = (ImageView) findViewById(R.id.btn_txt);
    }

    /**
     * 先绘制LinearLayout才有宽度，所以需要这样去设置宽度
     *
     */

    private void addTopNumListener() {
        // Widths are zero until layout, so the shade check waits for the first global layout pass.
        // The listener removes itself so the check runs once per registration; later updates come
        // from onScrollChange.
        llSmallTopicNumber.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older devices need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    llSmallTopicNumber.getViewTreeObserver().removeOnGlobalLayoutListener(this);  //移除监听器
                } else {
                    llSmallTopicNumber.getViewTreeObserver().removeGlobalOnLayoutListener(this); //移除监听器
                }
                judgeShadeState();
            }
        });
    }

    private void initEvent() {
        viewPagerListener = new ViewpagerListener();
        markVp.addOnPageChangeListener(viewPagerListener);
        hsSmallTopicNumber.setOnScrollChangedListener(this);
        setSettingListener();
        player.setOnAudioLenthListener(this);
        mImageBack.setOnClickListener(this);
        mImageFontChange.setOnClickListener(this);
    }

    /**
     * 设置监听器
     */
    private void setSettingListener() {

    }

    /**
     * Called by the fragment through PlayerListener when its page is ready, so the item-audio
     * state is re-applied to the new page content.
     */
    @Override
    public void pagerFinish() {
        judgeAudioId(fragment.webView);//判断语音实时显示
    }

    /**
     * Player reports progress here. A finished track sets state 4, and the state is then written
     * into the current fragment's mWebView, if any, with the reported position.
     */
    @Override
    public void onAudioPlayPositionListener(int position, boolean isComplete) {
        //播放完成时将播放状态置为完成
        if (isComplete) {
            mCurrentMediePlayState = 4;
        }
        if (fragment != null) {
            if (fragment.mWebView != null) {
                setAudioPlayState(fragment.mWebView, mCurrentAudioId, mCurrentMediePlayState, position);
            }
        }
    }

    /**
     * 判断当前页的语音ID
     *
     * @param webView
     */
    private void judgeAudioId(WebView webView) {
        // If an audio item on the current page has the id now playing, the page gets the current
        // state and progress. Otherwise item audio is stopped and the id is reset to "-1". For
        // example, with audio ids 11 and 12 on the page, id "12" keeps playing and "7" is stopped.
        // A null current id never matches.
        boolean hasEqual = false;
        if (webView == null || weekExerProbDetailBean == null)
            return;
        //判断当前页面是否与播放音频一致
        ArrayList<WeekExerProDetailAudioBean> audioItemList = weekExerProbDetailBean.getAudioItemList();
        if (audioItemList != null && audioItemList.size() > 0) {
            for (WeekExerProDetailAudioBean audioItemBean : audioItemList) {
                // Compares text forms, so Integer 12 matches "12".
                if (String.valueOf(audioItemBean.getAudioId()).equals(mCurrentAudioId)) {
                    hasEqual = true;
                }
            }
        }
        //判断语音状态
        if (hasEqual) {
            setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, mEnglishplayer.getProgress());
        } else {
            mEnglishplayer.stop();
            mCurrentAudioId = "-1";
        }
    }
    private String mCurrentAudioUrl;
    /**
     * Returns the URL of the current bean's audio item whose id equals the parsed audioId, caching
     * it in mCurrentAudioUrl, or "" if none matches. A non-numeric id throws
     * NumberFormatException, and the current bean must be set.
     */
    private String getAudioUrlByAudioId(String audioId) {
        ArrayList<WeekExerProDetailAudioBean> audioItemList = weekExerProbDetailBean.getAudioItemList();
        if (audioItemList != null && audioItemList.size() > 0) {
            for (WeekExerProDetailAudioBean audioItemBean : audioItemList) {
                if (audioItemBean.getAudioId().intValue() == Integer.parseInt(audioId)) {
                    mCurrentAudioUrl = audioItemBean.getAudioUrl();
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }

    /**
     * Posts to the WebView's UI queue a JavaScript call that carries the id, state and progress
     * unquoted. For example, id "12", state 3 and progress 4500 give
     * javascript:msxapp.app2js_set_state(12,3,4500), so the id must be numeric text.
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }


    //记录当前播放状态
    private int mCurrentMediePlayState;
    private String mCurrentAudioId;
    /**
     * True right after an adapter is set. On a pager already at page 0, setCurrentItem(0) does not
     * fire onPageSelected, so the first click on number 1 calls it directly once.
     */
    private boolean isResetViewPager = true;
    /**
     * Bound to the main looper. Message 8 stops the remark player, and the same handler runs the
     * delayed runnables that onDestroy clears.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                stopRemarkVoice();
            }
        }
    };

    /**
     * Sends message 8 first so remark voice stops, then records state 2 and the id, and plays the
     * URL resolved from the current bean.
     */
    @Override
    public void app_play_audio(String audioId) {
        mHandler.sendEmptyMessage(8);
        mCurrentMediePlayState = 2;
        mCurrentAudioId = audioId;
        //播放音频
        String url = getAudioUrlByAudioId(audioId);
        mEnglishplayer.playUrl(url);
    }

    /**
     * Records state 3 and pushes the current progress into the page before pausing, so the page
     * shows where playback stopped.
     */
    @Override
    public void app_pause_audio(String audioId) {
        mCurrentMediePlayState = 3;
        mCurrentAudioId = audioId;
        onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
        //暂停音频
        mEnglishplayer.pause();
    }

    /**
     * Also stops remark voice first. It passes -1 as the position, whereas app_forward_audio
     * passes the parsed seconds.
     */
    @Override
    public void app_continue_audio(String audioId) {
        mHandler.sendEmptyMessage(8);
        mCurrentMediePlayState = 2;
        mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId), -1);
    }

    @Override
    public void app_forward_audio(String audioId, String second) {
        //播放音频
        mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));

    }


    /**
     * 监听点评语音时间
     *
     * @param milliseconds
     */
    @Override
    public void AudioFilePlayMillisecTime(long milliseconds) {
        setAnimation();
    }

    /**
     * 语音播放完成
     */
    @Override
    public void AudioFilePlayOver() {
        if (player != null)
            player.stop();
        setIsErrorBook(weekExerProbDetailBean);
    }

    /**
     * 播放异常
     */
    @Override
    public void AduioFilePlayFail() {
        if (player != null)
            player.stop();
        ToastDialog.getInstance(WeekExerProbDetailActivity.this).show("播放异常，请检查您的网络.");
    }


    @Override
    public void onDismiss() {
        // Re-applies the current bean after the voice dialog closes.
        setIsErrorBook(weekExerProbDetailBean);
    }

    // 声音动画
    private void setAnimation() {

    }

    @Override
    public void onScrollChange(int l, int t, int oldl, int oldt) {
        // Re-evaluates both shades on every strip scroll.
        judgeShadeState();
    }

    /**
     * Public entry that repeats selection of the current page; an uncached page is requested
     * again.
     */
    public void reloadSamllTopic() {
        viewPagerListener.onPageSelected(currentProsition);
    }

    /**
     * 停止批注语音播放
     */
    private void stopRemarkVoice() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * 题目主提问语音停止方法
     */
    public void stopTopicMainVoice() {
        mCurrentMediePlayState = 3;
        onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
        //暂停音频
        mEnglishplayer.pause();
    }


    /**
     * 再次访问网络，获取当前小题的数据
     */

    private void netWorkRequest() {
        // exerciseId comes from the intent's resultId; smallItemId must already hold the selected
        // page's id. For example, 305 is sent as "305".
        getDataFromServer(resultId, smallItemId + "");

    }

    private String request_url = "/ipractice/exercise/get-exercise-detail";
    private String request_url_read = "/ipractice/exercise/set-remark-read";


    /**
     * POSTs both values as form parameters to the address returned by addUrlCommonParams, and
     * passes the listeners built for the current page.
     */
    private void getDataFromServer(final String exerciseId, final String smallItemId) {
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.report-service.example/mobile/student-report/exercise-detail"),
                responseListener(), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().with("exerciseId", exerciseId)
                        .with("smallItemId", smallItemId + "");
            }
        }, true);
    }

    private Response.Listener<String> responseListener() {
        // The fragment and page index are captured when the request is made, so a late response
        // still fills and caches the page that asked, even after the user has swiped away.
        final WeekExerProbDetailFragment targetFragment = fragment;
        final int currentItem = markVp.getCurrentItem();
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A response that fails responseIsTrue is dropped. The page stays unfilled and
                // uncached, so selecting it again repeats the request.
                if (responseIsTrue(response)) {
                    parseJson(response, targetFragment, currentItem);
                }
            }
        };
    }

    /**
     * True only when subject equals one of the four listed strings; null or empty gives false.
     */
    private boolean getIsShowAddErrorBtn() {
        boolean isShowAddErrorBtn=false;
        if (!TextUtils.isEmpty(subject) && (subject.equals("物理") || subject.equals("化学") || subject.equals("生物") || subject.equals("数学"))) {
            isShowAddErrorBtn = true;
        } else {
            isShowAddErrorBtn = false;
        }
      return isShowAddErrorBtn;
    }

    /**
     * Makes the argument the current bean, which getAudioUrlByAudioId, judgeAudioId and response
     * read. The argument must be non-null.
     */
    private void setIsErrorBook(WeekExerProbDetailBean weekExerProbDetailBean) {
        this.weekExerProbDetailBean = weekExerProbDetailBean;
        //学科是否支持错题本
        int isAddErrorbook = weekExerProbDetailBean.getIsAddErrorbook();
        if (!TextUtils.isEmpty(weekExerProbDetailBean.getTextComment()) || weekExerProbDetailBean.getAudioDuration()>0) {
        } else {
        }
    }

    //设置
    private void setIsExercise(WeekExerProbDetailBean weekExerProbDetailBean) {
        String exerciseCount = weekExerProbDetailBean.getExerciseCount();
        if (UtilMethod.isNum(exerciseCount)) {
            if (Integer.parseInt(exerciseCount) < 1) {
            } else {
            }
        } else {
        }



    }


    /**
     * Bean of the page most recently loaded or selected.
     */
    private WeekExerProbDetailBean weekExerProbDetailBean;
    /**
     * Page indices whose beans are cached. An index is added only after the 500 ms delay in
     * parseJson, so re-selecting a page within that window triggers another request.
     */
    private ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Cached beans keyed by page index. They are valid only for the current strip and are cleared
     * on every rebuild.
     */
    private HashMap<Integer, WeekExerProbDetailBean> weekExerProbDetailBeanMap = new HashMap<>();

    /**
     * gson parses the whole body into a bean. Filling the page, caching it and recording its index
     * happen together 500 ms later, so the cache and positionList stay in step.
     */
    private void parseJson(String renponseStr, final WeekExerProbDetailFragment targetFragment, final int currentItem) {
        WeekExerProbDetailBean weekExerProbDetailBean = new WeekExerProbDetailBean();
        weekExerProbDetailBean = gson.fromJson(renponseStr, WeekExerProbDetailBean.class);
        final WeekExerProbDetailBean finalWeekExerProbDetailBean = weekExerProbDetailBean;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetFragment.setData(finalWeekExerProbDetailBean);//界面加载完设置数据
                weekExerProbDetailBeanMap.put(currentItem, finalWeekExerProbDetailBean);//存入Map
                positionList.add(currentItem);
            }
        }, 500);

        // Runs immediately rather than in the delayed block, so the current bean becomes the new
        // one before the page shows it.
        setIsErrorBook(finalWeekExerProbDetailBean);
        setIsExercise(finalWeekExerProbDetailBean);
    }

    /**
     * The page selected before the current one; contentUpAnimation runs on it when the selection
     * changes.
     */
    private WeekExerProbDetailFragment fragmentTemp = null;

    /**
     * 第二级滚动条
     *
     * @param position
     */
    private void showViewPager(int position) {
        //获取竖线宽度，只获取一次
        if (isGetVerticalBarWidth) {
            isGetVerticalBarWidth = false;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xs_timuxuhaofenge);
            VerticalBarWidth = bitmap.getWidth();
        }
        // Cleared first so only the selected page's big-item title is shown.
        LLtopicNumber.removeAllViews();
        View samllTopicNumber = topicLinearLayoutList.get(position);//子项线性布局
        Object[] topicNumberOrviewWTemp = (Object[]) samllTopicNumber.getTag();
        int topicNumber = ((int) topicNumberOrviewWTemp[0]);
        int viewWTemp = ((int) topicNumberOrviewWTemp[1]);
        int lineNumber = (int) topicNumberOrviewWTemp[2];
        // Must run before the request in onPageSelected, because netWorkRequest sends this field.
        smallItemId = ((int) topicNumberOrviewWTemp[3]);
        String bigItemTitle = ((String) topicNumberOrviewWTemp[4]);//大题标题
        int screenHalfW = ((int) topicNumberOrviewWTemp[5]);//屏幕宽的一半
        int viewW = ((int) topicNumberOrviewWTemp[6]);//每一项的宽度
        //设置控件跳转到对应位置
        int minuend = screenHalfW - (topicNumber * viewW - viewW / 2 + VerticalBarWidth * lineNumber);
        int x = viewWTemp - minuend;
        hsSmallTopicNumber.smoothScrollTo(x, 0);

        TextView textView = (TextView) samllTopicNumber.findViewById(R.id.top_Item_tv);
        ImageView imageView = (ImageView) samllTopicNumber.findViewById(R.id.iv_item_indicator);
        setBigTitle(bigItemTitle);
        changeViewType(textView, imageView);//设置标识，换标题颜色
    }

    /**
     * Dims the previously highlighted number and hides its indicator, then highlights the new
     * pair. The two temp fields are always set together, so checking one of them is enough.
     */
    private void changeViewType(TextView textView, ImageView imageView) {
        if (tempTextView != null) {
            tempTextView.setTextColor(Color.parseColor("#40000000"));
            tempImageView.setVisibility(View.GONE);
        }
        textView.setTextColor(Color.parseColor("#3E3E55"));
        imageView.setVisibility(View.VISIBLE);
        tempTextView = textView;
        tempImageView = imageView;
    }

    private void setBigTitle(String bigItemTitle) {
        // Inflating with a null parent drops the layout root's XML layout params; addView then
        // gives the title default params.
        View view = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null);
        TextViewForLanTingZhongHei textViewForTypefaceLTZH = (TextViewForLanTingZhongHei) view.findViewById(R.id.tiltle_Item_Tv);
        textViewForTypefaceLTZH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);//设置单位为dp
        textViewForTypefaceLTZH.setText(bigItemTitle);
        LLtopicNumber.addView(view);
    }

    /**
     * Width of each side spacer, half the screen width minus 34 dp. judgeShadeState also uses it
     * as its threshold.
     */
    private int viewWTemp;

    /**
     * 设置题目序号事件,显示到相应位置，并改变对应序号得颜色
     *
     */
    private void setAllSmallTopicEvent() {
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            View samllTopicNumber = topicLinearLayoutList.get(i);
            final int topicNumber = (int) ((Object[]) samllTopicNumber.getTag())[0];
            samllTopicNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicNumber == 1 && isResetViewPager) {
                        isResetViewPager = false;
                        viewPagerListener.onPageSelected(0);
                    }
                    markVp.setCurrentItem(topicNumber - 1, false);
                }
            });
        }
    }

    /**
     * Creates one fragment per number view and registers the activity as each fragment's player
     * listener. A rebuild replaces the whole list.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            WeekExerProbDetailFragment weekExerProbDetailFragment = new WeekExerProbDetailFragment();
            weekExerProbDetailFragment.setOnPlayerListener(WeekExerProbDetailActivity.this);
            fragmentList.add(weekExerProbDetailFragment);
        }
    }

    /**
     * A new adapter is set on every rebuild, and the first-click flag is re-armed with it.
     */
    private void initViewPager() {
        isResetViewPager = true;
        weekExerProbDetailFragmentAdapter = new WeekExerProbDetailFragmentAdapter(getSupportFragmentManager());
        markVp.setAdapter(weekExerProbDetailFragmentAdapter);
    }

    /**
     * 判断两边阴影展示情况
     */
    private void judgeShadeState() {
        int scrollX = hsSmallTopicNumber.getScrollX();
        int scrollWidth = hsSmallTopicNumber.getWidth();
        int scrollContentWidth = hsSmallTopicNumber.getChildAt(0).getWidth();
        mLeftShde.setVisibility(scrollX > viewWTemp ? View.VISIBLE : View.GONE);
        mRightShade.setVisibility(scrollContentWidth - scrollX - viewWTemp <= scrollWidth ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置小题序号，包括大题序号和两边空白区域
     * 在各个控件添加好之后，再设置children view事件
     */
    private void setSmallTopicNumber() {
        //设置小题目点ID数据
        topicLinearLayoutList = null;
        topicLinearLayoutList = new ArrayList<>();
        int topicNumber = 1;
        int lineNumber = 0;
        int screenHalfW = getScreenParameter() / 2;//屏幕宽的一半
        int viewW = UtilMethod.dp2px(WeekExerProbDetailActivity.this, 44);//每一项的宽度
        // Example: 1080 px screen at density 3 gives 540 - 102 = 438.
        viewWTemp = screenHalfW - UtilMethod.dp2px(WeekExerProbDetailActivity.this, 34);//控件距离屏幕两边的距离
        //左边距的空白区域
        LinearLayout linearLayoutLeft = new LinearLayout(this);
        linearLayoutLeft.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(WeekExerProbDetailActivity.this, 40)));
        llSmallTopicNumber.addView(linearLayoutLeft);//添加左侧空白区域
        for (int i = 0; i < copyBigItemList.size(); i++) {

            WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = copyBigItemList.get(i);
            ArrayList<WeekExerAnalyseSmallItem> smallItems = weekExerAnalyseBigTopicBean.getSmallItemList();
            // Adds a divider before every big item except the first; lineNumber counts the
            // dividers placed so far. A big item with no small items still gets a divider.
            if (i >= 1) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.xs_timuxuhaofenge);
                llSmallTopicNumber.addView(imageView);//添加大题目竖线
                lineNumber++;
            }
            for (int j = 0; j < smallItems.size(); j++) {
                //初始化控件
                View view = LayoutInflater.from(this).inflate(R.layout.small_topic_item_template, null);
                TextViewForImpact topicNumberTv = (TextViewForImpact) view.findViewById(R.id.top_Item_tv);
                WeekExerAnalyseSmallItem weekExerAnalyseSmallItem = smallItems.get(j);
                int SmallItemId = weekExerAnalyseSmallItem.getSmallItemId();
                String bigItemTitle = weekExerAnalyseBigTopicBean.getBigItemTitle();

                Object[] topicNumberOrviewWTemp = {topicNumber, viewWTemp, lineNumber, SmallItemId, bigItemTitle, screenHalfW, viewW};
                view.setTag(topicNumberOrviewWTemp);
                //设置序号显示颜色
                topicNumberTv.setTextColor(Color.parseColor("#40000000"));
                // Shows the sequence number from the data, which can differ from the running
                // topicNumber; for example, the first item of a second big item may show 1 while
                // topicNumber is 6.
                topicNumberTv.setText(weekExerAnalyseSmallItem.getSmallItemSeq() + "");//设置小题题号(第几道题)
                topicNumber++;//设置小题号
                topicLinearLayoutList.add(view);//添加子项线性布局到list中
                llSmallTopicNumber.addView(view);//添加子项线性布局
            }
        }
        //右边距的空白区域
        LinearLayout linearLayoutRight = new LinearLayout(this);
        linearLayoutRight.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(WeekExerProbDetailActivity.this, 44)));
        llSmallTopicNumber.addView(linearLayoutRight);

        addTopNumListener();
        //设置小题序号点击事件
        setAllSmallTopicEvent();//整个modile的小题序号点击事件,

    }


    /**
     * 屏幕宽度
     *
     * @return
     */
    private int getScreenParameter() {
        return UtilMethod.getScreenWidth(WeekExerProbDetailActivity.this);
    }

    /**
     * smallItemId defaults to -1. The bigItemList extra must be a non-null list, or addAll throws.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        resultId = intent.getStringExtra("resultId");
        smallItemId = intent.getIntExtra("smallItemId", -1);
        subject = intent.getStringExtra("subject");
        allBigItemList.addAll((ArrayList<WeekExerAnalyseBigTopicBean>) intent.getSerializableExtra("bigItemList"));
    }

    /**
     * 开启Activity，两个参数作为网络请求的必须条件
     * 三个参数用于定位的数据
     * 四个参数错题的大题目数据
     *
     * @param activity
     * @param resultId
     * @param smallItemId
     * @param bigItemList
     */
    public static void launchActivity(Activity activity, String resultId,
                                      int smallItemId, ArrayList<WeekExerAnalyseBigTopicBean> bigItemList, String subject) {
        Intent intent = new Intent(activity, WeekExerProbDetailActivity.class);
        intent.putExtra("resultId", resultId);
        intent.putExtra("smallItemId", smallItemId);
        intent.putExtra("bigItemList", bigItemList);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    private boolean isGetVerticalBarWidth = true;

    /**
     * getItem returns the prebuilt fragment instances, so onPageSelected gets the same object that
     * the pager displays.
     */
    class WeekExerProbDetailFragmentAdapter extends FragmentStatePagerAdapter {

        public WeekExerProbDetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    /**
     * Cycles the stored size up by one, wrapping from exactly 2 to -2, for example -2 → -1 → 0 → 1
     * → 2 → -2. It then broadcasts so the registered receiver applies the new size.
     */
    void changeTextSize() {
        int textsize = SharedPreferencesUtil.getIntSetting(this, "set_text_size");
        if (textsize == 2) {
            textsize = -2;
        } else {
            textsize += 1;
        }
        SharedPreferencesUtil.setSetting(getApplication(), "set_text_size", textsize);

        Intent intent = new Intent("UPDATE_TEXT_SIZE_KEY");
        sendBroadcast(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mark_bark_image_button:
                finish();
                break;
            case R.id.btn_txt:
                changeTextSize();
                break;
            case R.id.mark_dialog_setbar_return:
                if (UtilMethod.isFastDoubleClick()) ;
                break;
            case R.id.text_onClik:
                if (UtilMethod.isFastDoubleClick()) ;
                break;
        }
    }

    private void closeButtonClickbe() {
    }

    private void openButtonClickbe() {
        if (!isErrorTopicOpen) {
        } else if (!isCommentTopicOpen) {
        }
    }

    /**
     * On "ok" true, marks the remark as read on the current bean and re-applies it. A missing key
     * or bad JSON raises a JSONException, which is caught and printed.
     */
    private void response(String renponseStr) {
        try {
            JSONObject obj = new JSONObject(renponseStr);
            boolean ok = obj.getBoolean("ok");
            if (ok) {
                weekExerProbDetailBean.setHasReadComment(true);//本地调批注已经查看状态 用于显示界面是否更改颜色
                setIsErrorBook(weekExerProbDetailBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 组装去除错题本中数据的参数
     */
    private void removeToErrorBook() {
        if (weekExerProbDetailBean != null) {
            HashMap<String, String> map = new HashMap<>();
            // Concatenated JSON text. Example: topic 10 and small item 305 give
            // [{"topicId":10,"smallItemId":305,"errorId":0}].
            String collectItems = "[{\"topicId\":" + weekExerProbDetailBean.getTopicID() + ",\"smallItemId\":" + weekExerProbDetailBean.getSmallItemId() + ",\"errorId\":" + 0 + "}]";
            map.put("collectItems", collectItems);
            map.put("toCollectionIds", "");
            map.put("collectType", "2");
        }
    }

    /***
     * 将我们的view生成位图
     * @param v
     * @return
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap screenshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        c = null;
        return screenshot;
    }


    private void openSettingState() {
    }

    /**
     * Clears both filter flags and rebuilds with every big item.
     */
    private void pitchOnAllButton() {
        isCommentTopicOpen = false;
        isErrorTopicOpen = false;
        showMarkAll();
    }

    /**
     * Rebuild order: drop the caches keyed by old page indices, empty the strip, refill the
     * display list, then rebuild the strip, fragments and adapter. One second later the first
     * number is clicked so page 0 goes through onPageSelected.
     */
    private void showMarkComment() {
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(commentBigItemList);
        setSmallTopicNumber();
        initFragment();
        initViewPager();
        // 小题数量为0时不点击
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    /**
     * Same rebuild as showMarkComment, using the error-only big items.
     */
    private void showMarkError() {

        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(errorBigItemList);
        setSmallTopicNumber();
        initFragment();
        initViewPager();
        // 小题数量为0时不点击
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    /**
     * Same rebuild, using big items that have errors or remarks.
     */
    private void showMarkErrorAndComment() {
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(errorAndCommentBigItemList);
        setSmallTopicNumber();
        initFragment();
        initViewPager();
        // 小题数量为0时不点击
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    /**
     * Same rebuild, using every big item.
     */
    private void showMarkAll() {
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(allBigItemList);
        setSmallTopicNumber();
        setAllSmallTopicEvent();
        initFragment();
        initViewPager();
        // 小题数量为0时不点击
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    private boolean isErrorTopicOpen = false;
    private boolean isCommentTopicOpen = false;
    private boolean isCommentTopic = false;
    private boolean isErrorTopic = false;

    /**
     * Splits each big item's small items into three groups: an error group for result codes 0, 2
     * or 3, a remark group when hasComment is set, and a combined group for either. It adds a new
     * big-item bean, copying id, rate and title, only for non-empty groups. For example, results
     * 1, 0, 1-with-remark give error [2nd], remark [3rd] and combined [2nd, 3rd].
     */
    private void filtrateQuestionTypes() {
        for (int i = 0; i < allBigItemList.size(); i++) {
            WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = allBigItemList.get(i);//第一级的大题目
            ArrayList<WeekExerAnalyseSmallItem> smallItemList = weekExerAnalyseBigTopicBean.getSmallItemList();
            //错题大题目对象
            WeekExerAnalyseBigTopicBean weekExerAnalyseErrAndCommentBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> errAndCommentSmallItemListTemp = new ArrayList<>();
            WeekExerAnalyseBigTopicBean weekExerAnalyseErrorBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> errorSmallItemListTemp = new ArrayList<>();
            WeekExerAnalyseBigTopicBean weekExerAnalyseCommentBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> commentSmallItemListTemp = new ArrayList<>();
            for (int j = 0; j < smallItemList.size(); j++) {
                WeekExerAnalyseSmallItem weekExerAnalyseSmallItem = smallItemList.get(j);
                int result = weekExerAnalyseSmallItem.getDoResult();
                // Unboxed in the conditions below, so a null hasComment throws.
                Boolean hasComment = weekExerAnalyseSmallItem.getHasComment();
                if (result == 0 || result == 3 || result == 2 || hasComment) {
                    errAndCommentSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
                if (result == 0 || result == 3 || result == 2) {
                    errorSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
                if (hasComment) {
                    commentSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
            }
            //添加大题目（错题+批注）
            if (errAndCommentSmallItemListTemp.size() > 0) {
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.getSmallItemList().addAll(errAndCommentSmallItemListTemp);
                errorAndCommentBigItemList.add(weekExerAnalyseErrAndCommentBigTopicBeanTemp);
            }
            //添加大题目（错题）
            if (errorSmallItemListTemp.size() > 0) {
                isErrorTopic = true;
                weekExerAnalyseErrorBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseErrorBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseErrorBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseErrorBigTopicBeanTemp.getSmallItemList().addAll(errorSmallItemListTemp);
                errorBigItemList.add(weekExerAnalyseErrorBigTopicBeanTemp);
            }
            //添加大题目（批注）
            if (commentSmallItemListTemp.size() > 0) {
                isCommentTopic = true;
                weekExerAnalyseCommentBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseCommentBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseCommentBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseCommentBigTopicBeanTemp.getSmallItemList().addAll(commentSmallItemListTemp);
                commentBigItemList.add(weekExerAnalyseCommentBigTopicBeanTemp);
            }
        }
    }

    /**
     * 获取设置控件的坐标
     */
    private void getSettingViewVelue() {
        c_x_0 = getViewCenterX(findViewById(R.id.v_iv_0));
        c_x_1 = getViewCenterX(findViewById(R.id.v_iv_1));
        c_x_2 = getViewCenterX(findViewById(R.id.v_iv_2));
        c_x_3 = getViewCenterX(findViewById(R.id.v_iv_3));
        c_x_4 = getViewCenterX(findViewById(R.id.v_iv_4));
        changeTextSize = (ImageView) findViewById(R.id.v_quan_iv);
        quan_c_w = changeTextSize.getWidth();
        lin_wid = findViewById(R.id.v_iv_lin_0).getWidth() / 2;

        if (size) {
            size = false;
        }
    }

    /**
     * Slides the view up from one of its own heights below into place over 400 ms.
     */
    private void openAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * 获取X位置
     *
     * @param view
     * @return
     */
    private int getViewCenterX(View view) {
        int x = (int) view.getX();
        return x;
    }


    private boolean isFirst = true;
    private boolean size = true;

    private ScreenListener.ScreenStateListener screenStateListener = new ScreenListener.ScreenStateListener() {

        @Override
        public void onUserPresent() {
        }

        @Override
        public void onScreenOn() {
        }

        // Turning the screen off stops remark voice; any exception from the player is ignored.
        @Override
        public void onScreenOff() {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
    };

    private void screenFLocker() {
        screenListener = new ScreenListener(this);
        screenListener.begin(screenStateListener);
    }



    /**
     * Registration here is paired with the unregister in onPause, so the receiver is live only
     * while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerHomeKeyReceiver(this);
    }

    /**
     * Pushes the paused state and progress into the page before pausing item audio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeKeyReceiver(this);
        if (mEnglishplayer != null) {
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
            mEnglishplayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.stop();
        }
        if (mEnglishplayer != null) {
            mEnglishplayer.pause();
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops pending delayed runnables, such as the pitch-on
     * click, data delivery and swipe unlock, so they never run after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
        if (mEnglishplayer != null) {
            mEnglishplayer.releasePlay();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }

    private void registerHomeKeyReceiver(Context context) {
        changeWebViewTextSizeReceiver = new ChangeWebViewTextSizeReceiver();
        final IntentFilter homeFilter = new IntentFilter("UPDATE_TEXT_SIZE_KEY");
        context.registerReceiver(changeWebViewTextSizeReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (null != changeWebViewTextSizeReceiver) {
            context.unregisterReceiver(changeWebViewTextSizeReceiver);
        }
    }

    /**
     * 判断当前网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    class ChangeWebViewTextSizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies the stored size to the current fragment, which is set only once a page has
            // been selected.
            if (intent.getAction().equals("UPDATE_TEXT_SIZE_KEY")) {
                int textSize = SharedPreferencesUtil.getIntSetting(WeekExerProbDetailActivity.this, "set_text_size");
                fragment.setWebViewTextSize(textSize);
            }
        }
    }

    private class ViewpagerListener implements ViewPager.OnPageChangeListener, WeekExerProbDetailFragment.OnDialogListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Locks swiping for one second, stops remark voice and animates the previous page. It then
         * updates the strip, which also sets smallItemId, and resolves the current fragment before
         * any request, because responseListener captures both values.
         */
        @Override
        public void onPageSelected(int position) {//ViewPager当前界面id
            markVp.setScrollSwitch(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markVp.setScrollSwitch(true);
                }
            }, 1000);
            currentProsition = position;
            if (player != null) {
                player.stop();
            }
            if (fragmentTemp != null) {
                fragmentTemp.contentUpAnimation();
            }
            //第二级滚动条显示
            showViewPager(position);

            //重新设置fragment
            fragment = (WeekExerProbDetailFragment) weekExerProbDetailFragmentAdapter.getItem(position);
            //第一页设置弹窗回调
            if (position == 0) {
                // Only the first page's fragment gets the dialog callback.
                fragment.setOnDialogListener(this);
            }
            //判断是否需要加载网络然后加载或者显示
            if (positionList.contains(position)) {
                WeekExerProbDetailBean weekExerProbDetailBean = weekExerProbDetailBeanMap.get(position);
                fragment.setData(weekExerProbDetailBean);//设置数据解析
                setIsErrorBook(weekExerProbDetailBean);
                judgeAudioId(fragment.webView);//判断语音实时显示
                setIsExercise(weekExerProbDetailBean);

                Log.e(TAG, "onPageSelected: " + position);
            } else {//网络加载题目数据

                if (isNetworkConnected(WeekExerProbDetailActivity.this)) {
                    netWorkRequest();
                } else {
                    // Offline pages show the no-network state and are not cached, so selecting
                    // them again retries the request.
                    fragment.noNetWorkLoadWebView();
                }
            }
            fragmentTemp = fragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


        /**
         * 弹窗关闭时回调
         */
        @Override
        public void DialogDismiss() {
            openButtonClickbe();
        }
    }

    private HashMap<Integer, WeekExerProbDetailBean> itemMap = new HashMap<>();
}
