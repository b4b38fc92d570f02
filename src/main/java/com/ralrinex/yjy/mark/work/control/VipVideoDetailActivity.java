/*
 * Shows the details of a paid video for one topic and starts playback. onCreate reads topicId,
 * videoId and videoType, then posts to the detail endpoint. Every request goes through
 * sendRequest, whose integer code picks the branch that handles the response. A detail response
 * fills the header, play count and HTML brief, and decides whether VipVideoNoticeView appears.
 * When playback is allowed, playing may first request a trial play, then requests a play-count
 * update and launches VLCPlayerActivity with a device parameter added to the URL. After a trial
 * play the details are fetched again, so trial counts and play status always come from the server.
 */
package com.ralrinex.yjy.mark.work.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveLt;
import com.ralrinex.yjy.common.ui.typeface.TextViewForHelveRo;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingZhongHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.work.model.VipVideoDetailBean;
import com.ralrinex.yjy.mark.work.widget.CommonNoticeView;
import com.ralrinex.yjy.mark.work.widget.VipVideoNoticeView;
import com.ralrinex.yjy.mark.work.widget.vlc_player.VLCPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class VipVideoDetailActivity extends BaseActivity implements View.OnClickListener, CommonNoticeView.ClickReloadListener {
    private VipVideoNoticeView mVipNoticeView;
    private SimpleDraweeView mVideoImg;
    private ImageView mIVShade, mIVBack, mIVPlayVideo;
    private TextViewForLanTingZhongHei mTVVideoName;
    private TextViewForHelveRo mTVPlayTimes;
    private TextViewForHelveLt mTVLongTime;
    private ScrollView mSVVideoDetail;
    private WebView mWebViewDetail;

    private String mTopicId, mVideoId, mVideoType;

    private VipVideoDetailBean mDetailBean;

    private LinearLayout mLLRoot;

    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    PayResultReceiver mPayResultReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_video_detail);
        initUI();
        // initData must run before getVipVideoDetail, because the request reads mVideoId and
        // mTopicId.
        initData();
        registerBroadcastReceiver();
        getVipVideoDetail();
    }

    private void initUI() {
        mLLRoot = (LinearLayout) findViewById(R.id.ll_root);
        mIVBack = (ImageView) findViewById(R.id.title_left_IV);
        mIVBack.setVisibility(View.VISIBLE);
        mIVBack.setOnClickListener(this);
        mIVShade = (ImageView) findViewById(R.id.shade_iv);
        mVideoImg = (SimpleDraweeView) findViewById(R.id.video_icon_iv);
        mIVPlayVideo = (ImageView) findViewById(R.id.video_play_iv);
        mIVPlayVideo.setOnClickListener(this);
        mTVVideoName = (TextViewForLanTingZhongHei) findViewById(R.id.tv_video_name);
        mTVPlayTimes = (TextViewForHelveRo) findViewById(R.id.video_play_num);
        mTVLongTime = (TextViewForHelveLt) findViewById(R.id.video_long_time);
        mSVVideoDetail = (ScrollView) findViewById(R.id.sv_video_detail);
        mWebViewDetail = (WebView) findViewById(R.id.wv_detail);
        WebSettings webSettings = mWebViewDetail.getSettings();
        // JavaScript is enabled for the HTML brief that updateUI loads into this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        mVipNoticeView = (VipVideoNoticeView) findViewById(R.id.vip_video_notice_view);
        // All three notice buttons hide the notice first. Free play goes through the same status
        // checks as the play icon.
        mVipNoticeView.setOnNoticeClickListener(new VipVideoNoticeView.OnNoticeClickListener() {
            @Override
            public void onBtnCloseClick(View v) {
                mVipNoticeView.setVisibility(View.GONE);
            }

            @Override
            public void onBtnFreePlayClick(View v) {
                mVipNoticeView.setVisibility(View.GONE);
                playVipVideo();
            }

            @Override
            public void onBtnBuyNowClick(View v) {
                mVipNoticeView.setVisibility(View.GONE);
                openVipVideo();
            }
        });

        // Shown on every opening of this screen.
        Toast.makeText(this, R.string.str_reminder, Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        mTopicId = getIntent().getStringExtra("topicId");
        mVideoId = getIntent().getStringExtra("videoId");
        mVideoType = getIntent().getStringExtra("videoType");
    }

    @Override
    public void reloadRequest() {
        getVipVideoDetail();
    }

    private void getVipVideoDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", mVideoId);
        params.put("topicId", mTopicId);
        sendRequest("https://api.exercise.example/yjymobile/vip-video/get-video-detail", params, 0);
    }

    private void trailPlayVipVideo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", mVideoId);
        params.put("topicId", mTopicId);
        sendRequest("https://api.exercise.example/yjymobile/vip-video/trial-play", params, 1);
    }

    private void updateVipVideoPlayTimes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", mVideoId);
        sendRequest("https://api.exercise.example/yjymobile/vip-video/update-play-times", params, 2);
    }

    private void sendRequest(String url, final HashMap<String, Object> params, int code) {
        // Posts to the URL after addUrlCommonParams adds the common parameters. Volley calls
        // getParams when it builds the body, and each value is turned into text by concatenation,
        // so an integer 5 is sent as "5".
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(code),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                ApiParams apiParams = new ApiParams();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    apiParams.with(param.getKey(), "" + param.getValue());
                }
                return apiParams;
            }
        };
        // The second argument is true only for the detail request (code 0).
        executeRequest(request, code == 0);
    }

    /**
     * 0: 视频详情  1: 试看（之后重新取详情，试看次数和播放状态以服务器为准）  2: 播放次数
     */
    private Response.Listener<String> responseListener(final int code) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that fails responseIsTrue is ignored for every code, so nothing on
                // screen changes.
                if (responseIsTrue(response)) {
                    switch (code) {
                        case 0:
                            mDetailBean = gson.fromJson(response, VipVideoDetailBean.class);
                            updateUI();
                            break;
                        case 1:
                            getVipVideoDetail();
                            break;
                        case 2:
                            // The play-count response is parsed into the detail bean, but only its
                            // playNum is used.
                            updateVipVideoPlayTimesUI(gson.fromJson(response, VipVideoDetailBean.class).playNum);
                            break;
                    }
                }
            }
        };
    }

    private void updateUI() {
        if (mDetailBean != null) {
            mLLRoot.setVisibility(View.VISIBLE);
            mIVShade.setVisibility(View.GONE);
            mSVVideoDetail.setVisibility(View.VISIBLE);
            Glide.with(this).load(mDetailBean.videoImg).into(mVideoImg);
            // Cuts the duration at the first dot, so "12.50" becomes "12"; text without a dot is
            // kept. The bean itself is changed.
            int index = mDetailBean.longTime.indexOf(".");
            if (index != -1) {
                mDetailBean.longTime = mDetailBean.longTime.substring(0, index);
            }
            mTVVideoName.setText("" + mDetailBean.videoName);
            mTVLongTime.setText(" " + mDetailBean.longTime);

            mTVPlayTimes.setText(" " + mDetailBean.playNum + " " + getString(R.string.str_e_bofangcishu));
            mWebViewDetail.loadDataWithBaseURL(null, mDetailBean.brief, "text/html", "UTF-8", null);

            // The notice appears only for a non-VIP video (isVipVideo 0) whose playStatus is 0 or
            // 1; the notice view receives the status with the total and trial counts.
            if (mDetailBean.isVipVideo == 0 && (mDetailBean.playStatus == 0 || mDetailBean.playStatus == 1)) {
                mVipNoticeView.setVisibility(View.VISIBLE);
                mVipNoticeView.updateUI(mDetailBean.playStatus, mDetailBean.totalCount, mDetailBean.trialCount);
            } else {
                mVipNoticeView.setVisibility(View.GONE);
            }
        }
    }

    private void updateVipVideoPlayTimesUI(String playTimes) {
        // An empty reply keeps the previous count, and the label is rewritten either way.
        if (mDetailBean != null && !TextUtils.isEmpty(playTimes)) {
            mDetailBean.playNum = playTimes;
        }
        mTVPlayTimes.setText(" " + mDetailBean.playNum + " " + getString(R.string.str_e_bofangcishu));
    }

    private void playVipVideo() {
        if (mDetailBean != null) {
            // Status 0 reopens the notice instead of playing. Status 1 sends a trial request, but
            // playback starts without waiting for its reply. Other statuses play directly.
            if (mDetailBean.playStatus == 0) {
                mVipNoticeView.setVisibility(View.VISIBLE);
                mVipNoticeView.updateUI(mDetailBean.playStatus, mDetailBean.totalCount, mDetailBean.trialCount);
            } else {
                if (mDetailBean.playStatus == 1) {
                    trailPlayVipVideo();
                }

                updateVipVideoPlayTimes();
                String videoUrl = mDetailBean.videoUrl;
                if (!UtilMethod.isNull(videoUrl)) {
                    // Adds the device parameter as a new or extra query item. For example, "v.mp4"
                    // becomes "v.mp4?device=android", and "v.mp4?t=1" becomes
                    // "v.mp4?t=1&device=android".
                    if (videoUrl.contains("?")) {
                        videoUrl += "&device=android";
                    } else {
                        videoUrl += "?device=android";

                    }
                }
                VLCPlayerActivity.launch(VipVideoDetailActivity.this, videoUrl);
            }

        }
    }

    private void openVipVideo() {
    }

    private void registerBroadcastReceiver() {
    }

    /**
     * The three extras set here are the ones initData reads.
     */
    public static void launchActivity(Context activity, String topicId, String videoId, String videoType) {
        Intent intent = new Intent(activity, VipVideoDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoType", videoType);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_iv:
                playVipVideo();
                break;
            case R.id.title_left_IV:
                // The back icon delegates to the activity's normal back handling.
                onBackPressed();
                break;
        }
    }

    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if a receiver was registered, then clears the field so a later call
        // does not unregister it again.
        if (mPayResultReceiver != null) {
            unregisterReceiver(mPayResultReceiver);
            mPayResultReceiver = null;
        }
    }

}
