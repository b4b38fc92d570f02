/*
 * Lets a teacher pick which classes of a grade to bind. It loads the grade's class list from the
 * server, splits it by the isUsable flag into checkable rows and greyed-out rows, and posts the
 * checked class ids back. One listener factory serves both requests, told apart by code 101 for
 * loading the list and 102 for binding. Checked rows are tracked in the boolean array mStr, which
 * runs parallel to the available list, and temp counts them to enable the next button. Creating a
 * class goes through CreateClassActivity for a result, and its classNum is kept so the reloaded
 * list comes back with that class already checked.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ChooseClassBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 选择班级界面(筛选出已经使用过的班级)
 */

public class ChooseClassActivity extends BaseActivity implements View.OnClickListener {

	/**老师的id*/
	public String mTeacherId;
	/**
	 * Entry row for creating a new class; it is shown only when both the server and the calling
	 * grade allow it (see setItemStatus).
	 */
	private RelativeLayout rl_addClass;

	/**
	 * Container for the selectable class rows; it is cleared and refilled on every list load.
	 */
	private LinearLayout mLl_click;
	/**
	 * Container for the rows of classes that cannot be chosen; these rows get no click handling.
	 */
	private LinearLayout mLl_show;
	/**
	 * Next button that submits the checked classes; checkAddButton enables it only while temp is
	 * above 0.
	 */
	private Button mRl_add;
	private ImageButton mImgBtn_last;
	/**
	 * Classes whose isUsable is not 0; index i here matches mStr[i] and the i-th row added to
	 * mLl_click.
	 */
	private List<ChooseClassBean.ChooseClassItemsEntity> available;
	private List<ChooseClassBean.ChooseClassItemsEntity> Unavailable;
	private int mGradeId;
	private int mIsMaster;
	private ImageButton mCancle;
	/**
	 * bundClass flag from the class list response; 0 blocks submitting and shows a no-permission
	 * toast instead.
	 */
	private int mBundClass;
	/**
	 * Checked state per available class, using the same indices as available; it is reallocated
	 * only when the loaded list is non-empty.
	 */
	private boolean[] mStr;
	private String mSubjectIds;
	private int temp; // 记录选中的班级数量
	/**
	 * classNum returned by CreateClassActivity; 0 means no class was just created, so nothing is
	 * auto-checked.
	 */
	private int mClassNum;
	/**
	 * createClass flag from the server response, combined with mGradeCreateClass in setItemStatus.
	 */
	private int mCreateClass;
	/**
	 * createClass value passed in by the caller through launch.
	 */
	private int mGradeCreateClass;
	/**
	 * 启动选择班级界面
	 * @param createClass (年级管理下是否有创建班级的权限)
	 */
	public static void launch(Activity activity,int gradeId,int isMaster,String subjectIds,int createClass){
		// The extra keys here must match those read in getAgument; the subject ids travel under
		// the key mSubjectIds.
		Intent intent=new Intent(activity,ChooseClassActivity.class);
		intent.putExtra("gradeId",gradeId);
		intent.putExtra("isMaster",isMaster);
		intent.putExtra("mSubjectIds", subjectIds);
		intent.putExtra("createClass",createClass);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_class);
		// Views are looked up before listeners are attached. The intent values are read before the
		// request because getParams uses mTeacherId, mGradeId, mIsMaster and mSubjectIds.
		initView();
		initListener();
		getAgument();
		getDataFromServer();

	}

	private void initView() {
		mLl_click = (LinearLayout) findViewById(R.id.ll_click_class);
		mLl_show = (LinearLayout) findViewById(R.id.ll_show_class);
		mImgBtn_last = (ImageButton) findViewById(R.id.imgBtn_last);
		mCancle = (ImageButton) findViewById(R.id.btn_title_cancle);
		rl_addClass = (RelativeLayout) findViewById(R.id.rl_add_class);
		mRl_add = (Button) findViewById(R.id.rl_next);
	}

	private void initListener() {
		mCancle.setOnClickListener(this);
		mRl_add.setOnClickListener(this);
		mImgBtn_last.setOnClickListener(this);
		rl_addClass.setOnClickListener(this);
	}
	/*获得用户的id和上页面的传的值*/
	private void getAgument() {
		// The teacher id comes from saved settings rather than the intent; missing int extras
		// default to 0.
		mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
		mGradeId = getIntent().getIntExtra("gradeId", 0);
		mIsMaster = getIntent().getIntExtra("isMaster", 0);
		mSubjectIds = getIntent().getStringExtra("mSubjectIds");
		mGradeCreateClass = getIntent().getIntExtra("createClass",0);

	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromServer() {
		// Request code 101 routes the reply to the list-parsing branch of responselistener. This
		// method runs again after a class is created.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school.example/yjymobile/class/get-new-class-classlist"), responselistener(101), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when the request is sent, so the values used are the
				// field values at that moment.
				return new ApiParams()
						.with("teacherId", mTeacherId)
						.with("gradeId", ""+mGradeId)
						.with("isMaster", ""+mIsMaster)
						.with("subjectIds", mSubjectIds);
			}
		}, true);
	}

	/**
	 * Builds the listener for both requests: i is 101 for the class list and any other value, here
	 * 102, for the bind request.
	 */
	private Response.Listener<String> responselistener(final int i) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {

				// The dialog is dismissed before the success check, so it closes on failed replies
				// too.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(s)) {
					if ( i == 101) {

						JSONTokener jsonParser = new JSONTokener(s);
						try {
							// Both lists are replaced rather than appended to, so a reload after
							// creating a class does not duplicate entries.
							available = new ArrayList<>();
							Unavailable = new ArrayList<ChooseClassBean.ChooseClassItemsEntity>();
							JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
							JSONArray jsonObjs = jsonObject.getJSONArray("classItems");
							// If createClass or bundClass is missing, getInt throws JSONException.
							// The catch then skips rebuilding, and the old rows stay on screen.
							mCreateClass = jsonObject.getInt("createClass");
							mBundClass = jsonObject.getInt("bundClass");

							// This loop index is local to onResponse and is separate from the
							// request code i.
							for (int i = 0;i < jsonObjs.length(); i++) {
								JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
								int isUsable = jsonObj.getInt("isUsable");
								int classNum = jsonObj.getInt("classNum");
								int id = jsonObj.getInt("classId");
								String subjectTeacher = jsonObj.getString("subjectTeacher");
								String subjectName = jsonObj.getString("subjectName");
								String masterTeacher = jsonObj.getString("masterTeacher");
								String className = jsonObj.getString("className");
								String classAvatar = jsonObj.getString("classAvatar");
								String classCustomName = jsonObj.getString("classCustomName");

								// Only isUsable 0 counts as unavailable; any other value, such as
								// 1, goes to the selectable list.
								if (isUsable == 0) {
									Unavailable.add(new ChooseClassBean.ChooseClassItemsEntity(
											isUsable, subjectTeacher, masterTeacher, className, id,classCustomName, classAvatar, classNum, subjectName));
								} else {
									available.add(new ChooseClassBean.ChooseClassItemsEntity(
											isUsable, subjectTeacher, masterTeacher, className, id, classCustomName, classAvatar, classNum, subjectName));
								}
							}
							// Old rows are removed before rebuilding so that reloads do not stack
							// duplicate rows.
							if (mLl_show != null) {
								mLl_show.removeAllViews();
							}
							if (mLl_click != null) {
								mLl_click.removeAllViews();
							}
							setItemStatus();
							addAvailableView(available);
							addUnavailableView(Unavailable);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// Bind succeeded: the class screen is flagged to refresh, the main screen
						// is started and this screen is closed.
						ClassesActivity.isNeedUpdate = true;
						startActivity(new Intent(ChooseClassActivity.this, MainActivity.class));
						finish();
					}

				} else {
					if (i == 101) {
						Log.d("ChooseClassActivity", "获取数据失败");
					} else {
						Log.d("ChooseClassActivity", "添加班级失败");
					}
				}
			}
		};
	}

	/**
	 * 设置添加班级的状态
	 */
	private void setItemStatus() {
		// The add-class row is visible only when both flags are nonzero. For example, createClass
		// 1 from the server with createClass 0 from launch hides it.
		if(mCreateClass == 0){
			rl_addClass.setVisibility(View.GONE);
		}else{
			if(mGradeCreateClass == 0){
				rl_addClass.setVisibility(View.GONE);
			}else {
				rl_addClass.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 添加无法选择的班级列表项
	 */
	private void addUnavailableView(List<ChooseClassBean.ChooseClassItemsEntity> unavailable) {
		if(unavailable.size() > 0){
			for(int i=0; i<unavailable.size(); i++){
				View itemView = getLayoutInflater().inflate(R.layout.activity_choose_class_dis_item, null); // 无法选择
				RelativeLayout rl_master = (RelativeLayout) itemView.findViewById(R.id.rl_master);
				TextView tv_sub = (TextView) itemView.findViewById(R.id.tv_subject);
				TextView tv_subTeacher = (TextView) itemView.findViewById(R.id.tv_subTeacher);
				TextView tv_masterName = (TextView) itemView.findViewById(R.id.tv_master_name);
				TextView tv__className = (TextView) itemView.findViewById(R.id.tv_classNumber);
				TextView classCustomName = (TextView) itemView.findViewById(R.id.tv_classCustomName);
				CircleImageView logo = (CircleImageView) itemView.findViewById(R.id.iv_logo);

                // When both teacher names are present, both are shown along with the subject.
                // Otherwise the rl_master row is hidden, and the remaining slot shows either the
                // head teacher under the label 班主任 or the subject with its subject teacher.
                if(!UtilMethod.isNull(unavailable.get(i).masterTeacher) && !UtilMethod.isNull(unavailable.get(i).subjectTeacher)){
					tv_masterName.setText(unavailable.get(i).masterTeacher);
					tv_subTeacher.setText(unavailable.get(i).subjectTeacher);
					tv_sub.setText(unavailable.get(i).subjectName);
				}else {
					rl_master.setVisibility(View.GONE);
					if(!UtilMethod.isNull(unavailable.get(i).masterTeacher)){
						tv_sub.setText("班主任");
						tv_subTeacher.setText(unavailable.get(i).masterTeacher);
					}else {
						tv_sub.setText(unavailable.get(i).subjectName);
						tv_subTeacher.setText(unavailable.get(i).subjectTeacher);
					}
				}
				if(!UtilMethod.isNull(unavailable.get(i).className)){
					tv__className.setText(unavailable.get(i).className);
				}
				if(!UtilMethod.isNull(unavailable.get(i).classAvatar)){
					displayImg(logo, unavailable.get(i).classAvatar,R.drawable.yjy_img_head_portrait,R.drawable.yjy_img_head_portrait);
				}else {
					logo.setBackgroundResource(R.drawable.yjy_img_head_portrait);
				}
				if(!UtilMethod.isNull(unavailable.get(i).classCustomName)){
					String customName = unavailable.get(i).classCustomName;
					// A custom name longer than five characters after trimming is cut to its first
					// four characters plus an ellipsis. For example, Rocket Class becomes
					// (Rock...), while Alpha stays (Alpha).
					if(TextUtils.getTrimmedLength(customName)>5){
						String shortName = TextUtils.substring(customName,0,4) + "...";
						classCustomName.setText(String.format("(%s)",shortName));
					}else {
						classCustomName.setText(String.format("(%s)",customName));
					}
				}
				mLl_show.addView(itemView);
			}
		}
	}

	/**
	 * 添加可以选择的班级列表项
	 */
	private void addAvailableView(final List<ChooseClassBean.ChooseClassItemsEntity> available) {
		// The counter is reset and the next button disabled before rebuilding, since a fresh list
		// starts with nothing checked.
		temp = 0;
		checkAddButton();
		if (available.size() > 0) {
			// Allocated on each non-empty load so that its length equals the number of rows built
			// below.
			mStr = new boolean[available.size()];
			for (int i = 0; i < available.size(); i++) {
				final View itemView = getLayoutInflater().inflate(R.layout.activity_choose_class_click_item, null);
				RelativeLayout rl_class_info = (RelativeLayout) itemView.findViewById(R.id.rl_class_info);
				final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.chb_class);
				CircleImageView logo = (CircleImageView) itemView.findViewById(R.id.iv_logo);
				TextView classNumber = (TextView) itemView.findViewById(R.id.tv_classNumber);
				TextView classCustomName = (TextView) itemView.findViewById(R.id.tv_classCustomName);
				final int finalI = i;

				// A tap on the info area toggles the checkbox, keeps mStr and temp in step, then
				// refreshes the next button.
				rl_class_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
							checkBox.setChecked(false);
							mStr[finalI] = false;
							temp--;
						}else {
							checkBox.setChecked(true);
							mStr[finalI] = true;
							temp++;
						}
						checkAddButton();
					}
				});
				// 新建班级返回后，自动选中与返回的 classNum 相同的班级
				if (available.get(i).classNum == mClassNum && mClassNum != 0) {
					checkBox.setChecked(true);
					mStr[finalI] = true;
					// The preselected class is counted like a manual check, so the next button
					// becomes enabled for it.
					temp++;
					checkAddButton();
				}
				if(!UtilMethod.isNull(available.get(i).classCustomName)){
					String customName = available.get(i).classCustomName;
					if(TextUtils.getTrimmedLength(customName)>5){
						String shortName = TextUtils.substring(customName,0,4) + "...";
						classCustomName.setText(String.format("(%s)",shortName));
					}else {
						classCustomName.setText(String.format("(%s)",customName));
					}
				}
				if(!UtilMethod.isNull(available.get(i).className))
					classNumber.setText(available.get(i).className);
				// Without an avatar URL the default head image is set directly; with one, the same
				// drawable is passed twice to displayImg.
				if(!UtilMethod.isNull(available.get(i).classAvatar))
					displayImg(logo, available.get(i).classAvatar,R.drawable.yjy_img_head_portrait,R.drawable.yjy_img_head_portrait);
				else
					logo.setImageResource(R.drawable.yjy_img_head_portrait);

				mLl_click.addView(itemView);
			}
		}
	}
	//设置添加按钮的状态
	private void checkAddButton() {
		if (temp > 0) {
			mRl_add.setEnabled(true);
		} else {
			mRl_add.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_next:
				// Binding proceeds only when the server's bundClass is nonzero.
				if(mBundClass != 0){
					StringBuilder sb = new StringBuilder();
					// This local temp hides the field and only counts checked items to decide
					// where commas go. For example, mStr [true,false,true] with classIds 11,12,13
					// gives 11,13.
					int temp = 0;
					for(int i=0; i<mStr.length; i++){
						if (mStr[i]) {
							temp++;
							Log.d("ChooseClassActivity", "i:" +i);
							int classId = available.get(i).classId;
							if(temp == 1){
								sb.append(classId + "");
							}else{
								sb.append(","+classId);
							}
						}
					}
					// With nothing checked the string is empty and no request is sent.
					if (!UtilMethod.isNull(sb.toString())) {
						sendRequest(sb.toString());
					}
					Log.d("ChooseClassActivity", "sb:" + sb);
				}else {
					Toast.makeText(this,"您没有权限自行绑定班级,请联系校级管理员",Toast.LENGTH_SHORT).show();
				}
				break;

				case R.id.imgBtn_last:
					finish();
					break;

				case R.id.btn_title_cancle:
					// Opens the main screen without finishing this one.
					startActivity(new Intent(this, MainActivity.class));
					break;

				case R.id.rl_add_class:
					Intent intent = new Intent(this, CreateClassActivity.class);
					intent.putExtra("gradeId", mGradeId);
					intent.putExtra("isMaster", mIsMaster);
					// Request code 2 is set here, but onActivityResult checks only the result
					// code.
					startActivityForResult(intent, 2);
					break;
				default:
					break;
		}
	}

	private void sendRequest(final String classIds) {
		// Posts the comma-joined class ids; code 102 makes the listener treat success as a
		// completed bind.
		executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.school.example/yjymobile/class/add-relation-class"), responselistener(102), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new ApiParams()
						.with("teacherId", mTeacherId)
						.with("classIds", classIds)
						.with("isMaster", ""+mIsMaster)
						.with("subjectIds", mSubjectIds);
			}
		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned classNum is stored before reloading, so addAvailableView can
		// check the matching class when the new list arrives.
		if(resultCode == Activity.RESULT_OK){
			Log.d("ChooseClassActivity", "获取到数据");
			mClassNum = data.getIntExtra("classNum",0);
			getDataFromServer();
		}
	}
}
