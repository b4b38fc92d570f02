/*
 * Builds the school-level statistics screen of a union exam. The constructor sets the activity's
 * layout, earlyInit binds views and listeners, and lateInit fills the summary texts, loads a chart
 * page into a WebView and inflates one row per topic and one per class. A scroll listener shrinks
 * a touch area over the header and slides two floating headers by up to 30dp as the list scrolls.
 * Rows are only appended, so clean must empty both lists before a second lateInit or rows repeat.
 * earlyInit must run before lateInit or clean, since both use views found in initId.
 */
package com.ralrinex.yjy.mark.unite.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisClassActivity;
import com.ralrinex.yjy.mark.unite.controler.PyUnionStatisSchoolActivity;
import com.ralrinex.yjy.mark.unite.model.PyUnionStatisSchoolBean;
import com.ralrinex.yjy.mark.unite.model.PyUnionTopicStatisEntity;

import java.util.List;

public class PyUnionStatisSchoolUI {
    private String TAG = "PyUnionStatisSchoolUI";
    private PyUnionStatisSchoolActivity activity;
    private LinearLayout mLl_five_item;
    private RelativeLayout mFloat_gxgbtj;
    private RelativeLayout mFloat_cwl;
    public LinearLayout ll_list_cwl;
    public LinearLayout ll_list_gxgb;
    private WebView webview_statis;
    private ViewGroup.LayoutParams topClickParams;
    private RelativeLayout topClickView;
    private View topEmpty;
    private View topOfCWTJ;
    private StickyScrollView list_SV;
    private int headerHeight;
    private RelativeLayout mTopView_paper;
    private RelativeLayout mTopView_gxgb;
    private int dp30;

    /**
     * The layout is set here so that the findViewById calls in earlyInit can resolve their ids.
     */
    public PyUnionStatisSchoolUI(PyUnionStatisSchoolActivity activity,int MineActivityLayout) {
        this.activity = activity;
        activity.setContentView(MineActivityLayout);
    }

    public void earlyInit() {
        initView();
    }

    private void initView() {
        initId();
        initListener();
    }

