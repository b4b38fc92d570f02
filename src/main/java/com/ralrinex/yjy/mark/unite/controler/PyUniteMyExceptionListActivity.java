/*
 * Shows a paged list of task items loaded from the server for one union exam, teacher and task
 * type, ten items per page. onCreate reads the intent extras and the stored user id, builds the
 * list view, and requests page 1. A pull-down refresh requests page 1 again and replaces the list,
 * while load more requests the next page and appends it. The isRefreshing flag, set before a
 * request, tells the shared response callback whether to clear or append. currentPage and
 * totalPage together decide whether load more sends another request, and tapping a row opens
 * PyUniteExceptionDetailsActivity for that item.
 */
package com.ralrinex.yjy.mark.unite.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.unite.model.liankao.PyUniteUnBaseInfoBean;
import com.ralrinex.yjy.mark.unite.ui.adapter.PyUniteMyErrorAdapter;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PyUniteMyExceptionListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RefreshListView.RefreshListener {
	private static final String TAG = "PyUniteMyExceptionListActivity";
	private RefreshListView pyunite_myerror_lv;
	private PyUniteMyErrorAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is created on the first response, cleared on
	 * refresh and appended to on load more, and because the adapter holds this same instance,
	 * notifyDataSetChanged shows every change.
	 */
	private List<PyUniteUnBaseInfoBean.TaskItem> list;
	private int taskType;
	private String teacherId;
	private int unionexamid;
	private PyUniteUnBaseInfoBean pyUniteUnBaseInfoBean;
	private boolean isRefreshing;//是否是刷新   true为下来刷新 false为上拉加载更多
	/**
	 * totalPage is derived from taskTotalNum in lateInit; currentPage is the last page requested,
	 * starting at 1 for the request sent from onCreate.
	 */
	private int totalPage = 0;
	private int currentPage = 1;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_py_unite_my_error);
		// The extras and teacher id must be read before sendRequest uses them, and initView must
		// run before initListener, which attaches listeners to the list view it finds.
		getParams_2();
		initView();
		initListener();
		sendRequest(1);
	}
	/**
	 * 我的异常列表http请求
	 */
	private void sendRequest(final int page) {
		// The success callback is built with code 5 so it takes its case 5 branch. The page size
		// sent here must stay at 10 to match the divisor lateInit uses to count pages.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.marking.example/yjymobile/union/get-union-unbase-data"), responselistener(5), errorListener(1)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams()
						.with("teacherId",teacherId)
						.with("examId",unionexamid+"")
						.with("taskType",taskType+"")
						.with("dataRange",0+"")
						.with("page",page+"")
						.with("size","10");
			}
		},true);
	}
	/**
	 * volley通信返回异常
	 * @param resposeCode
	 * @return
	 */
	private Response.ErrorListener errorListener(final int resposeCode) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Undoes the increment made by onLoadMore, so the next load more asks for the same
				// page again.
				if(!isRefreshing() && currentPage > 1){
					currentPage--;
				}
				setIsRefreshing(false);
				Log.e("request", "volley通信异常："
						+ VolleyErrorHelper.getMessage(error, activity));

				Log.e("request", "异常信息："+error.getMessage());

				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}

				ToastDialog.getInstance(getApplicationContext()).show(
						R.string.str_connect_servier_fail);

				// If cancelAll throws, the manager is initialised and the cancel is retried; the
				// finally block always ends the list's refresh or loading state.
				try{
					RequestManager.cancelAll(getApplication());
				} catch (Exception e){
					RequestManager.init(getApplication());
					RequestManager.cancelAll(getApplication());
				} finally {
					pyunite_myerror_lv.onRefreshComplete(false);
				}
			}
		};
	}
	/**
	 * volley业务处理返回回调
	 * @param responseCode
	 * @return
	 */
	private Response.Listener<String> responselistener(final int responseCode) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Replies that fail responseIsTrue end the list's refresh state and restore the
				// page counter.
				if(responseIsTrue(response)){
					switch (responseCode) {
						case 5://我的异常
							pyUniteUnBaseInfoBean = gson.fromJson(response, PyUniteUnBaseInfoBean.class);
							// The flag is true only when onRefresh set it. The first request from
							// onCreate takes the append branch, which also works because list is
							// still null and lateInitUp creates it.
							if(isRefreshing()){
								//刷新
								setIsRefreshing(false);
								lateInitDown();
								pyunite_myerror_lv.onRefreshComplete(true);
							}else {
								//加载更多
								lateInitUp();
								pyunite_myerror_lv.onRefreshComplete(false);
							}
							break;
						default:
							break;
					}
				} else {
					if(!isRefreshing() && currentPage > 1){
						currentPage--;
					}
					setIsRefreshing(false);
					pyunite_myerror_lv.onRefreshComplete(false);
				}
			}
		};
	}
	/**
	 * 加载更多配置信息
	 */
	private void lateInit() {
		// Example: taskTotalNum 23 gives 23 % 10 = 3, so totalPage = 2 + 1 = 3; taskTotalNum 30
		// gives exactly 3. A reply with no items leaves totalPage and the list unchanged, but the
		// adapter is still created or notified.
		if(pyUniteUnBaseInfoBean!=null&&pyUniteUnBaseInfoBean.taskItems!=null&&pyUniteUnBaseInfoBean.taskItems.size()>0){
			int taskTotalNum = pyUniteUnBaseInfoBean.taskTotalNum;
			if(taskTotalNum%10==0){
				totalPage = taskTotalNum / 10;
			}else{
				totalPage = taskTotalNum / 10 + 1;
			}
			for (int i = 0; i < pyUniteUnBaseInfoBean.taskItems.size(); i++) {
				list.add(pyUniteUnBaseInfoBean.taskItems.get(i));
			}
		}
		com.ralrinex.yjy.common.util.log.Log.e("list.size()===>"+list.size());
		// The adapter is created once, on the first response, and bound to the same list; later
		// responses only notify it.
		if(adapter==null){
			adapter = new PyUniteMyErrorAdapter(list, PyUniteMyExceptionListActivity.this);
			pyunite_myerror_lv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 配置数据
	 */
	private void lateInitUp() {
		if(list ==null){
			list = new ArrayList<PyUniteUnBaseInfoBean.TaskItem>();
		}
		lateInit();
	}
	/**
	 * 配置刷新数据信息
	 */
	private void lateInitDown() {
		if(list ==null){
			list = new ArrayList<PyUniteUnBaseInfoBean.TaskItem>();
		}else {
			// Resets the page counter to match the page 1 just loaded, so later load more requests
			// continue from page 2.
			list.clear();
			currentPage = 1;
		}
		lateInit();
	}
	@SuppressWarnings("unchecked")
	private void getParams_2() {
		// Falls back to the given defaults when the extras are missing.
		unionexamid = getIntent().getIntExtra("unionexamid", 3082);
		taskType = getIntent().getIntExtra("taskType", 5);

		teacherId =SharedPreferencesUtil.getSetting(PyUniteMyExceptionListActivity.this,"s_user_id");
		com.ralrinex.yjy.common.util.log.Log.i(TAG + "unionexamid===>"+(unionexamid)+"==teacherId===>"+teacherId);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		UI.setOnClickListener(this, R.id.pyunite_myerror_btn_back, this);
		pyunite_myerror_lv.setOnItemClickListener(this);
		pyunite_myerror_lv.setOnRefreshListener(this);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		pyunite_myerror_lv = (RefreshListView) findViewById(R.id.pyunite_myerror_lv);
		pyunite_myerror_lv.setHeaderBackGround(R.color.color_wihte_ffffff);
		View view_head = LayoutInflater.from(this).inflate(R.layout.pyunite_myerror_rl_details_header, null);
		pyunite_myerror_lv.addHeaderView(view_head);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pyunite_myerror_btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A netIsAble result of zero or more counts as network available. Taps are ignored until a
		// response has been parsed.
		if(NetUtil.netIsAble(getApplicationContext())>=0)
			if(pyUniteUnBaseInfoBean!=null&&id>=0){
				// The row id is used as the index into list, and id + 1 is passed as a one-based
				// position together with the total task count.
				PyUniteExceptionDetailsActivity.launch(activity,
						list.get((int)id).judgeLogId,unionexamid,(int)id+1,
						pyUniteUnBaseInfoBean.taskTotalNum, list.get((int)id).topicName);
			}
	}
	/**
	 * 下来刷新
	 */
	@Override
	public void onRefresh() {
		com.ralrinex.yjy.common.util.log.Log.e("tag","onRefresh");
		// Without a network the flag is cleared and no request is sent.
		if(NetUtil.netIsAble(getApplicationContext())>=0){
			setIsRefreshing(true);
			sendRequest(1);
		} else {
			setIsRefreshing(false);
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Example: with totalPage 3 and currentPage 2, 2 <= 2 holds, so page 3 is requested and
		// currentPage becomes 3. On the next call 3 <= 2 fails and only the loading state is
		// ended.
		if(currentPage<=totalPage-1){
			sendRequest(++currentPage);
		}else {
			pyunite_myerror_lv.onRefreshComplete(false);
		}
	}
	/**
	 * 启动我的异常列表页面
	 */
	public static void launch(Activity activity,int unionexamid,int taskType) {
		if(NetUtil.netIsAble(activity.getApplication())>=0){
			Intent lan = new Intent(activity,PyUniteMyExceptionListActivity.class);
			lan.putExtra("unionexamid", unionexamid);

			lan.putExtra("taskType", taskType);//异常类型
			// Started for a result with request code 1; nothing is started when there is no
			// network.
			activity.startActivityForResult(lan, 1);
		}
	}
	public boolean isRefreshing() {
		return isRefreshing;
	}
	public void setIsRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
	}
}
