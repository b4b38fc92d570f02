/*
 * Shows the per-student data for one question of an exam or a homework, with the question content
 * in a WebView. launch stores the ids and a type flag (0 exam, 1 homework) in the intent. onCreate
 * sets up the views and the Player, then getPreParams reads the extras, sends the matching POST
 * request and loads the saved stem expand state. The response fills mStatBean, feeds WrongQuesView
 * and loads the content URL into the WebView with jsHandler attached. Page scripts then call
 * jsHandler to play, pause, resume or seek audio, and player progress is pushed back into the page
 * through setAudioPlayState.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.TopicExpandStateManager;
import com.ralrinex.yjy.common.controler.WebViewBaseActivity;
import com.ralrinex.yjy.common.ui.widget.Player;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.WrongQuesToPeopleBean;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.WrongQuesView;
import com.ralrinex.yjy.mark.main.model.StatToDetailBean;

import java.util.ArrayList;
import java.util.Map;

public class StatToDetailActivity extends WebViewBaseActivity implements View.OnClickListener,Player.OnAudioPlayPositionListener {
	/**
	 * getPreParams treats 0 as an exam and any other value as a homework.
	 */
	private int type;//用于确定哪个界面跳转过来的
	private int homeworkType;
	private String mClassId;
	private TextView tv_stat_tidetail_titlename;
	/**
	 * Null until the first successful response; getAudioUrlByAudioId reads its audio list.
	 */
	private StatToDetailBean mStatBean;//网络获取的数据Bean
	
	private WrongQuesView wrongQuesView;
	private int mTopicId;
	private boolean isUniteExam;
	/**
	 * Holds the exam id or the homework id depending on type, and is also the key for the saved
	 * expand state.
	 */
	private String requestId ;
	private String bigItemId;
	
	public static void launch(Activity activity,String teacherId, String classId,String id,int topicid,int type,boolean isUniteExam,String bigItemId,int homeworkType){
		Intent intent = new Intent(activity,StatToDetailActivity.class);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("classId", classId);
		intent.putExtra("homeworkType", homeworkType);
		intent.putExtra("isUniteExam", isUniteExam);
		// Only types 0 and 1 write a type extra and an id; the id goes under "examid" or
		// "homeworkid" to match what getPreParams reads.
		if (type == 0) {
			intent.putExtra("type", 0);//从统计页面过来的
			intent.putExtra("examid", id);
		}
		if (type == 1) {
			intent.putExtra("type", 1);//从作业统计页面过来的
			intent.putExtra("homeworkid", id);
		}
		intent.putExtra("topicid", topicid);
		intent.putExtra("bigItemId", bigItemId);//大题号
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat_topic_detail);
		// init runs first so the views and the player exist before any request is sent or any page
		// script calls in.
		init();
		getPreParams();
	}

	private String exapndState;//记住当前题目的展开状态，避免刷新
	private void init() {
		wrongQuesView = (WrongQuesView) findViewById(R.id.scroll_stat_tidetail_main);
		tv_stat_tidetail_titlename = (TextView) findViewById(R.id.tv_stat_tidetail_titlename);
		ImageView iv_stat_tidetail_titleback = (ImageView) findViewById(R.id.iv_stat_tidetail_titleback);
		// The content page is rendered inside WrongQuesView; this assigns its WebView to the field
		// used by setWebView and the JS calls.
		webView = wrongQuesView.getWebView();
		iv_stat_tidetail_titleback.setOnClickListener(this);
		
		//播放管理器
		player = new Player();
		player.setOnAudioPlayPositionListener(this);
	}
	

	//从网上获取数据
	private void getNetData(final String teacherId, final String classId, final String examid, final int subtopicId) {
	StringRequest sr_stat_detail = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.exam-mark.example/yjymobile/mark/find-student-bytopic"),
				responseListener(0), errorListener()) {
	@Override
		protected Map<String, String> getParams() {
		// The int subtopic id is sent as a string, for example 5 becomes "5".
		Map<String, String> params = new ApiParams().with("teacherId",teacherId).with("examId", examid).with("classId", classId).with("subtopicId", subtopicId+"");
			return params;
		}
		};
		executeRequest(sr_stat_detail, true);
	}
	//作业从网上获取数据
		private void getNetDataHomeWork(final String teacherId, final String classId, final String homeworkID, final int subtopicId) {
		// Homework uses its own endpoint and sends homeworkId in place of examId; it shares event
		// code 0 because its response is parsed the same way.
		StringRequest sr_stat_detail = new StringRequest(Request.Method.POST,addUrlCommonParams ("https://api.exam-mark.example/yjymobile/homework/find-student-bytopic"),
					responseListener(0), errorListener()) {
		@Override
			protected Map<String, String> getParams() {
			Map<String, String> params = new ApiParams().with("teacherId",teacherId).with("classId", classId).with("homeworkId",homeworkID).with("subtopicId", subtopicId+"");
				return params;
			}
			};
			executeRequest(sr_stat_detail, true);
		}

	private Response.Listener<String> responseListener(final int httpEventCode) {

		return new Response.Listener<String>() {
			public void onResponse(String response) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if (responseIsTrue(response)) {
						// Both exam and homework responses are parsed into StatToDetailBean.
						mStatBean = gson.fromJson(response, StatToDetailBean.class);
						if (mStatBean != null) {
							ArrayList<WrongQuesToPeopleBean> quesData  = WrongQuesToPeopleBean.setWrongQueBean(mStatBean);
							wrongQuesView.setData(mStatBean,quesData,type,mClassId,requestId,isUniteExam,homeworkType);
							
							if (!UtilMethod.isNull(mStatBean.topicName)) {
								// For example, topicName "A" with subtopicNum 3 gives the title "A
								// (3) 题".
								tv_stat_tidetail_titlename.setText(mStatBean.topicName + " ("+mStatBean.subtopicNum +") 题");
							}
							if (!UtilMethod.isNull(mStatBean.contentUrl)) {
								
								//wrongQuesView.getknowledgeLayoutHeight() 内容区头部字图片等的高度 
								Log.e("main", wrongQuesView.getknowledgeLayoutHeight() + "      ll_stat_tidetail_kownledge");
								// The header height plus 72 dp converted to pixels; on a screen
								// with density 2, a 300 px header gives 300 + 144 = 444.
								knowledgeheight =wrongQuesView.getknowledgeLayoutHeight()
										+ UtilMethod.dipToPixel(activity, 72);
								
								// show_stem carries the saved expand state so a reload keeps the
								// stem open or closed as before; a null state is appended as the
								// text "null".
								setWebView(webView, mStatBean.contentUrl+"&show_stem="+exapndState, mJSHandler);
							}
						}
				}
			}
		};
	}

	@Override
	public Response.ErrorListener errorListener() {
		return super.errorListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (player!=null) {
			// Uses state 3, the same code app_pause_audio sets, and sends the current progress to
			// the page before pausing so the page shows the audio as paused.
			mCurrentMediePlayState = 3;
            onAudioPlayPositionListener(player.getProgress(), false);
			player.pause();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.releasePlay();
	}
	@Override
	public void onStop() {
		super.onStop();
		if (player!=null) {
			// Pauses again without notifying the page; onPause has already sent the paused state.
			player.pause();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_stat_tidetail_titleback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 2 is set when audio starts or resumes, 3 on pause and 4 when the player reports completion;
	 * the value is passed unchanged to the page script.
	 */
	private int mCurrentMediePlayState;
	private Player player;
	private String mCurrentAudioUrl;
	private String mCurrentAudioId;

	
	@Override
	public void onAudioPlayPositionListener(int position, boolean isComplete) {
		// A callback that is not a completion keeps the last state set, so progress updates during
		// playback report 2.
		if (isComplete) {
			mCurrentMediePlayState = 4;
		}
		// Reports against mCurrentAudioId, which only app_play_audio and app_pause_audio update;
		// resume and seek leave it as it was.
		setAudioPlayState(webView,mCurrentAudioId, mCurrentMediePlayState,position);
	}
	
	public void getPreParams(){

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			String teacherId = bundle.getString("teacherId");
			mClassId = bundle.getString("classId");
			type = bundle.getInt("type");
			// Defaults apply when extras are missing: homeworkType 0 and bigItemId "1".
			homeworkType = bundle.getInt("homeworkType",0);
			mTopicId = bundle.getInt("topicid");
			bigItemId = bundle.getString("bigItemId","1");
			if (type==0) {
				// Read only for exams; for homework it keeps its default of false.
				isUniteExam = bundle.getBoolean("isUniteExam", false);
				requestId = bundle.getString("examid");
				getNetData(teacherId, mClassId, requestId, mTopicId);
			}else {
				requestId = bundle.getString("homeworkid");
				getNetDataHomeWork(teacherId, mClassId,requestId, mTopicId);
			}
			//获得题干展开状态
			exapndState = TopicExpandStateManager.getExapndState(requestId,""+bigItemId);
		}

	}
	
	  
    /**
     * Passed to setWebView so page scripts can call the methods below.
     */
    private jsHandler mJSHandler = new jsHandler();

    /**
     * 供 javascript 调用的接口
     */
    class jsHandler extends JsHandlerAbs{
    	
        /**
         * 点击播放音频
         * 
         * @param audioId
         */
        @Override
		@JavascriptInterface
		public void app_play_audio(String audioId) {
        	// State and id are set before playback starts so progress callbacks report against
        	// this audio.
        	mCurrentMediePlayState = 2;
        	mCurrentAudioId = audioId;
        	String url = getAudioUrlByAudioId(mCurrentAudioId);
        	
        	player.playUrl(url);
           
        }
        /**
         * 停止播放音频
         * 
         * @param audioId
         */
        @Override
		@JavascriptInterface
		public void app_pause_audio(String audioId) {
        	mCurrentMediePlayState = 3;
        	mCurrentAudioId = audioId;
        	// Pushes the current position to the page before pausing, as onPause does.
        	onAudioPlayPositionListener(player.getProgress(), false);
        	player.pause();
        }
        /**
         * 继续播放音频
         * 
         * @param audioId
         */
        @Override
		@JavascriptInterface
		public void app_continue_audio(String audioId) {
        	mCurrentMediePlayState = 2;
        	String url = getAudioUrlByAudioId(audioId);
        	// -1 is passed as the position here, while app_forward_audio passes the requested
        	// second.
        	player.continueplay(url,-1);
        }
        
        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId,String second){
        	String url = getAudioUrlByAudioId(audioId);
        	// second must be an integer string such as "15"; any other text makes Integer.valueOf
        	// throw NumberFormatException.
        	player.continueplay(url, Integer.valueOf(second));
        }
        
        @Override
        @JavascriptInterface
		public void app_show_stem(String bigitemId, String smallitemId,String result) {
        	// Stores result under requestId and the bigItemId read from the intent, which is the
        	// key getPreParams reads on the next visit.
        	TopicExpandStateManager.setExapndState(requestId,bigItemId,result);
		}
        /**
         * This override and the two after it have empty bodies, so those page calls do nothing on
         * this screen.
         */
        @Override
       	public void app_oneOnOneVideo(String roomId) {
    	}
         
       	@Override
       	public void app_playVipVideo(String id, String videoTitle,String imageUrl) {
    	}
       	@Override
       	public void app_setTitle(String jsonStr) {
       	}
    }
    
    /**
     * Linear search that returns the first matching entry and caches it in mCurrentAudioUrl;
     * returns "" when the list is null or empty or when no id matches.
     */
    private String getAudioUrlByAudioId(String audioId){
    	
    	if (mStatBean.audioItemList !=null && mStatBean.audioItemList.size()>0) {
			for (StatToDetailBean.AudioItemBean bean :mStatBean.audioItemList) {
				if (bean.audioId.equals(audioId)) {
					Log.e("main", "bean url "+ bean.audioUrl+"                   "+ bean.audioId);
					mCurrentAudioUrl = bean.audioUrl;
					return mCurrentAudioUrl;
				}
			}
    	}
    	return "";
    }

    
	/**
	 * Builds the JS call with the id unquoted: id 12, state 2 and progress 30 give
	 * app2js_set_state(12,2,30). post moves loadUrl onto the UI thread, because
	 * JavascriptInterface methods run on a WebView background thread.
	 */
	public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress){
		// 注意调用的JS方法名要对应上
		// 调用javascript的msxapp.app2js_set_state(id, state, progress)方法
        webView.post(new Runnable() {
            public void run() {
            	webView.loadUrl("javascript:msxapp.app2js_set_state(" +audioId + "," + state + "," + speedOfProgress + ")");
            }      
        }); 
	}
	
	/**
	 * Uses the same posting pattern to pass a font size to the page's script.
	 */
	public void setWebViewTextSize(final WebView webView, final int size){
		// 注意调用的JS方法名要对应上
		// 调用javascript的msxapp.app2js_setFontSize(size)方法
        webView.post(new Runnable() {
            public void run() {
            	webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
            }      
        }); 
	}
}
