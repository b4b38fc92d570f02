/*
 * Shows one weekly-exercise question in a WebView, with its stats beside it (entry count, correct
 * rate, collect count, difficulty rating and a result icon), and links the page's JavaScript to
 * the app. onActivityCreated runs initView to find the views, so setData must come after it;
 * setData fills the views and loads the page once per view lifetime, and later calls only push a
 * new font size through JavaScript. The inner jsHandler receives calls from the page: audio events
 * go to a PlayerListener, loading requests go through mHandler to show or dismiss progressDialog,
 * and video requests open other screens. A header panel grows and shrinks by animation, resizing
 * both the panel and the spacer above the WebView.
 */
package com.ralrinex.yjy.mark.work.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.model.JsMarkBean;
import com.ralrinex.yjy.mark.work.model.JsMarkListBean;
import com.ralrinex.yjy.mark.work.model.WeekExerProDetailAudioBean;
import com.ralrinex.yjy.mark.work.model.WeekExerProbDetailBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 功    能：周联练题目详情
 */
public class WeekExerProbDetailFragment extends WebViewBaseFragment {
    private static final String TAG = "周练题目详情";
    /**
     * Message codes for mHandler, sent from the JavaScript bridge to show or close the loading
     * dialog on the main thread.
     */
    private static final int SHOWLOADING = 0;
    private static final int CLOSELOADING = 1;
    private Context context;
    private RatingBar difficultyBar;
    private ImageView resultImg;
    private ImageView difficultyImview;
    public WebView webView;
    private View rootView;
    public ImageButton sketchButton;
    public RelativeLayout sketch_Rl;
    /**
     * True once setDataValue has filled the views and loaded the page for the current view;
     * onDestroyView sets it back to false so a recreated view gets the full load again.
     */
    private Boolean isDestroy = false;
    /**
     * True after contentDownAnimation has started growing sketch_Rl to mDp140, false after
     * contentUpAnimation has started shrinking it to 0; the click handler reads it to pick the
     * direction.
     */
    public Boolean sketch_boolean = false;
    private TextView accuracyClassTv;
    private TextView numbTestTv;
    private TextView numbCollectiontv;
    private WeekExerProbDetailBean currentBean;
    private PlayerListener mPlayerListener;
    private OnDialogListener onDialogListener;
    private ImageView mWebBg;
    private FrameLayout mBlurView;
    private View mWebViewTopView;
    /**
     * Pixel sizes set in initParam; the spacer above the WebView is always kept at sketch_Rl's
     * height plus mDp124, so it moves between mDp124 and mDp124 + mDp140.
     */
    private int mDp124;
    private int mDp140;

    /**
     * Local asset page loaded by noNetWorkLoadWebView in place of the question URL.
     */
    private String errorUrl = "file:///android_asset/get-error.html";

