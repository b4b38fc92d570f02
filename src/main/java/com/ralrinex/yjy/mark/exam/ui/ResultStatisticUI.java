/*
 * Builds and drives an exam result statistics screen for a ResultStatisticActivity. It sets the
 * content view, looks up its views, puts one statistics fragment per class ID into a pager with a
 * row of indicator bars, and fills two row lists (error rate by topic and by knowledge point) plus
 * chart web views from a PyExamStatisBean. The constructor must run first, then earlyInit, and
 * only then updateListView, which reads mClassIdList and the views found in earlyInit. A scroll
 * listener shrinks a touch-forwarding strip above the lists and slides three floating section
 * headers into place as each section scrolls by. The page index and class ID are shared between
 * the pager listener, updateListView and the row click handlers.
 */
package com.ralrinex.yjy.mark.exam.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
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
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticActivity;
import com.ralrinex.yjy.mark.exam.control.exam_resultstatistic.ResultStatisticsFragment;
import com.ralrinex.yjy.mark.exam.control.exam_topic_detail.TopicDePagerActivity;
import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.PointItemsEntity;
import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.PyExamStatisBean;
import com.ralrinex.yjy.mark.exam.model.exam_resultstativ.TopicItemsEntity;
import com.ralrinex.yjy.mark.exam.model.exam_student.PaperSectionHeader;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.work.control.NoPreloadViewPager;
import com.ralrinex.yjy.mark.work.ui.adapter.WorkStatisFgAdapter;
import com.ralrinex.yjy.message.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a view itself: it holds references into the activity's layout, and the activity is used both
 * for view lookups and as the click listener of the two top buttons.
 */
public class ResultStatisticUI { 
		private ResultStatisticActivity activity;
		private LinearLayout mIndicator; //设置分页小标题
		private RelativeLayout mFloat_ability;
        private RelativeLayout mFloat_cwl;
        private RelativeLayout mFloat_zsd;
        private ImageButton imgBtn_back;     //返回按钮
        private ImageButton imgBtn_Ranking; //排名按钮
        private TextView mLl_title_name; //班级名称
        private View mView_up_empty;
        private ImageView mIv_title;
        private ViewGroup.LayoutParams topEmptyParams;
        private ViewGroup.LayoutParams topClickParams;
        /**
         * Last pager height seen by the pre-draw listener, 0 until the first draw; both topEmpty
         * and topClickView are sized from it.
         */
        private int headerHeight;
        private LayoutInflater inflate;
        private LinearLayout list_Cwl,list_Zsd;
        /**
         * The three topView* headers float over the list; they start 30dp down and are moved up to
         * 0 by the scroll listener.
         */
        private View topEmpty,topViewPaper,topViewZSD,topViewAbility, topOfAbility, topOfCWTJ;
        private View topClickView;
        public NoPreloadViewPager mViewPager; //ViewPage 
        /**
         * Class ID of the page in use: set from the first ID, changed on page selection, then
         * overwritten by updateListView with scoreItems.classId; the row click handlers read it
         * when clicked.
         */
        public int mClassId;
        private ArrayList<String> mClassIdList;

        private View mWebview_dividing_line;
		/**
		 * Pixel value of 30dp, set in initId; it is the distance over which each floating header
		 * slides into place.
		 */
		private int dp30;

