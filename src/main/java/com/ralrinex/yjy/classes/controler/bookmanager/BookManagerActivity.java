/*
 * Shows a class's book list and lets a teacher delete a book, open a book's exercise lock screen,
 * add a book or copy books for a one-to-one student. Each init() reads the intent extras and the
 * stored user id, builds a new BookManagerUI and posts a get-book-list request. Every reply goes
 * through one listener keyed by a request code: 0 is the list, 7 is a delete and 10 is the
 * exercise list. Several values are static fields: UnLockBookActivity reads isTeacherLeader and
 * sets isChanged, and onStart then reloads the list.
 */
package com.ralrinex.yjy.classes.controler.bookmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bookmanager.BookExerciseInfo;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.classes.model.bookmanager.BookListInfo;
import com.ralrinex.yjy.classes.ui.bookmanager.BookManagerUI;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.controler.CopyStudentBookActivity;

import java.util.Map;

public class BookManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Class id from the intent, 0 when absent; sent with the list and delete requests.
	 */
	private int classId;
	private BookManagerUI ui;
	private BookListInfo bookListInfo;
	/**
	 * Read from the stored "s_user_id" setting, not from the teacherId extra that launch puts into
	 * the intent.
	 */
	private String teacherId;
	/**
	 * bookName, classBookId and isSelf keep the values of the last sendRequest call, because the
	 * code-10 reply only knows its code and reads them from here.
	 */
	private String bookName;
	private int classBookId;
	private boolean isSelf;
	/**
	 * Overwritten by every getParams_2 from the current intent, so the most recently created
	 * screen decides the value that UnLockBookActivity sees.
	 */
	public static boolean isTeacherLeader = false;

	public static boolean isOneToOne = false;
	public static String studentId;
	public static int stageId;
	/**
	 * Set to true by UnLockBookActivity after a lock change succeeds; onStart consumes it and
	 * reloads.
	 */
	public static boolean isChanged = false;
	public static String subjectId;
	public static String subjectName;

	/**
	 * Short form: with no one-to-one extras, getParams_2 falls back to false for isOneToOne, null
	 * for studentId and 1 for stageId.
	 */
	public static void launch(Activity activity, int classId, int teacherId, boolean isTeacherLeader, String subjectId, String subjectName) {
		Intent intent = new Intent(activity, BookManagerActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("isTeacherLeader", isTeacherLeader);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("subjectName", subjectName);

		activity.startActivity(intent);
	}

	/**
	 * One-to-one form; studentId and stageId are later handed to CopyStudentBookActivity by the
	 * copy button.
	 */
	public static void launch(Activity activity, int classId, int teacherId, boolean isTeacherLeader, String subjectId,
	                          boolean isOneToOne, String studentId, int stageId, String subjectName) {
		Intent intent = new Intent(activity, BookManagerActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("isTeacherLeader", isTeacherLeader);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("isOneToOne", isOneToOne);
		intent.putExtra("studentId", studentId);
		intent.putExtra("stageId", stageId);
		intent.putExtra("subjectName", subjectName);

		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared before the first load so that a flag left over from an earlier visit does not
		// trigger a second init() in the onStart that follows onCreate.
		isChanged = false;
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		ui.iv_notice.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only a lock change made elsewhere causes a reload; a plain return to the screen keeps
		// the current list.
		if (isChanged) {
			isChanged = false;
			init();
		}
	}

	/**
	 * Each call builds a new BookManagerUI, so reloads after a delete or a lock change rebuild the
	 * UI before the list request fills it again.
	 */
	public void init() {
		getParams_2();
		ui = new BookManagerUI(this, R.layout.activity_book_manager);
		sendRequest(0, 0, "", false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Defaults: classId 0, stageId 1, both booleans false; subjectId, studentId and subjectName
	 * stay null when the extra is missing.
	 */
	private void getParams_2() {
		teacherId = SharedPreferencesUtil.getSetting(getApplication(), "s_user_id");
		classId = getIntent().getIntExtra("classId", 0);
		subjectId = getIntent().getStringExtra("subjectId");
		isTeacherLeader = getIntent().getBooleanExtra("isTeacherLeader", false);
		isOneToOne = getIntent().getBooleanExtra("isOneToOne", false);
		studentId = getIntent().getStringExtra("studentId");
		stageId = getIntent().getIntExtra("stageId", 1);
		subjectName = getIntent().getStringExtra("subjectName");
		Log.e("tag", "subjectName="+subjectName+",id="+subjectId);
	}

	/**
	 * Code 0 fetches the book list and code 10 fetches one book's exercises; any other code sends
	 * nothing. bookName is stored for every code, so a list load with "" overwrites it.
	 */
	public void sendRequest(int responseCode, int classBookId, String bookName, boolean isSelf) {
		this.bookName = bookName;
		switch (responseCode) {
			case 0://获取书本列表
				StringRequest stringRequest_bookList = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.bookservice.example/yjymobile/class-book/get-book-list"), responselistener(responseCode), errorListener()) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new ApiParams().with("teacherId", "" + teacherId).with("classId",
								"" + classId);
						return params;
					}
				};
				executeRequest(stringRequest_bookList, true);
				break;
			case 10://跳转解锁页面
				this.classBookId = classBookId;
				this.isSelf = isSelf;
				StringRequest stringRequest_bookExerciseList = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.bookservice.example/yjymobile/class-book/get-book-exerciselist"), responselistener(responseCode), errorListener()) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new ApiParams().with("teacherId", "" + teacherId).with("classBookId",
								"" + classBookId);
						return params;

					}
				};
				executeRequest(stringRequest_bookExerciseList, true);
				break;
		}

	}

	public void sendDeleteBook(int bookId) {
		// Uses code 7, so a successful delete makes the shared listener reload the whole list.
		StringRequest stringRequest_deleteBook = new StringRequest(StringRequest.Method.POST, addUrlCommonParams("https://api.bookservice.example/yjymobile/class-book/delete-book"), responselistener(7), errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new ApiParams().with("teacherId", "" + teacherId).with("classId",
						"" + classId).with("bookId", "" + bookId);
				return params;
			}
		};
		executeRequest(stringRequest_deleteBook, true);
	}

	private Response.Listener<String> responselistener(
			final int responseCode) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The progress dialog is dismissed before the check, so it closes even when
				// responseIsTrue rejects the body; parse errors are only printed and the screen
				// stays as it was.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					switch (responseCode) {
						case 0:
							try {
								//获取书籍首页
								bookListInfo = gson.fromJson(response, BookListInfo.class);
								ui.lateInit(bookListInfo);
							} catch (JsonParseException e) {
								e.printStackTrace();
							}

							break;
						case 7:
							//删除书籍
							BookInfoConstant.UPDATE_BOOK_LIST = true;
							init();
							break;
						case 10:
							//跳转解锁页面
							try {
								BookExerciseInfo bookExerciseInfo = gson.fromJson(response, BookExerciseInfo.class);
								Log.e("BookManagerAct", "classBookId==>" + classBookId);
								Log.e("isSelf" + isSelf);

								// Passes the stored bookName, classBookId and isSelf; a
								// sendRequest issued before this reply arrives would already have
								// replaced them.
								UnLockBookActivity.launch(activity, bookExerciseInfo, bookName, classBookId, isSelf);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.class_book_btn_back:
				finish();
				break;
			case R.id.class_book_btn_add:
				SearchBookActivity.launch(activity, classId);
				break;
			case R.id.btn_copy:
				// Nothing happens until the list has loaded; when UtilsMethods.IsNull reports
				// selfBookList, a toast is shown instead of opening the copy screen.
				if (bookListInfo != null) {
					if(UtilsMethods.IsNull(bookListInfo.selfBookList)){
						ToastDialog.getInstance(getApplicationContext()).show(getText(R.string.str_student_gxshmygryso).toString());
					} else {
						// stageId and classId are passed as strings.
						CopyStudentBookActivity.launch(activity, studentId, "" + stageId, "" + classId, true);
					}
				}

				break;
			case R.id.iv_notice:
				ui.iv_notice.setVisibility(View.GONE);
				break;
		}

	}
}
