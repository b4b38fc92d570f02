/*
 * Lists one book's exercises and lets a permitted teacher toggle each exercise's lock. The first
 * list comes from the serialized BookExerciseInfo extra. When the adapter calls lock, the row and
 * its icon are recorded and the opposite state is sent as a one-item JSON array; the reply then
 * updates that row, the icon and the adapter. Permission is granted to a class leader, using
 * BookManagerActivity's static flag, or to the teacher who owns the book. Every accepted change
 * sets BookManagerActivity.isChanged so that screen reloads.
 */
package com.ralrinex.yjy.classes.controler.bookmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bookmanager.BookExerciseInfo;
import com.ralrinex.yjy.classes.model.bookmanager.BookLockToJsonBean;
import com.ralrinex.yjy.classes.ui.bookmanager.adapter.BookExerciseAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnLockBookActivity extends BaseActivity implements View.OnClickListener, BookExerciseAdapter.LockListener {

	private ListView class_unlock_lv;
	private BookExerciseAdapter adapter;
	/**
	 * The same list object is shared with the adapter; lateInit refills it in place so the adapter
	 * sees the new rows.
	 */
	private List<BookExerciseInfo.ExerciseItem> list;
	private int classBookId;
	private RelativeLayout class_unlock_rl_header;
	private String teacherId;
	private boolean hasPermission;
	private boolean isSelf;
	/**
	 * position and iv_click hold the row and icon of the most recent lock tap; the reply updates
	 * whatever they hold when it arrives.
	 */
	private int position;
	private ImageView iv_click;
	/**
	 * Reused for each request and cleared first, so each request carries exactly one item.
	 */
	List<BookLockToJsonBean> list_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_lock_book);
		getParams_2();
		earlyInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getParams_2() {
		// Falls back to 11 when the extra is missing.
		classBookId = getIntent().getIntExtra("classBookId", 11);
		teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		isSelf = getIntent().getBooleanExtra("isSelf", false);
		Log.e("isSelf===>"+isSelf);
	}

	/**
	 * isUnlock is both the new lock value and the listener code, so it must stay 0 or 1; 10 is
	 * already used for the list reload.
	 */
	public void sendRequest(String resItems, int isUnlock) {
		StringRequest stringRequest_unLockBook = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.bookservice.example/yjymobile/class-book/update-exercise-lock"), responselistener(isUnlock), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + teacherId).with("classBookId",
						"" + classBookId).with("resItems",resItems);
				return params;
			}
		};
		executeRequest(stringRequest_unLockBook, true);
	}

	private void sendRequest() {
		StringRequest stringRequest_bookExerciseList = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.bookservice.example/yjymobile/class-book/get-book-exerciselist"), responselistener(
				10), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + teacherId).with("classBookId",
						"" + classBookId);
				return params;
			}
		};
		executeRequest(stringRequest_bookExerciseList, true);
	}

	private Response.Listener<String> responselistener(
			final int isUnlock) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Rows and icons change only after the server accepts the request; a rejected
				// reply leaves the old state shown.
				if (responseIsTrue(response)) {
					Log.i(response);
					switch (isUnlock) {
						case 0:
							BookManagerActivity.isChanged = true;
							// The tapped icon is changed directly, and the row data is changed as
							// well so that redrawn rows match.
							iv_click.setImageResource(R.drawable.bj_btn_lock_off);

							list.get(position).isUnLock = 0;
							adapter.notifyDataSetChanged();
							break;
						case 1:
							BookManagerActivity.isChanged = true;
							iv_click.setImageResource(R.drawable.bj_btn_lock_on);
							list.get(position).isUnLock = 1;
							adapter.notifyDataSetChanged();
							break;
						case 10:
							try {
								BookExerciseInfo bookExerciseInfo = gson.fromJson(response, BookExerciseInfo.class);

								lateInit(bookExerciseInfo);
							} catch (JsonParseException e) {
								e.printStackTrace();
							}
							break;

						default:
							break;
					}

				}

			}
		};
	}

	/**
	 * Clears and refills the existing list rather than replacing it; creates an adapter only when
	 * none exists yet.
	 */
	private void lateInit(BookExerciseInfo bookExerciseInfo) {

		if (list == null) {
			list = new ArrayList<BookExerciseInfo.ExerciseItem>();
		} else {
			list.clear();
		}
		for (int i = 0; i < bookExerciseInfo.exerciseItems.size(); i++) {
			list.add(bookExerciseInfo.exerciseItems.get(i));
		}
		if (adapter == null) {
			adapter = new BookExerciseAdapter(this, list, hasPermission);

		} else {
			adapter.notifyDataSetChanged();
		}

	}

	private void earlyInit() {
		// initListener must run before initUI because it sets hasPermission, which is passed by
		// value when the adapter is built.
		initView();
		initListener();
		initUI();
	}

	private void initUI() {
		String bookName = getIntent().getStringExtra("bookName");
		// With an empty or missing name, the layout's own text stays in place.
		if (!TextUtils.isEmpty(bookName)) {
			UI.setText(activity, R.id.class_unlock_tv_bookName, bookName);
		}
		// initData returns null when the extra is missing or has no items, and in that case no
		// adapter is set on the list.
		list = initData();
		if (list != null) {
			adapter = new BookExerciseAdapter(this, list, hasPermission);
			class_unlock_lv.setAdapter(adapter);
		}

	}

	/**
	 * Copies the extra's items into a new list and logs its size; returns null unless at least one
	 * item exists.
	 */
	private List<BookExerciseInfo.ExerciseItem> initData() {
		List<BookExerciseInfo.ExerciseItem> list = null;
		BookExerciseInfo bookExerciseInfo = (BookExerciseInfo) getIntent().getSerializableExtra("BookExerciseInfo");

		if (bookExerciseInfo != null && bookExerciseInfo.exerciseItems != null && bookExerciseInfo.exerciseItems.size() > 0) {
			if (list == null) {
				list = new ArrayList<BookExerciseInfo.ExerciseItem>();
			} else {
				list.clear();
			}
			for (int i = 0; i < bookExerciseInfo.exerciseItems.size(); i++) {
				list.add(bookExerciseInfo.exerciseItems.get(i));
			}
			Log.i("list===>"+list.size());
		}
		if (bookExerciseInfo != null) {
			Log.i(bookExerciseInfo.toString());

		}

		return list;
	}

	private void initListener() {
		UI.setOnClickListener(this, R.id.class_unlock_btn_back, this);
		UI.setOnClickListener(this, R.id.class_unlock_clear, this);
		// Leader status is checked first, then ownership of the book; the last branch is reached
		// only by a non-leader whose book is not their own.
		if (BookManagerActivity.isTeacherLeader) {
			hasPermission = true;
			class_unlock_lv.setItemsCanFocus(true);// 允许列表项获取焦点
		} else if (isSelf) {
			hasPermission = true;
			class_unlock_lv.setItemsCanFocus(true);// 允许列表项获取焦点
		} else if (!isSelf) {
			hasPermission = false;
			// Non-owners who are not leaders keep hasPermission false and see a notice in the
			// layout.
			UI.setText(activity, R.id.class_unlock_tv_notice, "只有班主任有权限解锁非本人用书练习");
		}
	}

	private void initView() {
		class_unlock_lv = (ListView) findViewById(R.id.class_unlock_lv);
		class_unlock_rl_header = (RelativeLayout) findViewById(R.id.class_unlock_rl_header);
	}

	public static void launch(Activity activity, BookExerciseInfo bookExerciseInfo, String bookName,
	                          int classBookId, boolean isSelf) {
		Intent intent = new Intent(activity, UnLockBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BookExerciseInfo", bookExerciseInfo);
		intent.putExtra("bookName", bookName);
		intent.putExtra("classBookId", classBookId);
		intent.putExtra("isSelf", isSelf);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Collapses the header to a height of 1 pixel rather than removing it from the layout.
	 */
	private void hideHeader() {
		ViewGroup.LayoutParams params = class_unlock_rl_header.getLayoutParams();
		params.height = 1;
		class_unlock_rl_header.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.class_unlock_btn_back:
				finish();
				break;
			case R.id.class_unlock_clear:
				hideHeader();
				Log.i("translation==!");
				break;

			default:
				break;
		}

	}

	/**
	 * Gson turns the list of BookLockToJsonBean into a JSON array string, which is sent as
	 * resItems.
	 */
	private String listToJson(List list) {
		String jsonObj = new Gson().toJson(list);
		return jsonObj;
	}

	@Override
	public void lock(int position, ImageView iv) {
		this.position = position;
		iv_click = iv;
		if (list_json == null) {
			list_json = new ArrayList<>();
		} else {
			list_json.clear();
		}
		if (list.get(position).isUnLock == 0) {
			list_json.add(new BookLockToJsonBean(list.get(position).resId, 1));
			sendRequest(listToJson(list_json), 1);
		} else if (list.get(position).isUnLock == 1) {
			list_json.add(new BookLockToJsonBean(list.get(position).resId, 0));
			sendRequest(listToJson(list_json), 0);
		}
	}
}
