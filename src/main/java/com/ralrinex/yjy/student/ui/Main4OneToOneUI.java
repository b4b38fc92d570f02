/*
 * Drives a pinyin-sorted student contact list for Main4OneToOneActivity: the constructor sets the
 * layout, initView binds views and the scroll listener, and lateInitUI then fills the yellow
 * apply-count header, wires the SideBar and starts ConstactAsyncTask. The task gathers names from
 * the activity's bean, and its main-thread callback turns them into SortModel rows, sorts them,
 * builds SortAdapter with sticky headers and pads the last row when the list is shorter than the
 * screen. filterData later narrows the list from the search box and rebuilds the sidebar letters.
 * The row chosen through showDialog or setModel is kept in model for the phone editor and
 * notifyDataSetChanged. adapter is created only in the task's onPostExecute, so sidebar touches,
 * filtering and row calls assume that has run.
 */
package com.ralrinex.yjy.student.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ChineseToEnglish;
import com.ralrinex.yjy.classes.widget.bookmanager.SearchEditText;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.controler.ActiveBindAccountActivity;
import com.ralrinex.yjy.student.controler.Main4OneToOneActivity;
import com.ralrinex.yjy.student.model.GetSoloStudentInfoBean;
import com.ralrinex.yjy.student.model.baseBean.SortModel;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter;
import com.ralrinex.yjy.student.ui.adapter.SortAdapter.ViewHolder;
import com.ralrinex.yjy.classes.model.bean.CharacterParser;
import com.ralrinex.yjy.student.utils.PinyinComparator;
import com.ralrinex.yjy.student.widget.BookCopyPopupWindow;
import com.ralrinex.yjy.student.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Main4OneToOneUI {
	
	/**
	 * Shared with mWindow through setAnim and used by showDialog to toggle the screen brightness.
	 */
	public AnimUtil mAnimUtil;
	
	private BookCopyPopupWindow mWindow;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Stays null until onPostExecute finds at least one studying or stopped student.
	 */
	public SortAdapter adapter;
	private RecyclerView sortListView;
	private TextView tv_applyNum;
	private RecyclerViewHeader rv_header;
	private RelativeLayout rl_yellow_head;
	private EditText et;
	private View v_space;
	private ImageButton iv_cancel;
	private FrameLayout fl_content;
	public SearchEditText view_search;

	private Main4OneToOneActivity mActivity;
	/**
	 * Full sorted row list from onPostExecute; filterData filters from it and reuses this same
	 * reference when the query is empty.
	 */
	private List<SortModel> SourceDateList;
	
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Result of the last filterData call, read afterwards by hasStop and by setHeight's layout
	 * listener.
	 */
	private List<SortModel> filterDateList;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private EditTextWindow editTextWindow;
	private ImageView iv_shade;
	/**
	 * Pixel sizes computed once by initParams and used as scroll snap bounds, header offset and
	 * padding.
	 */
	private int dp20;
	private int dp32;
	private int dp48;
	private int dp80;
	/**
	 * Set with mToPosition when a sidebar target lies below the last visible row, so the next
	 * scroll-state change can finish the move.
	 */
	private boolean mShouldScroll;
	private int mToPosition;
	/**
	 * Written by the first-layout listener in onPostExecute; setHeight uses its own local of the
	 * same name instead.
	 */
	private int screen_height;
	private GetSoloStudentInfoBean mBean;
	/**
	 * Filled by the background task, with stopped students suffixed "，||停课"; each task run appends
	 * to it without resetting it.
	 */
	private List<String> mList_name = new ArrayList<>();
	/**
	 * Row picked by showDialog or setModel; editorLis reads its studentId and notifyDataSetChanged
	 * passes it to the adapter.
	 */
	public SortModel model;
	private ObjectAnimator animator;
	private int height_status;
	/**
	 * True when the first layout found the content at least a screen tall; while false, initHeight
	 * resets row heights before each filter.
	 */
	private boolean isFull;
    
	
	public Main4OneToOneUI(Activity activity,int layoutId,GetSoloStudentInfoBean bean) {
		super();
		// The cast throws ClassCastException for any other Activity type, and setting the content
		// view here lets initView's findViewById calls succeed.
		this.mActivity = (Main4OneToOneActivity) activity;
		mActivity.setContentView(layoutId);
		this.mBean = bean;
	}
	
	public void initView(){
		
		// Pixel sizes must be ready before the scroll listener below can run.
		initParams();
		
		iv_shade = (ImageView) mActivity.findViewById(R.id.iv_shade);
		
		editTextWindow = new EditTextWindow(mActivity);
		editTextWindow.edit.setHint("请输入手机号");
		editTextWindow.setOnDismissListener(wordDismisLis);
		editTextWindow.setOnEditorActionListener(editorLis);
		
		mAnimUtil = new AnimUtil();
		mWindow = new BookCopyPopupWindow(mActivity);
		mWindow.setAnim(mAnimUtil);;
		
		sideBar = (SideBar) mActivity.findViewById(R.id.sidebar);
		dialog = (TextView) mActivity.findViewById(R.id.dialog);
		sortListView = (RecyclerView) mActivity.findViewById(R.id.sort_list);
		sortListView.setLayoutManager(new LinearLayoutManager(mActivity));
		sortListView.setHasFixedSize(true);
		rl_yellow_head = (RelativeLayout) mActivity.findViewById(R.id.rl_yellow_head);
		tv_applyNum = (TextView) mActivity.findViewById(R.id.tv_applyNum);
        rv_header = (RecyclerViewHeader) mActivity.findViewById(R.id.rv_header);
        view_search = (SearchEditText) rv_header.findViewById(R.id.view_search);
		v_space = view_search.getV_space();
		iv_cancel = view_search.getIv_cancel();
		et = view_search.getEdt_search();
		et.setHint(mActivity.getText(R.string.str_student_srxsxm));
		et.setSingleLine(true);
		et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		fl_content = (FrameLayout) mActivity.findViewById(R.id.fl_content);
        
		// Clicks, focus changes and editor actions of the search box all go to the activity
		// itself.
		iv_cancel.setOnClickListener(mActivity);
		et.setOnFocusChangeListener(mActivity);
		et.setOnEditorActionListener(mActivity);
		iv_shade.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				UtilMethod.hiddenKeyboard(et);
				// Returning false leaves the touch unconsumed, so it still reaches whatever else
				// handles it after the keyboard is hidden.
				return false;
			}
		});
        
		sortListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// On idle, snaps a list pulled down between dp32 and dp80 past its top; at
				// 1dp=1px, distance -50 lies in (-56,-32) and scrolls by 18 to leave the first row
				// 32px down, while -70 scrolls by -150.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int distance = getScrollYDistance();
					if (-dp80 < distance && distance < -dp32) {
						if (-dp32 - dp48/2 < distance && distance < -dp32) {
							sortListView.smoothScrollBy(0, -distance-dp32);
						} else {
							sortListView.smoothScrollBy(0, distance-dp80);
						}
					}
					// Only the first idle state with a laid-out child reveals the header and
					// content; clearing the activity flag stops it repeating.
					if (sortListView.getChildAt(0) != null) {  
						int top = sortListView.getChildAt(0).getTop();
						// 首次进入时显示头部并执行动画
						if (mActivity.isFirstComeIn) {
							mActivity.isFirstComeIn = false;
							rv_header.setVisibility(View.VISIBLE);
							fl_content.setVisibility(View.VISIBLE);
							startAnimation();
						}
				    }
				}
				// Second step of a far jump: smoothScrollToPosition only brings the row into view,
				// so this call aligns it once it is visible.
				if (mShouldScroll) {
					mShouldScroll = false;
					smoothMoveToPosition(mToPosition);
				}
			}
		});
	}
	
	/** 初始化尺寸*/
	private void initParams() {
		
		// Converted once so the scroll and layout callbacks reuse pixel values rather than
		// converting on every event.
		screen_height = UtilMethod.getScreenHeight(mActivity);
		height_status = UtilMethod.getStatusBarHeight(mActivity);
		
		dp20 = UtilMethod.dip2pxForAppself(mActivity, 20);
		dp32 = UtilMethod.dip2pxForAppself(mActivity, 32);
		dp48 = UtilMethod.dip2pxForAppself(mActivity, 48);
		dp80 = UtilMethod.dip2pxForAppself(mActivity, 80);
		
	}

	public void lateInitUI(GetSoloStudentInfoBean bean) {
		
		// initData must come first because the task's sort needs pinyinComparator; the bean
		// argument only feeds the header, while the task reads mActivity.mBean.
		initData();
		setYellowHead(bean);
		setList();
		
	}

	/** 添加联系人  */
	private void setList() {
        
		// The 0 argument is ignored by doInBackground.
		new ConstactAsyncTask().execute(0);
    
	}

	/** 设置黄色头部 */
	private void setYellowHead(GetSoloStudentInfoBean bean) {
		
		// Badge width follows digit count: 1 digit 18dp, 2 digits 24dp, 3 digits 32dp; longer
		// counts keep the layout's width. applyNum must not be null.
		int length = bean.applyNum.length();
		tv_applyNum.setText(bean.applyNum);

		android.view.ViewGroup.LayoutParams params = tv_applyNum.getLayoutParams();
		switch (length) {
		case 1:
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 18);
			break;
		case 2:
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 24);
			break;
		case 3:
			params.width = UtilMethod.dip2pxForAppself(mActivity.getApplicationContext(), 32);
			break;
		default:
			break;
		}
		tv_applyNum.setLayoutParams(params);
		
		// With no applications the header is hidden and the shade sits at 92dp; otherwise the
		// content drops by dp48 and the shade by 48dp more, to 140dp.
		if (bean.applyNum.equals("0")) {
			rl_yellow_head.setVisibility(View.GONE);
			UtilMethod.setTopMargin(iv_shade, UtilMethod.dip2pxForAppself(mActivity, 92));
		} else {
			setTopMargin(fl_content, dp48);
			UtilMethod.setTopMargin(iv_shade, UtilMethod.dip2pxForAppself(mActivity, 140));
		}
		
	}
	
	/** 执行动画  */
	private void startAnimation() {
		
		// Slides the header down by dp48 over 300 ms, and shows rv_header again when the slide
		// ends.
		if (!mBean.applyNum.equals("0")) {
			rl_yellow_head.setVisibility(View.VISIBLE);
		}
		animator = ObjectAnimator.ofFloat(rl_yellow_head, "translationY", dp48);
		animator.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				rv_header.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animator.setDuration(300);
		animator.start();
		
	}
	
	/** 调节view的上边距  */
	private void setTopMargin(View v, int margin) {
		
		// Only margin-capable params are changed, and left, right and bottom margins are set to
		// zero.
		if (v.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams p = (MarginLayoutParams)v.getLayoutParams();
		    p.setMargins(0, margin, 0, 0);
		    v.requestLayout();
		}
		
	}

	private void initData() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					smoothMoveToPosition(position);
				}
			}
		});
	}
	
	/**
	 * Brings a row's top to dp32 below the list top. Rows above the first visible one use
	 * arithmetic treating each row as 2*dp32 tall, visible rows use their real top, and rows below
	 * the last need a second pass.
	 */
	private void smoothMoveToPosition(int position) {
        
        int firstItem = sortListView.getChildLayoutPosition(sortListView.getChildAt(0));
        int lastItem = sortListView.getChildLayoutPosition(sortListView.getChildAt(sortListView.getChildCount() - 1));
        if (position < firstItem) {
        	int distance = getScrollYDistance();
            // Example with 64px rows: distance 640 and target 3 scroll by -640-32+192 = -480,
            // leaving row 3's top 32px down.
            sortListView.smoothScrollBy(0, -distance-dp32 + dp32*position*2);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < sortListView.getChildCount()) {
                int top = sortListView.getChildAt(movePosition).getTop();
                 sortListView.smoothScrollBy(0, top-dp32);
            }
        } else {
            sortListView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
	
	/**
	 * Estimates the scroll offset as position times the first visible child's height minus its
	 * top, so it holds only for equal-height rows: position 4, height 64, top -20 gives 276. An
	 * empty list gives 0.
	 */
	public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) sortListView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        int distance = 0;
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            // Comes out negative only when row 0's top is below the list top, which is the case
            // the snap logic in initView handles.
            distance = (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return distance;
    }
	
	/** 展示dialog
	 * @param position */
	public void showDialog(int position) {
		
		// Stores the tapped row so the popup's later actions can use it.
		model = (SortModel) adapter.getItem(position);
		
		// For identity 2 the popup's setVisibility is called before it is shown.
		if (mActivity.getIdentity() == 2) {
			mWindow.setVisibility();
		}
	
        mWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_root), Gravity.CENTER_HORIZONTAL, 0, 0);
        
        mAnimUtil.toggleBright(mActivity);
		
	}
	
	/** 设置  */
	public void setModel(int position) {
		
		model = (SortModel) adapter.getItem(position);
		
	}
	
	/** editTextWindow展示弹出  */
	public void popupSoft() {
		
		// The Handler is bound to the calling thread's looper, so this must be called on a looper
		// thread such as the UI thread; everything runs 50 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Puts the caret after any existing text before the window opens at the bottom of
				// rl_root.
				editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
				editTextWindow.showAtLocation((View) mActivity.findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 50);
		
	}
	
	/** 监听辅助搜索栏的焦点改变  */
	public void setFocusChange(boolean hasFocus) {
		// Focus shows the clear icon only when text exists and swaps the spacer for the cancel
		// button; losing focus hides only the icon and the keyboard, leaving cancel to
		// clearSearch.
		if (hasFocus) {
			view_search.setClearIconVisible(et.getText().length() > 0);
			iv_cancel.setVisibility(View.VISIBLE);
			v_space.setVisibility(View.GONE);
		} else {
			view_search.setClearIconVisible(false);
			UtilMethod.hiddenKeyboard(et);
		}
	}
	
	/** 当点击cancel按钮  */
	public void clearSearch() {
		et.clearFocus();
		et.setText("");
		// After the text is emptied this always hides the clear icon.
		view_search.setClearIconVisible(et.getText().length() > 0);
		iv_cancel.setVisibility(View.GONE);
		v_space.setVisibility(View.VISIBLE);
	}

	/** 重置notify数据  */
	public void notifyDataSetChanged(int position) {
		
		// The holder is null when that position is not laid out; either way the adapter gets the
		// stored model.
		ViewHolder viewHolder = (ViewHolder) sortListView.findViewHolderForAdapterPosition(position);
		adapter.changedState(model, viewHolder, position);
		
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[] date) {
		// Entries of date must be in mList_name order: the first studyingItems.size() come from
		// studyingItems, the rest index stopItems from zero.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			// This name is replaced by the bean's name below, so the "，||停课" suffix never reaches
			// the display name.
			sortModel.setName(date[i]);
			
			//在此添加item
			if (mBean.studyingItems != null && i < mBean.studyingItems.size()) {
				sortModel.setName(mBean.studyingItems.get(i).name);
				sortModel.gender = mBean.studyingItems.get(i).gender;
				sortModel.status = mBean.studyingItems.get(i).status;
				sortModel.avatar = mBean.studyingItems.get(i).avatar;
				sortModel.stageName = mBean.studyingItems.get(i).stageName;
				sortModel.studentId = mBean.studyingItems.get(i).studentId;
				sortModel.tag = mBean.studyingItems.get(i).tag;
				// score takes the item's status value, not a separate field.
				sortModel.score = mBean.studyingItems.get(i).status;
				sortModel.classId = mBean.studyingItems.get(i).classId;
				sortModel.subjects = mBean.studyingItems.get(i).subjects;
				sortModel.isBund = mBean.studyingItems.get(i).isBund;
				sortModel.studentPhone = mBean.studyingItems.get(i).studentPhone;
			} else {
				int count = mBean.studyingItems == null ? 0 : mBean.studyingItems.size();
				sortModel.setName(mBean.stopItems.get(i-count).name);
				sortModel.gender = mBean.stopItems.get(i-count).gender;
				sortModel.status = mBean.stopItems.get(i-count).status;
				sortModel.avatar = mBean.stopItems.get(i-count).avatar;
				sortModel.stageName = mBean.stopItems.get(i-count).stageName;
				sortModel.studentId = mBean.stopItems.get(i-count).studentId;
				sortModel.tag = mBean.stopItems.get(i-count).tag;
				sortModel.score = mBean.stopItems.get(i-count).status;
				sortModel.classId = mBean.stopItems.get(i-count).classId;
				sortModel.subjects = mBean.stopItems.get(i-count).subjects;
				sortModel.isBund = mBean.stopItems.get(i-count).isBund;
				sortModel.studentPhone = mBean.stopItems.get(i-count).studentPhone;
			}
			
			// 汉字转换成拼音
			if (!UtilsMethods.IsNull(date)) { 
				// Stopped students get section "停"; others get the first letter of getPingYin
				// upper-cased if it is A-Z, else "1", which the sidebar shows as "#".
				if (!date[i].endsWith("，||停课")) {
					String pinyin = ChineseToEnglish.getPingYin(date[i]);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("1"); // #  
					}
				} else {
					sortModel.setSortLetters("停"); // 停课
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	public void filterData(String filterStr) {
		
		// Resets every visible row to 64dp while the list is not full, undoing earlier padding on
		// the last row.
		initHeight();
		
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches if the query is a substring of its name or a prefix of its pinyin;
				// both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| ChineseToEnglish.getPingYin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		if (filterDateList != null) {
			// With an empty query this sorts SourceDateList itself in place.
			Collections.sort(filterDateList, pinyinComparator);
		    adapter.updateListView(filterDateList);
		    setHeight();
		}
		
		// Collects each section once in sorted order, turning "1" into "#": sections A, A, B, 1
		// give [A, B, #].
		List<String> item = new ArrayList<String>();
		for (int i = 0; i < filterDateList.size(); i++) {  
			String sections = filterDateList.get(i).getSortLetters();  
			
			if (!item.contains(sections.equals("1") ? "#" : sections)) {  
				if (sections.equals("1")) {
					item.add("#");
				} else {
					item.add(sections);
				}
			}
		} 
	
		// Unlike onPostExecute, the stop entry here depends on the filtered rows, not on the bean.
		boolean hasStop = hasStop();
		sideBar.setItem(item, hasStop);
	}

	/** 初始化高度  */
	private void initHeight() {
		
		// Skipped when full, since no padding was added in that case.
		if (!isFull) {
			for (int i = 0; i < sortListView.getChildCount(); i++) {
				View view = sortListView.getChildAt(i);
				if (view != null) {
					view.setMinimumHeight(UtilMethod.dip2pxForAppself(mActivity, 64));
				}
			}
		}
		
	}
	
	private void setHeight() {
		
		// Runs once after the next layout, removing itself, so padding is measured on the filtered
		// list as drawn.
		ViewTreeObserver vto = fl_content.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				vto.removeGlobalOnLayoutListener(this);
				int height = fl_content.getHeight();
				// Stays 0 when the activity has no bean, so no padding is applied.
				int screen_height = 0;
				if (mActivity.mBean != null) {
					if ("0".equals(mActivity.mBean.applyNum)) {
						screen_height = UtilMethod.getScreenHeight(mActivity);
					} else {
						screen_height = UtilMethod.getScreenHeight(mActivity) - dp48;
					}
				}
				// Example: screen 1920px, applyNum "5", dp48 144: limit 1776; content 1500 gives
				// the last filtered row a minimum height of 1776-1500+144 = 420.
				if (height < screen_height) {
					// 补足最后一项的最小高度
					View view = sortListView.getChildAt(filterDateList.size()-1);
					if (view != null) {
						view.setMinimumHeight(screen_height-height+dp48);
					}
				}
			}
		});
		
	}
	
	/**
	 * True if any filtered row has the stopped-student section "停".
	 */
	private boolean hasStop() {
		for (int i = 0; i < filterDateList.size(); i++) {
			if (filterDateList.get(i).getSortLetters().equals("停")) {
				return true;
			}
		}
		return false;
	}

	private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// IME_NULL covers the Enter key; both actions always dismiss the window, and returning
			// true consumes them.
			if ((actionId == EditorInfo.IME_NULL)
					|| (actionId == EditorInfo.IME_ACTION_DONE)) {
				String phone = v.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					// Empty input is dropped silently, a malformed number shows a toast, and a
					// valid one opens the bind screen for model's studentId, so model must be set
					// first.
					if (!UtilMethod.isMobile(phone)) {
						ToastDialog.getInstance(mActivity.getApplicationContext()).show(
								"手机号格式错误");
					} else {
						ActiveBindAccountActivity.launch(mActivity, true, phone,model.studentId,2,"0");
					}
				}

				editTextWindow.dismiss();
			}
			return true;
		}

	};
	
	/**
	 * Dismissal needs no follow-up, so the listener is empty.
	 */
	private PopupWindow.OnDismissListener wordDismisLis = new OnDismissListener() {

		@Override
		public void onDismiss() {

		}
	};
	
	/**
	 * Builds the name list off the main thread and everything that touches views in onPostExecute.
	 */
	private class ConstactAsyncTask extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// Reads the activity's current bean rather than the constructor's, and replaces mBean
			// with it for filledData.
			mBean = mActivity.mBean;
			if (mBean != null) {
				if (!UtilsMethods.IsNull(mBean.studyingItems)) {
					for (int i = 0; i < mBean.studyingItems.size(); i++) {
						mList_name.add(mBean.studyingItems.get(i).name);
					}
				}
				if (!UtilsMethods.IsNull(mBean.stopItems)) {
					for (int i = 0; i < mBean.stopItems.size(); i++) {
						mList_name.add(mBean.stopItems.get(i).name+"，||停课");
					}
				}
			} 
			// Always 1, so onPostExecute's check always passes.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				String[] name = new String[]{};
				// toArray with a zero-length array allocates one of the right size.
				String[] names = mList_name.toArray(name);
				SourceDateList = filledData(names);
				Collections.sort(SourceDateList, pinyinComparator);
				
				List<String> item = new ArrayList<String>();
				for (int i = 0; i < SourceDateList.size(); i++) {  
					String sections = SourceDateList.get(i).getSortLetters();  
					if (!item.contains(sections.equals("1") ? "#" : sections)) {
						if (sections.equals("1")) {
							item.add("#");
						} else {
							item.add(sections);
						}
					}
				}  
				
				// The stop entry here depends only on the bean having stopped students.
				boolean hasStop = false;
				if (mBean != null && !UtilsMethods.IsNull(mBean.stopItems)) {
					hasStop = true;
				}
				sideBar.setItem(item, hasStop);
				// Without any students no adapter, header attachment or decoration is set up.
				if (mBean != null && (!UtilsMethods.IsNull(mBean.studyingItems) || !UtilsMethods.IsNull(mBean.stopItems))) {
					adapter = new SortAdapter(mActivity, SourceDateList,
							mBean.studyingItems == null ? 0 : mBean.studyingItems.size(), mActivity.getIdentity());
					sortListView.setAdapter(adapter);
			        rv_header.attachTo(sortListView, true);
					StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
					sortListView.addItemDecoration(headersDecor);
					ViewTreeObserver vto2 = fl_content.getViewTreeObserver();
					// One-shot listener: the threshold subtracts the status bar and adds dp20, and
					// the last row is padded by that gap so the list fills a screen.
					vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							vto2.removeGlobalOnLayoutListener(this);
							int height = fl_content.getHeight();
							if (mActivity.mBean != null) {
								if ("0".equals(mActivity.mBean.applyNum)) {
									screen_height = UtilMethod.getScreenHeight(mActivity);
								} else {
									screen_height = UtilMethod.getScreenHeight(mActivity) - dp48;
								}
							}
							// 内容不足一屏时补足最后一项的高度
							if (height < screen_height-height_status+dp20) {
								isFull = false;
								// Uses child index mList_name.size()-1, which reaches a laid-out
								// child only while every row fits on screen.
								View view = sortListView.getChildAt(mList_name
										.size() - 1);
								if (view != null) {
									view.setMinimumHeight(screen_height - height
											- height_status + dp20);
								}
							} else {
								isFull = true;
							}
							// Posted so the dp48 scroll runs after this layout; when it moves the
							// list, its return to idle reaches the first-entry branch of the
							// scroll listener.
							sortListView.post(new Runnable() {
								@Override
								public void run() {
									// 回弹
									if (!UtilsMethods.IsNull(SourceDateList)) {
										sortListView.smoothScrollBy(0, dp48);
									}
								}
							});

						}
					});

				}
			}
		}
		
	}

}
