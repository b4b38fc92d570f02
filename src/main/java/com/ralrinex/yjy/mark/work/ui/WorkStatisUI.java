/*
 * Builds the homework statistics screen for a WorkStatisActivity. It gives a NoPreloadViewPager
 * one WorkStatisFragment per class id, and keeps a row of indicator lines, a label and mClassId in
 * step with the selected page. A StickyScrollView drives the header: a touch view above the list
 * shrinks as the list scrolls and forwards its touches to the pager, while topViewPaper slides up
 * by 30 dp and mView_up_empty changes alpha. updateListView fills a vertical container with topic
 * group rows, section titles and one bar row per subtopic, and each bar row opens
 * StatToDetailActivity. The constructor must run before earlyInit, and earlyInit must run before
 * updateListView or cleanUp, because earlyInit looks up the views they use.
 */
package com.ralrinex.yjy.mark.work.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.exam.control.StatToDetailActivity;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.control.NoPreloadViewPager;
import com.ralrinex.yjy.mark.work.control.WorkStatisActivity;
import com.ralrinex.yjy.mark.work.control.WorkStatisFragment;
import com.ralrinex.yjy.mark.work.model.WorkStatisBean;
import com.ralrinex.yjy.mark.work.ui.adapter.WorkStatisFgAdapter;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkStatisUI {

    public NoPreloadViewPager mViewPager;

    private LinearLayout mIndicator;
    private TextView tv_indicator;
    private ImageButton imgBtn_back;

    /**
     * Class id of the page now shown. It is set in addFragment and onPageSelected, and read when a
     * subtopic row is tapped, so each tap uses the currently selected class.
     */
    public int mClassId;

    View topEmpty, topClickView, topViewPaper;

    //上方空布局LayoutParams
    private ViewGroup.LayoutParams topEmptyParams, topClickParams;
    /**
     * 30 dp in pixels. topViewPaper starts shifted down by this much, and it is also the length of
     * the scroll range over which the row slides back.
     */
    private int dp30;
    /**
     * Last measured pager height. It starts at 0, so the first pre-draw with a non-zero height
     * resizes the header views.
     */
    private int headerHeight;
    private View mView_up_empty;
    private LayoutInflater inflate;

    private WorkStatisActivity mActivity;
    private LinearLayout list_Cwl;

    /**
     * The second argument is a layout resource id. Only the content view is set here, and no views
     * are looked up until earlyInit.
     */
    public WorkStatisUI(WorkStatisActivity activity, int py_work_exam_statistics) {
        this.mActivity = activity;
        this.inflate = LayoutInflater.from(activity);
        activity.setContentView(py_work_exam_statistics);

    }

    /**
     * initId has to come first because the listeners and the pager setup use the fields it fills.
     */
    public void earlyInit(ArrayList<Integer> mClassIdList) {
        initId();
        initListener();
        addFragment(mClassIdList);
    }

    private void addFragment(ArrayList<Integer> mClassIdList) {
        //指示点布局的显示隐藏
        if (mClassIdList.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }
        //先确定第一个显示的班级
        mClassId = mClassIdList.get(0);
        createIndicator(mClassIdList.size());

        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        // Each fragment receives its class id and the activity's homework id as arguments under
        // the keys classId and homeWorkId.
        for (int i = 0; i < mClassIdList.size(); i++) {
            WorkStatisFragment workStatisFragment = new WorkStatisFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("classId", mClassIdList.get(i));
            bundle.putInt("homeWorkId", mActivity.homeworkid);
            workStatisFragment.setArguments(bundle);
            fragmentList.add(workStatisFragment);
        }
        WorkStatisFgAdapter viewPagerAdapter = new WorkStatisFgAdapter(mActivity.getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(mPageListener);
        // The first page's indicator and label are set directly here. The page listener reads
        // mActivity.mClassNames and mClassIdList by index, so those lists must line up with the
        // list passed in.
        switchIndicator(0);
        tv_indicator.setText(mActivity.mClassNames.get(0));
    }

    private NoPreloadViewPager.OnPageChangeListener mPageListener = new NoPreloadViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            //这个position是当前选中的fragment
            switchIndicator(position);
            mViewPager.setCurrentItem(position);
            tv_indicator.setText(mActivity.mClassNames.get(position));
            // The id comes from the activity's list, not from the list given to earlyInit, so the
            // two must hold the same ids in the same order.
            mClassId = mActivity.mClassIdList.get(position);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initListener() {
        imgBtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        //空布局 的 触摸事件 转交给 viewpager，让点击事件能够像滑动一样 传到 viewpager
        topClickView.setOnTouchListener(new EmptyHeaderViewTouch());
    }

    private void initId() {
        dp30 = UtilMethod.dipToPixel(mActivity, 30);

        this.mView_up_empty = mActivity.findViewById(R.id.view_up_empty);
        mIndicator = (LinearLayout) mActivity.findViewById(R.id.ll_indicator);
        tv_indicator = (TextView) mActivity.findViewById(R.id.tv_indicator);
        imgBtn_back = (ImageButton) mActivity.findViewById(R.id.imgBtn_back);
        mViewPager = (NoPreloadViewPager) mActivity.findViewById(R.id.mViewPager);
        topEmpty = mActivity.findViewById(R.id.ll_EmptyTop);
        topViewPaper = mActivity.findViewById(R.id.topView_paper);
        StickyScrollView list_SV = (StickyScrollView) mActivity.findViewById(R.id.list_SV);
        list_Cwl = (LinearLayout) mActivity.findViewById(R.id.ll_list_cwl);
        //空布局
        topClickView = mActivity.findViewById(R.id.topClickView);
        // These LayoutParams objects are kept and changed in place later, then reapplied with
        // setLayoutParams.
        topEmptyParams = topEmpty.getLayoutParams();
        topClickParams = topClickView.getLayoutParams();
        //将题型行 控件下移  到下面
        topViewPaper.setTranslationY(dp30);
        // On every frame where the pager height has changed, the empty view is sized to that
        // height minus dp30 and the touch view to the full height. For example, a 600 px pager
        // with dp30 = 90 px gives 510 and 600. Returning true lets the draw go ahead.
        mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (headerHeight != mViewPager.getHeight()) {
                    Log.i("main", "   ====headerView.getHeight()====  " + mViewPager.getHeight());
                    headerHeight = mViewPager.getHeight();
                    topEmptyParams.height = headerHeight - dp30;

                    topClickParams.height = headerHeight;
                    topEmpty.setLayoutParams(topEmptyParams);
                    topClickView.setLayoutParams(topClickParams);
                }
                return true;
            }
        });
        list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The touch view shrinks as far as the list has scrolled and never goes below
                // zero. With a header of 600: y = 250 gives 350, and y = 700 gives 0.
                topClickParams.height = headerHeight - y >= 0 ? headerHeight - y : 0;
                topClickView.setLayoutParams(topClickParams);
                // There are three scroll ranges: up to the empty view's height, then the next dp30
                // pixels, then everything beyond that.
                if (y <= topEmpty.getHeight()) {//完全真正的为空的情况  从y=0 到 y=顶部的大空布局高度
                    //透明度为0
                    topViewPaper.setTranslationY(dp30);
                    mView_up_empty.setAlpha(0);
                } else if (y <= ((topEmpty.getHeight()) + dp30)) {//滚动范围是 空布局高度加上移动距离的 那块儿
                    //剩余移动距离占dp30的比例
                    float temp = (float) (dp30 - (y - topEmpty.getHeight())) / (dp30);
                    topViewPaper.setTranslationY(dp30 - (y - topEmpty.getHeight()));
                    UtilsMethods.setAlpha(mView_up_empty, temp, true);
                } else {//超过 空布局高度加上dp30 的距离
                    // Past the whole range, the row rests at its normal position and
                    // mView_up_empty is fully opaque.
                    topViewPaper.setTranslationY(0);
                    mView_up_empty.setAlpha(1f);
                }
            }
        });
    }

    public void cleanUp() {
        list_Cwl.removeAllViews();
    }

    /**
     * 创建指示点布局
     *
     * @param count 班级数量
     */
    private void createIndicator(int count) {
        // Old dots are cleared first, so calling this again does not stack up duplicates.
        mIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView mImageView = new ImageView(mActivity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each line gets an equal share of the screen width, using integer division, but never
            // less than 16 dp. A 1080 px screen with 3 classes gives 360 px each; with 100 classes
            // the 10 px share is raised to 16 dp.
            if ((ScreenUtil.getScreenWidth(mActivity) / count) < UtilMethod.dipToPixel(mActivity, 16)) {
                param.width = UtilMethod.dipToPixel(mActivity, 16);
            } else {
                param.width = ScreenUtil.getScreenWidth(mActivity) / count;
            }
            // Each line is 1 dp high; its look for the selected state comes from the selector
            // drawable.
            param.height = UtilMethod.dipToPixel(mActivity, 1);
            mImageView.setBackgroundResource(R.drawable.py_work_line_point_selector);
            mIndicator.addView(mImageView, param);
        }
    }

    /**
     * 切换指示点布局
     *
     * @param position 当前选中的位置
     */
    private void switchIndicator(int position) {
        // Only the child at position is selected and all others are deselected. A position past
        // the last child selects none.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ImageView mImageView = (ImageView) mIndicator.getChildAt(i);
            if (position == i) {
                mImageView.setSelected(true);
            } else {
                mImageView.setSelected(false);
            }
        }
    }

    public void updateListView(WorkStatisBean.StatisItemsEntity workStatisBean) {
        // The container is cleared first. Topics are added only when UtilsMethods.IsNull returns
        // false for the list; otherwise the container stays empty.
        list_Cwl.removeAllViews();
        if (!UtilsMethods.IsNull(workStatisBean.topicItems)) {
            //当题型有的时候 添加题型视图
            loadTopicData(workStatisBean.topicItems);
        }
    }

    private void loadTopicData(List<WorkStatisBean.StatisItemsEntity.TopicItemsEntity> topicItems) {
        for (int i = 0; i < topicItems.size(); i++) {
            WorkStatisBean.StatisItemsEntity.TopicItemsEntity itemBean = topicItems.get(i);

            // Each topic adds, in order, its section titles, then its group row, then its subtopic
            // rows.
            setTopicView(itemBean);

        }
    }

    @SuppressLint("SetTextI18n")
    private void setTopicView(WorkStatisBean.StatisItemsEntity.TopicItemsEntity itemBean) {
        View ErrorStatisGroup = (View) mActivity.getLayoutInflater().inflate(R.layout.activity_exam_statistics_group_cwtj, null);
        TextView tv_group_number = (TextView) ErrorStatisGroup.findViewById(R.id.tv_number);
        TextView tv_sum = (TextView) ErrorStatisGroup.findViewById(R.id.tv_sum);
        tv_group_number.setText(itemBean.topicName);
        tv_sum.setText("共" + itemBean.subNum + "题");

        addHeaderTitle(itemBean.sectionHeaderList);
        addLastBigItemLevel(ErrorStatisGroup, itemBean.bigItemDirLevel);
        // The group row is the only view in this list tagged with the string sticky.
        ErrorStatisGroup.setTag("sticky");
        list_Cwl.addView(ErrorStatisGroup);

        for (int i = 0; i < itemBean.subtopicItems.size(); i++) {
            View ErrorStatisItem = (View) mActivity.getLayoutInflater().inflate(R.layout.activity_exam_statis_items, null);
            TextView tv_number = (TextView) ErrorStatisItem.findViewById(R.id.tv_number);
            TextView tv_errorRate = (TextView) ErrorStatisItem.findViewById(R.id.tv_errorRate);

            TextView textBar = (TextView) ErrorStatisItem.findViewById(R.id.tv_progressbar);
            // Both ids are stored on the row and unboxed with int casts in the click handler, so
            // each click reads its own row's ids rather than the loop variable.
            ErrorStatisItem.setTag(itemBean.subtopicItems.get(i).subtopicId);
            ErrorStatisItem.setTag(R.id.bigItemId_work, itemBean.topicId);

            ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int subtopicId = (int) v.getTag();
                    int topicId = (int) v.getTag(R.id.bigItemId_work);
                    Log.d("WorkStatisUI", "mClassId:" + mClassId);
                    // The ids are passed as strings. mClassId is read at click time, and 1 and
                    // false are fixed arguments.
                    StatToDetailActivity.launch(mActivity, mActivity.mTeacherId, "" + mClassId,
                            "" + mActivity.homeworkid, subtopicId, 1, false,
                            "" + topicId, mActivity.homeworkType);
                }
            });
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) textBar.getLayoutParams();
            float f = ScreenUtil.getScreenWidth(mActivity);
            // The bar width is errorRate percent of the screen width. On a 1080 px screen, an
            // errorRate of 37.5 gives 405 px, and the label beside it shows 37 because the int
            // cast truncates.
            linearParams.width = (int) (itemBean.subtopicItems.get(i).errorRate * f / 100);
            tv_number.setText(itemBean.subtopicItems.get(i).subtopicName);
            tv_errorRate.setText("" + (int) itemBean.subtopicItems.get(i).errorRate);
            list_Cwl.addView(ErrorStatisItem);
        }
    }

    /**
     * 直接添加小标题title
     */
    private void addHeaderTitle(ArrayList<PaperSectionHeader> mSectionHeaderList) {
        // A null or empty list adds no titles.
        if (mSectionHeaderList == null || mSectionHeaderList.isEmpty()) {
            return;
        }
        for (PaperSectionHeader item : mSectionHeaderList) {
            // 添加 标题 布局
            View title = inflate.inflate(R.layout.more_dir_head, null);
            TextViewForPingFang title_txt = (TextViewForPingFang) title.findViewById(R.id.title);
            addLastBigItemLevel(title, item.sectionHeaderLevel);
            title_txt.setText(item.sectionHeaderTitle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, UtilMethod.dipToPixel(mActivity, 24));
            params.setMargins(0, 0, 0, 0);
            list_Cwl.addView(title, params);
        }
    }

    /**
     * 按层级添加标题前的层级标记
     */
    private void addLastBigItemLevel(View view, int level) {
        // One mark is added per level, each 2 dp to the left of the previous one, so a level of 0
        // or less adds none. The view must contain an R.id.ll_list layout.
        LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        for (int i = 0; i < level; i++) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(UtilMethod.dipToPixel(mActivity, 2), 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.more_dir_shape);
            ll_list.addView(imageView);
        }
    }

    //空布局 的 vp监听器
    private class EmptyHeaderViewTouch implements View.OnTouchListener {

        /**
         * Every event is passed on to the pager, and returning true means the touch view consumes
         * the whole gesture itself. This lets swipes on the header area turn pages.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //将触摸事件转交给 viewpager
            mViewPager.dispatchTouchEvent(event);
            return true;
        }
    }
}
