/*
 * Shows one subtopic's web page and plays its audio clips natively when the page asks. The
 * subtopic bean, title, homework id and topic id arrive as intent extras. The page URL gets a
 * show_stem flag read from TopicExpandStateManager, and the page reports changes back through
 * app_show_stem so the flag is kept per homework and topic. jsHandler maps audio ids from the page
 * to URLs in the subtopic's audio list and drives a Player; Player progress callbacks are pushed
 * back into the page through app2js_set_state together with the current state code.
 */
package com.ralrinex.yjy.mark.work.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.TopicExpandStateManager;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.ui.widget.Player;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;

import java.util.ArrayList;

public class SingleProblemActivity extends WebViewBaseActivity implements View.OnClickListener, Player.OnAudioPlayPositionListener {
    private WebView web_stat_main_topic;
    private TextView tv_title;
    /**
     * Created with the activity and registered with the page in setWebData.
     */
    private jsHandler mJSHandler = new jsHandler();
    private WorkStudentInfoBean.SubtopicItems subtopicItem;
    private ArrayList<AudioItemBean> audioItemList;
    private Player player;
    // 2: 播放中  3: 暂停  4: 播放完成
    private int mCurrentMediePlayState;
    private String mCurrentAudioUrl;
    private String mCurrentAudioId;
    private String homeworkId;
    private String topicId;
    /**
     * This default is replaced in init by the state stored for the homework and topic.
     */
    private String exapndState = "1";// 默认展开

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_problem);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Sets the paused state and reports the current progress before pausing, so the page
            // shows the clip as paused at that point.
            mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is created in init, which onCreate always runs.
        player.releasePlay();
    }

    private void init() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_single_pro_titleback);
        tv_title = (TextView) findViewById(R.id.tv_single_pro_titlename);
        web_stat_main_topic = (WebView) findViewById(R.id.web_stat_main_topic);
        player = new Player();
        player.setOnAudioPlayPositionListener(this);
        iv_back.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subtopicItem = (WorkStudentInfoBean.SubtopicItems) extras.getSerializable("subtopicItem");
            tv_title.setText(extras.getString("title", ""));
            // With no subtopic the list stays null, and every audio lookup then returns "".
            audioItemList = subtopicItem != null ? subtopicItem.audioItemList : null;
            homeworkId = extras.getString("homeworkId");
            topicId = extras.getString("topicId");
            exapndState = TopicExpandStateManager.getExapndState(homeworkId, topicId);
            if (subtopicItem != null) {
                // The "&" assumes contentUrl already has a query. For example, "page?id=7" with
                // state "1" becomes "page?id=7&show_stem=1".
                setWebData(subtopicItem.contentUrl + "&show_stem=" + exapndState);
            }
        }
    }

    private void setWebData(String titleUrl) {
        // A null or empty URL leaves the WebView unloaded.
        if (!UtilMethod.isNull(titleUrl)) {
            setWebView(web_stat_main_topic, titleUrl, mJSHandler);
        }
    }

    public static void launch(WorkMarkActivity activity, String title, WorkStudentInfoBean.SubtopicItems subtopicItem, String topicId, String homeworkId) {
        Intent intent = new Intent(activity, SingleProblemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("topicId", topicId);
        intent.putExtra("homeworkId", homeworkId);
        // The subtopic is added only when it is non-null; without it, init loads no page.
        if (subtopicItem != null) {
            intent.putExtra("subtopicItem", subtopicItem);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_single_pro_titleback:
                finish();
                break;
        }
    }

    /**
     * 音频播放监听
     *
     * @param progress   进度
     * @param isComplete 表示播放完成
     */
    @Override
    public void onAudioPlayPositionListener(int progress, boolean isComplete) {
        // Completion forces state 4; otherwise the state last set by a bridge call or onPause is
        // sent.
        if (isComplete) {
            mCurrentMediePlayState = 4;
        }
        setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, progress);
    }

    /**
     * Linear search in which the first matching id wins. The match is also cached in
     * mCurrentAudioUrl. It returns "" when the list is null or empty, or when no id matches.
     */
    private String getAudioUrlByAudioId(String audioId) {
        if (audioItemList != null && audioItemList.size() > 0) {
            for (AudioItemBean audio : audioItemList) {
                if (audio.audioId.equals(audioId)) {
                    mCurrentAudioUrl = audio.audioUrl;
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }

    /**
     * Posts to the view's thread, then calls the page function. For example, audio id "12", state
     * 3 and progress 45 give msxapp.app2js_set_state(12,3,45).
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    /**
     * Posts msxapp.app2js_setFontSize with the given size to the page.
     */
    public void setWebViewTextSize(final WebView webView, final int size) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
            }
        });
    }

    /**
     * 音频播放 Javascript 接口
     */
    class jsHandler extends WebViewBaseActivity.JsHandlerAbs {
        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
            // Records the state and id before playback starts, so the progress callbacks report
            // them.
            mCurrentMediePlayState = 2;
            mCurrentAudioId = audioId;
            String url = getAudioUrlByAudioId(mCurrentAudioId);
            player.playUrl(url);
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            // Reports the final position with state 3 before pausing the player.
            mCurrentMediePlayState = 3;
            mCurrentAudioId = audioId;
            onAudioPlayPositionListener(player.getProgress(), false);
            player.pause();
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            mCurrentMediePlayState = 2;
            // Resumes with the looked-up URL and passes -1 instead of a position.
            player.continueplay(getAudioUrlByAudioId(audioId), -1);
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            // second must be an integer string; Integer.valueOf throws NumberFormatException
            // otherwise.
            player.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));
        }

        @Override
        public void app_playVipVideo(String topicId, String videoId, String videoType) {
        }

        @Override
        @JavascriptInterface
        public void app_show_stem(String bigitemId, String smallitemId, String result) {
            // Stores the page's result so that the next opening of the same homework and topic
            // builds its URL with it as show_stem.
            TopicExpandStateManager.setExapndState(homeworkId, topicId, result);
        }

        @Override
        public void app_oneOnOneVideo(String url) {

        }

        @Override
        public void app_setTitle(String str) {

        }
    }

}
