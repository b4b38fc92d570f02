/*
 * Shows an answer page in a WebView and lets the page's JavaScript control audio playback. launch
 * packs the answer URL, exam and topic ids and the audio item list into extras, and initData reads
 * them back and loads the page with jsHandler attached. The page calls jsHandler to play, pause,
 * resume or seek an audio id, and the id is looked up in audioItemList to get a URL for Player.
 * Progress callbacks and pauses go back to the page through app2js_set_state with the current id,
 * a state code (2 playing, 3 paused, 4 complete) and the position.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.TopicExpandStateManager;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.widget.Player;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;

import java.util.ArrayList;

public class PyUniteAnswerActivity extends WebViewBaseActivity implements View.OnClickListener,Player.OnAudioPlayPositionListener{

    private WebView wv_answer;

    private Player player;
    /**
     * Set only by app_play_audio and app_pause_audio; app_continue_audio leaves it unchanged, so
     * later progress reports still carry the last played or paused id.
     */
    private String mCurrentAudioId;//当前播放的音频id
    private int mCurrentMediePlayState;//正在点击的音频的状态
    private String mCurrentAudioUrl;//正在点击的音频url
    private String topicId;
    private String examId;
    private String expandState;//题干状态
    ArrayList<AudioItemBean> audioItemList;
    /**
     * The single handler instance registered with the WebView in setWebView; its methods change
     * the audio fields above.
     */
    private jsHandler mJSHandler=new jsHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_py_unite_answer);
        initView();
        initData();
        initListener();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Reports state 3 with the current progress before pausing, so the page shows the
            // audio as paused when the activity leaves the foreground.
            mCurrentMediePlayState=3;//暂停
            onAudioPlayPositionListener(player.getProgress(),false);
            player.pause();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(player!=null){
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is created in initView during onCreate, so it exists here.
        player.releasePlay();
    }
    private void initView() {
        wv_answer= (WebView) findViewById(R.id.pyunite_answer_wv_content);
        player=new Player();
        player.setOnAudioPlayPositionListener(this);
    }
    private void initData() {
        Intent intent = getIntent();
        examId=intent.getStringExtra("examId");
        topicId=intent.getStringExtra("topicId");
        // The saved stem state for this exam and topic is appended to the URL as show_stem below.
        expandState= TopicExpandStateManager.getExapndState(""+examId,topicId);
        String answerUrl = intent.getStringExtra("answerUrl");
        // The URL is expected to already hold a query string, because the parameter is joined with
        // '&'; for example "...?id=5" becomes "...?id=5&show_stem=" followed by the state.
        setWebData(answerUrl+"&show_stem=" + expandState);
        audioItemList = (ArrayList<AudioItemBean>) intent.getSerializableExtra("audioItemList");
    }
    private void setWebData(String titleUrl) {

        if (!UtilMethod.isNull(titleUrl)) {
            // Assigns the inherited webView field so that onAudioPlayPositionListener sends its
            // state updates to this same view.
            webView = wv_answer;
            Log.e("examactivity==>", "" + titleUrl + "==>" + examId + "==>" + topicId);
            setWebView(webView, titleUrl, mJSHandler);
        }
    }

    private void initListener() {
        UI.setOnClickListener(this, R.id.pyunite_answer_btn,this);
    }
    public static void launch(Activity activity, String answerUrl,ArrayList<AudioItemBean> audioItemList,String examId,String topicId) {
        Intent intent = new Intent(activity, PyUniteAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("answerUrl", answerUrl);
        bundle.putString("examId",examId);
        bundle.putString("topicId",topicId);
        bundle.putSerializable("audioItemList", audioItemList);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.pyunite_answer_btn:
                finish();
                break;
        }
    }
    /**
     * Linear search where the first matching audioId wins; the URL is also cached in
     * mCurrentAudioUrl. Returns "" when the list is null or empty or has no match, and that empty
     * URL is then passed to Player.
     */
    private String getAudioUrlByAudioId(String audioId){
        if(audioItemList!=null&&audioItemList.size()>0){
            for(AudioItemBean audioItemBean:audioItemList){
                if(audioItemBean.audioId.equals(audioId)){
                    mCurrentAudioUrl=audioItemBean.audioUrl;
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }
    /**
     * 设置语音播放状态
     * @param audioId 音频id
     * @param state 音频播放状态
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress){
        // Posting queues loadUrl on the WebView's own thread, because this can be called from
        // JavaScript bridge calls or player callbacks.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Values are joined unquoted, so id 12, state 2 and position 30 produce
                // "javascript:msxapp.app2js_set_state(12,2,30)".
                webView.loadUrl("javascript:msxapp.app2js_set_state("+audioId+","+state+","+speedOfProgress+")");
            }
        });
    }

    /**
     * 字体改变
     */
    public void setWebViewTextSize(final WebView webView, final int size){
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_setFontSize("+size+")");
            }
        });
    }

    @Override
    public void onAudioPlayPositionListener(int position,boolean isComplete) {
        // Completion forces state 4; otherwise the state most recently set by a handler or onPause
        // is reported with the new position.
        if(isComplete){
            mCurrentMediePlayState=4;//播放完成
        }
        setAudioPlayState(webView,mCurrentAudioId,mCurrentMediePlayState,position);
    }
    class jsHandler extends JsHandlerAbs{
        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
            mCurrentMediePlayState=2;//播放中
            mCurrentAudioId=audioId;
            String url = getAudioUrlByAudioId(mCurrentAudioId);
            player.playUrl(url);
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            mCurrentMediePlayState=3;//暂停
            mCurrentAudioId=audioId;
            // Sends the paused state and the current position to the page before the player stops.
            onAudioPlayPositionListener(player.getProgress(),false);
            player.pause();
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            mCurrentMediePlayState=2;//播放中
            // Resumes from the URL found for this id and sets state 2, but does not update
            // mCurrentAudioId.
            player.continueplay(getAudioUrlByAudioId(audioId),-1);
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            // Integer.valueOf throws NumberFormatException when second is not an integer string;
            // the play state is left as it was.
            player.continueplay(getAudioUrlByAudioId(audioId),Integer.valueOf(second));
        }

        @Override
        @JavascriptInterface
        public void app_show_stem(String bigitemId, String smallitemId, String result) {
            // Only result is stored, keyed by exam and topic, so the next launch passes it as
            // show_stem; bigitemId and smallitemId are not used.
            TopicExpandStateManager.setExapndState(examId,topicId,result);
        }
        /**
         * These three bridge callbacks do nothing on this screen.
         */
        @Override
        public void app_playVipVideo(String topicId,String videoId,String videoType) {
        }

        @Override
        public void app_oneOnOneVideo(String url) {
        }

        @Override
        public void app_setTitle(String title) {
        }
    }

}
