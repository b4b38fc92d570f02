/*
 * Displays a student ranking list for either a normal exam or a union exam. Each static launcher
 * puts a "data" mode flag in the intent (0 for exam, 1 for union exam) along with its ids. init
 * reads the flag and calls getRankingData or getUERankingData, which choose between an overall
 * request and a single-class or single-school POST request. Each request gets a responseListener
 * with an event code from 0 to 3. That code decides which bean type the JSON is parsed into and
 * which conversion and adapter mode fill list_ranking.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.mark.exam.ui.adapter.RankingListAdapter;
import com.ralrinex.yjy.mark.main.model.RankingAllBean;
import com.ralrinex.yjy.mark.main.model.RankingClassBean;
import com.ralrinex.yjy.mark.main.model.RankingListItemBean;
import com.ralrinex.yjy.mark.main.model.UERankingALLBean;

import java.util.List;
import java.util.Map;

/**
 * 排名浏览界面(班级或者总排名)
 */
public class RankingListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled only from responseListener once a request succeeds; it stays empty until then.
	 */
	private ListView list_ranking;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
		init();
	}
	
	private String mClassId,mExamId,mteacherId;
	private void init() {
		
		list_ranking = (ListView) findViewById(R.id.list_ranking);
		ImageView iv_stat_tidetail_titleback = (ImageView) findViewById(R.id.iv_ranking_titleback);
		iv_stat_tidetail_titleback.setOnClickListener(this);
		
		// If the activity was started without extras, no request is sent and the list stays empty.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// getInt returns 0 when the key is absent, so a missing flag takes the normal exam
			// branch; any value other than 0 or 1 sends nothing.
			int data = bundle.getInt("data");
			String teacherId = bundle.getString("teacherId");
			if(data==0){
				String examid = bundle.getString("examid");
				int classid = bundle.getInt("classid");
				getRankingData(teacherId, examid, classid);
			}else if(data == 1){
				int unionexamid = bundle.getInt("unionexamid");
				int schoolid = bundle.getInt("schoolid");
				getUERankingData(teacherId, unionexamid, schoolid);
			}
		}
	}

	private void getRankingData(final String teacherId ,final String examid,final int classid) {
		// A class id of 0 selects the whole-exam ranking (event code 0), and any other id asks for
		// that one class (event code 1); launch passes class_id through unchanged.
		if (classid == 0) {
			// 总排名
			StringRequest sr_stu_exam = new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.exam-mark.example/yjymobile/mark/get-exam-rank-all"),
					responseListener(0),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new ApiParams()
							.with("teacherId", teacherId)
							.with("examId", examid);
					return params;
				}
			};
			executeRequest(sr_stu_exam, true);
		} else {
			UI.setText(this, R.id.tv_ranking_title_class, "总排名");
			// 单个班级的排名
			StringRequest sr_class_exam = new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.exam-mark.example/yjymobile/mark/get-exam-rank-byid"),
					responseListener(1),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new ApiParams()
							.with("teacherId", teacherId)
							.with("examId", examid)
							.with("classId", "" + classid);
					return params;
				}
			};

			executeRequest(sr_class_exam, true);
		}

	}
	//联考排名
	private void getUERankingData(final String teacherId ,final int unionexamid,final int schoolid) {
		// Union exams use -1 rather than 0 for the overall case: schoolid -1 gives event code 2,
		// and any other value, including 0, asks for that one school with code 3.
		if (schoolid == -1) {
			// 总排名
			StringRequest sr_stu_ueexam = new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.exam-mark.example/yjymobile/mark/get-unionexam-rank-all"),
					responseListener(2),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new ApiParams()
							.with("teacherId", teacherId)
							.with("examId", unionexamid+"");
					return params;
				}
			};
			executeRequest(sr_stu_ueexam, true);
		} else {
			// 单个学校的排名
			StringRequest sr_class_ueexam = new StringRequest(Request.Method.POST,
					addUrlCommonParams("https://api.exam-mark.example/yjymobile/mark/get-unionexam-rank-byid"),
					responseListener(3),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new ApiParams()
							.with("teacherId", teacherId)
							.with("examId", unionexamid+"")
							.with("schoolId", ""+schoolid);
					return params;
				}
			};

			executeRequest(sr_class_ueexam, true);
		}

	}
	
	/**
	 * Sets data to 1 so init takes the union exam branch; pass schoolid -1 for the overall list.
	 */
	public static void unionExamLanch( Activity activity, String teacherId ,int unionexamid, int schoolid) {
		Intent intent = new Intent(activity, RankingListActivity.class);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("unionexamid", unionexamid);
		intent.putExtra("schoolid", schoolid);
		intent.putExtra("data", 1);
		activity.startActivity(intent);
		
	}

	/**
	 * Sets data to 0 so init takes the normal exam branch; pass class_id 0 for the overall list.
	 */
	public static void launch(Activity activity, String teacherId , String exam_id, int class_id) {
		Intent intent = new Intent(activity, RankingListActivity.class);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("examid", exam_id);
		intent.putExtra("classid", class_id);
		intent.putExtra("data", 0);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_ranking_titleback:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates one listener per request; httpEventCode links each response back to the kind of
	 * request that produced it, since all four requests share this method.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode) {

		return new Response.Listener<String>() {
			public void onResponse(String response) {
				// The dialog is dismissed before the response is checked, so it also closes when
				// responseIsTrue rejects the response.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if (responseIsTrue(response)) {
					// Adapter mode 1 is used for codes 0, 2 and 3, and mode 0 only for the
					// single-class list.
					switch (httpEventCode) {
					case 0:
						RankingAllBean rankingAllBean = gson.fromJson(response, RankingAllBean.class);
						if (rankingAllBean != null) {
							Log.e("all", "all");
							List<RankingAllBean.AllBean> studentItems = rankingAllBean.studentItems;
							List<RankingListItemBean> listItems = RankingListItemBean.getRanAllkList(studentItems);
							list_ranking.setAdapter(new RankingListAdapter(RankingListActivity.this, listItems, 1));
						}
						break;
					case 1 :
						RankingClassBean rankingClassBean = gson.fromJson(response, RankingClassBean.class);
						if (rankingClassBean != null) {
							Log.e("class", "class");
							List<RankingClassBean.ClassBean> studentItems = rankingClassBean.studentItems;
							List<RankingListItemBean> listItems = RankingListItemBean.getRanClasskList(studentItems);
							list_ranking.setAdapter(new RankingListAdapter(RankingListActivity.this, listItems, 0));
						}
						break;
					case 2 :
						UERankingALLBean ueRankAllBean = gson.fromJson(response, UERankingALLBean.class);
						if (ueRankAllBean != null) {
							Log.e("ueRankBean", "ueRankBean");
							List<UERankingALLBean.UEAllBean> studentItems = ueRankAllBean.studentItems;
							// The overall union ranking has its own bean and its own conversion
							// into list items.
							List<RankingListItemBean> listItems = RankingListItemBean.getUERanClasskList(studentItems);
							list_ranking.setAdapter(new RankingListAdapter(RankingListActivity.this, listItems, 1));
						}
						break;
					case 3 :
						// The per-school union ranking is parsed as RankingAllBean and converted
						// the same way as code 0.
						RankingAllBean ueRankBean = gson.fromJson(response, RankingAllBean.class);
						if (ueRankBean != null) {
							Log.e("all", "all");
							List<RankingAllBean.AllBean> studentItems = ueRankBean.studentItems;
							List<RankingListItemBean> listItems = RankingListItemBean.getRanAllkList(studentItems);
							list_ranking.setAdapter(new RankingListAdapter(RankingListActivity.this, listItems, 1));
						}
						break;
					}
				}
			}
		};
	}

}
