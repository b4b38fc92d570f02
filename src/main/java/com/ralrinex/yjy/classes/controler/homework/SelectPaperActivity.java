/*
 * Lists the books used by the given classes page by page and lets the teacher look up a paper by
 * typing its number or scanning it. onCreate builds the views, wires the listeners and reads the
 * class ids, class names and teacher id, then loads page 1 with 10 books. All three network calls
 * share responseListener, and its flag picks the handling: 0 appends a book page, while 1 and
 * REQUEST_CODE open SearchPaperDetailActivity. bookBeanList is shared with the adapter, and a
 * RECEIVER_FLAG broadcast closes the screen.
 */
package com.ralrinex.yjy.classes.controler.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.BindClassItem;
import com.ralrinex.yjy.classes.model.bean.ClassBookBean;
import com.ralrinex.yjy.classes.model.bean.ClassBookListBean;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;
import com.ralrinex.yjy.classes.widget.bookmanager.SearchEditText;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 班级管理搜索试卷界面
 */
public class SelectPaperActivity extends BaseActivity implements RefreshListView.RefreshListener, AdapterView.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Action a broadcast must carry to close this screen through SelectPaperReceiver.
     */
    public static String RECEIVER_FLAG = "com.ralrinex.yjy.classes.controler.homework.SelectPaperActivity";

    private View rl_title_head;
    private RefreshListView lv_class_usebook;
    private TextView tv_public_classes;
    private ImageButton btn_title_sao;
    private ImageButton btn_title_cancel;
    private ImageView iv_none;

    private MyBookListAdapter adapter;

    /**
     * Every book loaded so far. It is created lazily on the first non-empty page and is the same
     * list object the adapter reads.
     */
    private List<ClassBookBean> bookBeanList;
    private ClassBookListBean classBookListBean;

    /**
     * totalPage starts at 1 and is recomputed from each page's totalCount; currentPage is the last
     * page requested.
     */
    private int totalPage = 1;
    private int currentPage = 1;

    private boolean isRefreshing;

    private SearchEditText search_edt;
    private EditText edt_search;
    private ImageView iv_shade;
    private View iv_cancel;
    private View v_space;
    private String m_teacherId;
    private String m_classIds;
    /**
     * Serves both as the request code for the scanner and as the flag that marks a scanned-number
     * response.
     */
    private final int REQUEST_CODE = 111;
    /**
     * Paper number returned by the scanner; requestPager does nothing while it is empty.
     */
    private String resultPaperNo;
    private SelectPaperReceiver m_selectPaperReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_paper);
        initView();
        initListener();
        initParams();
        // Without class ids no book list is requested, so the list stays empty.
        if (!TextUtils.isEmpty(m_classIds)) {
            request(1, 10);
        }
    }

    private void initParams() {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        m_selectPaperReceiver = new SelectPaperReceiver();
        IntentFilter intentFilter = new IntentFilter(RECEIVER_FLAG);
        registerReceiver(m_selectPaperReceiver, intentFilter);

        Intent intent = getIntent();
        m_teacherId = intent.getStringExtra("teacherId");
        // Falls back to the user id saved in settings when the caller gave no teacher id.
        if (m_teacherId == null) {
            m_teacherId = SharedPreferencesUtil.getSetting(getApplication(),"s_user_id","");
        }
        m_classIds = intent.getStringExtra("classIds");
        // A trailing comma is removed before the ids are sent, e.g. "12,34," becomes "12,34".
        if (m_classIds != null && m_classIds.endsWith(",")) {
            m_classIds = m_classIds.substring(0, m_classIds.length() - 1) ;
        }
        String classNames = intent.getStringExtra("classNames");
        if (!UtilMethod.isNull(classNames)) {
            // The last character of classNames is dropped as a trailing separator. If what remains
            // still holds "、", several classes share the books: "一班、二班、" shows "公共用书(一班、二班)",
            // while "一班、" shows "班级用书(一班)".
            boolean contains = classNames.substring(0, classNames.length() - 1).contains("、");
            if (contains)
            tv_public_classes.setText("公共用书(" + classNames.substring(0, classNames.length() - 1) + ")");
            else
            tv_public_classes.setText("班级用书(" + classNames.substring(0, classNames.length() - 1) + ")");
        } else {
            tv_public_classes.setText("班级用书()");
        }

    }

    private void initView() {
        rl_title_head = findViewById(R.id.rl_title_head);
        lv_class_usebook = (RefreshListView) findViewById(R.id.lv_class_usebook);
        tv_public_classes = (TextView) findViewById(R.id.tv_public_classes);
        btn_title_sao = (ImageButton) findViewById(R.id.btn_title_sao);
        btn_title_cancel = (ImageButton) findViewById(R.id.btn_title_cancel);
        iv_none = (ImageView) findViewById(R.id.iv_none);
        iv_shade = (ImageView) findViewById(R.id.iv_shade);

        search_edt = (SearchEditText) findViewById(R.id.search_edt);
        edt_search = search_edt.getEdt_search();
        edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        v_space = search_edt.getV_space();
        iv_cancel = search_edt.getIv_cancel();
        edt_search.setHint("请输入试卷编号");
    }

    private void initListener() {
        iv_cancel.setOnClickListener(this);
        iv_shade.setOnClickListener(this);
        edt_search.setOnFocusChangeListener(this);
        edt_search.setOnEditorActionListener(this);
        lv_class_usebook.setOnRefreshListener(this);
        lv_class_usebook.setOnItemClickListener(this);
        btn_title_sao.setOnClickListener(this);
        btn_title_cancel.setOnClickListener(this);
    }

    /**
     * Ends search mode and undoes onFocusChange. It hides the keyboard and shade, brings the title
     * bar back, and keeps the clear icon only if text is left.
     */
    private void clearSearchState() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        rl_title_head.setVisibility(View.VISIBLE);
        iv_shade.setVisibility(View.GONE);
        search_edt.setClearIconVisible(edt_search.getText().length() > 0);
        search_edt.clearFocus();
        iv_cancel.setVisibility(View.GONE);
        v_space.setVisibility(View.VISIBLE);
    }


    /**
     * page and pageSize are sent as strings, and lateInit assumes 10 books per page when it works
     * out the page count.
     */
    private void request(int page, int pageSize) {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-class-booklist"), responseListener(0), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", m_teacherId)
                        .with("page", page + "").with("pageSize", pageSize + "").with("classIds", m_classIds);
            }
        };
        executeRequest(postRequest, true);
    }

    private void requestPager() {
        if (UtilMethod.isNull(resultPaperNo)) {
            return;
        }
        // The scanner path sends only the paper number, while requestDetail also sends the teacher
        // id; both answers open the same detail screen.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-paper-info"), responseListener(REQUEST_CODE), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("paperNo", resultPaperNo);
            }
        };
        executeRequest(postRequest, true);
    }

    private void requestDetail(String pageNo) {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.homework.example/yjymobile/homework/get-paper-info"), responseListener(1), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", m_teacherId)
                        .with("paperNo", pageNo);
            }
        };
        executeRequest(postRequest, true);
    }

    /**
     * Every response first closes the progress dialog. Only a response that responseIsTrue accepts
     * is parsed, so a rejected one leaves the screen as it was.
     */
    private Response.Listener<String> responseListener(final int requestFlag) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (responseIsTrue(response)) {
                    switch (requestFlag) {
                        case 0:
                            classBookListBean = gson.fromJson(response, ClassBookListBean.class);
                            // A page with books is appended; any page ends the list's loading state,
                            // and the empty image shows only while no book is listed.
                            if (classBookListBean != null && classBookListBean.bookItems != null && classBookListBean.bookItems.size() > 0) {
                                lateInitUp();
                                lv_class_usebook.onRefreshComplete(true);
                                iv_none.setVisibility(View.GONE);
                            } else {
                                lv_class_usebook.onRefreshComplete(false);
                                if (bookBeanList == null || bookBeanList.isEmpty()) {
                                    iv_none.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case REQUEST_CODE:
                            PaperDetailBean paperBean = gson.fromJson(response, PaperDetailBean.class);
                            Log.e("main", "-------   " + paperBean.toString());
                            if (paperBean != null) {
                                SearchPaperDetailActivity.launch(SelectPaperActivity.this, paperBean);
                            }
                            break;
                        case 1:
                            PaperDetailBean paper = gson.fromJson(response, PaperDetailBean.class);
                            Log.e("main", "-------   " + paper.toString());
                            if (paper != null) {
                                SearchPaperDetailActivity.launch(SelectPaperActivity.this, paper);
                            }
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(m_selectPaperReceiver);
    }

    /**
     * 初始化数据
     * 逻辑代码
     */
    private void lateInit() {
        // The page count rounds up: a totalCount of 23 gives 23/10 = 2 with remainder 3, so
        // totalPage is 3, while a count of 20 gives exactly 2.
        if (classBookListBean != null && classBookListBean.bookItems != null && classBookListBean.bookItems.size() > 0) {
            int taskTotalNum = classBookListBean.totalCount;
            if (taskTotalNum % 10 == 0) {
                totalPage = taskTotalNum / 10;
            } else {
                totalPage = taskTotalNum / 10 + 1;
            }
            for (int i = 0; i < classBookListBean.bookItems.size(); i++) {
                bookBeanList.add(classBookListBean.bookItems.get(i));
            }
        }
        // The adapter is created on the first page only. Later pages are already added to the list
        // it holds, so notifying it is enough.
        if (adapter == null) {
            adapter = new MyBookListAdapter(this, bookBeanList);
            lv_class_usebook.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void lateInitUp() {
        if (bookBeanList == null) {
            bookBeanList = new ArrayList<>();
        }
        lateInit();//逻辑代码
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // More pages load while currentPage is below totalPage. With totalPage 3, the pulls
        // request pages 2 and 3, and the next pull shows the finished message.
        if (currentPage <= totalPage - 1) {
            currentPage++;
            request(currentPage, 10);
        } else {
            lv_class_usebook.onRefreshComplete(false);
            ToastDialog.getInstance(this).show("已加载完毕！");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped book is passed as "pagers" inside a "bundle" extra.
        Intent intent = new Intent(this, PapersDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pagers", bookBeanList.get(position));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    public static void launch(Context context, String classIds, String classNames, String teacherId) {
            Intent intent = new Intent(context, SelectPaperActivity.class);
            intent.putExtra("classIds", classIds);
            intent.putExtra("classNames", classNames);
            intent.putExtra("teacherId", teacherId);
            context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_cancel:
                finish();
                break;
            case R.id.iv_shade:
            case R.id.ibtn_cancel:
                clearSearchState();
                break;
            case R.id.btn_title_sao:
                // Opens the scanner with REQUEST_CODE; its result comes back through
                // onActivityResult.
                SYSActivity.launch(this,"0",REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While the box has focus, the title bar hides and the shade covers the list, so tapping
        // the shade ends the search. The clear icon appears only once there is text.
        if (hasFocus) {
            rl_title_head.setVisibility(View.GONE);
            iv_shade.setVisibility(View.VISIBLE);
            // 一开始不让显示,只有有输入时显示
            search_edt.setClearIconVisible(edt_search.getText().length() > 0);
            iv_cancel.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.GONE);
        } else {
            search_edt.setClearIconVisible(false);
            UtilMethod.hiddenKeyboard(edt_search);
            iv_shade.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Only the keyboard's search key is consumed. Blank text sends no request but still leaves
        // search mode.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            flag = true;
            if (!UtilMethod.isNull(edt_search.getText().toString())) {
                requestDetail(edt_search.getText().toString());
            }
            clearSearchState();
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result carrying data is read for its "qc" value
        // and looked up as a paper number.
        if (data != null) {
            resultPaperNo = data.getStringExtra("qc");
            requestPager();
        }
    }


    /**
     * Shows each book's name, its grade plus subject, and the classes using it. It reads the list
     * it was given directly, which here is the activity's own list.
     */
    class MyBookListAdapter extends BaseAdapter {
        private Context context;
        private List<ClassBookBean> bookBeanList;

        public MyBookListAdapter(Context context, List<ClassBookBean> bookBeanList) {
            this.bookBeanList = bookBeanList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return bookBeanList.size();
        }

        @Override
        public ClassBookBean getItem(int position) {
            return bookBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StringBuilder bindClassName = new StringBuilder();
            bindClassName.append("用书班级:");
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_class_usebook, null);
                // Each row gets a fixed height of 64 dp.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(context, 64)));
                holder.tv_bookname = (TextView) convertView.findViewById(R.id.tv_bookname);
                holder.tv_gradename = (TextView) convertView.findViewById(R.id.tv_gradename);
                holder.tv_bind_class = (TextView) convertView.findViewById(R.id.tv_bind_class);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!UtilMethod.isNull(bookBeanList.get(position).bookName)) {
                holder.tv_bookname.setText(bookBeanList.get(position).bookName);
            } else {
                holder.tv_bookname.setText("");
            }
            String gradeText = (bookBeanList.get(position).bookGradeName == null ? "" : bookBeanList.get(position).bookGradeName)
                    + (bookBeanList.get(position).bookSubjectName == null ? "" : bookBeanList.get(position).bookSubjectName);
            if (!UtilMethod.isNull(gradeText)) {
                holder.tv_gradename.setText(gradeText);
            } else {
                holder.tv_gradename.setText("");
            }
            ArrayList<BindClassItem> bindClassItems = bookBeanList.get(position).bindClassItems;
            if (bindClassItems != null && bindClassItems.size() > 0) {
                for (int i = 0; i < bindClassItems.size(); i++) {
                    if (!UtilMethod.isNull(bindClassItems.get(i).className + bindClassItems.get(i).gradeName)) {
                        // Classes in a grade already named in the text are written without
                        // repeating the grade: grade "七年级" with classes "1班" and "2班" gives
                        // "用书班级:七年级1班、2班、".
                        if (bindClassName.toString().contains(bindClassItems.get(i).gradeName))
                            bindClassName.append(bindClassItems.get(i).className + "、");
                        else
                            bindClassName.append(bindClassItems.get(i).gradeName + bindClassItems.get(i).className + "、");
                    }
                }
            }

            // Removes the last character, which is the trailing "、" in that example; with no
            // classes it removes the ":" and shows "用书班级".
            bindClassName.deleteCharAt(bindClassName.length() - 1);
            holder.tv_bind_class.setText(bindClassName.toString());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_bookname;
            public TextView tv_gradename;
            public TextView tv_bind_class;
        }
    }

    /**
     * Closes the screen on any broadcast it receives, and it is registered only for the
     * RECEIVER_FLAG action.
     */
    class SelectPaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