    private void initListener() {
        UI.setOnClickListener(activity, R.id.imgBtn_back, activity);
        UI.setOnClickListener(activity, R.id.imgBtn_cup, activity);
        topClickView.setOnTouchListener(new EmptyHeaderViewTouch());
        // Runs on every scroll change and derives all header geometry from the current offset y
        // alone, so the result does not depend on the direction of the scroll.
        list_SV.setScrollViewListener(new StickyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The touch area shrinks one pixel per pixel scrolled and clamps at zero; with
                // headerHeight 660, y=200 gives 460 and y=700 gives 0 instead of a negative
                // height.
                if(headerHeight - y >= 0){
                    topClickParams.height = headerHeight - y;
                }else {
                    topClickParams.height = 0;
                }
                // The height is only written into the params object, so it has to be passed back
                // through setLayoutParams to take effect.
                topClickView.setLayoutParams(topClickParams);
                // The paper header stays 30dp low until y passes topEmpty's height, then rises
                // with the scroll for dp30 pixels and rests at 0; with dp30=60 and height 400,
                // y=430 gives 30.
                if(y <= topEmpty.getHeight()){
                    mTopView_paper.setTranslationY(dp30);
                }else if(y <= topEmpty.getHeight() + dp30){
                    mTopView_paper.setTranslationY(dp30 - (y - topEmpty.getHeight()));
                }else{
                    mTopView_paper.setTranslationY(0);
                }
                // Same slide for the second header, keyed to topOfCWTJ; once it reaches its
                // resting place, at exactly height+dp30 or beyond, the paper header is hidden so
                // only one floating header shows.
                if(y <= topOfCWTJ.getHeight()){
                    mTopView_gxgb.setTranslationY(dp30);
                    mTopView_paper.setVisibility(View.VISIBLE);
                }else if(y <= topOfCWTJ.getHeight()+dp30){
                    mTopView_gxgb.setTranslationY(dp30 - (y - topOfCWTJ.getHeight()));
                    if(y == topOfCWTJ.getHeight()+dp30){
                        mTopView_paper.setVisibility(View.GONE);
                    }else{
                        mTopView_paper.setVisibility(View.VISIBLE);
                    }
                }else{
                    mTopView_gxgb.setTranslationY(0);
                    mTopView_paper.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Pixel sizes are computed before the listener can fire, because it reads dp30 and
     * headerHeight.
     */
    private void initId() {
        dp30 = UtilMethod.dipToPixel(activity,30);
        headerHeight = UtilMethod.dipToPixel(activity,330);
        mTopView_paper = (RelativeLayout) activity.findViewById(R.id.topView_paper);
        mTopView_gxgb = (RelativeLayout) activity.findViewById(R.id.topView_gxgb);
        // The starting offset of dp30 matches what the scroll listener sets at y=0.
        mTopView_paper.setTranslationY(dp30);
        mTopView_gxgb.setTranslationY(dp30);
        webview_statis = (WebView) activity.findViewById(R.id.webview_statis);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing it
        // to another app.
        webview_statis.getSettings().setJavaScriptEnabled(true);
        webview_statis.setWebViewClient(new WebViewClient());
        mLl_five_item = (LinearLayout) activity.findViewById(R.id.ll_five_item);
        mFloat_gxgbtj = (RelativeLayout) activity.findViewById(R.id.float_gxgbtj);
        mFloat_cwl = (RelativeLayout) activity.findViewById(R.id.float_cwl);
        ll_list_cwl = (LinearLayout) activity.findViewById(R.id.ll_list_cwl);
        ll_list_gxgb = (LinearLayout) activity.findViewById(R.id.ll_list_gxgb);
        topEmpty = activity.findViewById(R.id.ll_EmptyTop);
        topOfCWTJ = activity.findViewById(R.id.ll_CWTJ);
        topClickView = (RelativeLayout) activity.findViewById(R.id.topClickView);
        // The listener later changes this object's height in place.
        topClickParams = topClickView.getLayoutParams();
        list_SV = (StickyScrollView) activity.findViewById(R.id.list_SV);
    }



    /**
     * With a null bean nothing is filled, and the summary and list sections keep their layout
     * visibility.
     */
    public void lateInit(PyUnionStatisSchoolBean statisBean) {
        if(statisBean != null){
            mLl_five_item.setVisibility(View.VISIBLE);
            mFloat_gxgbtj.setVisibility(View.VISIBLE);
            mFloat_cwl.setVisibility(View.VISIBLE);
            UI.setText(activity, R.id.tv_classNumber, "" + statisBean.classNum);
            UI.setText(activity, R.id.tv_firstNumber,  "参考班数");
            // pass_rate is shown as stored, with a percent sign appended.
            UI.setText(activity, R.id.tv_pass_rate,statisBean.pass_rate+"%");
            UI.setText(activity, R.id.tv_highest_score, ""+statisBean.highestScore);
            UI.setText(activity, R.id.tv_attendNumber, ""+statisBean.attendNum);
            UI.setText(activity, R.id.tv_average, ""+statisBean.avg_score);
            UI.setText(activity, R.id.tv_lowest_score, ""+statisBean.lowestScore);
            UI.setText(activity,R.id.tv_show_info,statisBean.schoolName);
            webview_statis.loadUrl(statisBean.circleUrl);
            loadData(statisBean);
        }
    }

    /**
     * Both lists must be non-null; only an empty list is skipped.
     */
    private void loadData(PyUnionStatisSchoolBean statisBean) {
        if(statisBean.topicStatis.size() > 0){
            loadTopicData(statisBean.topicStatis);
        }
        if(statisBean.classStatis.size() > 0){
            loadSchoolData(statisBean.classStatis);
        }
    }

    private void loadSchoolData(List<PyUnionStatisSchoolBean.ClassStatisEntity> schoolStatis) {
        for (int i = 0; i < schoolStatis.size(); i++) {
            PyUnionStatisSchoolBean.ClassStatisEntity itemBean = schoolStatis.get(i);
            setSchoolView(itemBean, itemBean.classId);
        }
    }

    /**
     * The class id is kept as the row's tag and read back in the click handler, which opens the
     * class screen with the activity's exam and school ids.
     */
    private void setSchoolView(final PyUnionStatisSchoolBean.ClassStatisEntity itemBean, int classId) {
        View ErrorStatisItem = activity.getLayoutInflater().inflate(R.layout.activity_py_union_statis_school_item, null);
        TextView tv_class_name = (TextView) ErrorStatisItem.findViewById(R.id.tv_class_name);
        TextView tv_average = (TextView) ErrorStatisItem.findViewById(R.id.tv_average);
        ErrorStatisItem.setTag(classId);
        ErrorStatisItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the Integer stored by setTag.
                int classId = (int) v.getTag();
                PyUnionStatisClassActivity.launch(activity,activity.mUnionexamId,activity.mSchoolId,classId);
            }
        });
        // Grade and class names are joined with no separator.
        tv_class_name.setText(itemBean.gradeName + itemBean.className);
        tv_average.setText(""+itemBean.avg_score);
        ll_list_gxgb.addView(ErrorStatisItem);
    }

    /**
     * Topic rows are built by the shared PyUnionStatisUI helper and added to the error-list
     * container.
     */
    private void loadTopicData(List<PyUnionTopicStatisEntity> topicStatis) {
        for (int i = 0; i < topicStatis.size(); i++) {
            PyUnionTopicStatisEntity itemBean = topicStatis.get(i);
            PyUnionStatisUI.setTopicView(activity,itemBean,ll_list_cwl);
        }
    }

    /**
     * Empties both row containers.
     */
    public void clean() {
        ll_list_cwl.removeAllViews();
        ll_list_gxgb.removeAllViews();
    }

    /**
     * Every event is passed on and then consumed, so views underneath the touch area never receive
     * touches.
     */
    public class EmptyHeaderViewTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Forward touches on the empty header area to the floating paper header
            mTopView_paper.dispatchTouchEvent(event);

            return true;
        }
    }
}