	/**
	 * setContentView is called here so the findViewById calls in initId can resolve; the given
	 * layout must contain every ID looked up there.
	 */
	public  ResultStatisticUI(ResultStatisticActivity activity, int MineActivityLayout){
		this.activity = activity;
		inflate = LayoutInflater.from(this.activity);
		this.activity.setContentView(MineActivityLayout);
	}		
    /**
     * Order matters: initId must come first, because initListener needs topClickView and
     * addFragment needs mIndicator and mViewPager.
     */
    public void earlyInit(ArrayList<String> classIdList) {
    	initId();
        initListener();
        addFragment(classIdList);
    }
    private void addFragment(ArrayList<String> classIdList){
	    //添加分页小标题
	    if(classIdList.size()>1){
	    	mIndicator.setVisibility(View.VISIBLE);
        }else{
        	mIndicator.setVisibility(View.INVISIBLE);
        }
        mClassIdList = classIdList;
        // The first ID becomes the current class; a non-numeric ID makes parseInt throw
        // NumberFormatException, and an empty list makes get(0) throw.
        mClassId = Integer.parseInt(classIdList.get(0));
        createIndicator(classIdList.size());   //根据页卡数量添加小标题 
        switchIndicator(0);      //默认小标题第一个状态选中
        mPosition = 0;         //记录当前页卡校验
	    ArrayList<BaseFragment> fragmentList = new ArrayList<>();   //定义ArrayList记录所有的页卡頁面
       	// One fragment per class, each given its classId and the exam ID in its arguments;
       	// activity.mExamId is read now, so it must be set before earlyInit.
       	for (int i = 0; i < classIdList.size(); i++) {  //根据作业中班级的数量添加页卡（一班一页卡）
    		final ResultStatisticsFragment workStatisFragment = new ResultStatisticsFragment(); //定义页卡
           
            Bundle bundle = new Bundle();   //定义 bundle
            bundle.putInt("classId", Integer.parseInt(classIdList.get(i))); //bundle 传入学生班级 ID
            bundle.putInt("examId", activity.mExamId); //bundle 传入学生作业id
            workStatisFragment.setArguments(bundle);  //页卡绑定bundle 
            
            fragmentList.add(workStatisFragment);     //页卡绑定后添加到 ArrayList<BaseFragment> fragmentList 列表

        }
        
        // The adapter gets the fragments in list order, so pager position i matches classIdList
        // index i.
        WorkStatisFgAdapter viewPagerAdapter = new WorkStatisFgAdapter(activity.getSupportFragmentManager(), fragmentList); //传入页卡管理器以及ArrayList<BaseFragment> fragmentList 匹配页卡显示与切换
        mViewPager.setAdapter(viewPagerAdapter);   //匹配ViewPage
        mViewPager.setCurrentItem(0);             //页卡匹配第一个  从0开始记录  
        mViewPager.setOnPageChangeListener(mPageListener);  //添加ViewPage监听器 
        
    }
    
    private void initListener() {
        imgBtn_back.setOnClickListener(activity);
        imgBtn_Ranking.setOnClickListener(activity);
        // Every touch on topClickView is passed on to the pager (see EmptyHeaderViewTouch), so
        // swipes over the strip still change pages.
        topClickView.setOnTouchListener(new EmptyHeaderViewTouch());
	}
	
