/*
 * Builds a two-pane right-side panel for sorting and filtering people. The first pane shows either
 * the sort settings or the filter fields, and the second pane lists the options for one field at a
 * time. Clicking a list field records which field it is in currentCLickItem, fills the shared
 * ListView with a ListSortAdapter over that field's option list, and slides the second pane in.
 * When the pane closes, setTextViewShow copies the adapter's joined names into the field's label
 * and its joined ids into filterRequset. Numeric fields go to the UeManageUi picker supplied by
 * loadData instead, and getFilterBean hands the accumulated filter to the caller.
 */
package com.ralrinex.yjy.mark.unite.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.SubjectBean;
import com.ralrinex.yjy.classes.ui.SearchEditTextView;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.model.UeDrawerRightBean;
import com.ralrinex.yjy.mark.unite.model.UeManageBean;
import com.ralrinex.yjy.mark.unite.model.UeManagerConditionBean;
import com.ralrinex.yjy.mark.unite.model.UeManagerFilterBean;
import com.ralrinex.yjy.mark.unite.ui.UeManageUi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 右侧抽屉：人员排序与筛选条件
 */
public class RightDrawerView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
		TextWatcher {

	/**
	 * SORTFLAG and FILTERFLAG are the values passed to setShowHide; the FLAG_ values are stored in
	 * currentCLickItem so setTextViewShow knows which field the last opened option list belongs
	 * to.
	 */
	public static final int SORTFLAG = 0;
	public static final int FILTERFLAG = 1;
	public static final int FLAG_SETSORT = 101 ;
	public static final int FLAG_RULE = 102 ;
	public static final int FLAG_GROUP = 103 ;
	public static final int FLAG_CITY = 104 ;
	public static final int FLAG_SCHOOL = 105 ;
	public static final int FLAG_SUBJECT = 106 ;
	public static final int FLAG_TESTLET = 107 ;
	private Context context;
	private RelativeLayout view;
	private View ue_drawer_main;
	/**
	 * One pane's width, set in initParams as screen width minus 88dp; ue_drawer_main is twice this
	 * so both panes sit side by side.
	 */
	private int viewWidth;
	private boolean isMain = true;// 判断当前的页面是否在主页面
	private View mian_anim_view;// 动画分割线的view
	private View drawer_left;
	private View drawer_right;
	private View rl_sort;// 人员排序和筛选排序父布局
	private View rl_filter;// 人员排序和筛选排序父布局

	private ImageView iv_back;
	private TextView tv_draw_name;
	private ImageView iv_clear;
	private RadioGroup radio_group;

	private View rl_setsort;
    private EditText mClearEditText;

	private View rl_rule;

	private View rl_testlets;
	private View rl_yiyue;
	private View rl_baseall;
	private View rl_base_overplus;
	private View rl_sanping;
	private View rl_yichang;
	private View rl_subject;
	private View rl_school;
	private View rl_city;
	private View rl_group_style;

	private TextView tv_yichang;
	private TextView tv_rule;
	private TextView tv_testlets;
	private TextView tv_yiyue;
	private TextView tv_baseall;
	private TextView tv_base_overplus;
	private TextView tv_sanping;
	private TextView tv_subject;
	private TextView tv_school;
	private TextView tv_city;
	private TextView tv_group_style;

    private UeManageUi ui;
    private SearchEditTextView ed_search;

	/**
	 * City, rule, school, subject and testlet lists are filled by loadData, while sortList and
	 * groupList get fixed entries in initParams; adapters hold these same list objects, so
	 * refilling them in place updates an open adapter.
	 */
	private ArrayList<UeDrawerRightBean> cityList;
	private ArrayList<UeDrawerRightBean> ruleList;
	private ArrayList<UeDrawerRightBean> groupList;
	private ArrayList<UeDrawerRightBean> schoolist;
	private ArrayList<UeDrawerRightBean> subjectList;
	private ArrayList<UeDrawerRightBean> testletsList;
	private ArrayList<UeDrawerRightBean> sortList;
	/**
	 * Filter value labels that setClearDrawer blanks; tv_group_style and tv_setsort_show are not
	 * in it.
	 */
	private ArrayList<TextView> showTextLists;
    /**
     * Holds every option list so clearData can uncheck all of them in one loop.
     */
    private ArrayList<ArrayList> listGroup;
	private UeManageBean.FilterOptions bean;//筛选options
	private int currentCLickItem;//当前点击右抽屉对应的待执行项
	private ListView lv_drawer2;
    private TextView tv_list_name;
    private TextView tv_setsort_show;
	private UeManagerFilterBean filterRequset;//右抽屉条件
	/**
	 * Upper bound handed to the picker for the two basic-task count fields; the percentage fields
	 * use 100 instead.
	 */
	private int totalNum;

	/**
	 * Every constructor runs the same four steps in this order: initView must find the views
	 * before initListener and initParams use them, and initParams must compute viewWidth before
	 * setViewWidth sizes the panes.
	 */
	public RightDrawerView(Context context) {
		super(context);
		initView(context);
		initListener();
		initParams();
		setViewWidth();

	}

	public RightDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initListener();
		initParams();
		setViewWidth();
	}

	public RightDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		initListener();
		initParams();
		setViewWidth();
	}

	/**
	 * The container gets two pane widths and each pane gets one. The second pane starts shifted
	 * right by the full screen width, so it stays off-screen until openDrawer moves it to 0.
	 * Example: on a 1080px screen at density 3, 88dp is 264px, so viewWidth is 816 and the
	 * container is 1632.
	 */
	private void setViewWidth(){
		ue_drawer_main.setLayoutParams(new LayoutParams(viewWidth * 2,
				LayoutParams.MATCH_PARENT));
		mian_anim_view.setLayoutParams(new LayoutParams(viewWidth,
				LayoutParams.MATCH_PARENT));
		drawer_right.setLayoutParams(new LayoutParams(viewWidth,
				LayoutParams.MATCH_PARENT));
		drawer_right.setTranslationX(UtilMethod.getScreenWidth(context));
	}

	private void initParams(){
        viewWidth = UtilMethod.getScreenWidth(context)
                - UtilMethod.dipToPixel(context, 88);
        // The filter object and its condition are created once here; getFilterBean always returns
        // this same instance.
        filterRequset = new UeManagerFilterBean();
		filterRequset.condition = new UeManagerConditionBean();
        listGroup = new ArrayList<>();
		cityList = new ArrayList<>();
		ruleList = new ArrayList<>();
		groupList = new ArrayList<>();
		schoolist = new ArrayList<>();
		subjectList = new ArrayList<>();
		testletsList = new ArrayList<>();
        sortList = new ArrayList<>();
		showTextLists = new ArrayList<>();
        // The ids 0 and 1 become the sortType string through the adapter's returnIds when one is
        // tapped.
        sortList.add(new UeDrawerRightBean(0, "升序"));
        sortList.add(new UeDrawerRightBean(1, "降序"));
        groupList.add(new UeDrawerRightBean(0, "符合全部条件"));
		groupList.add(new UeDrawerRightBean(1, "符合任一条件"));
		// operateViews needs the lists created above and the views found by initView, so it must
		// come after both.
		operateViews();
		tv_group_style.setText("符合全部条件");
		// "0" matches the id of the first groupList entry, so the default label and the request
		// agree before any choice is made.
		filterRequset.condition.orAnd = "0";
	}

	private void operateViews(){
		listGroup.add(cityList);
        listGroup.add(ruleList);
		listGroup.add(groupList);
		listGroup.add(schoolist);
        listGroup.add(subjectList);
		listGroup.add(testletsList);
		listGroup.add(sortList);
		showTextLists.add(tv_rule);
		showTextLists.add(tv_testlets);
		showTextLists.add(tv_yiyue);
		showTextLists.add(tv_baseall);
		showTextLists.add(tv_base_overplus);
		showTextLists.add(tv_sanping);
		showTextLists.add(tv_subject);
		showTextLists.add(tv_school);
		showTextLists.add(tv_city);
		showTextLists.add(tv_yichang);
	}


	/**
	 * Every row is routed to onClick; the search box reports both edits and focus changes back to
	 * this view.
	 */
	private void initListener() {
		iv_back.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		rl_setsort.setOnClickListener(this);
		rl_rule.setOnClickListener(this);
		rl_testlets.setOnClickListener(this);
		rl_yiyue.setOnClickListener(this);
		rl_baseall.setOnClickListener(this);
		rl_base_overplus.setOnClickListener(this);
		rl_sanping.setOnClickListener(this);
		rl_yichang.setOnClickListener(this);
		rl_subject.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_group_style.setOnClickListener(this);
        mClearEditText.addTextChangedListener(this);
        mClearEditText.setOnFocusChangeListener(this);
		// Maps the three sort radio buttons to sortItem 0, 1 and 2; any other checked id leaves
		// sortItem unchanged.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rd_rate:
						filterRequset.sortItem = 0;
						break;
					case R.id.rd_all:
						filterRequset.sortItem = 1;
						break;
					case R.id.rd_overplus:
						filterRequset.sortItem = 2;
						break;
				}
			}
		});
	}

	public void initView(Context context) {
		this.context = context;
		// View.inflate with this as root attaches the layout to this view and returns this view,
		// so view is the drawer itself.
		view = (RelativeLayout) View
				.inflate(context, R.layout.ue_progress_sort, this);
		ue_drawer_main = view.findViewById(R.id.ue_drawer_main);
		mian_anim_view = view.findViewById(R.id.mian_anim_view);
		drawer_left = view.findViewById(R.id.drawer_left);
		drawer_right = view.findViewById(R.id.drawer_right);
		rl_sort = view.findViewById(R.id.rl_sort);
		rl_filter = view.findViewById(R.id.rl_filter);
		tv_draw_name = (TextView) view.findViewById(R.id.tv_draw_name);
		iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
		rl_setsort = view.findViewById(R.id.rl_setsort);
        tv_setsort_show = (TextView) view.findViewById(R.id.tv_setsort_show);

		ed_search = (SearchEditTextView) view.findViewById(R.id.ed_search);
		// The inner EditText is taken from the SearchEditTextView, and the Done action is set so
		// the keyboard offers finishing rather than moving on.
		mClearEditText = ed_search.getEdt_search();
		mClearEditText.setHint("输入名称关键字");
		mClearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		rl_rule = view.findViewById(R.id.rl_rule);
		rl_testlets = view.findViewById(R.id.rl_testlets);
		rl_yiyue = view.findViewById(R.id.rl_yiyue);
		rl_baseall = view.findViewById(R.id.rl_baseall);
		rl_base_overplus = view.findViewById(R.id.rl_base_overplus);
		rl_sanping = view.findViewById(R.id.rl_sanping);
		rl_yichang = view.findViewById(R.id.rl_yichang);
		rl_subject = view.findViewById(R.id.rl_subject);
		rl_school = view.findViewById(R.id.rl_school);
		rl_city = view.findViewById(R.id.rl_city);
		rl_group_style = view.findViewById(R.id.rl_group_style);
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);

		tv_yichang = (TextView) view.findViewById(R.id.tv_yichang);
		tv_rule = (TextView) view.findViewById(R.id.tv_rule);
		tv_testlets = (TextView) view.findViewById(R.id.tv_testlets);
		tv_yiyue = (TextView) view.findViewById(R.id.tv_yiyue);
		tv_baseall = (TextView) view.findViewById(R.id.tv_baseall);
		tv_base_overplus = (TextView) view.findViewById(R.id.tv_base_overplus);
		tv_sanping = (TextView) view.findViewById(R.id.tv_sanping);
		tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		tv_school = (TextView) view.findViewById(R.id.tv_school);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_group_style = (TextView) view.findViewById(R.id.tv_group_style);
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);

		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		lv_drawer2 = (ListView) view.findViewById(R.id.lv_drawer2);
		tv_list_name = (TextView) view.findViewById(R.id.tv_list_name);
	}

	/**
	 * List fields set currentCLickItem before building the adapter, whose constructor also sets
	 * the title in tv_list_name. They then pass the currently saved ids so matching rows start
	 * checked, and open the second pane. Picker fields leave currentCLickItem as it was.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
            closeDrawer();
            break;
		case R.id.rl_subject:
			currentCLickItem = FLAG_SUBJECT;
			lv_drawer2.setAdapter(new ListSortAdapter("所任科目", false, subjectList,filterRequset.condition.subjectId));
			openDrawer();
			break;
		case R.id.rl_school:
			currentCLickItem = FLAG_SCHOOL;
			lv_drawer2.setAdapter(new ListSortAdapter("所在学校", false, schoolist,filterRequset.condition.schoolId));
			openDrawer();
			break;
		case R.id.iv_clear:
			setClearDrawer();
			break;
		case R.id.rl_rule:
		currentCLickItem = FLAG_RULE;
		lv_drawer2.setAdapter(new ListSortAdapter("所属规则", false, ruleList,filterRequset.condition.ruleId));
            openDrawer();
			break;
		case R.id.rl_testlets:
			currentCLickItem = FLAG_TESTLET;
			lv_drawer2.setAdapter(new ListSortAdapter("包含题组", false, testletsList,filterRequset.condition.groupId));
			openDrawer();
			break;
		case R.id.rl_yiyue:
			// Percentage fields get a picker capped at 100, count fields one capped at totalNum,
			// and each picker receives the label it should update.
			ui.setPickerOpen(filterRequset.condition.markProgress,100,"已阅进度","%",tv_yiyue);
			break;
		case R.id.rl_baseall:
			ui.setPickerOpen(filterRequset.condition.totalBasicNum,totalNum,"基本任务总量","份",tv_baseall);
			break;
		case R.id.rl_base_overplus:
			ui.setPickerOpen(filterRequset.condition.remainBasicNum,totalNum,"基本任务余量","份",tv_base_overplus);
			break;
		case R.id.rl_sanping:
			ui.setPickerOpen(filterRequset.condition.judge3Rate,100,"三评发生率","%",tv_sanping);
			break;
		case R.id.rl_yichang:
			ui.setPickerOpen(filterRequset.condition.abnormalSubRate,100,"异常提交率","%",tv_yichang);
			break;
		case R.id.rl_city:
			currentCLickItem = FLAG_CITY;
			lv_drawer2.setAdapter(new ListSortAdapter("所在城市", false, cityList,filterRequset.condition.cityId));
			openDrawer();
			break;
		case R.id.rl_group_style:
			currentCLickItem = FLAG_GROUP;
			// Group style and sort order use radio mode: the checkbox is hidden, and tapping a
			// name picks it and closes the pane.
			lv_drawer2.setAdapter(new ListSortAdapter("组合方式", true, groupList,filterRequset.condition.orAnd));
			openDrawer();
			break;
        case R.id.rl_setsort:
            currentCLickItem = FLAG_SETSORT;
            lv_drawer2.setAdapter(new ListSortAdapter("设置升降序", true, sortList,filterRequset.sortType));
            openDrawer();
            break;
		}
	}

	/**
	 * Stores the picker host and bounds, then rebuilds the option lists from bean. The Runnable is
	 * invoked directly with run(), so the work happens on the calling thread before this method
	 * returns.
	 */
	public void loadData(UeManageUi ui,final UeManageBean.FilterOptions bean,final int totalNum) {
		this.bean = bean;
		this.ui = ui;
        this.totalNum = totalNum;
		new Runnable() {
			@Override
			public void run() {
				// Each list is cleared and refilled only when the incoming list is non-null and
				// non-empty; otherwise the previous entries, including their checked flags, are
				// kept.
				if(bean.cityList != null && bean.cityList.size() > 0) {
					cityList.clear();
					for (int i = 0; i < bean.cityList.size(); i++) {
						UeManageBean.CityBean cityBean = bean.cityList.get(i);
						UeDrawerRightBean ueDrawerRightBean = new UeDrawerRightBean(cityBean.cityId,
								cityBean.cityName);
						cityList.add(ueDrawerRightBean);
					}
				}

				if(bean.schoolList != null && bean.schoolList.size()> 0){
					schoolist.clear();
					for(int i = 0; i < bean.schoolList.size(); i++){
						schoolist.add(new UeDrawerRightBean(bean.schoolList.get(i).schoolId,bean.schoolList.get(i).schoolName));
					}
				}

				if(bean.ruleList != null && bean.ruleList.size() > 0) {
					ruleList.clear();
					for (int i = 0; i < bean.ruleList.size(); i++) {
						UeManageBean.RuleList rule = bean.ruleList.get(i);
						UeDrawerRightBean ueDrawerRightBean = new UeDrawerRightBean(rule.ruleId,
								rule.ruleName);
						ruleList.add(ueDrawerRightBean);
					}
				}

				// bean.groupList feeds testletsList; groupList here holds only the two fixed
				// combination options.
				if(bean.groupList != null && bean.groupList.size() > 0){
					testletsList.clear();
					for(int i = 0; i < bean.groupList.size(); i++){
                        testletsList.add(new UeDrawerRightBean(bean.groupList.get(i).groupId,bean.groupList.get(i).groupName));
					}
				}

				if(bean.subjectList != null&& bean.subjectList.size() > 0) {
					subjectList.clear();
					for (int i = 0; i < bean.subjectList.size(); i++) {
						SubjectBean.SubjectItem subjectItem = bean.subjectList.get(i);
						UeDrawerRightBean ueDrawerRightBean = new UeDrawerRightBean(subjectItem.subjectId,
								subjectItem.subjectName);
						subjectList.add(ueDrawerRightBean);
					}
				}
			}
		}.run();
		// The open adapter refers to the same list objects that were just refilled in place, so a
		// data change notice is enough to redraw it.
		ListSortAdapter adapter = (ListSortAdapter) lv_drawer2.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returning true consumes every touch that reaches this view, so touches on empty drawer areas
	 * do not reach views beneath it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
        // Each edit copies the full current text into teacherName; onFocusChange also writes it
        // when focus leaves the box.
        filterRequset.condition.teacherName = s.toString();
	}

    /**
     * 主抽屉被包含的view关闭抽屉动画
     */
    public void closeDrawer() {
        // The selection of the current adapter is written back even when the second pane is
        // already closed, because this call comes before the isMain check.
        setTextViewShow();
        if (!isMain) {
            isMain = true;
            Log.e("11111drawer_left  start", "" + drawer_left.getTranslationX());
            Log.e("11111drawer_right start", "" + drawer_right.getTranslationX());
            AnimatorSet set = new AnimatorSet();
            // Left pane returns to 0 and right pane moves to viewWidth, which is one pane width
            // right of its open spot, over 400ms. The listener added after start only logs the
            // final offsets.
            ObjectAnimator anim_drawLeft = ObjectAnimator.ofFloat(drawer_left,
                    "translationX", 0);
            ObjectAnimator anim_drawRight = ObjectAnimator.ofFloat(drawer_right,
                    "translationX", viewWidth);
            set.playTogether(anim_drawLeft, anim_drawRight);
            set.setDuration(400).start();

            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.e("11111drawer_left  end",
                            "" + drawer_left.getTranslationX());
                    Log.e("11111drawer_right end",
                            "" + drawer_right.getTranslationX());
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * 点击包含view打开抽屉动画
     */
    public void openDrawer() {
        // Left pane animates from 0 to minus one pane width while the right pane moves from its
        // current offset to 0, both over 400ms together; the listener only logs.
        isMain = false;
        Log.e("drawer_left  start", "" + drawer_left.getTranslationX());
        Log.e("drawer_right start", "" + drawer_right.getTranslationX());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim_drawLeft = ObjectAnimator.ofFloat(drawer_left,
                "translationX", 0, -viewWidth);
        ObjectAnimator anim_drawRight = ObjectAnimator.ofFloat(drawer_right,
                "translationX", 0);
        set.playTogether(anim_drawLeft, anim_drawRight);
        set.setDuration(400).start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("drawer_left  end", "" + drawer_left.getTranslationX());
                Log.e("drawer_right end", "" + drawer_right.getTranslationX());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Any flag other than SORTFLAG shows the filter section with the clear icon; SORTFLAG hides
     * the clear icon and the filter section.
     */
    public void setShowHide(int flag) {
        // flag==0,则为人员排序；否则为筛选条件
        if (flag == SORTFLAG) {
            tv_draw_name.setText("人员排序");
            iv_clear.setVisibility(GONE);
            rl_sort.setVisibility(VISIBLE);
            rl_filter.setVisibility(GONE);
        } else {
            tv_draw_name.setText("筛选条件");
            iv_clear.setVisibility(VISIBLE);
            rl_sort.setVisibility(GONE);
            rl_filter.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置条件筛选项的textview显示对应的数值
     */
	public void setTextViewShow() {
		// Reads the adapter of the last opened list, which is null only before any list field has
		// been clicked.
		ListSortAdapter adapter = (ListSortAdapter) lv_drawer2.getAdapter();
		if (adapter != null) {
            String returnName = adapter.getReturnName();
            String returnIds = adapter.getReturnIds();
            // For sort order and group style, an empty name means no row was tapped, so the
            // previous value is kept. Multi-select fields always overwrite, so unchecking
            // everything blanks the label and the id. Example: subjects with ids 3 and 7 checked,
            // named A and B, give label "A、B" and subjectId "3,7".
            switch(currentCLickItem){
                case FLAG_SETSORT:
                    if(!UtilMethod.isNull(returnName)) {
                        tv_setsort_show.setText(returnName);
                        filterRequset.sortType = returnIds;
                    }
                    break;
                case FLAG_RULE:
                    tv_rule.setText(returnName);
                    filterRequset.condition.ruleId = returnIds;
                    break;
                case FLAG_GROUP:
                    if(!UtilMethod.isNull(returnName)) {
                        tv_group_style.setText(returnName);
                        filterRequset.condition.orAnd = returnIds;
                    }
                    break;
                case FLAG_CITY:
                    tv_city.setText(returnName);
                    filterRequset.condition.cityId = returnIds;
                    break;
                case FLAG_SCHOOL:
                    tv_school.setText(returnName);
                    filterRequset.condition.schoolId = returnIds;
                    break;
                case FLAG_SUBJECT:
                    tv_subject.setText(returnName);
                    filterRequset.condition.subjectId = returnIds;
                    break;
                case FLAG_TESTLET:
                    tv_testlets.setText(returnName);
                    filterRequset.condition.groupId = returnIds;
                    break;
            }
			}
		}

    /**
     * Caches the two row views so a cached row can be rebound without searching its layout again.
     */
    private static class ViewHolder {
		public CheckBox checkBox;
		public TextView tv_item_name;
    }

    /**
     * beans is the field's shared option list, not a copy, so isChecked flags set here outlive
     * this adapter until clearData resets them. Radio mode keeps the last tapped name and id;
     * checkbox mode derives both from the flags.
     */
    public class ListSortAdapter extends BaseAdapter {
        private ArrayList<UeDrawerRightBean> beans;
        private ViewHolder holder;
        private ViewHolder lastViewHolder;
        private String selectedIds;// checkbox时，已经被选中的ids
		private String returnName = "";
		private String returnIds = "";
        private boolean isRadio;// true则为radio的单选，否则为checkbox的多选
        /**
         * One inflated row per position; convertView from the ListView is ignored, so rows are
         * never recycled and each row's listeners stay bound to the position they were built for.
         */
        private HashMap<Integer,View> mHashMap = new HashMap<>();

        public ListSortAdapter(String name ,boolean isRadio,
                               ArrayList<UeDrawerRightBean> beans,String selectedIds) {
			Log.e("selectedIds           "+selectedIds);
			this.beans = beans;
            this.selectedIds = selectedIds;
            this.isRadio = isRadio;
            tv_list_name.setText(name);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public UeDrawerRightBean getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return beans.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// First request for this position: inflate, wire the listeners, apply the preselection
			// and cache the row.
			if(mHashMap.get(position) == null){
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.ue_drawer_right_item, null);
				mHashMap.put(position,convertView);
				holder.tv_item_name = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_check);
                // INVISIBLE keeps the checkbox's space in radio mode, so row text lines up in both
                // modes.
                holder.checkBox.setVisibility(isRadio?INVISIBLE:VISIBLE);
				final ViewHolder holder1 = holder;
				holder.tv_item_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only radio mode reacts to name taps; in checkbox mode a selection is
						// made only through the checkbox.
						if (isRadio) {
							lastViewHolder = holder1;
							returnName = beans.get(position).name;
							returnIds = beans.get(position).id+"";
                            closeDrawer();
                        }
                    }
                });

				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The check state is stored on the bean, and getReturnName and
						// getReturnIds read it from there rather than from the views.
						beans.get(position).isChecked = isChecked;
					}
				});

				// Preselection compares each comma-separated saved id to the bean id as text.
				// Example: selectedIds "2,5" checks the rows with ids 2 and 5, and the checkbox
				// listener above then marks those beans checked. It runs only when a row is first
				// built.
				if(!UtilMethod.isNull(selectedIds)){
					String[] ids = selectedIds.split(",");
					List<String> idList = Arrays.asList(ids);
					if(idList.contains(beans.get(position).id+"")){
						holder.checkBox.setChecked(true);
					}
				}
				convertView.setTag(holder);
			} else{
				convertView = mHashMap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

            // A null or empty name leaves the row's text as it was.
            if (!UtilMethod.isNull(beans.get(position).name)) {
                holder.tv_item_name.setText(beans.get(position).name);
            }
            return convertView;
        }

		/**
		 * Radio mode returns the last tapped name, or "" if none was tapped. Checkbox mode joins
		 * the checked names with "、" and drops the trailing separator, giving "" when nothing is
		 * checked.
		 */
		public String getReturnName(){
			if(isRadio)
				return returnName;
			else{
				String str = "";
				for(int i = 0; i< beans.size() ;i++){
					if(beans.get(i).isChecked){
						str += beans.get(i).name+"、";
					}
				}
				if(!UtilMethod.isNull(str)){
					Log.e("returnName",str.substring(0,str.length() -1));
					return str.substring(0,str.length() -1);
				}else{
					return "";
				}
			}
		}

		/**
		 * Same as getReturnName but joins ids with commas. Example: checked ids 4 and 9 build
		 * "4,9," and return "4,9".
		 */
		public String getReturnIds(){
			if(isRadio)
				return returnIds;
			else{
				String str = "";
				for(int i = 0; i< beans.size() ;i++){
					if(beans.get(i).isChecked){
						str += beans.get(i).id+",";
					}
				}
				if(!UtilMethod.isNull(str)){
					Log.e("returnIds",str.substring(0,str.length() -1));
					return str.substring(0,str.length() -1);
				}else{
					return "";
				}
			}
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear icon only when text is present. Losing focus saves the
        // text as teacherName and hides the icon.
        if (hasFocus) {
			ed_search.setClearIconVisible(mClearEditText
					.getText().length() > 0);
		} else {
            filterRequset.condition.teacherName = mClearEditText
                    .getText().toString();
			ed_search.setClearIconVisible(false);
		}

	}

	/**
	 * 重置筛选参数，实体类恢复默认值
	 */
	private void setClearDrawer(){
		// clearData unchecks the beans, and a fresh condition object returns every condition field
		// to its defaults. The search text is emptied after the swap, so afterTextChanged writes
		// "" into the new condition. sortType, sortItem and tv_setsort_show are not part of this
		// reset.
		clearData();
		tv_group_style.setText("符合全部条件");
		filterRequset.condition = new UeManagerConditionBean();
		for(int i = 0;i< showTextLists.size();i++){
			showTextLists.get(i).setText("");
		}
        ed_search.getEdt_search().setText("");
	}

    public void clearData(){
        // The unchecking runs on a new thread, so this method returns before the flags are reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0;i<listGroup.size();i++){
                    ArrayList<UeDrawerRightBean> list = listGroup.get(i);
					if (list.size()>0){
						for (int j = 0;j<list.size();j++){
							list.get(j).isChecked = false;
						}
					}
                }
            }
        }).start();
    }

	/**
	 * One pane's width in pixels, as computed in initParams.
	 */
	public int getViewWidth(){
		return viewWidth;
	}

	/**
	 * 将筛选信息传递给上级页面
	 */
	public UeManagerFilterBean getFilterBean(){
		// Returns the live filter object rather than a copy, so later changes made in the drawer
		// show up in what the caller holds.
		return filterRequset;
	}
}