    public void setOnPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.week_exerprob_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because it reads views from rootView, which onCreateView has already inflated.
        initView();
    }

    private void initEvent() {
        sketchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sketch_boolean) {
                    contentUpAnimation();
                } else {
                    contentDownAnimation();
                }
            }
        });
        // The host activity must be a WeekExerProbDetailActivity, since the reload callback casts
        // to it and asks it to reload the small topic.
        setOnReloadListener(new OnReloadListener() {
            @Override
            public void reload() {
                WeekExerProbDetailActivity activity = (WeekExerProbDetailActivity) getActivity();
                activity.reloadSamllTopic();
            }
        });
    }

    //展开
    protected void contentUpAnimation() {
        // The guard makes a second call in the same direction do nothing; the flag flips before
        // the animation starts, so a tap mid-animation starts the opposite one.
        if (sketch_boolean) {
            sketch_boolean = false;
            // Each frame sets sketch_Rl to the animated value and the spacer to that value plus
            // mDp124; for example, if mDp140 is 280 and mDp124 is 248, a frame value of 140 gives
            // sketch_Rl 140 and the spacer 388.
            ValueAnimator animator = ValueAnimator.ofInt(mDp140, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mWebViewTopView.getLayoutParams().height = ((int) animation.getAnimatedValue()) + mDp124;
                    mWebViewTopView.requestLayout();
                    sketch_Rl.getLayoutParams().height = ((int) animation.getAnimatedValue());
                    sketch_Rl.requestLayout();

                }
            });
            // The icons only swap once the 400 ms animation ends: the result image is shown and
            // the difficulty image is hidden.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sketchButton.setImageResource(R.drawable.btn_test_detail);
                    resultImg.setVisibility(View.VISIBLE);
                    difficultyImview.setVisibility(View.GONE);
                }
            });
            animator.setDuration(400).start();
        }
    }

    //收起
    private void contentDownAnimation() {
        // Mirror of contentUpAnimation: it animates from 0 up to mDp140 and at the end hides the
        // result image and shows the difficulty image.
        if (!sketch_boolean) {
            sketch_boolean = true;
            ValueAnimator animator = ValueAnimator.ofInt(0, mDp140);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mWebViewTopView.getLayoutParams().height = (int) animation.getAnimatedValue() + mDp124;
                    mWebViewTopView.requestLayout();
                    sketch_Rl.getLayoutParams().height = ((int) animation.getAnimatedValue());
                    sketch_Rl.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    sketchButton.setImageResource(R.drawable.btn_test_detail_null);
                    resultImg.setVisibility(View.GONE);
                    difficultyImview.setVisibility(View.VISIBLE);
                }
            });
            animator.setDuration(400).start();
        }
    }

    public void initView() {
        difficultyBar = (RatingBar) rootView.findViewById(R.id.difficulty_ratingBar);
        resultImg = (ImageView) rootView.findViewById(R.id.doResult_im);
        difficultyImview = (ImageView) rootView.findViewById(R.id.difficulty_im);

        sketchButton = (ImageButton) rootView.findViewById(R.id.sketch_imageButton);
        webView = (WebView) rootView.findViewById(R.id.details_pages_webview);
        mWebBg = (ImageView) rootView.findViewById(R.id.web_bg_im);
        // OPPO R7 上 WebView 改用软件绘制
        if ("OPPO R7".equals(UtilMethod.getPhoneModel())) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        sketch_Rl = (RelativeLayout) rootView.findViewById(R.id.sketch_Rl);
        numbTestTv = (TextView) rootView.findViewById(R.id.numb_test_tv);
        accuracyClassTv = (TextView) rootView.findViewById(R.id.accuracy_class_tv);
        numbCollectiontv = (TextView) rootView.findViewById(R.id.numb_collection_tv);

        mBlurView = (FrameLayout) rootView.findViewById(R.id.blur_view);
        mWebViewTopView = rootView.findViewById(R.id.view_top);

        // initParam can run after initEvent because mDp124 and mDp140 are only read in animations,
        // which start on a later click.
        initEvent();
        initParam();
    }

    private void initParam() {
        mDp124 = UtilMethod.dp2px(getContext(), 124);
        mDp140 = UtilMethod.dp2px(getContext(), 140);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that setData can read the saved text size from SharedPreferences.
        this.context = context;
    }

    public void setData(WeekExerProbDetailBean mDetailsPojo) {
        // The text size is read again on every call, so a size changed in settings reaches the
        // page even when the page is not reloaded.
        int textSize = SharedPreferencesUtil.getIntSetting(context, "set_text_size");
        currentBean = mDetailsPojo;
        // Only the first call after a view is created fills the stats and loads the URL; later
        // calls only send the font size through JavaScript, while currentBean still takes the
        // newest bean for collect counts and audio resets.
        if (!isDestroy) {
            setDataValue(currentBean, textSize);
            isDestroy = true;
        } else {
            setWebViewTextSize(textSize);
        }
    }

    //收藏和取消
    public void changeErrorCollectNumber(boolean isclick ){
        // Needs setData to have run first, as it reads currentBean; it adds or subtracts one and
        // shows the result, and nothing clamps it, so a count of 0 with isclick false shows -1.
        currentBean.setCollectNumber(isclick ? currentBean.getCollectNumber() + 1 : currentBean.getCollectNumber() - 1);
        numbCollectiontv.setText(currentBean.getCollectNumber() + "");
    }

    private void setDataValue(WeekExerProbDetailBean mDetailsPojo, int textSize) {
        numbTestTv.setText(mDetailsPojo.getEntriesNumber() + "");
        accuracyClassTv.setText(mDetailsPojo.getAllRightRate() + "");
        numbCollectiontv.setText(mDetailsPojo.getCollectNumber() + "");
        difficultyBar.invalidate();
        difficultyBar.setRating(mDetailsPojo.getDifficulty());
        setResultIcon(mDetailsPojo.getDoResult());
        // The URL must already carry a query string, since fontSize is added with an ampersand;
        // for example, textSize 16 appends "&fontSize=16".
        setWebView(webView, mDetailsPojo.getUrl() + "&fontSize=" + textSize, new jsHandler());
    }

    public void noNetWorkLoadWebView() {
        // Loads the local error page through the same bridge class, so the page's calls reach the
        // same handlers.
        setWebView(webView, errorUrl, new jsHandler());
    }

    @Override
    public void setWebViewTextSize(final int size) {
        if (webView != null) {
            // The call is posted to the WebView's thread, and the number is inserted straight into
            // the JavaScript call to app2js_setFontSize.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    @Override
    protected void pageFinished() {
    }

    public void setResultIcon(int doResult) {
        // -1 hides the image; 0 and 3 both show the wrong icon, 1 the right icon and 2 the half
        // icon; any other value leaves the image as it was, and no branch makes it visible again.
        if (doResult == -1) {
            resultImg.setVisibility(View.GONE);
        } else if (doResult == 0 || doResult == 3) {
            resultImg.setImageResource(R.drawable.ico_zhoulianjiexi_wrong);
        } else if (doResult == 1) {
            resultImg.setImageResource(R.drawable.ico_rigt);
        } else if (doResult == 2) {
            resultImg.setImageResource(R.drawable.ico_zhoulianjiexi_helf);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page stops being visible, every audio item in the current bean is reset in the
        // page, but only if the WebView and the audio list exist.
        if (!isVisibleToUser && webView != null) {
            if (currentBean != null && currentBean.getAudioItemList() != null) {
                setHintAudio(currentBean.getAudioItemList());
            }
        }
    }

    public void setHintAudio(ArrayList<WeekExerProDetailAudioBean> audioList) {
        for (WeekExerProDetailAudioBean audio : audioList) {
            String audioId = String.valueOf(audio.getAudioId());
            // Fixed values passed to app2js_set_state for every audio item in the list.
            int state = 1;
            int speedOfProgress = 0;
            setAudioPlayState(webView, audioId, state, speedOfProgress);
        }
    }

    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // audioId goes into the script without quotes, so the page receives it as a
                // number; here it comes from String.valueOf of getAudioId.
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next setData on a recreated view load the page again instead of only resizing
        // text.
        isDestroy = false;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and cleared before super.onDestroy so it does not stay attached
        // once the fragment is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * WebView calls JavascriptInterface methods on its own background thread, not the main thread,
     * so the loading handlers here post through mHandler instead of touching the dialog directly.
     */
    class jsHandler extends JsHandlerAbs {
        @JavascriptInterface
        @Override
        public void app_login() {

        }

        @JavascriptInterface
        @Override
        public void app_isGuest() {

        }

        @JavascriptInterface
        @Override
        public void app_setTitle(String title) {

        }

        @JavascriptInterface
        @Override
        public void app_share(String url, String text) {

        }

        @JavascriptInterface
        @Override
        public void app_errorBookUpdateList() {

        }

        @JavascriptInterface
        @Override
        public void app_exerciseResult(String result) {

        }

        @JavascriptInterface
        @Override
        public void app_play_audio(String audioId) {
            // Audio events are passed through unchanged, and are dropped when no PlayerListener
            // has been set.
            if (mPlayerListener != null) {
                mPlayerListener.app_play_audio(audioId);
            }
        }

        //点击暂停播放音频
        @JavascriptInterface
        @Override
        public void app_pause_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_pause_audio(audioId);
            }
        }


        //点击继续播放播放音频
        @JavascriptInterface
        @Override
        public void app_continue_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_continue_audio(audioId);
            }
        }

        //修改播放进度百分比
        @JavascriptInterface
        @Override
        public void app_forward_audio(String audioId, String rate) {
            // rate is handed on as the raw string from the page, with no parsing here.
            if (mPlayerListener != null) {
                mPlayerListener.app_forward_audio(audioId, rate);
            }
        }

        @JavascriptInterface
        @Override
        public void app_showLoading() {
            // Sent to the main-looper handler because this runs on the bridge thread.
            mHandler.sendEmptyMessage(SHOWLOADING);
        }

        @JavascriptInterface
        @Override
        public void app_hideLoading() {
            mHandler.sendEmptyMessage(CLOSELOADING);
        }

        @JavascriptInterface
        public void app_showHomeworkMarks(String json) {
            // The argument arrives URL-encoded; the method returns early on a bad encoding, on
            // empty text, on a JSON syntax error, or when there are no homeworkMarks.
            String content = "";
            try {
                content = URLDecoder.decode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JsMarkListBean jsMarkListBean;
            try {
                jsMarkListBean = gson.fromJson(content, JsMarkListBean.class);
            } catch (JsonSyntaxException jsonEx) {
                jsonEx.printStackTrace();
                return;
            }
            if (jsMarkListBean == null || jsMarkListBean.homeworkMarks == null || jsMarkListBean.homeworkMarks.size() == 0) {
                return;
            }
            ArrayList<String> urls = new ArrayList<String>();
            for (JsMarkBean bean : jsMarkListBean.homeworkMarks) {
                // The loop stops at the first entry that has a non-empty marks list.
                if (bean.marks != null && bean.marks.size() > 0) {
                    return;
                }
                urls.add(bean.url);
            }
        }

        @JavascriptInterface
        @Override
        public void app_playVipVideo(String topicId, String topicVideoId, String videoType) {
            // 视频讲解
            if (videoType.equals("0")) {
                // Only videoType "0" opens VipVideoDetailActivity with the topic and video ids;
                // any other value shows the unsupported-video toast.
                VipVideoDetailActivity.launchActivity(getActivity(), topicId, topicVideoId, videoType);
            } else {
                ToastDialog.getInstance(getContext()).show(R.string.string_unsupport_video);
            }

        }

        @JavascriptInterface
        @Override
        public void app_oneOnOneVideo(String url) {
            // The URL from the page is opened in BannerDetailActivity with the current activity as
            // the starting point.
            BannerDetailActivity.launch(getActivity(), url);
        }
    }

    /**
     * Set on this fragment through setOnPlayerListener; jsHandler forwards the page's four audio
     * actions to it.
     */
    public interface PlayerListener {
        void app_play_audio(String audioId);

        void app_pause_audio(String audioId);

        void app_continue_audio(String audioId);

        void app_forward_audio(String audioId, String rate);

        void pagerFinish();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * Tied to the main looper, so dialog changes always run on the UI thread. SHOWLOADING shows
     * the dialog only if it is not showing already. CLOSELOADING acts only while the dialog is
     * showing: it dismisses it, notifies onDialogListener and hides the mWebBg placeholder.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWLOADING:
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case CLOSELOADING:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (onDialogListener != null) {
                            onDialogListener.DialogDismiss();
                        }
                        if (mWebBg != null) {
                            mWebBg.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Callback that mHandler fires after it dismisses a showing loading dialog.
     */
    public interface OnDialogListener {
        void DialogDismiss();
    }
}
