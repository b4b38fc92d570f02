/*
 * Shows a class report card of often-missed knowledge points, with tab pages for the last one,
 * three and ten exams and the whole term. updateUI uses the exam count to decide which pages and
 * tabs exist and builds a new pager over them. The four setKnowledge methods then send each
 * period's data to the page of the matching type, so updateUI must run first for pages to exist.
 * mPreCheckedView and mPreKnowledge track the selected tab, and that tab's item count sets the
 * container height. Tab taps move the pager and slide a cursor image, and other clicks go to the
 * outer listener.
 */
package com.ralrinex.yjy.classes.ui.report;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.report.ExamData;
import com.ralrinex.yjy.classes.model.report.KnowledgeBean;
import com.ralrinex.yjy.classes.ui.report.ClassReportErrorPointInfoUI.ExamTimesType;
import com.ralrinex.yjy.classes.util.CloseSlideViewPager;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;

/**
 * 
 * 易错知识点统计界面
 */
@SuppressWarnings("deprecation")
public class ClassReportErrorPointStatisticsUI extends
		ClassReportBaseUI {
	private final String TAG = this.getClass().getSimpleName().toString();
	private TextView mTextViewTitle;
	private CloseSlideViewPager mViewPager;
	private ImageView mImageViewSlideblock;
	/**
	 * Width of the sliding cursor in pixels, and also the step between tab positions.
	 */
	private float mCursorWidth;
	/**
	 * Offset where the next cursor animation starts; cursorAnim moves it to the end of each move.
	 */
	private float mCursorOffsetFrom;
	private float mCursorOffsetTo;
	/**
	 * Tab shown as selected; set once pages are built, and it must be non-null before any tab is
	 * tapped.
	 */
	private TextView mPreCheckedView;
	private TextView mNavigationOnce;
	private TextView mNavigationThree;
	private TextView mNavigationTen;
	private TextView mNavigationAll;
	/**
	 * Data of the selected tab; only its item count is read, to size the pager container.
	 */
	private KnowledgeBean mPreKnowledge;
	private KnowledgeBean mKnowledgeOnce;
	private KnowledgeBean mKnowledgeThreeTimes;
	private KnowledgeBean mKnowledgeTenTimes;
	private KnowledgeBean mKnowledgeTerm;

	/**
	 * Pages in pager order: once first, then three and ten only when enough exams exist, then term
	 * last. Pager positions index this list.
	 */
	ArrayList<ClassReportBaseUI> mViewArrayList = new ArrayList<>();

	public ClassReportErrorPointStatisticsUI(LayoutInflater inflator,
			ViewGroup viewGroup, Context context) {
		super(inflator, viewGroup, context);
		// The layout is inflated without attaching it, and findViews reads from mView, so it must
		// come after this.
		mView = mInflater.inflate(R.layout.class_report_error_point_statistics, viewGroup, false);
		findViews();
	}

	/**
	 * Null examData hides the whole card. Otherwise the pages are rebuilt from examCount, which
	 * resets the selection to the first tab.
	 */
	public void updateUI(ExamData examData, boolean isCurrentTerm) {
		if (examData == null) {
			mView.setVisibility(View.GONE);
			return;
		} else {
			mView.setVisibility(View.VISIBLE);
		}
		setButtonText(isCurrentTerm);
		setupViewPage(examData.examCount);
	}

	
	private void setButtonText(boolean isCurrentTerm) {
		// The current term gets "recent" labels and past terms get "last" labels; "all" is the
		// same for both.
		mNavigationOnce.setText(isCurrentTerm ? "近一次" : "最后一次");
		mNavigationThree.setText(isCurrentTerm ? "近三次" : "最后三次");
		mNavigationTen.setText(isCurrentTerm ? "近十次" : "最后十次");
		mNavigationAll.setText("全部");
	}

	/**
	 * Null data or a null item list leaves the stored bean as it is and only lets showUI reveal
	 * the card if another period has items. Page 0 is always the once page, so the height follows
	 * this data when that page is showing.
	 */
	public void setKnowledgeOnce(KnowledgeBean knowledge) {
		if (knowledge == null || knowledge.knowledgeItems == null) {
			showUI();
			return;
		}
		mKnowledgeOnce = knowledge;
		if (mViewPager.getCurrentItem() == 0) {
			mPreKnowledge = mKnowledgeOnce;
			setViewPagerHeight(0);
		}
		updateKnowledge(knowledge, ExamTimesType.EXMA_TIMES_TYPE_ONCE);
	}
	
	public void setKnowledgeThreeTimes(KnowledgeBean knowledge) {
		if (knowledge == null || knowledge.knowledgeItems == null) {
			showUI();
			return;
		}
		mKnowledgeThreeTimes = knowledge;
		// Position 1 is the three-times page only when its tab is visible; with 1 to 3 exams,
		// position 1 is the term page.
		if (mViewPager.getCurrentItem() == 1 && mNavigationThree.getVisibility() == View.VISIBLE) {
			mPreKnowledge = mKnowledgeThreeTimes;
			setViewPagerHeight(1);
		}
		updateKnowledge(knowledge, ExamTimesType.EXMA_TIMES_TYPE_THREE_TIMES);
	}
	
	public void setKnowledgeTenTimes(KnowledgeBean knowledge) {
		if (knowledge == null || knowledge.knowledgeItems == null) {
			showUI();
			return;
		}
		mKnowledgeTenTimes = knowledge;
		// Position 2 is the ten-times page only when its tab is visible; with 4 to 10 exams,
		// position 2 is the term page.
		if (mViewPager.getCurrentItem() == 2 && mNavigationTen.getVisibility() == View.VISIBLE) {
			mPreKnowledge = mKnowledgeTenTimes;
			setViewPagerHeight(2);
		}
		updateKnowledge(knowledge, ExamTimesType.EXMA_TIMES_TYPE_TEN_TIMES);
	}
	
	public void setKnowledgeTerm(KnowledgeBean knowledge) {
		if (knowledge == null || knowledge.knowledgeItems == null) {
			showUI();
			return;
		}
		mKnowledgeTerm = knowledge;
		// The term page is always last in the list.
		if (mViewPager.getCurrentItem() == mViewArrayList.size() - 1) {
			mPreKnowledge = mKnowledgeTerm;
			setViewPagerHeight(mViewArrayList.size() - 1);
		}
		updateKnowledge(knowledge, ExamTimesType.EXMA_TIMES_TYPE_TERM);
	}
	
	/**
	 * Every page is built as a ClassReportErrorPointInfoUI, so the cast holds. Only the first page
	 * of the type is updated. If no such page exists, as for three-times data with 3 or fewer
	 * exams, no page changes, though the bean stays stored.
	 */
	private void updateKnowledge(KnowledgeBean knowledge, ExamTimesType examTimesType) {
		for (ClassReportBaseUI infoUI : mViewArrayList) {
			ClassReportErrorPointInfoUI errorPointInfoUI = (ClassReportErrorPointInfoUI)infoUI;
			if (errorPointInfoUI.getExamTimesType() == examTimesType) {
				errorPointInfoUI.updateUI(knowledge);
				return;
			}
		}
	}

	private void setupViewPage(int examCount) {
		// The list is cleared and the pager is told, so it drops the old pages before the new
		// adapter is set.
		mViewArrayList.clear();
		if (mViewPager.getAdapter() != null) {
			mViewPager.getAdapter().notifyDataSetChanged();
		}
		// Zero exams hide the card and leave the pager with no pages.
		if (examCount == 0) {
			mView.setVisibility(View.GONE);
			return;
		}
		// Example: 2 exams give once and term pages, 5 give once, three and term, and 12 give all
		// four.
		if (examCount > 0) { // 近一次
			ClassReportErrorPointInfoUI infoUI = new ClassReportErrorPointInfoUI(mInflater, mViewGroup, mContext, ExamTimesType.EXMA_TIMES_TYPE_ONCE);
			// The listener field is read when the click happens, so a listener set after the pages
			// are built still gets the event.
			infoUI.setOnViewClickListener(new OnViewClickListener() {
				
				@Override
				public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onViewClick(classReportBaseUI, v);
					}
				}
			});
			mNavigationOnce.setVisibility(View.VISIBLE);
			mViewArrayList.add(infoUI);
		}
		if (examCount > 3) { // 近三次
			ClassReportErrorPointInfoUI infoUI = new ClassReportErrorPointInfoUI(mInflater, mViewGroup, mContext, ExamTimesType.EXMA_TIMES_TYPE_THREE_TIMES);
			infoUI.setOnViewClickListener(new OnViewClickListener() {
				
				@Override
				public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onViewClick(classReportBaseUI, v);
					}
				}
			});
			mNavigationThree.setVisibility(View.VISIBLE);
			mViewArrayList.add(infoUI);
		} else {
			mNavigationThree.setVisibility(View.GONE); // 近三次不显示
		}
		if (examCount > 10) { // 近十次
			ClassReportErrorPointInfoUI infoUI = new ClassReportErrorPointInfoUI(mInflater, mViewGroup, mContext, ExamTimesType.EXMA_TIMES_TYPE_TEN_TIMES);
			infoUI.setOnViewClickListener(new OnViewClickListener() {
				
				@Override
				public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onViewClick(classReportBaseUI, v);
					}
					
				}
			});
			mNavigationTen.setVisibility(View.VISIBLE);
			mViewArrayList.add(infoUI);
		} else {
			mNavigationTen.setVisibility(View.GONE); // 近十次不显示
		}
		if (examCount > 0) { // 全部
			ClassReportErrorPointInfoUI infoUI = new ClassReportErrorPointInfoUI(mInflater, mViewGroup, mContext, ExamTimesType.EXMA_TIMES_TYPE_TERM);
			infoUI.setOnViewClickListener(new OnViewClickListener() {
				
				@Override
				public void onViewClick(ClassReportBaseUI classReportBaseUI, View v) {
					if (mOnViewClickListener != null) {
						mOnViewClickListener.onViewClick(classReportBaseUI, v);
					}
				}
			});
			mNavigationAll.setVisibility(View.VISIBLE);
			mViewArrayList.add(infoUI);
		}
		// A negative count reaches this point with no pages, and nothing more is set up.
		if (mViewArrayList.size() == 0) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageViewSlideblock.getLayoutParams();
		// 48 / 2f is 24dp. Example: a 1080px screen at density 3 gives (1080 - 72) / 4 = 252px.
		// The width is always a quarter, however many tabs are visible.
		mCursorWidth = (getScreenWidth() - UtilMethod.dp2px(mContext, 48 / 2f)) / 4f;
		layoutParams.width = (int) mCursorWidth;
		mImageViewSlideblock.setLayoutParams(layoutParams);
		// Puts the cursor back at the left edge before the first animation.
		mCursorOffsetFrom = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(mCursorOffsetFrom, 0);
		mImageViewSlideblock.setImageMatrix(matrix);
		// getCount reads the list each time, so it follows later changes to mViewArrayList.
		mViewPager.setAdapter(new PagerAdapter() {	
			@Override
			public int getCount() {
				return mViewArrayList.size();
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The list may already be cleared or shorter than the position being destroyed, so
				// the bounds are checked first.
				if (mViewArrayList.size() > position
						&& mViewArrayList.get(position).getView() != null) {
					container.removeView(mViewArrayList.get(position).getView());
				}
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {			
				// The page's own view is used as the item key, which isViewFromObject compares by
				// identity.
				container.addView(mViewArrayList.get(position).getView());
				return mViewArrayList.get(position).getView();
			}
		});
		
		// Clears the highlight on the tab chosen before the rebuild.
		if (mPreCheckedView != null) {
			mPreCheckedView.setSelected(false);
		}
		// Getting here means at least the once and term pages exist. The cursor offset is already
		// 0, so cursorAnim(0) does not move it, and the height follows whatever once data is
		// stored until setKnowledgeOnce replaces it.
		if (mViewArrayList.size() >= 0) {
			mViewPager.setCurrentItem(0);
			cursorAnim(0);
			mPreCheckedView = mNavigationOnce;
			mPreKnowledge = mKnowledgeOnce;
			mNavigationOnce.setSelected(true);
			setViewPagerHeight(0);
		}
	}

	/**
	 * Can only make the card visible and never hides it, so the card appears as soon as any stored
	 * period has at least one item.
	 */
	private void showUI() {
		if ((mKnowledgeOnce != null && mKnowledgeOnce.knowledgeItems != null && mKnowledgeOnce.knowledgeItems.size() != 0)
				|| (mKnowledgeThreeTimes != null && mKnowledgeThreeTimes.knowledgeItems != null && mKnowledgeThreeTimes.knowledgeItems.size() != 0)
				|| (mKnowledgeTenTimes != null && mKnowledgeTenTimes.knowledgeItems != null && mKnowledgeTenTimes.knowledgeItems.size() != 0)
				|| (mKnowledgeTerm != null && mKnowledgeTerm.knowledgeItems != null && mKnowledgeTerm.knowledgeItems.size() != 0)) {
			mView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Example at density 2 with 3 items: 96 + 128 * 3 = 480px, and the parent gets 480 + 84 =
	 * 564px. Eight items are capped at 5, giving 736 + 84 = 820px. Without data the height is left
	 * unchanged.
	 */
	private void setViewPagerHeight(int position) {
		int viewPagerHeight = UtilMethod.dp2px(mContext, 48);
		if (mPreKnowledge != null && mPreKnowledge.knowledgeItems != null) {
			if (mPreKnowledge.knowledgeItems.size() > 5) { // 最多显示5条
				viewPagerHeight += UtilMethod.dp2px(mContext, 64) * 5;
			} else {
				viewPagerHeight += UtilMethod.dp2px(mContext, 64) * mPreKnowledge.knowledgeItems.size();
			}
			// position is only logged; the height depends only on mPreKnowledge.
			Log.e(viewPagerHeight + "      " + position);
			// The pager's parent is cast to LinearLayout, and the parent is what gets resized.
			LinearLayout viewPagerParent = (LinearLayout) mViewPager.getParent();
			ViewGroup.LayoutParams parentParams = viewPagerParent.getLayoutParams();
			parentParams.height = viewPagerHeight + UtilMethod.dp2px(mContext, 42); 
			viewPagerParent.setLayoutParams(parentParams);
		}		
	}

	@Override
	public void onClick(View v) {
		// down stays true only for ids other than the four tabs, so only those clicks go to the
		// outer listener. Tab taps are handled here.
		boolean down = true;
		switch (v.getId()) {
		case R.id.error_point_navigation_item_once:
			down = false;
			// Tapping the tab that is already selected does nothing.
			if (mPreCheckedView != v) {
				mPreKnowledge = mKnowledgeOnce;
				mPreCheckedView.setSelected(false);
				mPreCheckedView = (TextView) v;
				mPreCheckedView.setSelected(true);
				mViewPager.setCurrentItem(0);
				setViewPagerHeight(0);
				cursorAnim(0);
			}
			break;
		case R.id.error_point_navigation_item_three:
			down = false;
			if (mPreCheckedView != v) {
				mPreKnowledge = mKnowledgeThreeTimes;
				mPreCheckedView.setSelected(false);
				mPreCheckedView = (TextView) v;
				mPreCheckedView.setSelected(true);
				// Position 1 holds the three-times page here, because this tab is only visible
				// when that page exists.
				mViewPager.setCurrentItem(1);
				setViewPagerHeight(1);
				cursorAnim(1);
			}
			break;
		case R.id.error_point_navigation_item_ten:
			down = false;
			if (mPreCheckedView != v) {
				mPreKnowledge = mKnowledgeTenTimes;
				mPreCheckedView.setSelected(false);
				mPreCheckedView = (TextView) v;
				mPreCheckedView.setSelected(true);
				mViewPager.setCurrentItem(2);
				setViewPagerHeight(2);
				cursorAnim(2);
			}
			break;
		case R.id.error_point_navigation_item_all:
			down = false;
			if (mPreCheckedView != v) {
				mPreKnowledge = mKnowledgeTerm;
				mPreCheckedView.setSelected(false);
				mPreCheckedView = (TextView) v;
				mPreCheckedView.setSelected(true);
				// The term page is always last, so its position is size - 1, whether there are 2,
				// 3 or 4 pages.
				mViewPager.setCurrentItem(mViewArrayList.size() - 1);
				setViewPagerHeight(mViewArrayList.size() - 1);
				cursorAnim(mViewArrayList.size() - 1);
			}
			break;

		default:
			break;
		}
		if (mOnViewClickListener != null && down) {
			mOnViewClickListener.onViewClick(this, v);
		}
	}
	
	/**
	 * Example with a 252px width: moving from tab 0 to the last of three pages slides the cursor
	 * from 0 to 504px. fillAfter keeps it there, and the end offset becomes the next start.
	 */
	private void cursorAnim(int index) {
		mCursorOffsetTo = index * mCursorWidth;
		Animation animation = new TranslateAnimation(mCursorOffsetFrom, mCursorOffsetTo,0, 0);
		animation.setFillAfter(true);
		animation.setDuration(100);
		mImageViewSlideblock.startAnimation(animation);
		mCursorOffsetFrom = mCursorOffsetTo;
	}

	/**
	 * Looks up the views from the inflated layout; the title view is found but not changed
	 * elsewhere here.
	 */
	private void findViews() {
		mTextViewTitle = (TextView) mView
				.findViewById(R.id.text_view_error_point_statistics_title);
		
		mViewPager = (CloseSlideViewPager) mView.findViewById(R.id.viewpager_error_point_statistics);
		mImageViewSlideblock = (ImageView) mView.findViewById(R.id.image_view_homework_slideblock);
		mNavigationOnce = (TextView) mView.findViewById(R.id.error_point_navigation_item_once);
		mNavigationThree = (TextView) mView.findViewById(R.id.error_point_navigation_item_three);
		mNavigationTen = (TextView) mView.findViewById(R.id.error_point_navigation_item_ten);
		mNavigationAll = (TextView) mView.findViewById(R.id.error_point_navigation_item_all);
		// Only the four tabs use this class as their click handler.
		setViewOnClickListener(mNavigationOnce, mNavigationThree, mNavigationTen, mNavigationAll);
	}

	private void setViewOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

}
