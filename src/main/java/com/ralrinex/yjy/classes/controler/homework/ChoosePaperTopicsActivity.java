/*
 * Loads the topics of one paper from the server and lets the user tick some or all of them, then
 * broadcasts the chosen paper and topic ids. onCreate binds the views, reads the launch extras and
 * posts a request for the paper's topics. The reply is turned by PaperTopicsModel into items that
 * ChoosePaperTopicLayout draws. That layout's selection comes back through setMainCheckBoxState,
 * which keeps smallitemItems and mainChecked_state current. Confirm then sends close broadcasts to
 * the earlier screens and a result broadcast, and finishes.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.PaperTopicsModel;
import com.ralrinex.yjy.classes.model.bean.PagerTopicItem;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.classes.model.bean.PaperTopicItemsBean;
import com.ralrinex.yjy.classes.widget.CheckBoxWithSome;
import com.ralrinex.yjy.classes.widget.ChoosePaperTopicLayout;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.StickyScrollView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 作业详情 选中习题
 */
public class ChoosePaperTopicsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_title_cancel)
    ImageView ivTitleCancel;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.ll_topic)
    ChoosePaperTopicLayout llTopic;
    @Bind(R.id.scroll_choose_paper_topic)
    StickyScrollView scrollChoosePaperTopic;
    @Bind(R.id.tv_selected)
    TextView tvSelected;
    @Bind(R.id.cc_all)
    CheckBoxWithSome ccAll;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Built in init before the request is sent; the check-box listener ignores toggles while it is
     * still null.
     */
    private PaperTopicsModel model;
    private PaperTopicItemsBean bean;
    /**
     * Guard read by MyCheckBoxCheckListener; the listener sets it back to true after every change
     * event.
     */
    private boolean isNeedsRefresh = true ;//是否需要刷新列表
    /**
     * Comma-joined ids of the ticked topics as last stored by setMainCheckBoxState, or the
     * "topicIds" extra (empty by default) until then; an empty value blocks confirm.
     */
    private String smallitemItems;
    private PaperDetailBean paperBean;
    /**
     * Passed through unchanged into the result bundle; PapersDetailActivity launches with 1.
     */
    private int paperFrom;
    /**
     * True only when started through the six-argument launch; cancel then reopens
     * SelectPaperActivity instead of just closing.
     */
    private boolean isMainLayout;//是否是选择作业结束后要回主界面
    /**
     * Starts at 0 (NULL_SELECTED) and holds one of the three constants below once
     * setMainCheckBoxState runs.
     */
    private int mainChecked_state;//主界面点击选中按钮的三个状态
    public static final int NULL_SELECTED = 0;//没选中
    public static final int ALL_SELECTED = 1;//全选中
    public static final int SOME_SELECTED = 2;//部分选中
    /**
     * Key of the Bundle extra in the result broadcast, e.g. "homework.ChoosePaperTopicsActivity".
     */
    public final static String  BUNDLE_CHOOSE_PAPER_TOPIC= "homework." + ChoosePaperTopicsActivity.class.getSimpleName() ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_paper_topic);
        ButterKnife.bind(this);
        init();
    }


    /**
     * Opening from a paper list: no pre-selected topic ids, so init falls back to an empty
     * selection, and isMainLayout is false.
     */
    public static void launch(Activity activity, PaperDetailBean paperBean, int paperFrom) {
        Intent intent = new Intent(activity, ChoosePaperTopicsActivity.class);
        intent.putExtra("paperFrom", paperFrom);
        intent.putExtra("paperDetailBean", paperBean);
        intent.putExtra("isMainLayout", false);

        activity.startActivity(intent);
    }

    /**
     * Opening from the main screen: the topic ids are pre-selected in the layout, and
     * classIds/classNames are kept so cancel can reopen SelectPaperActivity with them.
     */
    public static void launch(Activity activity, PaperDetailBean paperBean, int paperFrom, String smallitemItems, String classIds, String classNames) {
        Intent intent = new Intent(activity, ChoosePaperTopicsActivity.class);
        intent.putExtra("paperFrom", paperFrom);
        intent.putExtra("paperDetailBean", paperBean);
        intent.putExtra("topicIds", smallitemItems);
        intent.putExtra("classIds", classIds);
        intent.putExtra("classNames", classNames);
        intent.putExtra("isMainLayout", true);
        activity.startActivity(intent);
    }

    /**
     * 初始化
     */
    private void init() {
        // Both launch methods always put extras, so getExtras() is non-null for them; paperBean
        // must be non-null because its paperId is used just below.
        paperBean = (PaperDetailBean) getIntent().getExtras().getSerializable("paperDetailBean");
        paperFrom = getIntent().getExtras().getInt("paperFrom");
        smallitemItems = getIntent().getExtras().getString("topicIds", "");
        isMainLayout = getIntent().getExtras().getBoolean("isMainLayout", false);
        model = new PaperTopicsModel();
        initListener();
        requestData(paperBean.paperId);
    }

    /**
     * 初始化全选的点击监听
     */
    private void initListener() {
        ivTitleCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvConfirm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unhandled.
                return false;
            }
        });
        ccAll.setOnCheckedChangeListener(new MyCheckBoxCheckListener());
    }


    /**
     * @param paperId 试卷id
     */
    private void requestData(int paperId) {
        // POSTs the paperId form field; the reply goes to responseListener, and network errors go
        // to errorListener.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.homework.example/mobile/homework/get-paper-topics"), responseListener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("paperId", paperId + "");
            }
        }, true);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before the body is checked, so it also closes when
                // the server reports failure.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {

                    bean = gson.fromJson(response, PaperTopicItemsBean.class);
                    // Subject and stage ids from the topic reply are copied onto paperBean, so the
                    // result broadcast carries them.
                    paperBean.paperSubjectId = bean.paperSubjectId;
                    paperBean.paperStageIds = bean.paperStageIds;
                    if (bean != null) {
                        ArrayList<PagerTopicItem> pagerTopicItems = model.setModelData(bean);
                        // smallitemItems is passed so topics selected before opening show as
                        // ticked.
                        llTopic.setLayout(pagerTopicItems, smallitemItems);
                    }

                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_cancel://取消
                // The class ids and names come from the six-argument launch; SelectPaperActivity
                // is reopened, and this screen finishes either way.
                if (isMainLayout) {//如果是从主界面启动的 就重新回到选择界面，选择好了显示到主界面
                    SelectPaperActivity.launch(ChoosePaperTopicsActivity.this, getIntent().getStringExtra("classIds"), getIntent().getStringExtra("classNames"), null);
                }
                finish();
                break;
            case R.id.tv_confirm://确定
                if (UtilMethod.isNull(smallitemItems)) {
                    Toast.makeText(this, "请选择题目添加至作业", Toast.LENGTH_SHORT).show();
                } else {
                    // These two broadcasts use the receivers' action strings; PapersDetailActivity
                    // finishes when its one arrives.
                    Intent intent_finish1 = new Intent(SelectPaperActivity.RECEIVER_FLAG);
                    Intent intent_finish2 = new Intent(PapersDetailActivity.RECEIVER_FLAG);
                    sendBroadcast(intent_finish1);
                    sendBroadcast(intent_finish2);
                    // The action is LayoutWorkActivity's class name, so any receiver registered
                    // for that action gets the paper, paperFrom and selection.
                    Intent intent = new Intent(LayoutWorkActivity.class.getName());
                    Bundle bundle = new Bundle();
                    intent.putExtra(BUNDLE_CHOOSE_PAPER_TOPIC,bundle);
                    bundle.putSerializable("paperBean", paperBean);
                    bundle.putInt("paperFrom", paperFrom);
                    // With every topic ticked, an empty string is sent in place of the id list.
                    if (mainChecked_state == ALL_SELECTED) {
                        bundle.putString("smallitemItems", "");
                    } else {
                        bundle.putString("smallitemItems", smallitemItems);
                    }
                    sendBroadcast(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }



    /**
     * 设置全选框显示的状态
     * 0全无选中
     * 1全部选中
     * 2部分选中
     *
     * @param state          小pager点击后三个状态的返回值
     * @param checkedSize    已选的小pager个数
     * @param smallitemItems 已选题目，首尾各去掉一个字符后保存
     */
    public void setMainCheckBoxState(int state, int checkedSize, String smallitemItems) {
        // Drops exactly the first and last character, so the input needs at least two characters;
        // for example, a seven-character string keeps its middle five.
        this.smallitemItems = smallitemItems.substring(1, smallitemItems.length() - 1);
        tvSelected.setText("已选" + checkedSize + "题");
        if (state == SOME_SELECTED) {
            ccAll.setBackgroundResource(R.drawable.bj_ico_cc_some);
            mainChecked_state = SOME_SELECTED;
        } else {
            ccAll.setBackgroundResource(R.drawable.bj_ico_cc);
            mainChecked_state = state;
            // setChecked fires MyCheckBoxCheckListener when the value changes, so pushing
            // ALL_SELECTED or NULL_SELECTED also re-applies that state to every topic.
            ccAll.setChecked(state == ALL_SELECTED ? true : false);
        }
    }

    /**
     * Maps a tap on the select-all box onto the topic layout, using mainChecked_state rather than
     * just the new checked value.
     */
    class MyCheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

            if (model != null && isNeedsRefresh) {//如果需要刷新
                // From a partial selection, a tap always clears, whatever the box's new checked
                // value; for example, with three of five ticked, a tap unticks all five.
                if (mainChecked_state == SOME_SELECTED) {//如果已经部分选中，就只能清空选中的状态
                    llTopic.setAllSelected(false);
                } else {//如果当前的状态不处于部分选中，根据全选框状态来设置 小pager的状态
                    llTopic.setAllSelected(checked);//主界面全选框选中，则所有小pager选中/没选中
                }

            }
            isNeedsRefresh = true;
        }
    }

}
