/*
 * Shows the subjects a teacher can pick for a grade and returns the picked ones to the caller.
 * Subject ids passed in as a comma-separated string are split into mListIds, and once the server
 * list arrives those subjects are moved to the top and prechecked. The parallel lists
 * mSubjectListIds and mSubjectListName hold the current selection and are kept in step by each
 * row's click handler. Confirm joins them with commas into the subjectIds and subjectNames result
 * extras.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.AddClassSubjectBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 选择科目页面
 */
public class ChooseSubjectActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBtnTitleBack;
	private LinearLayout mLlclicksubject;
	/**
	 * Parsed server response; only its subjectItems list is read.
	 */
	private AddClassSubjectBean mSubjectBean;
	private ImageButton mImgBtnConfirm;
	private String mTeacherId;
	private int mGradeId;
	/**
	 * Currently selected subject ids, in the same order as mSubjectListName; both lists are
	 * recreated in setSubjectView.
	 */
	private ArrayList<String> mSubjectListIds;
	private ArrayList<String> mSubjectListName;
	/**
	 * Ids selected before this screen opened, split from the mSubjectIds extra; it stays null when
	 * UtilMethod.isNull rejects that extra.
	 */
	private List<String> mListIds;
	private List<String> mListNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_subject);
		// Intent values are read first because the params in getSubjectFromServer use mTeacherId
		// and mGradeId.
		getAgument();
		initView();
		initListener();
		getSubjectFromServer();

	}
	// 获取科目
	private void getSubjectFromServer() {
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school.example/yjymobile/class/get-new-class-subjectlist"), responselistener(), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams()
						.with("teacherId", mTeacherId)
						.with("gradeId", ""+mGradeId);
			}
		}, true);
	}
	// 做出响应
	private Response.Listener<String> responselistener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(responseIsTrue(s)){
					// gson maps the whole JSON reply onto AddClassSubjectBean; on a failed
					// response no rows are built.
					mSubjectBean = gson.fromJson(s, AddClassSubjectBean.class);
					setSubjectView();
				}
			}
		};
	}
	/**
	 * 设置科目选择页面
     */
	private void setSubjectView() {
		mSubjectListIds = new ArrayList<String>();
		mSubjectListName = new ArrayList<String>();
		List<AddClassSubjectBean.SubjectItemsEntity> list = mSubjectBean.subjectItems;
		ArrayList<AddClassSubjectBean.SubjectItemsEntity> list1 = new ArrayList<>();
		list1.addAll(list);

		int clickCount = 0;// 保存添加科目前选中的科目的数目
		if(mListIds != null && mListIds.size() > 0){
			for (int i=0; i< list.size(); i++){
				for (int j=0; j<mListIds.size(); j++){
					if(TextUtils.equals(mListIds.get(j), "" + list.get(i).subjectId)){
						Log.d("ChooseSubjectActivity", "i:"+i);
						// Inserting the match at 0 shifts it to i+1, which is then removed, so the
						// match moves to the front. Earlier moves leave later indices unchanged.
						// For example, [A,B,C] with B and C selected becomes [B,A,C], then
						// [C,B,A], with clickCount 2.
						list1.add(0, list.get(i));
						list1.remove(i+1);
						clickCount++;
					}
				}
			}
		}
		addClickSubjectItem(list1, clickCount);

	}

	private void getAgument() {
		mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		String subjectIds = getIntent().getStringExtra("mSubjectIds");
		Log.d("ChooseSubjectActivity", String.valueOf(subjectIds));
		if (!UtilMethod.isNull(subjectIds)) {
			String[] split = subjectIds.split(",");
			mListIds = Arrays.asList(split);
		}

		String subjectNames = getIntent().getStringExtra("mSubjectIdName");
		Log.d("ChooseSubjectActivity",String.valueOf(subjectNames));
		if (!UtilMethod.isNull(subjectNames)) {
			String[] split = subjectNames.split(",");
			mListNames = Arrays.asList(split);
		}
		// Defaults to 0 when the mGradeId extra is absent.
		mGradeId = getIntent().getIntExtra("mGradeId",0);
	}

	private void initListener() {
		mBtnTitleBack.setOnClickListener(this);
		mImgBtnConfirm.setOnClickListener(this);
	}

	private void initView() {
		mLlclicksubject = (LinearLayout) findViewById(R.id.ll_click_subject);
		mBtnTitleBack = (ImageButton) findViewById(R.id.imgBtn_back);
		mImgBtnConfirm = (ImageButton) findViewById(R.id.btn_title_confirm);
	}
	/**
	 * 添加具体的科目列表项，前 clickCount 项为已选中的科目
	 */
	private void addClickSubjectItem(final List<AddClassSubjectBean.SubjectItemsEntity> list, int clickCount) {
		if(list.size() > 0){

			for (int i=0; i<list.size(); i++){
				final View inflate = getLayoutInflater().inflate(R.layout.activity_choose_subject_click_item, null);
				TextViewForLanTingHei tvclassSubject = (TextViewForLanTingHei) inflate.findViewById(R.id.tv_classSubject);
				final CheckBox chbSubject = (CheckBox) inflate.findViewById(R.id.chb_subject);
				tvclassSubject.setText(list.get(i).subjectName);
				final int finalI = i;
				// Rows before clickCount are the moved, preselected subjects, so they start
				// checked and seed the selection lists.
				if(i < clickCount){
					chbSubject.setChecked(true);
					mSubjectListIds.add(""+list.get(finalI).subjectId);
					mSubjectListName.add(""+list.get(finalI).subjectName);
				}
				inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (chbSubject.isChecked()){
							chbSubject.setChecked(false);
							// remove(Object) drops the first equal string, so the id and name
							// lists shrink together on uncheck.
							mSubjectListIds.remove(""+ list.get(finalI).subjectId);
							mSubjectListName.remove(""+list.get(finalI).subjectName);

						}else {
							chbSubject.setChecked(true);
							mSubjectListIds.add(""+list.get(finalI).subjectId);
							mSubjectListName.add(""+ list.get(finalI).subjectName);
						}
					}
				});
				mLlclicksubject.addView(inflate);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.imgBtn_back:
				finish();
				break;
			case R.id.btn_title_confirm:
				StringBuilder stringBufferNames = new StringBuilder(); // 记录科目的名称
				StringBuilder stringBufferIds = new StringBuilder(); // 记录科目的id
				// 从第二项开始才在前面添加逗号
				if (mSubjectListIds != null) {
					// Names are read by the same index as ids, which relies on the two lists
					// staying parallel. For example, ids 3 and 7 with names Math and Art give
					// subjectIds 3,7 and subjectNames Math,Art.
					for (int i = 0; i < mSubjectListIds.size(); i++) {
						String name = mSubjectListName.get(i);
						if (i == 0) {
							stringBufferNames.append(name);
							stringBufferIds.append(mSubjectListIds.get(i));
						} else {
							stringBufferNames.append(",").append(name);
							stringBufferIds.append(",").append(mSubjectListIds.get(i));
						}
					}
				}
				Log.d("ChooseSubjectActivity", stringBufferNames.toString());
				Log.d("ChooseSubjectActivity",stringBufferIds.toString());

				Intent intent = new Intent();
				intent.putExtra("subjectNames",stringBufferNames.toString());
				intent.putExtra("subjectIds",stringBufferIds.toString());
				// When nothing is selected the caller receives two empty strings.
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
		}
	}

}
