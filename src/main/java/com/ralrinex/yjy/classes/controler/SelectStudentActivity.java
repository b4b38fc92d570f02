/*
 * Shows the students of one class in a list sorted by the pinyin of their names, with a letter
 * side bar, a floating section header and a search box, and reports the tapped student back by
 * broadcast. onCreate reads the extras, wires the views, then posts a request for the student
 * list. The response handler hands the list to initData, which tags each student with an index
 * letter, sorts, builds the adapter and side bar, and only then installs the list listeners.
 * SourceDateList is the sorted full list shared by the scroll header, the section lookups and the
 * search filter, and stays null until the first non-empty response arrives.
 */
package com.ralrinex.yjy.classes.controler;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.CharacterParser;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.model.bean.SelStudentItem;
import com.ralrinex.yjy.classes.model.bean.SelectStudentBean;
import com.ralrinex.yjy.classes.ui.PinyinComparator;
import com.ralrinex.yjy.classes.ui.SearchEditTextView;
import com.ralrinex.yjy.student.widget.SideBar;
import com.ralrinex.yjy.classes.ui.adapter.SortGroupMemberAdapter;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SelectStudentActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener {

	private SearchEditTextView view_search;
	private ImageView iv_shade;

	/**
	 * First visible row seen by the previous onScroll call; starting at -1 makes the header text
	 * get set on the very first scroll event.
	 */
	private int lastFirstVisibleItem = -1;

	private View top_layout;

	private int m_dutyId;
	private int m_itemPosition;
	private int m_classId;
	private String m_teacherId;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortGroupMemberAdapter adapter;
	private EditText mClearEditText;
	private boolean isSubject;
	private RelativeLayout titleLayout;
	private TextView title;
	private TextView tvNofriends;
	private ImageView iv_back;
	private CharacterParser characterParser;
	/**
	 * Full sorted list built by initData; null until data arrives, which filterData checks before
	 * filtering.
	 */
	private List<SelStudentItem> SourceDateList;

	private PinyinComparator pinyinComparator;

	private ArrayList<SelStudentItem> mStudentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_student);
		// Extras are read before requestData, which needs the teacher and class ids; an absent int
		// extra reads as 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_dutyId = bundle.getInt("dutyId");
			m_classId = bundle.getInt("classId");
			m_itemPosition = bundle.getInt("itemPosition");
			m_teacherId = bundle.getString("teacherId");
			isSubject = bundle.getBoolean("isSubject");
		}
		// Views must exist before the request is posted, since its response handler touches
		// titleLayout, the side bar and the list.
		initViews();
		requestData(m_teacherId, m_classId);

	}

	private void initViews() {
		top_layout = findViewById(R.id.rl_select_student_title);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);
		view_search = (SearchEditTextView) findViewById(R.id.view_search);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		iv_shade = (ImageView) findViewById(R.id.iv_shade);
		iv_shade.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_select_student_titleback);
		iv_back.setOnClickListener(this);
		// The edit text inside the search view gets both focus and text listeners, which drive
		// onFocusChange and onTextChanged.
		mClearEditText = view_search.getEdt_search();
		mClearEditText.setOnFocusChangeListener(this);
		mClearEditText.addTextChangedListener(this);
	}


	/**
	 * Runs once per successful response: tags each named student with an index letter, sorts with
	 * PinyinComparator, binds the adapter and sizes the side bar to its letters. Listeners are
	 * attached only here, so scrolling, tapping and the side bar do nothing until data has loaded.
	 */
	private void initData(ArrayList<SelStudentItem> studentlist) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = filledData(studentlist);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortGroupMemberAdapter(SelectStudentActivity.this, SourceDateList);
		// Collect the distinct index letters for the side bar
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < SourceDateList.size(); i++) {
			// Letters are collected in list order, each once, so rows tagged B, B, L, W give B, L,
			// W.
			if (!strings.contains(SourceDateList.get(i).sortLetters)) {
				strings.add(SourceDateList.get(i).sortLetters);
			}
		}
		String[] string = new String[strings.size()];
		for (int i = 0; i < strings.size(); i++) {
			string[i] = strings.get(i);
		}
		ViewGroup.LayoutParams layoutParams = sideBar.getLayoutParams();
		// Height is 14dp per distinct letter, converted to pixels, so three letters give a 42dp
		// bar.
		layoutParams.height = UtilMethod.dipToPixel(this, 14 ) * strings.size();
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Roman.otf");
		sideBar.setTypeface(typeFace);
		SideBar.b = string;
		sideBar.setVisibility(View.VISIBLE);
		sortListView.setAdapter(adapter);
		initListener();

	}

	private void initListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A side bar letter maps to the first list row with that letter; when no row has
				// it the result is -1 and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's check box is ticked as feedback just before the screen closes.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_cc);
				checkBox.setChecked(true);
				// The choice goes out as a broadcast with this action rather than an activity
				// result; it carries the student id, the duty id this screen was opened with, and
				// the subject flag.
				Intent intent = new Intent("com.ralrinex.yjy.classes.controler.StudentInfoReceiver");
				intent.putExtra("studentId", adapter.getItem(position).studentId);
				intent.putExtra("preDutyId", m_dutyId);
				intent.putExtra("isSubject",isSubject);
				sendBroadcast(intent);
				// The duty-selection screen is closed too when its static instance is set, so the
				// user returns past both screens.
				if (SelectDutyActivity.instance != null) {
					SelectDutyActivity.instance.finish();
				}
				finish();
			}
		});

		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Sections are the char codes of index letters, e.g. 'B' is 66; nextSecPosition is
				// the first row of the section that the row below the top one belongs to.
				int section = getSectionForPosition(firstVisibleItem);
				int nextSection = getSectionForPosition(firstVisibleItem + 1);
				int nextSecPosition = getPositionForSection(+nextSection);
				// Only when the top row changes is the header reset to margin 0 and relabelled
				// with the letter of the top row's section.
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					title.setText(SourceDateList.get(getPositionForSection(section)).sortLetters);
				}
				// Push the floating section header up as the next section arrives
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						// When the top row's bottom is above the header's bottom, the header moves
						// up by the overlap: a bottom of 20 and a header height of 50 give a top
						// margin of -30.
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							// The margin is reset only if it was shifted, so an unchanged header
							// triggers no new layout.
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
	}

	/**
	 * Keeps only students with a non-empty name and writes each one's sortLetters in place: the
	 * uppercased first letter of its pinyin, or "#" when that letter is not A to Z. The returned
	 * list is new but holds the same item objects.
	 */
	private List<SelStudentItem> filledData(ArrayList<SelStudentItem> date) {
		List<SelStudentItem> mSortList = new ArrayList<SelStudentItem>();

		for (int i = 0; i < date.size(); i++) {
			SelStudentItem studentModel = date.get(i);
			if(!UtilMethod.isNull(studentModel.name)) {
				String pinyinString = ChineseToEnglish.getPingYin(studentModel.name).substring(0, 1).toUpperCase();
				if (pinyinString.matches("[A-Z]")) {
					studentModel.sortLetters = pinyinString.toUpperCase();
				} else {
					studentModel.sortLetters = "#";
				}

				mSortList.add(studentModel);
			}
		}
		return mSortList;

	}

	/**
	 * Posts teacherId and classId as form parameters; the reply is handled by the listener from
	 * responseListener.
	 */
	private void requestData(final String teacherId, final int classID) {
		StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.homework-app.example/yjymobile/homework/get-student-list"),
				responseListener(0), errorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("teacherId", teacherId).with("classId", "" + classID);
			}
		};
		executeRequest(request, true);
	}

	/**
	 * Dismisses the progress dialog, then parses the list only when responseIsTrue accepts the
	 * response. An empty or missing list hides the section header; otherwise initData runs only
	 * when at least one student has a non-empty name.
	 */
	private Response.Listener<String> responseListener(final int isSubject) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					SelectStudentBean bean = gson.fromJson(response, SelectStudentBean.class);
					if (bean == null || bean.studentList.size() <= 0) {
						titleLayout.setVisibility(View.GONE);
					} else {
						mStudentList = new ArrayList<SelStudentItem>();
						for (int i = 0; i < bean.studentList.size(); i++) {
							if (!UtilMethod.isNull(bean.studentList.get(i).name)) {
								mStudentList.add(bean.studentList.get(i));
							}
						}
						if (mStudentList.size() > 0) {
							initData(bean.studentList);
						}
					}
				}
			}
		};
	}

	/**
	 * Before data loads it only hides the header. An empty filter restores the full list and the
	 * header; any other text keeps students whose name contains it or whose getSelling form starts
	 * with it, compared case-sensitively. The result is re-sorted, pushed to the adapter, and the
	 * empty label is shown when nothing matched.
	 */
	private void filterData(String filterStr) {
		List<SelStudentItem> filterDateList = new ArrayList<SelStudentItem>();
		if (SourceDateList == null) {
			titleLayout.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(filterStr)) {
				titleLayout.setVisibility(View.VISIBLE);
				filterDateList = SourceDateList;
				tvNofriends.setVisibility(View.GONE);
			} else {
				filterDateList.clear();
				// Match on the name itself or on the start of its pinyin
				for (SelStudentItem sortModel : SourceDateList) {
					String name = sortModel.name;
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
			tvNofriends.setVisibility(filterDateList.size() == 0 ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Returns the char code of a row's index letter; with a single student, row 0 is used whatever
	 * the position.
	 */
	public int getSectionForPosition(int position) {
		if (SourceDateList.size() == 1) {
			return SourceDateList.get(0).sortLetters.charAt(0);
		} else {
			return SourceDateList.get(position).sortLetters.charAt(0);
		}
	}

	/**
	 * Linear scan for the first row whose uppercased index letter equals the given char code, -1
	 * when none does; since the list is sorted, the first match is the start of that section.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * itemPosition is not put here, so onCreate reads it as 0 for screens opened this way.
	 */
	public static void launch(SelectDutyActivity context, String teacherId, int classId, int dutyId, boolean isSubject) {
		Intent intent = new Intent(context, SelectStudentActivity.class);
		intent.putExtra("dutyId", dutyId);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("classId", classId);
		intent.putExtra("isSubject", isSubject);
		context.startActivity(intent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		view_search.setCancelFoucus(hasFocus);
		if (hasFocus) {
			top_layout.setVisibility(View.GONE);
			iv_shade.setVisibility(View.VISIBLE);
			view_search.setClearIconVisible(mClearEditText.getText().length() > 0 ? true : false);
		} else {
			view_search.setClearIconVisible(false);
			top_layout.setVisibility(View.VISIBLE);
			iv_shade.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		titleLayout.setVisibility(View.GONE);
		filterData(s.toString());

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shade:
			mClearEditText.clearFocus();
			UtilMethod.hiddenSoftKeyboard(mClearEditText);
			break;

		case R.id.iv_select_student_titleback:
			finish();
			break;
		}
	}
}
