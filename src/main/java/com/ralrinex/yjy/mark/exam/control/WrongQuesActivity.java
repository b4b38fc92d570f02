/*
 * Shows a student's wrong-question review for one exam point: it reads the launch extras, posts
 * them to the server and builds a list of question blocks from the parsed response. Each block has
 * section headers, a title row with its score, and a grid of subquestion cells, five per row,
 * styled by whether the answer was right. Tapping a cell opens ExamCommentActivity for objective
 * questions or PyUniteActivity for subjective ones. The request is sent once from onCreate and
 * again on every later onResume, and the response handler clears the old views before rebuilding.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.model.AudioItemBean;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.model.SubtopicItemBean;
import com.ralrinex.yjy.mark.main.model.WrongQueBean;
import com.ralrinex.yjy.mark.unite.controler.PyUniteActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 错题回顾主界面
 * 
 */
public class WrongQuesActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Container that receives header views, question blocks and their cell rows in response order;
	 * cleared and refilled on refresh.
	 */
	private LinearLayout ll_activity_wrong_que;

	private LayoutInflater inflate;

	/**
	 * Pixel values converted once in init; dp48 is the height of every subquestion cell.
	 */
	private int dp48, dp80;

	/**
	 * Set from intent strings in getParams_2 and passed back as ints when a cell opens a detail
	 * screen.
	 */
	private int studentId;

	private int examid;

	private View obQueView;

	/**
	 * True only until the first onResume finishes, so the fetch done in init is not repeated and
	 * the first response skips clearing the list.
	 */
	private boolean isFirstCome = true;

	private boolean isUniteExam;

	/**
	 * Taken from the launch extras (default 0) and passed unchanged to whichever detail screen a
	 * cell opens.
	 */
	private int look_state;


	private View rl_none;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wrong_question);

		init();

	}


	@Override
	protected void onResume() {
		super.onResume();

		// Returning from a detail screen refetches, so corrections made there show up here; the
		// first resume is skipped because init already sent the request.
		if(!isFirstCome) {


			getParams_2();
		}

		isFirstCome = false;
	}



	private void init() {
		dp48 = UtilMethod.dipToPixel(this, 48);
		dp80 = UtilMethod.dipToPixel(this, 80);
		inflate = LayoutInflater.from(this);
		ll_activity_wrong_que = (LinearLayout)findViewById(R.id.ll_activity_wrong_que);
		rl_none = findViewById(R.id.rl_none);
		ImageView iv_wrong_question_titleback = (ImageView) findViewById(R.id.iv_wrong_question_titleback);
		iv_wrong_question_titleback.setOnClickListener(this);
		
		//获取教师ID
		getParams_2();
	}



	//取参数2
	private void getParams_2() {

		// Every fetch reads the same launch extras, so a refresh always repeats the original
		// query.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			final String teacherId = bundle.getString("teacherId");
			// The launch method stores examid and studentId as strings; a missing or non-numeric
			// value makes Integer.valueOf throw NumberFormatException.
			examid = Integer.valueOf(bundle.getString("examid"));
			studentId = Integer.valueOf(bundle.getString("studentId"));
			final String subpointid = bundle.getString("pointid");
			// Read with getInt because launch stores pointType as an int; key names here must
			// match those in launch.
			final int pointType = bundle.getInt("pointType");
			isUniteExam = bundle.getBoolean("isUniteExam", false);
			look_state= bundle.getInt("look_state",0);


			getWrongData(teacherId, examid + "", studentId + "", pointType , subpointid);

		}
	}


	
	/*
	 * 错题回顾,请求数据
	 */
	private void getWrongData(final String teacherId,final String examid,
                              final String studentId,final int ponintType,final String subpointid) {

		final String url = addUrlCommonParams("https://api.marking.example/yjymobile/mark/find-topic-bypoint");		
		
		final StringRequest myRequest = new StringRequest(Request.Method.POST, url, responseListener(0), errorListener()) {

			@Override
			protected Map<String, String> getParams() {
				ApiParams apiParams = new ApiParams()
						.with("teacherId", teacherId)
						.with("examId", examid)
						.with("studentId", studentId + "")
						.with("pointType", ponintType + "")
						.with("pointId", subpointid + "");
				
								
				return apiParams;
			}
		};
		// The response is delivered to responseListener(0), which builds the view list; failures
		// go to errorListener.
		executeRequest(myRequest, true);
	}
	
	/*
	 * 响应请求返回到主线程
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {

					WrongQueBean wrongQueBean = gson.fromJson(response,WrongQueBean.class);
					// On a refresh the list still holds the earlier views, so they are removed
					// first to avoid showing every block twice.
					if(!isFirstCome) {
						if(ll_activity_wrong_que.getChildCount() > 0) {
							ll_activity_wrong_que.removeAllViews();
						}
					}
					// An empty topic list shows the rl_none view instead of building any blocks.
					if(wrongQueBean != null && wrongQueBean.topicItems.size() > 0) {

						rl_none.setVisibility(View.GONE);
						allotData(wrongQueBean.topicItems);

					}else {
						rl_none.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}

	private void allotData(ArrayList<WrongQueBean.WrongQuesItemBean> topicItems) {
		for(int i = 0; i < topicItems.size(); i ++) {
			final WrongQueBean.WrongQuesItemBean itemBean = topicItems.get(i);
			//客观题，查看解析等功能
			if(itemBean.topicStructure != 1 && itemBean.topicStructure != 6) {
				setObjView(itemBean, true);
			}else {
				//主观题
				setObjView(itemBean,false);
			}
		}
	}

	private void setObjView(final WrongQueBean.WrongQuesItemBean itemBean, final boolean isObj) {
		
		//标题
		addHeaderTitle(itemBean.sectionHeaderList);

		// Each block adds its section headers first, then this title row, so headers always appear
		// above the question they introduce.
		final View obQueView = inflate.inflate(R.layout.item_qid_score, null);

		addLastBigItemLevel(obQueView, itemBean.bigItemDirLevel);

		ll_activity_wrong_que.addView(obQueView);

		LinearLayout ll_question_objective = (LinearLayout)obQueView.findViewById(R.id.ll_question_objective);
		
		if(isObj) {
			if(!TextUtils.isEmpty(itemBean.name)) {
				if(itemBean.subtopicItems != null && itemBean.subtopicItems.size() > 0 ) {
					((TextViewForPingFang)obQueView.findViewById(R.id.tv_qidscore_qid)).setText(itemBean.name);
				}
				else {
					((TextViewForPingFang)obQueView.findViewById(R.id.tv_qidscore_qid)).setText(itemBean.name);
				}
			}
		}else {
			((TextViewForPingFang)obQueView.findViewById(R.id.tv_qidscore_qid)).setText(itemBean.name);
		}
		
		((TextViewForPingFang)obQueView.findViewById(R.id.tv_qidscore_score)).setText(getScore(itemBean.examScore) + "分");
		
		
		//客观小题
		if(itemBean.subtopicItems == null || itemBean.subtopicItems.size() == 0) {
			return;
		}

		int lineNum ;
		// Rows are a ceiling division by five: 12 subquestions give 12 % 5 = 2, so 12 / 5 + 1 = 3
		// rows.
		if(itemBean.subtopicItems.size() % 5 == 0) {
			lineNum = itemBean.subtopicItems.size() / 5;
		}else {
			lineNum = itemBean.subtopicItems.size() / 5 + 1;
		}
		int count = 0;
		Log.e("line Num", "" + lineNum);

		for(int i = 0; i < lineNum; i ++) {
			// count is the exclusive end index of the row; for 12 items it becomes 5, 10, then 12,
			// so j runs 0–4, 5–9 and 10–11.
			if(i == lineNum - 1) {
				count = itemBean.subtopicItems.size();
			}else {
				count += 5;
			}
			Log.e("count", "" + count);

			LinearLayout rowView = (LinearLayout) inflate.inflate(R.layout.question_detail_objective_itemmain, null);

			for(int j = i * 5; j < count ; j ++) {
				Log.e("j", "" + j);
				View itemView = inflate.inflate(R.layout.question_detail_selected_item, null);

				// Each cell is a fifth of the screen width and dp48 tall, so a full row spans the
				// screen.
				RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(UtilMethod.getScreenWidth(activity) / 5, dp48);
				itemView.setLayoutParams(lps);
				// The loop index is copied to a final so the click listener can read the
				// subquestion it was created for.
				final int finalJ = j;
				// Title passed to the comment screen: the question name followed by the
				// subquestion's sortId, e.g. name plus "（3）题".
				final String sendTitle = itemBean.name+"（" + itemBean.subtopicItems.get(j).sortId + "）题";
				itemView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isObj) {
							ExamCommentActivity.launch(WrongQuesActivity.this.activity, itemBean.subtopicItems.get(finalJ),
									Integer.valueOf(examid), Integer.valueOf(studentId), itemBean.topicStructure,
									isUniteExam, sendTitle, getAudio(itemBean.subtopicItems.get(finalJ).audioItemList), itemBean.topicId+"",look_state);
						}else {
							//主观题
							if(isUniteExam) {
								// The two subjective launches differ only in the last boolean,
								// which follows isUniteExam.
								PyUniteActivity.launch(WrongQuesActivity.this.activity,
										Integer.valueOf(examid), Integer.valueOf(studentId),
										itemBean.subtopicItems.get(finalJ).subtopicId, true, true, false, true,look_state);
							}else {
								PyUniteActivity.launch(WrongQuesActivity.this.activity,
										Integer.valueOf(examid), Integer.valueOf(studentId),
										itemBean.subtopicItems.get(finalJ).subtopicId, true, true, false, false,look_state);
							}
							
						}
					}
				});
				ImageView bgView = (ImageView) itemView.findViewById(R.id.iv_question_detail_selected_rang);
				ImageView bgx = (ImageView) itemView.findViewById(R.id.iv_question_detail_x);
				ImageView popView = (ImageView) itemView.findViewById(R.id.iv_question_detail_selected_pop);
				TextView qidView = (TextView) itemView.findViewById(R.id.iv_question_detail_selected_qid);
				TextView subScoreView = (TextView) itemView.findViewById(R.id.tv_question_detail_subscore);

				qidView.setText("" + itemBean.subtopicItems.get(j).sortId);
				// Objective cells show a right/wrong mark; subjective cells show the subquestion
				// score instead.
				if(isObj) {
					subScoreView.setVisibility(View.GONE);
					bgx.setVisibility(View.VISIBLE);
				}else {  //主观题
					bgx.setVisibility(View.GONE);
					subScoreView.setVisibility(View.VISIBLE);
					subScoreView.setText(getScore(itemBean.subtopicItems.get(j).examScore));
				}
				// Any answerCheck other than 1 gets the wrong styling and red score text.
				if(itemBean.subtopicItems.get(j).answerCheck != 1) { //错误
					popView.setBackgroundResource(R.drawable.py_exam_ico_bubble_wrong);
					bgView.setBackgroundResource(R.drawable.py_exam_img_xtnumb_wrong_x);
					bgx.setBackgroundResource(R.drawable.py_exam_ico_itswrong);
					subScoreView.setTextColor(getResources().getColor(R.color.color_fe515d));

				}else {
					popView.setBackgroundResource(R.drawable.py_exam_ico_bubble_right);
					bgView.setBackgroundResource(R.drawable.py_exam_img_bg_xtnumb_right_x);
					bgx.setBackgroundResource(R.drawable.py_exam_ico_itsright);
					subScoreView.setTextColor(getResources().getColor(R.color.color_4f5168));
				}
				
				//没有评点
				if(UtilMethod.isNull(itemBean.subtopicItems.get(j).evaluateTxt) && UtilMethod.isNull(itemBean.subtopicItems.get(j).evaluateAudioUrl)) {
					// INVISIBLE rather than GONE keeps the bubble's space, so cells with and
					// without comments keep the same layout.
					popView.setVisibility(View.INVISIBLE);
				}else {
					popView.setVisibility(View.VISIBLE);
				}
				
				rowView.addView(itemView);
			}

			ll_question_objective.addView(rowView);

		}
	}

	/**
	 * Copies the id and URL of each subtopic audio item into the exam-model AudioItemBean that
	 * ExamCommentActivity.launch takes.
	 */
	private ArrayList<AudioItemBean> getAudio(ArrayList<SubtopicItemBean.AudioItemBean> audioItem) {
		ArrayList<AudioItemBean> audioItemList = new ArrayList<>();
		for(int i = 0; i < audioItem.size(); i ++) {
			AudioItemBean audio = new AudioItemBean();
			audio.audioId = audioItem.get(i).audioId;
			audio.audioUrl = audioItem.get(i).audioUrl;
			audioItemList.add(audio);
		}
		return audioItemList;

	}

	/**
	 * A null or empty header list adds nothing; otherwise each header becomes a 24dp-tall row
	 * indented by its level.
	 */
	private void addHeaderTitle(ArrayList<PaperSectionHeader> sectionHeaderList) {
		//有标题的情况
		if(null != sectionHeaderList && !sectionHeaderList.isEmpty()) {
			for(PaperSectionHeader item : sectionHeaderList) {
				View title = inflate.inflate(R.layout.more_dir_head, null);
				TextViewForPingFang titleTxt = (TextViewForPingFang)title.findViewById(R.id.title);
				addLastBigItemLevel(title, item.sectionHeaderLevel);
				titleTxt.setText(item.sectionHeaderTitle);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UtilMethod.dipToPixel(activity, 24));
				params.setMargins(0, 0, 0, 0);
				ll_activity_wrong_que.addView(title,params);
			}
		}
	}

	/**添加图标
	 */
	public void addLastBigItemLevel(View view, int level) {
		LinearLayout ll_list = (LinearLayout)view.findViewById(R.id.ll_list);
		
		// Adds one marker image per level, each with a 2dp left margin; a level of zero or less
		// adds none.
		for(int i=0;i<level;i++){
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins( UtilMethod.dipToPixel(activity, 2), 0, 0, 0);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.more_dir_shape);
			ll_list.addView(imageView);
		}
	}

	private String getScore(float score) {
		// Drops only a trailing ".0": 5.0f becomes "5", while 4.5f stays "4.5".
		String itemScore = score + "";
		if(itemScore.endsWith(".0")) {

			itemScore = itemScore.substring(0, itemScore.indexOf("."));
		}
		return itemScore;
	}

	/**
	 * Stores examid and studentId as strings and pointType as an int, matching how getParams_2
	 * reads them back.
	 */
	public static void launch(Activity activity, String teacherId, String examid, String studentId
			, int pointType, String subpointid, boolean isUniteExam,int look_state) {
		Intent intent = new Intent(activity, WrongQuesActivity.class);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("examid", examid);
		intent.putExtra("studentId", studentId);
		intent.putExtra("pointid", subpointid);
		intent.putExtra("pointType", pointType);
		intent.putExtra("isUniteExam", isUniteExam);
		intent.putExtra("look_state", look_state);

		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back icon closes the screen.
		case R.id.iv_wrong_question_titleback:
			finish();
			break;

		default:
			break;
		}		
	}
}