    private void initId() {

    	dp30 = UtilMethod.dipToPixel(activity, 30);
        mView_up_empty = activity.findViewById(R.id.view_up_empty);
        mIv_title = (ImageView) activity.findViewById(R.id.iv_title);
        mFloat_ability = (RelativeLayout) activity.findViewById(R.id.float_ability);
        mFloat_cwl = (RelativeLayout) activity.findViewById(R.id.float_cwl);
        mFloat_zsd = (RelativeLayout) activity.findViewById(R.id.float_zsd);
        mIndicator = (LinearLayout) activity.findViewById(R.id.ll_indicator); //获取页卡小标题头布局
        mLl_title_name = (TextView) activity.findViewById(R.id.ll_title_name); // 班级名称
        imgBtn_Ranking = (ImageButton) activity.findViewById(R.id.imgBtn_cup); //奖杯
        imgBtn_back = (ImageButton) activity.findViewById(R.id.imgBtn_back); //返回
        mViewPager = (NoPreloadViewPager) activity.findViewById(R.id.mViewPager);        
        topEmpty = activity.findViewById(R.id.ll_EmptyTop);
        topViewPaper = activity.findViewById(R.id.topView_paper);
        topViewZSD = activity.findViewById(R.id.topView_zsd);
        topViewAbility = activity.findViewById(R.id.topView_ability);
        StickyScrollView list_SV = (StickyScrollView) activity.findViewById(R.id.list_SV);
        list_Cwl = (LinearLayout) activity.findViewById(R.id.ll_list_cwl);
        list_Zsd = (LinearLayout) activity.findViewById(R.id.ll_list_zsd);
        mWebview_dividing_line = activity.findViewById(R.id.webview_dividing_line);
        topOfCWTJ = activity.findViewById(R.id.ll_topOfCWTJ);
        topOfAbility = activity.findViewById(R.id.ll_topOfAbility);
        topClickView = activity.findViewById(R.id.topClickView);

        // The layout params objects are kept and changed in place later; they are handed back with
        // setLayoutParams each time so the new height takes effect.
        topEmptyParams = topEmpty.getLayoutParams();

        topClickParams = topClickView.getLayoutParams();

        // All three floating headers start 30dp below their resting spot; the scroll listener
        // brings each to 0 as its section reaches the top.
        topViewPaper.setTranslationY(dp30);
        topViewZSD.setTranslationY(dp30);
        topViewAbility.setTranslationY(dp30);


        // Runs before every draw but resizes only when the pager height changed, so
        // setLayoutParams does not trigger a resize on every frame. Example: pager 600px and dp30
        // 90px give topEmpty 510px and topClickView 600px; returning true lets the draw go ahead.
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

                // The touch strip shrinks as the list scrolls, clamped at 0: with headerHeight
                // 600, y 250 gives 350 and y 700 gives 0.
                topClickParams.height = headerHeight - y >= 0 ? headerHeight - y : 0;
                topClickView.setLayoutParams(topClickParams);
                // Three zones for the ability header: before topEmpty has scrolled past it stays
                // 30dp down and mView_up_empty is transparent; in the next dp30 pixels it slides
                // up linearly; beyond that it rests at 0 and the view is opaque. Example: topEmpty
                // 510, dp30 90, y 540 gives translation 60 and a fraction of (90-30)/90 ≈ 0.67
                // passed to UtilsMethods.setAlpha.
                if (y <= topEmpty.getHeight()) {
                    topViewAbility.setTranslationY(dp30);
                    mView_up_empty.setAlpha(0);
                }else if(y <= topEmpty.getHeight() + dp30){
                    float temp = ((float)(dp30-(y-topEmpty.getHeight())))/dp30;
                    topViewAbility.setTranslationY(dp30 - (y - topEmpty.getHeight()));
                    UtilsMethods.setAlpha(mView_up_empty, temp, true);
                }else{
                    topViewAbility.setTranslationY(0);
                    mView_up_empty.setAlpha(1f);
                }

                // Same three zones measured against topOfAbility for the paper header; this block
                // also sets the title image and hides the ability header once the band is passed,
                // at its exact end as well.
                if(y <= topOfAbility.getHeight()){
                    topViewPaper.setTranslationY(dp30);
                    topViewAbility.setVisibility(View.VISIBLE);
                    mIv_title.setBackgroundResource(R.drawable.py_exam_img_txnlfx);
                }else if(y <= topOfAbility.getHeight() + dp30){
                    mIv_title.setBackgroundResource(R.drawable.py_exam_img_txnlfx);
                    topViewPaper.setTranslationY(dp30 - (y - topOfAbility.getHeight()));
                    if(y == topOfAbility.getHeight() + dp30){
                        topViewAbility.setVisibility(View.GONE);
                    }else {
                        topViewAbility.setVisibility(View.VISIBLE);
                    }
                }else {
                    topViewPaper.setTranslationY(0);
                    topViewAbility.setVisibility(View.GONE);
                    mIv_title.setBackgroundResource(R.drawable.py_exam_img_cwltj);
                }
                // Same zones against topOfCWTJ for the knowledge point header. This block runs
                // last, so its visibility and title image settings win over the two blocks above
                // for the same scroll value.
                if(y <= topOfCWTJ.getHeight()){
                    topViewZSD.setTranslationY(dp30);
                    topViewPaper.setVisibility(View.VISIBLE);
                }else if(y <= topOfCWTJ.getHeight() + dp30){
                    mIv_title.setBackgroundResource(R.drawable.py_exam_img_cwltj);
                    topViewZSD.setTranslationY(dp30 - (y - topOfCWTJ.getHeight()));
                    if(y == topOfCWTJ.getHeight() + dp30){
                        topViewPaper.setVisibility(View.GONE);
                        topViewAbility.setVisibility(View.GONE);
                    }else{
                        topViewPaper.setVisibility(View.VISIBLE);
                        topViewAbility.setVisibility(View.VISIBLE);
                    }
                }else {
                    topViewZSD.setTranslationY(0);
                    topViewPaper.setVisibility(View.GONE);
                    topViewAbility.setVisibility(View.GONE);
                    mIv_title.setBackgroundResource(R.drawable.py_exam_img_zsdtj);
                }
            }
        });
    }
	
	/**
     * 根据页卡数量添加小标题
     *
     * @param pageCount 页数
     */
    private void createIndicator(int pageCount) {
        // Cleared first so that calling this again does not add more bars.
        mIndicator.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView mImageView = new ImageView(activity);
             LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each bar gets an equal share of the screen width but no less than 16dp. Example:
            // 1080px screen and 3 pages give 360px each; at density 3 with 100 pages, 10px is
            // below 48px, so 48px is used.
            if((ScreenUtil.getScreenWidth(activity)/pageCount) < UtilMethod.dipToPixel(activity, 16)){
                param.width = UtilMethod.dipToPixel(activity, 16);
            }else{
                param.width = ScreenUtil.getScreenWidth(activity)/pageCount;
            }
            param.height = UtilMethod.dipToPixel(activity, 1);
            // The bar's look comes from a selector drawable, driven by the selected state set in
            // switchIndicator.
            mImageView.setBackgroundResource(R.drawable.py_work_line_point_selector);
            mIndicator.addView(mImageView, param);
        }
    }

    /**
     * 切换当前页卡
     *
     * @param position 页卡的索引
     */
    private void switchIndicator(int position) {
        // Marks only the bar at position as selected and clears all others; a position outside the
        // range leaves none selected.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ImageView mImageView = (ImageView) mIndicator.getChildAt(i);
            if (position == i) {
                mImageView.setSelected(true);
            } else {
                mImageView.setSelected(false);
            }
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * addFragment attaches it.
     */
    private NoPreloadViewPager.OnPageChangeListener mPageListener = new NoPreloadViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switchIndicator(position);      //根据页卡切换来切换状态
            mViewPager.setCurrentItem(position); //页卡改变
            mPosition = position; //记录当前页卡校验 
            // Indexes the activity's own mClassIdList by page position, so that list must be in
            // the same order as the pages.
            mClassId = Integer.parseInt(activity.mClassIdList.get(position)); //根据页卡切换对 ClassId 进行切换
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  //页卡滑动时的方法
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Index of the current page; updateListView reads it to pick the title, where page 0 counts as
     * all classes when there are several.
     */
    private int mPosition;
	 @SuppressLint("SetJavaScriptEnabled")
	   public void  updateListView(final PyExamStatisBean itemBean) {
		   // One class: the title is grade plus class name. Several classes: page 0 shows "全部班级"
		   // (all classes) and other pages show grade plus class name.
		   if(mClassIdList.size()==1){
			   mLl_title_name.setText(String.format("%s%s", itemBean.scoreItems.gradeName,itemBean.scoreItems.className));
		   }else{
			   if(mPosition==0){
				   mLl_title_name.setText("全部班级");
			   }else{
				   mLl_title_name.setText(String.format("%s%s", itemBean.scoreItems.gradeName,itemBean.scoreItems.className));
			   }
		   }
		   // Rows from an earlier update are removed so repeated calls do not duplicate them.
		   list_Cwl.removeAllViews();
		   list_Zsd.removeAllViews();
		   // When both counts are 1 or less there is no chart to show, so the chart block, its
		   // divider and the ability header are hidden.
		   if(itemBean.scoreItems.questionTypeNum<=1&&itemBean.scoreItems.abilityTypeNum<=1){
			   mFloat_ability.setVisibility(View.GONE);
			   mWebview_dividing_line.setVisibility(View.GONE);
			   topViewAbility.setVisibility(View.GONE);
		   }
		   // Local asset page passed to UtilMethod.setWebviewUrl together with each chart URL.
		   String errorUrl="file:///android_asset/get-error.html";
		   if(!UtilMethod.isNull(itemBean.scoreItems.questionTypeNum+"")){
			   int typeNum = itemBean.scoreItems.questionTypeNum;
			   // The count picks the web view: 1 or less shows no question type chart, 2 uses
			   // web_type_two, 3 or more uses web_type_three; loadUrl runs only when
			   // UtilMethod.isNull rejects the URL.
			   if(typeNum<=1){

				   Log.d("ResultStatisticUI","题型为1");

			   }else if(typeNum==2){
				   mFloat_ability.setVisibility(View.VISIBLE);
				   WebView web_type_two = (WebView) activity.findViewById(R.id.web_type_two);
				   web_type_two.getSettings().setJavaScriptEnabled(true);
				   UtilMethod.setWebviewUrl(web_type_two, itemBean.scoreItems.questionTypeChartUrl, activity,errorUrl);
				   web_type_two.setVisibility(View.VISIBLE);
				   if (!UtilMethod.isNull(itemBean.scoreItems.questionTypeChartUrl)) {
					      web_type_two.loadUrl(itemBean.scoreItems.questionTypeChartUrl);
					   }
			   }else if (typeNum>=3){
				   mFloat_ability.setVisibility(View.VISIBLE);
				   WebView web_type_three = (WebView) activity.findViewById(R.id.web_type_three);
				   web_type_three.getSettings().setJavaScriptEnabled(true);
				   UtilMethod.setWebviewUrl(web_type_three, itemBean.scoreItems.questionTypeChartUrl, activity,errorUrl);
				   web_type_three.setVisibility(View.VISIBLE);
				   if (!UtilMethod.isNull(itemBean.scoreItems.questionTypeChartUrl)) {
					   web_type_three.loadUrl(itemBean.scoreItems.questionTypeChartUrl);
				   }
			   }
		   }
		   if(!UtilMethod.isNull(itemBean.scoreItems.abilityTypeNum+"")){
			   int abilityTypeNum = itemBean.scoreItems.abilityTypeNum;  //能力值
			   // Same choice for the ability chart: 2 uses web_ability_two and 3 or more uses
			   // web_ability.
			   if(abilityTypeNum<=1){

				   Log.d("ResultStatisticUI","能力值为1");

			   }else if(abilityTypeNum==2){
				   WebView web_type_two = (WebView) activity.findViewById(R.id.web_ability_two);
				   web_type_two.getSettings().setJavaScriptEnabled(true);
				   UtilMethod.setWebviewUrl(web_type_two, itemBean.scoreItems.abilityStructChartUrl, activity,errorUrl);
				   web_type_two.setVisibility(View.VISIBLE);
				   if (!UtilMethod.isNull(itemBean.scoreItems.abilityStructChartUrl)) {
					      web_type_two.loadUrl(itemBean.scoreItems.abilityStructChartUrl);
				   }
			   }else if (abilityTypeNum>=3){
				   WebView web_type_three = (WebView) activity.findViewById(R.id.web_ability);
				   web_type_three.getSettings().setJavaScriptEnabled(true);
				   UtilMethod.setWebviewUrl(web_type_three, itemBean.scoreItems.abilityStructChartUrl, activity,errorUrl);
				   web_type_three.setVisibility(View.VISIBLE);
				   if (!UtilMethod.isNull(itemBean.scoreItems.abilityStructChartUrl)) {
					   web_type_three.loadUrl(itemBean.scoreItems.abilityStructChartUrl);
				   }
			   }
		   }
		   
    	// The topic section and its floating header are shown only when topicItems is non-empty;
    	// otherwise no topic rows are built.
    	if(UtilsMethods.IsNull(itemBean.topicItems)||itemBean.topicItems.size()==0){
    		mFloat_cwl.setVisibility(View.GONE);
			topViewPaper.setVisibility(View.GONE);

        }else{
        	mFloat_cwl.setVisibility(View.VISIBLE);
        	topViewPaper.setVisibility(View.VISIBLE);
        	loadTopicData(itemBean.topicItems);
        }
        
        // Same rule for the knowledge point section and pointItems.
        if(UtilsMethods.IsNull(itemBean.pointItems)||itemBean.pointItems.size()==0){
        	mFloat_zsd.setVisibility(View.GONE);
			topViewZSD.setVisibility(View.GONE);
			
        }else{
        	mFloat_zsd.setVisibility(View.VISIBLE);
        	topViewZSD.setVisibility(View.VISIBLE);
        	loadPointData(itemBean.pointItems);
        }
        
        // The class ID from the data replaces the page-derived value, and the row click handlers
        // use it from then on.
        mClassId = itemBean.scoreItems.classId;
    }

	//错题统计加载数据信息
	private void loadTopicData(List<TopicItemsEntity> topicItems){
		if(topicItems.size()==0){

			mFloat_cwl.setVisibility(View.GONE);
		}
		// Topic groups are appended in list order, each followed by its own subtopic rows.
		for(int i = 0;i < topicItems.size(); i++){
			final TopicItemsEntity itemBean = topicItems.get(i);
			setTopicView(itemBean);
		}
	}
	
	//错题统计 ：一级目录加子目录的数据布局
	@SuppressLint({ "DefaultLocale", "SetTextI18n", "InflateParams" })
	private void setTopicView(TopicItemsEntity itemBean){
		// Inflated with no parent and then added to list_Cwl; the "sticky" tag sets group rows
		// apart from item rows, which carry an Integer tag instead.
		View ErrorStatisGroup = activity.getLayoutInflater().inflate(R.layout.activity_exam_statistics_group_cwtj, null);
		TextView tv_group_number = (TextView) ErrorStatisGroup.findViewById(R.id.tv_number);
		TextView tv_sum = (TextView) ErrorStatisGroup.findViewById(R.id.tv_sum);

		tv_group_number.setText(itemBean.topicName);
		tv_sum.setText("共"+itemBean.subNum+"题");

		// Section header rows are added before this group row, and the group row gets bigDirLevel
		// indentation marks.
		addHeaderTitle(itemBean.sectionHeaderList);
		addLastBigItemLevel(ErrorStatisGroup,itemBean.bigItemDirLevel);


		ErrorStatisGroup.setTag("sticky");
		list_Cwl.addView(ErrorStatisGroup);
				
		for(int i =  0; i < itemBean.subtopicItems.size(); i++ ){   //for 循环  遍历子item项
		View ErrorStatisItem = activity.getLayoutInflater().inflate(R.layout.activity_exam_statis_items, null);
		TextView tv_number = (TextView) ErrorStatisItem.findViewById(R.id.tv_number);
		TextView tv_errorRate = (TextView) ErrorStatisItem.findViewById(R.id.tv_errorRate);
		TextView textBar = (TextView) ErrorStatisItem.findViewById(R.id.tv_progressbar);
		// The plain tag holds subtopicId and the keyed tag holds topicId; onClick casts both to
		// Integer, so both must be int values.
		ErrorStatisItem.setTag(itemBean.subtopicItems.get(i).subtopicId);
		ErrorStatisItem.setTag(R.id.bigItemId, itemBean.topicId);


        ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int subtopicId = (Integer) v.getTag();
				int topicId = (Integer) v.getTag(R.id.bigItemId);

				// mClassId is read when the row is clicked, not when it is built, so it reflects
				// the latest page change or update.
				ResultStatisticsFragment.isTopicDePagerBack = true;
                StatToDetailActivity.launch(activity,
                        activity.mTeacherId,
                        mClassId+"",
                        activity.mExamId+"",
						subtopicId,
						0,
						false,
						topicId+"",0);
			}
		});
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) textBar.getLayoutParams();
		float f = ScreenUtil.getScreenWidth(activity);
		// The bar width is the error rate as a percentage of screen width: 37.5 on a 1080px screen
		// gives 405px. The params are changed before the row is added, so its first layout uses
		// them.
		linearParams.width = (int) (itemBean.subtopicItems.get(i).errorRate*f/100);
		linearParams.height = UtilMethod.dipToPixel(activity, 48);
		tv_number.setText(itemBean.subtopicItems.get(i).subtopicName);
		// The shown rate is cut to an int, so 37.5 is shown as 37.
		tv_errorRate.setText(""+(int)itemBean.subtopicItems.get(i).errorRate);
		list_Cwl.addView(ErrorStatisItem);
		}
	}

	private void addHeaderTitle(ArrayList<PaperSectionHeader> sectionHeaderList){
		// A null or empty list adds no rows.
		if(sectionHeaderList != null && !sectionHeaderList.isEmpty()){
			for(PaperSectionHeader item : sectionHeaderList){
				View title = inflate.inflate(R.layout.more_dir_head, null);
				TextViewForPingFang titleTxt =  (TextViewForPingFang) title.findViewById(R.id.title);
				addLastBigItemLevel(title,item.sectionHeaderLevel);
				titleTxt.setText(item.sectionHeaderTitle);
				// Each section header row has a fixed 24dp height and no margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,UtilMethod.dipToPixel(activity,24));
				params.setMargins(0,0,0,0);
				list_Cwl.addView(title,params);
			}
		}
	}

	/**
	 * Adds one small mark per level to the view's ll_list, each 2dp after the one before: level 3
	 * gives three marks, and 0 or less gives none.
	 */
	private void addLastBigItemLevel(View view, int level){
		LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
		for (int i = 0; i < level; i++) {
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(UtilMethod.dipToPixel(activity,2),0,0,0);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.more_dir_shape);
			ll_list.addView(imageView);
		}
	}
	
	//知识点统计学生加载数据的过程
	private void loadPointData(List<PointItemsEntity> pointItems){
		// Knowledge point groups are appended in list order, each followed by its sub point rows.
		if(pointItems.size()==0){

			mFloat_zsd.setVisibility(View.GONE);
		}
		for(int i = 0; i < pointItems.size(); i++){
			final PointItemsEntity itemBean = pointItems.get(i);
			setPointView(itemBean);
		}
	}
	
	//知识点统计一级显示的标题的子标题布局
	@SuppressLint({ "InflateParams", "SetTextI18n" })
	private void setPointView(PointItemsEntity itemBean){
		// The group row shows the point name and its error rate cut to an int, unlike topic
		// groups, which show a question count.
		View ErrorStatisGroup = activity.getLayoutInflater().inflate(R.layout.activity_exam_statistics_group_zsdtj	, null);
		TextView tv_group_number = (TextView) ErrorStatisGroup.findViewById(R.id.tv_number);
		TextView tv_sum = (TextView) ErrorStatisGroup.findViewById(R.id.tv_errorRate);
		tv_group_number.setText(itemBean.pointName);
		tv_sum.setText(""+(int)itemBean.errorRate);
	
		ErrorStatisGroup.setTag("sticky");
		list_Zsd.addView(ErrorStatisGroup);
		
		for(int i = 0; i < itemBean.subpointItems.size(); i++){
		View ErrorStatisItem = activity.getLayoutInflater().inflate(R.layout.activity_exam_statis_items, null);
		TextView tv_number = (TextView) ErrorStatisItem.findViewById(R.id.tv_number);
		TextView tv_errorRate = (TextView) ErrorStatisItem.findViewById(R.id.tv_errorRate);
		TextView textBar = (TextView) ErrorStatisItem.findViewById(R.id.tv_progressbar);
		// Only the sub point ID is tagged, and onClick casts it to Integer, so it must be an int
		// value.
		ErrorStatisItem.setTag(itemBean.subpointItems.get(i).subpointId);


		ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int subPointId = (Integer) v.getTag();

				ResultStatisticsFragment.isTopicDePagerBack = true;
				// Opens the detail pager for the clicked knowledge point, with the current exam
				// and class ID and the flag for going to the paper page set to false.
				TopicDePagerActivity.launch(activity,
						activity.mTeacherId,           //传入老师校验号码
						activity.mExamId+"",              //作业列表id
						subPointId,                       //传入知识点id
						false,                               //是否到试卷页，是true，否false
						mClassId+"");						//班级Id

	        }
	    });
		
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) textBar.getLayoutParams();
		float f = ScreenUtil.getScreenWidth(activity);
		// Same width rule as the topic bars: error rate percent of the screen width.
		linearParams.width=(int) (itemBean.subpointItems.get(i).errorRate*f/100);
		linearParams.height = UtilMethod.dipToPixel(activity, 48);
		tv_number.setText(itemBean.subpointItems.get(i).subpointName);

		tv_errorRate.setText(""+(int)itemBean.subpointItems.get(i).errorRate);
		list_Zsd.addView(ErrorStatisItem);
				}
	}

	
	/**
	 * Removes only the built rows; web views, visibility states and header offsets stay as they
	 * are.
	 */
	public void cleanUp() {
		list_Cwl.removeAllViews();
		list_Zsd.removeAllViews();
	}

	/*********************以下是 ScrowView 添加 滑动事件，可以响应ViewPage的左右滑动***************************/
	private class EmptyHeaderViewTouch implements View.OnTouchListener {

		/**
		 * Hands each event to the pager and returns true, so the strip consumes the event and
		 * nothing under it gets the touch.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			mViewPager.dispatchTouchEvent(event);
			return true;
		}
	}
}
