/*
 * Runs the homework-marking screen. It reads the homework, student and class ids from the
 * launching intent, sends Volley POST requests for the homework header, class student lists, one
 * student's answers and the next item to mark, and passes parsed results to WorkMarkUi, which owns
 * the views and the DataManager cache. Each listener factory takes an int flag, and the flag picks
 * which branch handles the response. Saving a mark starts a search for the next item that widens
 * from the same student to the class and then to the whole homework. It ends with a broadcast and
 * an optional completion dialog. studentId and classId act as a shared cursor that responses and
 * the UI (through the setters) keep moving.
 */
package com.ralrinex.yjy.mark.work.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UpLoadFileResultBean;
import com.ralrinex.yjy.common.ui.dialog.BaseDialogFragment;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.mark.main.utils.uk.co.senab.photoview.PhotoView;
import com.ralrinex.yjy.mark.unite.model.WorkListBean;
import com.ralrinex.yjy.mark.unite.widget.slidinguppanel.SlidingUpPanelLayout;
import com.ralrinex.yjy.mark.work.model.MarkBean;
import com.ralrinex.yjy.mark.work.model.MarkInfo;
import com.ralrinex.yjy.mark.work.model.RotateInfoBean;
import com.ralrinex.yjy.mark.work.model.ToMarkResultBean;
import com.ralrinex.yjy.mark.work.model.WorkStudentInfoBean;
import com.ralrinex.yjy.mark.work.ui.WorkMarkUi;
import com.ralrinex.yjy.mark.work.util.DataManager;
import com.ralrinex.yjy.mark.work.widget.AudioRecoderButton;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkMarkActivity extends BaseActivity implements
		OnClickListener, SlidingUpPanelLayout.ExpandLis,
		AudioRecoderButton.AudioFinishRecorderListener, PhotoView.DeleteListener {

	// 请求标志
	private static final int GET_DATA = 0;
	/**
	 * GET_DATA and REFRESHPAPER send responseListener to its student-data branch, which calls
	 * ui.laterInit or ui.refreshPaper. GET_HEAD and GET_HEAD2 select its two header branches, and
	 * the GET_NEXT_* values select branches of getNextresponse.
	 */
	private static final int REFRESHPAPER = 1;
	private static final int GET_HEAD = 17;
	private static final int GET_HEAD2 = 18;
	private static final int GET_NEXT_ITEM1 = 19;
	private static final int GET_NEXT_ITEM2 = 20;
	private static final int GET_NEXT_ITEM2_TO_OTHER_ITEM = 21;
	private static final int GET_NEXT_ITEM3_TO_OTHER_Class = 22;
	/**
	 * These negative flags select comment branches in responseListener2, and so does the literal
	 * -99. Any other value there is used as a class index: requestClassData(3, id) ends in
	 * ui.refreshHead(3, classItem).
	 */
	private static final int TEXT_COMMENT_INC = -1;
	private static final int VOICE_COMMENT_TEXT_INC = -3;
	private static final int VOICE_COMMENT_TEXT_INC_SCORE = -4;
	private static final int CHANGE_CLASS = -100;

	/**
	 * Built in init, and nearly every response handler reaches it, so it must exist before any
	 * request is sent.
	 */
	public WorkMarkUi ui;

	/**
	 * Holds the completion dialog so its callbacks can dismiss it.
	 */
	public BaseDialogFragment checkDialog;

	// 数据数据获取
	// 学生id
	public String studentId;
	// 作业id
	public String homeworkId;
	// 班级id
	public String classId;

	// 作业类型非0时的批阅标志
	public boolean isTeMark = false;
	/**
	 * The "homeworkType" extra defaults to 0 when missing, which leaves isTeMark false.
	 */
	public int homeWorkType;

	// 专有数据
	public String initStudentId;
	/**
	 * Set to the ids the screen opened on, or to the ids of the item found by a GET_NEXT_ITEM1
	 * search.
	 */
	public String initClassId;
	/**
	 * Equals classId unless classId is "0". In that case it is looked up from studentId through
	 * DataManager.getRealClassId.
	 */
	public String realClassId;

	// 是否需要更新
	public boolean isUpdate = false;
	/**
	 * True when DataManager already held class items, or when a search response found them. When
	 * true, onBack reports result 110 and onDestroy keeps the DataManager cache.
	 */
	public boolean isFromWorkList = false;

	public UpLoadFileResultBean upLoadResultBean;

	/**
	 * Position of classId in DataManager's class list. It is used by getLastInfo and by initHead
	 * when storing a student list.
	 */
	public int classIndex;
	/**
	 * Remembers the value sent by postMarkType, because markTypeResponse takes no arguments and
	 * reads it here.
	 */
	public int markType;
	/**
	 * Cleared when a student-data request starts and set again when any responseListener response
	 * arrives, whether or not it succeeded.
	 */
	public boolean isRequestEnd;
	/**
	 * Holds the last parsed get-tomark-item response, shared across the chained GET_NEXT_* steps.
	 */
	public ToMarkResultBean nextToMarkBean;

	/**
	 * Filled by initHead from the current student's row and returned to the caller by onBack when
	 * not opened from the work list.
	 */
	public boolean txtComment = false;
	public boolean voiceComment = false;

	/**
	 * Cleared by showDialog, so the completion dialog appears at most once per screen.
	 */
	public boolean isMarkEndShow;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// init reads the intent, so onCreate must not run requests before it.
		init();

	}

	// 初始化UI
	private void init() {

		homeWorkType = getIntent().getIntExtra("homeworkType", 0);

		// Any non-zero homework type takes the next-item search path below instead of opening the
		// given student directly.
		isTeMark = homeWorkType != 0;

		homeworkId = getIntent().getStringExtra("homeworkId");
		studentId = getIntent().getStringExtra("studentId");
		classId = getIntent().getStringExtra("classId");

		isMarkEndShow = getIntent().getBooleanExtra("isMarkEndShow", false);

		ui = new WorkMarkUi(this, progressDialog,
				R.layout.activity_work_read);

		// Starts equal to classId. getNextMarkItem and setClassId may replace it later.
		realClassId = classId;
		if (isTeMark) {

			// A classId of "-1" is not recorded as the initial class.
			if (!classId.equals("-1")) {

				initClassId = classId;
			}

			// When nothing is cached, the student's answers and the homework header are both
			// fetched. The header response fills DataManager and calls getLastInfo.
			if (ui.mDataManager.classItems == null) {
				initStudentId = studentId;
				initClassId = classId;
				requestData(GET_DATA);
				requestData();
			} else {
				// When the cache is present, the server picks the item. A studentId of "-1" sends
				// neither class nor student, so the search covers the whole homework.
				isFromWorkList = true;
				if (!studentId.equals("-1")) {
					initStudentId = studentId;
					getNextMarkItem(true, true, GET_NEXT_ITEM1, true);
				} else {
					getNextMarkItem(false, false, GET_NEXT_ITEM1, true);
				}
			}
		} else {

			// When isTeMark is false, the given student's answers always load. The header is
			// fetched only when the cache is empty; otherwise the last position is restored from
			// the cache.
			initStudentId = studentId;
			initClassId = classId;
			requestData(GET_DATA);

			if (ui.mDataManager.classItems == null) {
				requestData();
			} else {
				isFromWorkList = true;
				classIndex = ui.mDataManager.getClassIndex(classId);
				ui.getLastInfo(studentId, classIndex);
			}
		}
	}

	/**
	 * Fetches the homework header. GET_HEAD routes it to the branch that fills DataManager and
	 * sets classIndex.
	 */
	private void requestData() {

		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-homework-info"),
				responseListener(GET_HEAD), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams().with("homeworkId",
						homeworkId);

				return params;
			}
		}, true);
	}

	/**
	 * position is the response flag, GET_DATA or REFRESHPAPER. studentId is read when Volley
	 * builds the body, so it must be set before the request is sent.
	 */
	public void requestData(final int position) {

		isRequestEnd = false;
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-homework-data"),
				responseListener(position), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId)
						.with("studentId", studentId);

				return params;
			}
		}, true);
	}

	/**
	 * 翻页时不展示dialog警告
	 * 
	 * @param position
	 */
	public void requestDataOnClassChange(final int position) {

		// Same request as requestData(int), but executeRequest gets false, so no progress dialog
		// shows while paging between classes.
		isRequestEnd = false;
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-homework-data"),
				responseListener(position), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId)
						.with("studentId", studentId);

				return params;
			}
		}, false);
	}

	/**
	 * 请求班级的对应学生列表
	 */

	public void requestClassData(final int scrollTo, final String classId) {

		// The classId parameter hides the field. scrollTo becomes the responseListener2 flag, so
		// the response refreshes the head at that index and then loads that class's first student.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-class-students"),
				responseListener2(scrollTo), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId).with("classId",
								classId);

				return params;
			}
		}, true);
	}

	/**
	 * 请求班级的对应学生列表
	 */

	public void requestClassData() {

		// Uses the classId field. GET_HEAD2 routes the student list to initHead, which stores it
		// at the current classIndex.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-class-students"),
				responseListener(GET_HEAD2), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId).with("classId",
								classId);
				return params;
			}
		}, true);
	}

	/**
	 * The rotation list is sent as JSON in "pages", tied to the current homeworkId and studentId.
	 */
	public void saveRotateInfo(final List<RotateInfoBean> rotateList) {

		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/rotate-student-paper"),
				saveRotateInfo(), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId)
						.with("studentId", studentId)
						.with("pages", gson.toJson(rotateList));

				return params;
			}
		}, true);
	}

	public void getNextMarkItem(final boolean hasClassId,
			final boolean hasStudentId, final int nextPosition,
			boolean isNeedDialog) {

		// Recomputed on every call, because classId may have changed since the last search.
		realClassId = classId;
		if (classId.equals("0")) {
			realClassId = ui.mDataManager.getRealClassId(studentId);
		}

		// hasClassId and hasStudentId decide the search scope. With both true the server looks
		// within the current student; with neither it looks across the whole homework.
		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-tomark-item"),
				getNextresponse(nextPosition), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams();

				params.with("homeworkId", homeworkId);

				if (hasClassId) {
					params.with("classId", realClassId);
				}

				if (hasStudentId) {
					params.with("studentId", studentId);
				}

				return params;
			}
		}, isNeedDialog);
	}

	// ==============================//
	// 网络请求响应监听 //
	// ==============================//

	/**
	 * 请求批阅对应学生的习题数据响应 成功->改变数据和显示为对应的布局 isclosewindow用于防止一直不断吐司
	 */
	private Listener<String> getNextresponse(final int flag) {

		// All branches check the response with responseIsTrueNotCloseWindow, so the progress
		// dialog can stay up across chained searches. Only some branches dismiss it.
		return new Listener<String>() {

			@Override
			public void onResponse(String json) {

				// Responses that fail this check are dropped, so the chain stops silently.
				if (responseIsTrueNotCloseWindow(json)) {

					if (flag == GET_NEXT_ITEM1) {

						// The dialog is dismissed only if the activity is not finishing, to avoid
						// touching a closing window.
						if (progressDialog.isShowing()
								&& !activity.isFinishing()) {
							progressDialog.dismiss();
						}

						nextToMarkBean = gson.fromJson(json,
								ToMarkResultBean.class);

						if (nextToMarkBean != null) {

							// 没有下一个了
							if (nextToMarkBean.isExist == 0) {
								// Nothing is left to mark and no student was given, so the screen
								// falls back to the first class. If that class's students are
								// cached, the first student opens. Otherwise requestClassData(0,
								// classId) loads them, and its flag-0 response picks the first
								// student and refreshes the paper.
								if (studentId.equals("-1")) {
									classId = "" + ui.mDataManager.classItems.get(0).classId;
									List<WorkListBean.StudentItems> studentItems = ui.mDataManager.getStudentItems(0);
									if (studentItems != null && studentItems.size() > 0) {
										studentId = studentItems.get(0).studentId;
										requestData(GET_DATA);
									} else {
										requestClassData(0, classId);
									}
								} else {
									// A specific student was requested but nothing is left to
									// mark, so that student's paper still opens. The header is
									// loaded only when the cache is empty.
									requestData(GET_DATA);
									if (ui.mDataManager.classItems == null) {
										requestData();

									} else {
										isFromWorkList = true;
										classIndex = ui.mDataManager.getClassIndex(classId);
										ui.getLastInfo(studentId, classIndex);
									}

								}
							} else {

								// The cursor moves to the returned item. markItem records the big
								// and small item so the UI can jump there once the answers load.
								if (nextToMarkBean.info != null) {
									// 获取到的下一个习题信息
									classId = nextToMarkBean.info.classId + "";
									studentId = nextToMarkBean.info.studentId
											+ "";
									initClassId = classId;
									initStudentId = studentId;

									ui.markItem = new MarkInfo(
											nextToMarkBean.info.bigitemId + "",
											nextToMarkBean.info.smallitemiId
													+ "", true);

									requestData(GET_DATA);
								}
							}

							// Runs after either branch, so classIndex follows any change to
							// classId made above.
							classIndex = ui.mDataManager.getClassIndex(classId);
							ui.getLastInfo(studentId, classIndex);
						}

					} else if (flag == GET_NEXT_ITEM2) {

						// 尝试班级内跳转（传入班级studentId）
						nextToMarkBean = gson.fromJson(json,
								ToMarkResultBean.class);

						// GET_NEXT_ITEM2 follows a saved mark and asks for the next item of the
						// same student.
						if (nextToMarkBean != null) {

							// 如果班级没了习题，则到整份可批阅教材里找
							if (nextToMarkBean.isExist == 0) {

								// The current student has nothing left, so the search widens to
								// the current class without a student. It runs without a dialog.
								getNextMarkItem(true, false,
										GET_NEXT_ITEM2_TO_OTHER_ITEM, false);

							} else {

								// 展示dialog时
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}

								// 如果找到自己班级还有习题的话 进入这里
								if (nextToMarkBean.info != null
										&& studentId.equals(""
												+ nextToMarkBean.info.studentId)) {

									// The view only stays on this paper when the item belongs to
									// the current student. A result for another student leaves the
									// view unchanged here.
									classId = nextToMarkBean.info.classId + "";
									studentId = nextToMarkBean.info.studentId
											+ "";

									ui.markItem = new MarkInfo(
											nextToMarkBean.info.bigitemId + "",
											nextToMarkBean.info.smallitemiId
													+ "", true);
									ui.setMarkView(false);
								}
							}
						}

					} else if (flag == GET_NEXT_ITEM2_TO_OTHER_ITEM) {

						// 尝试整份可批阅教材里找有没有（不用传入班级studentId）
						// 获取可批阅习题的下一个
						nextToMarkBean = gson.fromJson(json,
								ToMarkResultBean.class);
						if (nextToMarkBean != null) {

							// The class has nothing left, so the last step searches the whole
							// homework.
							if (nextToMarkBean.isExist == 0) {

								// 当整份试卷没有下一个习题时 进入这里
								getNextMarkItem(false, false,
										GET_NEXT_ITEM3_TO_OTHER_Class, false);
							} else {

								classId = nextToMarkBean.info.classId + "";
								studentId = nextToMarkBean.info.studentId + "";

								// 整份试卷中找到下一个习题时 进入这里
								int item_postion = ui.mDataManager
										.getStudengIndex(classId, studentId);
								// A student found in the same homework is located by class and
								// student id, then onMarkStuChange switches to that student's
								// index.
								ui.markItem = new MarkInfo(
										nextToMarkBean.info.bigitemId + "",
										nextToMarkBean.info.smallitemiId + "",
										true);

								ui.onMarkStuChange(item_postion);
							}
						}

					} else if (flag == GET_NEXT_ITEM3_TO_OTHER_Class) {

						nextToMarkBean = gson.fromJson(json,
								ToMarkResultBean.class);
						if (nextToMarkBean != null) {

							// 没有下一个了
							if (nextToMarkBean.isExist == 0) {
								// The whole homework is marked. The broadcast lets list screens
								// refresh their state.
								if (progressDialog.isShowing()
										&& !activity.isFinishing()) {
									progressDialog.dismiss();
								}

								// 将批阅结束的状态广播至列表页面去作更新
								sendBroadcast(new Intent("YJY.ACTION.WORK.UPDATE"));
								if (isMarkEndShow) {
									// 提示批阅已完成提示框 返回主页 或 保持现状
									showDialog();
								}
							} else {

								classId = nextToMarkBean.info.classId + "";
								studentId = nextToMarkBean.info.studentId + "";
								// scrollMarkPos is set before the class changes. The CHANGE_CLASS
								// branch of responseListener2 also refreshes the head at this
								// position.
								ui.scrollMarkPos = ui.mDataManager.getClassIndex(classId);
								ui.markItem = new MarkInfo(
										nextToMarkBean.info.bigitemId + "",
										nextToMarkBean.info.smallitemiId + "",
										true);
								ui.onMarkChangeClass();
							}
						}
					}
				}
			}
		};
	}

	/**
	 * On success it only dismisses the dialog. On failure it shows a toast and leaves the dialog
	 * as it is.
	 */
	private Listener<String> saveRotateInfo() {

		return new Listener<String>() {

			@Override
			public void onResponse(String json) {
				if (responseIsTrue(json)) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} else {
					Toast.makeText(activity, "旋转数据保存失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
	}

	private void showDialog() {

		// Cleared first, so a second GET_NEXT_ITEM3 end cannot open another dialog.
		isMarkEndShow = false;

		checkDialog = BaseDialogFragment
				.newInstance(
						"",
						"作业已全部批阅完成，返回作业主页吗？",
						1);

		// onPostiveClick only closes the dialog. onNegativeClick also sets the result through
		// onBack and finishes the activity.
		checkDialog.setDialogCallback(
				new BaseDialogFragment.DialogCallback() {

					@Override
					public void onPostiveClick() {
						checkDialog.dismiss();
					}

					@Override
					public void onNegativeClick() {
						checkDialog.dismiss();
						onBack();
						finish();
					}
				}, "是", "否");
		checkDialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * 获取数据响应 succ=true获取成功->改变数据和显示为对应的布局
	 */
	private Listener<String> responseListener(final int flag) {

		// The dialog is dismissed and isRequestEnd is set before validation, so a failed response
		// still ends the loading state.
		return new Listener<String>() {

			@Override
			public void onResponse(String json) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				isRequestEnd = true;

				if (responseIsTrue(json)) {

					// 获取头部信息
					if (flag == GET_HEAD) {

						WorkListBean readinginfo = gson.fromJson(json,
								WorkListBean.class);

						if (readinginfo != null) {
							// The header is cached in DataManager. classIndex is then computed
							// against it, so getLastInfo sees the current class.
							ui.mDataManager.addClassData(readinginfo);
							ui.mDataManager.bean = readinginfo;
							classIndex = ui.mDataManager.getClassIndex(classId);
							ui.getLastInfo(studentId, classIndex);
						}

					} else if (flag == GET_HEAD2) {
						WorkListBean.ClassItem classItems = gson.fromJson(json,
								WorkListBean.ClassItem.class);
						if (classItems != null) {
							initHead(classItems);
						}

					} else {

						WorkStudentInfoBean result = gson.fromJson(json,
								WorkStudentInfoBean.class);

						// Only GET_DATA and REFRESHPAPER act on student results. Other flags that
						// reach this branch are ignored.
						if (result.studentResult != null) {
							switch (flag) {
							case GET_DATA:
								ui.laterInit(result.studentResult);
								break;

							case REFRESHPAPER:
								ui.refreshPaper(result.studentResult);
								break;
							}
						}
					}
				}
			}
		};
	}

	/**
	 * The list is stored at classIndex, so classIndex must match the class that was requested. If
	 * no row matches studentId, the head and the comment flags stay unchanged.
	 */
	public void initHead(WorkListBean.ClassItem classItem) {

		ui.mDataManager.setStudentData(classIndex, classItem.studentItems);

		for (int i = 0; i < classItem.studentItems.size(); i++) {

			if (studentId.equals(classItem.studentItems.get(i).studentId)) {
				ui.setHead(i, classItem.studentItems);
				// The flags become true when the student's row has a non-empty text comment or
				// audio URL.
				txtComment = !TextUtils.isEmpty(classItem.studentItems.get(i).evaluateTxt);
				voiceComment = !TextUtils.isEmpty(classItem.studentItems.get(i).evaluateAudioUrl);
			}
		}
	}

	/**
	 * flag is either a comment code or a class index from requestClassData. The dialog is
	 * dismissed before the success check.
	 */
	private Listener<String> responseListener2(final int flag) {

		return new Listener<String>() {

			@Override
			public void onResponse(String json) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (responseIsTrue(json)) {

					if (flag == TEXT_COMMENT_INC) {
						// 文字评论已提交
						ui.mPopManager.onTxtUpload();

					} else if (flag == VOICE_COMMENT_TEXT_INC) {
						// 评论时加入语音图标
						ui.mPopManager.onVoiceUpload(false);

					} else if (flag == VOICE_COMMENT_TEXT_INC_SCORE) {
						// 评分时加入语音图标
						ui.mPopManager.onVoiceUpload(true);

					} else if (flag == -99) {
						// 此标志无需刷新

					} else if (flag == CHANGE_CLASS) {
						WorkListBean.ClassItem classItem = gson.fromJson(
								json, WorkListBean.ClassItem.class);

						if (classItem != null) {
							ui.refreshHead(ui.scrollMarkPos, classItem);

							// An empty class still refreshes the head but skips the paper request.
							if (classItem.studentItems.size() > 0) {
								requestData(REFRESHPAPER);
							}
						}
					} else {

						WorkListBean.ClassItem classItem = gson.fromJson(
								json, WorkListBean.ClassItem.class);
						if (classItem != null) {

							ui.refreshHead(flag, classItem);
							if (classItem.studentItems.size() > 0) {
								// When changing to a class by index, its first student becomes
								// current. For example, flag 2 calls refreshHead(2, …), sets
								// studentId to the first student and refreshes the paper.
								studentId = classItem.studentItems.get(0).studentId;
								requestData(REFRESHPAPER);
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Saves a text comment for one subtopic. With isTeMark the markType is sent empty; otherwise
	 * it comes from the current sub-item.
	 */
	public void postEvaluate(final String subtopicId, final String evaluateTxt) {

		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/save-evaluate"),
				responseListener2(TEXT_COMMENT_INC), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams();
				params.with("homeworkId", homeworkId)
						.with("studentId", studentId)
						.with("subtopicId", subtopicId)
						.with("evaluateTxt", evaluateTxt);

				if (isTeMark) {
					params.with("markType", "");
				} else {
					params.with("markType", "" + ui.markSubItems.markType);
				}

				return params;
			}
		}, true);
	}

	/**
	 * action is passed through as the responseListener2 flag. For example, VOICE_COMMENT_TEXT_INC
	 * calls onVoiceUpload(false) after saving.
	 */
	public void postEvaluate(final String subtopicId,
			final String evaluateAudioUrl, final int evaluateAudioDuration,
			final int action) {

		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/save-evaluate"),
				responseListener2(action), errorListener()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams();

				params.with("homeworkId", homeworkId)
						.with("studentId", studentId)
						.with("subtopicId", subtopicId)
						.with("evaluateAudioUrl", evaluateAudioUrl)
						.with("evaluateAudioDuration",
								"" + evaluateAudioDuration);

				if (isTeMark) {
					params.with("markType", "");
				} else {
					params.with("markType", "" + ui.markSubItems.markType);
				}

				return params;
			}
		}, true);

	}

	// 涂擦类型和批阅状态
	public void postMarkType(final String subtopicId, final int markType) {

		// Stored before the request so markTypeResponse can read it.
		this.markType = markType;
		boolean isNetConnect = executeRequest(new StringRequest(
				Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/save-evaluate"),
				markTypeResponse(), markTypeError()) {
			@Override
			protected Map<String, String> getParams() {

				ApiParams params = new ApiParams();
				params.with("homeworkId", homeworkId)
						.with("studentId", studentId)
						.with("subtopicId", subtopicId)
						.with("markType", "" + markType);

				return params;
			}
		}, true);

		// When executeRequest returns false, isMarkClick is cleared here so marking can be clicked
		// again.
		if (!isNetConnect) {
			ui.isMarkClick = false;
		}
	}

	// 提交涂擦类型和状态时的返回回调Listener
	private Listener<String> markTypeResponse() {

		return new Listener<String>() {

			@Override
			public void onResponse(String json) {
				// 提交成功后才更新用户习题状态

				if (responseIsTrueNotCloseWindow(json)) {
					Log.i("main", "=========批阅状态提交成功 开始获取下一个待阅题============" + markType);
					isUpdate = true;
					// The UI is updated only after the server accepts the mark. The type is drawn
					// on the page only when the sub-item has cut pieces.
					ui.upDateBg(markType, ui.isObjectItem(ui.markSubItems.subStructure));

					if (!ui.markSubItems.cutPieces.isEmpty()) {
						ui.drawMarkType(markType);
					}
					// 然后获取下一个
					getNextMarkItem(true, true, GET_NEXT_ITEM2, false);

				}
				// Cleared on every response, successful or not.
				ui.isMarkClick = false;
			}
		};
	}

	public Response.ErrorListener markTypeError() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				ui.isMarkClick = false;

				Log.e("request", "volley通信异常："
						+ VolleyErrorHelper.getMessage(volleyError, activity));
				Log.e("request", "异常信息：" + volleyError.getMessage());

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				ToastDialog
						.getInstance(getApplicationContext())
						.show(R.string.str_connect_servier_error);

				// If cancelAll throws, RequestManager is initialized and the cancel is tried
				// again.
				try {
					RequestManager.cancelAll(getApplication());
				} catch (Exception e) {
					RequestManager.init(getApplication());
					RequestManager.cancelAll(getApplication());
				}
			}
		};
	}

	/**
	 * Error path for saveItemSign. ui.onSaveSignFail runs first so the UI can undo its pending
	 * state.
	 */
	public ErrorListener markErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				ui.onSaveSignFail();

				Log.e("request", "volley通信异常："
						+ VolleyErrorHelper.getMessage(volleyError, activity));
				Log.e("request", "异常信息：" + volleyError.getMessage());

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				ToastDialog
						.getInstance(activity.getApplicationContext())
						.show(R.string.str_connect_servier_error);

				try {
					RequestManager.cancelAll(activity.getApplication());
				} catch (Exception e) {
					RequestManager.init(activity.getApplication());
					RequestManager.cancelAll(activity.getApplication());
				}
			}
		};
	}

	public void saveItemSign() {
		final List<MarkBean> temps = new ArrayList<MarkBean>();

		Log.i("main", " tempSignList " + ui.tempSignList.size());

		for (int i = 0; i < ui.tempSignList.size(); i++) {

			// Reads tempSignList by keys 1 through size, so the list is built in key order and the
			// keys are expected to run from 1 without gaps.
			MarkBean bean = ui.tempSignList.get(i + 1);

			temps.add(bean);
		}

		executeRequest(new StringRequest(Request.Method.POST,
				addUrlCommonParams("https://api.homework.example/yjymobile/homework/save-item-dragicon"),
				itemSignResponse(), markErrorListener()) {

			@Override
			protected Map<String, String> getParams() {

				// smallitemId comes from the current sub-item. The marks are sent as one JSON
				// array in "markList".
				ApiParams params = new ApiParams()
						.with("homeworkId", homeworkId)
						.with("studentId", studentId)
						.with("smallitemId", ui.markSubItems.subtopicId)
						.with("markList", gson.toJson(temps)); // request
																// body
																// json

				return params;
			}
		}, true);

	}

	private Listener<String> itemSignResponse() {
		return new Listener<String>() {

			@Override
			public void onResponse(String json) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (responseIsTrue(json)) {

					// On success, markList is rebuilt from tempSignList, and each bean's pageNum
					// is set to its map key. For example, key 2 becomes pageNum 2.
					ui.markSubItems.markList.clear();

					for (Integer key : ui.tempSignList.keySet()) {
						MarkBean bean = ui.tempSignList.get(key);
						bean.pageNum = key;
						ui.markSubItems.markList.add(bean);
					}
				}
			}
		};
	}

	public void setStudentId(String studentId) {

		this.studentId = studentId;
	}

	public void setClassId(String classId) {

		this.classId = classId;

		// realClassId changes only for classId "0" and is looked up from the current studentId.
		// Call setStudentId first when both change.
		if (classId.equals("0")) {
			realClassId = ui.mDataManager.getRealClassId(studentId);
		}
	}

	@Override
	public void onFinish(float seconds, String filePath) {
		// Uploads the recorded audio file, then saves the returned path and duration as a voice
		// comment. Upload errors and cancellations are only logged.
		upLoadFile(new File(filePath), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				if (responseIsTrue(result)) {

					upLoadResultBean = gson.fromJson(result,
							UpLoadFileResultBean.class);
					if (upLoadResultBean != null) {
						// When the head popup is open, the comment is saved with subtopic "0".
						// Otherwise it goes to the subtopic being recorded.
						if (ui.mPopManager.isHeadPop) {
							postEvaluate("0", upLoadResultBean.path,
									upLoadResultBean.audio.duration,
									VOICE_COMMENT_TEXT_INC);
						} else {
							postEvaluate(ui.recordSubtopicItem.subtopicId,
									upLoadResultBean.path,
									upLoadResultBean.audio.duration,
									VOICE_COMMENT_TEXT_INC);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("mainx", "==onError==" + ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.i("mainx", "===onCancelled===" + cex.toString());
			}

			@Override
			public void onFinished() {
				Log.i("mainx", "===onFinished===");
			}
		});
	}

	// ==============================//
	// 点击事件 //
	// ==============================//
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rotate:
			ui.rotate();
			break;

		case R.id.iv_back:
			onBack();
			finish();
			break;

		case R.id.iv_next:
			ui.setNextGroup();
			break;

		// Only collapses when data is loaded and portrait coordinates are ready.
		case R.id.fade_view:
			// 因为在不可点击时仍然可以收起
			if (ui.isGetData) {
				if (ui.isHasCoordinatesPort) {
					ui.collapseMode(ui.scroViewsPort.get(ui.markIndex));
				}
			}
			break;

		case R.id.iv_pulldown:
			// 点击收起滑动托盘
			if (ui.isGetData) {
				// mscreenType 0 picks scroViewsPort, and any other value picks scroViewsLand.
				if (ui.mscreenType == 0) {
					ui.collapseMode(ui.scroViewsPort.get(ui.markIndex));
				} else {
					ui.collapseMode(ui.scroViewsLand.get(ui.markIndex));
				}
			}
			break;

		case R.id.rl_pushup:
			// 点击打开滑动托盘
			if (ui.isGetData) {
				ui.expandMode(null);
			}
			break;

		case R.id.iv_last:
			ui.setLastGroup();
			break;

		default:
			break;
		}
	}

	@Override
	public String addUrlCommonParams(String url) {
		return super.addUrlCommonParams(url);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 第一次设置OK后，就不用再次运行此方法了
		if (!ui.isHasCoordinatesLand
				&& ui.mscreenType == 1
				&& ui.isGetData) {
			// Runs once, on the first touch after data loads while mscreenType is 1, and is
			// skipped once the coordinates are set.
			ui.initCoordinatesLand();
		}

		// While ui.isReadyToMove is true the event is reported as handled without being dispatched
		// to child views.
		return ui.isReadyToMove || super.dispatchTouchEvent(ev);
	}

	@Override
	public void dragViewClick() {
		// 点击打开滑动托盘
		if (ui.isGetData) {
			// Expands only after the data and portrait coordinates are ready.
			if (ui.isHasCoordinatesPort) {
				ui.expandMode(null);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Media playback is paused before the activity pauses.
		ui.mPopManager.mMediaManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ui.mPopManager.onDestory();

		// 当不是从有数据的列表中直接进入时，需把缓存的数据置空
		if (!isFromWorkList) {
			// The shared DataManager cache is cleared only when this screen built it itself.
			DataManager.resetInstance();
		}

	}

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, so the caller receives it.
		onBack();
		super.onBackPressed();
	}

	public void onBack() {

		// Work-list callers get code 110 with isUpdate. Other callers get RESULT_OK with the
		// comment flags.
		if (isFromWorkList) {
			Intent intent = new Intent();
			intent.putExtra("isUpdate", isUpdate);
			setResult(WorkListActivity.REFRESH_WORKLIST, intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("txtComment", txtComment);
			intent.putExtra("voiceComment", voiceComment);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The UI switches layout for the new orientation without the activity being recreated.
		ui.setScreenOrientation(newConfig);
	}

	public static void launch(Activity activity, String homeworkId,
			String studentId, String classId, int workType,
			boolean isNeedReset) {
		Intent intent = new Intent(activity, WorkMarkActivity.class);
		intent.putExtra("homeworkId", homeworkId);
		intent.putExtra("homeworkType", workType);
		intent.putExtra("studentId", studentId);
		intent.putExtra("classId", classId);

		// Resetting clears the DataManager cache, so init treats classItems as null and fetches
		// the header itself.
		if (isNeedReset) {
			DataManager.resetInstance();
		}
		activity.startActivity(intent);
	}

	public static void launchForResult(Activity activity, String homeworkId,
			String studentId, String classId, int workType,
			boolean isNeedReset, boolean isMarkEndShow) {
		Intent intent = new Intent(activity, WorkMarkActivity.class);
		intent.putExtra("homeworkId", homeworkId);
		intent.putExtra("studentId", studentId);
		intent.putExtra("classId", classId);
		intent.putExtra("homeworkType", workType);
		intent.putExtra("isMarkEndShow", isMarkEndShow);

		if (isNeedReset) {
			DataManager.resetInstance();
		}

		// requestCode不能为负数
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Same as the overload above but without the isMarkEndShow extra, which then defaults to
	 * false, so no completion dialog is shown.
	 */
	public static void launchForResult(Activity activity, String homeworkId,
			String studentId, String classId, int workType, boolean isNeedReset) {
		Intent intent = new Intent(activity, WorkMarkActivity.class);
		intent.putExtra("homeworkId", homeworkId);
		intent.putExtra("studentId", studentId);
		intent.putExtra("classId", classId);
		intent.putExtra("homeworkType", workType);

		if (isNeedReset) {
			DataManager.resetInstance();
		}

		// requestCode不能为负数
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void deleteThis() {
		// Clears the selected state of the sign-delete icon.
		ui.iv_signDelete.setSelected(false);
	}

	@Override
	public void deleteState(boolean deleteState) {
		ui.iv_signDelete.setSelected(deleteState);
	}

	@Override
	public void forbidden(boolean isForbidden) {
		// While forbidden, the sign-close icon cannot be clicked, and rl_biaozhu gets the same
		// flag.
		ui.rl_biaozhu.setDispatch(isForbidden);
		ui.iv_signClose.setClickable(!isForbidden);
	}

}
