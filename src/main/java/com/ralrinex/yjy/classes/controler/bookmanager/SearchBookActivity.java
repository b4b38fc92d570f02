/*
 * Lets a teacher browse the book catalogue for a class, filter it by subject or search it by
 * keyword, and then link a chosen book to that class. Every network call goes through sendRequest
 * or sendLinkRequest. On success, responselistener dispatches on a numeric type (2 browse all, 3
 * keyword, 4 filter options, 5 subject filter, 6 link) into lateInitUp, lateInitDown or
 * showPicker, which fill list_current, the list the adapter shows. search_state records which of
 * the three list modes is active and picks the page counter pair that paging, rollback and
 * page-count computation use. Static fields of BookManagerActivity supply the leader flag and the
 * subject ids, and they are set again after a successful link.
 */
package com.ralrinex.yjy.classes.controler.bookmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bookmanager.BookClassAndSubInfo;
import com.ralrinex.yjy.classes.model.bookmanager.BookInfoConstant;
import com.ralrinex.yjy.classes.model.bookmanager.BookSearchInfo;
import com.ralrinex.yjy.classes.ui.bookmanager.adapter.SearchBookAdapter;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.classes.widget.bookmanager.SearchEditText;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.mark.unite.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchBookActivity extends BaseActivity implements View.OnClickListener, RefreshListView.RefreshListener, View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener, SearchBookAdapter.ChildSkipListener, RefreshListView.HideListener {
    private static final String TAG = "SearchBook";
    private String teacherId;
    private int classId;
    private RefreshListView book_search_refLv;
    private boolean isCertain;
    /**
     * Holds the results of browse modes 2 and 5, accumulated across pages; it is used to restore
     * list_current when a keyword search is cancelled.
     */
    private List<BookSearchInfo.BookItem> list_all;
    /**
     * Backing list handed to SearchBookAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<BookSearchInfo.BookItem> list_current;
    private List<BookSearchInfo.BookItem> list_search;
    private int gradeId;
    private String classNum;
    private String subjectNum;
    private List<BookClassAndSubInfo.SubjectItem> list_subjcets;
    private List<String> list_str_subject;
    private String subjectId;
    /**
     * Set before a pull-to-refresh request so the response handler replaces the results instead of
     * appending them.
     */
    private boolean isRefreshing;
    /**
     * Each mode keeps its own current/total page pair: _all for state 2, _certain for state 5,
     * _search for state 3; a total stays 0 until a non-empty reply arrives in that mode.
     */
    private int currentPage_all = 1;
    private int totalPage_all = 0;
    private int currentPage_search = 1;
    private int totalPage_search = 0;
    private int currentPage_certain = 1;
    private int totalPage_certain = 0;
    private SearchBookAdapter adapter;
    /**
     * Active list mode: 2 browse all, 3 keyword search, 5 subject filter; it selects which page
     * counter pair every paging and rollback step touches.
     */
    public int search_state = 2;
    public RelativeLayout rl_title;
    private ImageView iv_shade;
    private SearchEditText view_search;
    private View v_space;
    private ImageButton iv_cancel;
    private EditText et;
    private BookSearchInfo bookSearchInfo;
    /**
     * Page size sent to the server and used to turn totalCount into a page count.
     */
    private static final int PAGESIZE = 10;
    /**
     * Index into list_subjcets of the picked subject; it is kept between picker openings so the
     * dialog reopens on the last choice.
     */
    private int currentPosition;
    /**
     * Subject ids sent with a list request; sendRequest recomputes them from search_state on every
     * call.
     */
    String subjectIds = "";
    String keyWord = "";
    private BookClassAndSubInfo bookClassAndSubInfo;
    private ImageView iv_wushu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        // Intent extras and the stored user id must be read before earlyInit, whose first request
        // sends classId and teacherId.
        getParams_2();
        earlyInit();
    }

    private void getParams_2() {
        teacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        classId = getIntent().getIntExtra("classId", 0);
    }

    /**
     * 请求年级列表，班级列表，科目列表
     */
    private void sendRequest(final int type) {
        // Response type 4 makes responselistener parse the filter options and open the subject
        // picker.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/class-book/get-search-option-list"),
                        responselistener(type), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new ApiParams()
                                .with("teacherId", teacherId + "")
                                .with("classId", classId + "");
                    }
                }, true
        );
    }


    /**
     * search,加载更多，刷新
     */
    private void sendRequest(String keyWord, int classId, String subjectId, int gradeId, int page, int pageSize, final int type) {

        // Browse mode and keyword mode send the subject ids from BookManagerActivity, or "0" for a
        // leader. Only subject-filter mode uses the subjectId argument.
        if (search_state == 2) {//进搜索界面
            if (!BookManagerActivity.isTeacherLeader) {
                subjectIds = BookManagerActivity.subjectId;
            } else {
                subjectIds = "0";
            }
        } else if (search_state == 5) {
            subjectIds = subjectId + "";
        } else {
            if (!BookManagerActivity.isTeacherLeader) {
                subjectIds = BookManagerActivity.subjectId;
            } else {
                subjectIds = "0";
            }
        }
        // getParams reads the subjectIds field when Volley builds the request body. The other
        // values come from this method's arguments, which shadow the fields of the same names.
        boolean isSend = executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/class-book/search-booklist"),
                        responselistener(type), errorListener(type)) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new ApiParams()
                                .with("teacherId", teacherId + "")
                                .with("classId", classId + "")
                                .with("gradeId", gradeId + "")
                                .with("subjectIds", subjectIds + "")
                                .with("keyword", keyWord)
                                .with("page", page + "")
                                .with("pageSize", pageSize + "");

                    }
                }, true
        );
        // executeRequest returns false when the request is not dispatched. The page counter of the
        // mode active now is then stepped back, so a later load-more asks for the same page again;
        // the counter is chosen by search_state, not by type.
        if (!isSend) {//请求未发出，回退页码
            if (type == 2 || type == 5 || type == 3) {
                if (search_state == 2) {
                    currentPage_all--;
                } else if (search_state == 5) {
                    currentPage_certain--;
                } else {
                    currentPage_search--;
                }
            }

        }
    }

    /**
     * 关联课本
     *
     * @param bookId
     */
    private void sendLinkRequest(final int bookId, int responseCode) {
        // Success is dispatched as responseCode (6 from skip); failure uses error code 20, which
        // shows the add-book failure toast.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.service.example/yjymobile/class-book/add-book"),
                        responselistener(responseCode), errorListener(20)) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return new ApiParams()
                                .with("teacherId", "" + teacherId)
                                .with("classId", "" + classId)
                                .with("bookId", "" + bookId);
                    }
                }, true
        );
    }

    /**
     * Single listener factory for every request; responseCode tells the handler what the reply
     * belongs to.
     */
    private Response.Listener<String> responselistener(final int responseCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before the branch on success, so it goes away
                // whether or not the server accepted the request.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a reply that passes responseIsTrue is parsed; otherwise the else branch
                // rolls back the page counter.
                if (responseIsTrue(response)) {
                    try {
                        // Every accepted reply is first parsed as BookSearchInfo, including option
                        // and link replies; lateInit later reads this field.
                        bookSearchInfo = gson.fromJson(response, BookSearchInfo.class);
                        switch (responseCode) {
                            case 2://全搜
                                // A refresh reply replaces the list through lateInitDown, and a
                                // load-more reply appends through lateInitUp; the flag passed to
                                // onRefreshComplete differs accordingly.
                                if (isRefreshing()) {
                                    setIsRefreshing(false);
                                    lateInitDown(2);
                                    book_search_refLv.onRefreshComplete(true);
                                } else {
                                    lateInitUp(2);
                                    book_search_refLv.onRefreshComplete(false);
                                }
                                break;
                            case 3://模糊搜索
                                if (isRefreshing()) {
                                    Log.i(TAG, "===   search2   ====");
                                    //刷新出来的结果不渲染
                                    setIsRefreshing(false);
                                } else {
                                    Log.i(TAG, "===   search1   ====");
                                    lateInitUp(3);
                                    book_search_refLv.onRefreshComplete(false);
                                }

                                break;
                            case 4://请求年级，科目
                                // The same reply is parsed a second time as BookClassAndSubInfo to
                                // get the subject list.
                                bookClassAndSubInfo = gson.fromJson(response, BookClassAndSubInfo.class);

                                showPicker(bookClassAndSubInfo);
                                break;
                            case 5://年级，科目搜索
                                if (isRefreshing()) {
                                    Log.i(TAG, "===   search22   ====");
                                    setIsRefreshing(false);
                                    lateInitDown(5);
                                    book_search_refLv.onRefreshComplete(true);
                                } else {
                                    Log.i(TAG, "===   search11   ====");
                                    lateInitUp(5);
                                    book_search_refLv.onRefreshComplete(false);
                                }
                                break;
                            case 6://关联课本
                                // These flags tell BookManagerActivity that its list changed.
                                // Relaunching it with its own static values returns the user to
                                // the class's book list, with teacherId parsed from its stored
                                // string form.
                                BookInfoConstant.UPDATE_BOOK_LIST = true;
                                BookManagerActivity.isChanged = true;
                                //重新刷新
                                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_addbook_success);
                                BookManagerActivity.launch(activity, classId, Integer.parseInt(teacherId), BookManagerActivity.isTeacherLeader, "", BookManagerActivity.isOneToOne, BookManagerActivity.studentId, BookManagerActivity.stageId, BookManagerActivity.subjectName);
                                break;

                        }
                    } catch (JsonParseException e) {
                        // A reply that fails to parse is only printed; no page counter is touched
                        // on this path.
                        e.printStackTrace();
                    }
                } else {
                    // Only list requests move page counters, so only they are rolled back when the
                    // server reports failure.
                    if (responseCode == 2 || responseCode == 5 || responseCode == 3) {
                        if (search_state == 2) {
                            currentPage_all--;
                        } else if (search_state == 5) {
                            currentPage_certain--;
                        } else {
                            currentPage_search--;
                        }
                    }
                }
            }
        };
    }

    /**
     * 上拉加载更多，或者搜索
     *
     * @param type
     */
    private void lateInitUp(int type) {
        // list_current may still be null when the first reply arrives, and lateInit appends to it.
        if (list_current == null) {
            list_current = new ArrayList<>();
        }
        // Type 5 is folded into 2 because both append to list_all. Type 3 appends only to
        // list_current, which keeps list_all as the browse results to restore on cancel.
        switch (type) {
            case 2://全搜
            case 5://年级，科目搜索
                if (list_all == null) {
                    list_all = new ArrayList<>();
                }
                lateInit(2);
                break;
            case 3://模糊搜索
                if (list_search == null) {
                    list_search = new ArrayList<>();
                }
                // list_all must exist even in keyword mode, because lateInit and the cancel
                // handler read it.
                if (list_all == null) {
                    list_all = new ArrayList<>();
                }
                lateInit(3);
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param type
     */
    private void lateInitDown(int type) {
        // Only browse and subject-filter replies reach here; keyword replies received during a
        // refresh are dropped earlier.
        switch (type) {
            case 2://全搜下拉刷新
            case 5://年级，科目搜索
                if (list_all == null) {
                    list_all = new ArrayList<>();
                } else {
                    // Resetting all three counters to 1 means the next load-more in any mode asks
                    // for page 2.
                    list_all.clear();
                    //全部清空，为了适应切换
                    currentPage_all = 1;
                    currentPage_search = 1;
                    currentPage_certain = 1;
                }
                if (list_current == null) {
                    list_current = new ArrayList<>();
                } else {
                    list_current.clear();
                }
                lateInit(2);
                break;
        }
    }

    /**
     * Shared tail of lateInitUp and lateInitDown: it updates the page count of the active mode,
     * appends the reply's items, and shows either the list or the empty placeholder.
     */
    private void lateInit(int type) {
        if (bookSearchInfo != null && bookSearchInfo.bookItems != null && bookSearchInfo.bookItems.size() > 0) {
            //有数据时去掉空数据占位项
            if (list_current.size() == 1 && list_current.get(0).bookId == -1) {
                // The placeholder is a single item with bookId -1, added further down when a reply
                // has no items; it must go before real items are appended.
                list_current.remove(0);
            }
            iv_wushu.setVisibility(View.GONE);
            book_search_refLv.setVisibility(View.VISIBLE);
            // The page count is totalCount divided by PAGESIZE, rounded up: 20 books give 20/10 =
            // 2 pages, and 23 give 23/10+1 = 3.
            int taskTotalNum = bookSearchInfo.totalCount;
            iv_shade.setVisibility(View.GONE);
            if (taskTotalNum % PAGESIZE == 0) {
                if (search_state == 2) {
                    totalPage_all = taskTotalNum / PAGESIZE;
                } else if (search_state == 5) {
                    totalPage_certain = taskTotalNum / PAGESIZE;
                } else {
                    totalPage_search = taskTotalNum / PAGESIZE;
                }
            } else {
                if (search_state == 2) {
                    totalPage_all = taskTotalNum / PAGESIZE + 1;
                } else if (search_state == 5) {
                    totalPage_certain = taskTotalNum / PAGESIZE + 1;
                } else {
                    totalPage_search = taskTotalNum / PAGESIZE + 1;
                }
            }

            // Browse replies go into both lists, and keyword replies go only into list_current.
            switch (type) {
                case 2://全搜
                case 5://年级，科目搜索
                    Log.e("==", "list_all==>" + list_all.size() + "");
                    for (int i = 0; i < bookSearchInfo.bookItems.size(); i++) {
                        list_all.add(bookSearchInfo.bookItems.get(i));
                        list_current.add(bookSearchInfo.bookItems.get(i));
                    }
                    Log.i(TAG, "===   search4   ====" + list_current.size());
                    break;
                case 3://模糊搜索
                    for (int i = 0; i < bookSearchInfo.bookItems.size(); i++) {
                        list_current.add(bookSearchInfo.bookItems.get(i));
                    }
                    Log.i(TAG, "===   拉search4   ====" + list_current.size());
                    Log.e("==", "list_all==>" + list_all.size() + "");
                    break;
            }

        } else {//展示无数据界面
            iv_wushu.setVisibility(View.VISIBLE);
            iv_shade.setVisibility(View.GONE);
            BookSearchInfo.BookItem bookItem = new BookSearchInfo.BookItem(-1, "", "", "", "", "");
            list_current.add(bookItem);

        }
        // The adapter is created once around list_current. Later calls only notify it, which works
        // because list_current is changed in place.
        if (adapter == null && list_current != null) {
            adapter = new SearchBookAdapter(this, list_current);
            book_search_refLv.setAdapter(adapter);
        } else {
            Log.e("==", "list_all==>" + list_all.size() + "");
            adapter.notifyDataSetChanged();
        }

        Log.i(TAG, "totalPage_all===>" + totalPage_all + "" + "totalPage_search" + totalPage_search);

    }


    /**
     * Error codes mirror the success codes, and 20 marks a failed book link.
     */
    private Response.ErrorListener errorListener(final int resposeCode) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setIsRefreshing(false);
                switch (resposeCode) {
                    case 20:
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_addbook_failure);
                        break;
                    case 2://全搜
                    case 3://模糊搜索
                    case 5://年级，科目搜索
                        // Rolls back the counter of the mode active now, the same one onLoadMore
                        // advanced before sending.
                        if (search_state == 2) {
                            currentPage_all--;
                        } else if (search_state == 5) {
                            currentPage_certain--;
                        } else {
                            currentPage_search--;
                        }
                        ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);
                        break;
                }

                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Pending requests are cancelled after any error. If the request queue throws, it
                // is initialised and cancelled again, and the finally block stops the list's
                // loading indicator in either case.
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                } finally {
                    book_search_refLv.onRefreshComplete(false);
                }
            }
        };
    }


    /**
     * Views and listeners must exist before the first request, because its reply touches
     * book_search_refLv and iv_wushu.
     */
    private void earlyInit() {
        initView();
        initListener();
        // A leader browses all subjects ("0"). Others browse their own subject ids, and the
        // subject selector is enabled only when those ids hold several comma-separated values.
        if (BookManagerActivity.isTeacherLeader) {
            sendRequest("", classId, "0", 0, 1, PAGESIZE, 2);
        } else {
            sendRequest("", classId, BookManagerActivity.subjectId, 0, 1, PAGESIZE, 2);
            if (!TextUtils.isEmpty(BookManagerActivity.subjectName)) {
                String subjectIds = BookManagerActivity.subjectId;
                // Example: "3,7" enables the selector and preselects subjectId "3"; "3" shows the
                // subject name as fixed text and disables the selector.
                if (!subjectIds.contains(",")) {//科目唯一
                    UI.setText(activity, R.id.book_search_tv_subject, BookManagerActivity.subjectName);
                    findViewById(R.id.book_search_iv).setVisibility(View.GONE);
                    findViewById(R.id.book_search_rl_character).setEnabled(false);
                    findViewById(R.id.book_search_tv_subject).setEnabled(false);
                } else {//科目不唯一
                    subjectId = subjectIds.split(",")[0];
                    findViewById(R.id.book_search_iv).setVisibility(View.VISIBLE);
                    findViewById(R.id.book_search_rl_character).setEnabled(true);
                    findViewById(R.id.book_search_tv_subject).setEnabled(true);
                }
            } else {
                // With no subject name, the selector is disabled as well.
                UI.setText(activity, R.id.book_search_tv_subject, BookManagerActivity.subjectName);
                findViewById(R.id.book_search_iv).setVisibility(View.GONE);
                findViewById(R.id.book_search_rl_character).setEnabled(false);
                findViewById(R.id.book_search_tv_subject).setEnabled(false);
            }
        }
    }

    /**
     * Uses the subject at currentPosition: with one subject its name is shown and the selector
     * disabled, and with several its id becomes subjectId.
     */
    private void lateInitTitle() {
        //初始化科目
        if (!UtilsMethods.IsNull(bookClassAndSubInfo)) {
            if (!UtilsMethods.IsNull(bookClassAndSubInfo.subjectItems)) {//有科目信息
                if (bookClassAndSubInfo.subjectItems.size() == 1) {//只有一科的时候
                    UI.setText(activity, R.id.book_search_tv_subject, bookClassAndSubInfo.subjectItems.get(currentPosition).name.toString());
                    findViewById(R.id.book_search_iv).setVisibility(View.GONE);
                    findViewById(R.id.book_search_rl_character).setEnabled(false);
                } else {
                    subjectId = bookClassAndSubInfo.subjectItems.get(currentPosition).subjectId;
                    findViewById(R.id.book_search_iv).setVisibility(View.VISIBLE);
                    findViewById(R.id.book_search_rl_character).setEnabled(true);
                }
            }
        }
    }

    /**
     * The back button and both subject controls route to onClick, while the edit text drives
     * search mode through focus and the IME search action.
     */
    private void initListener() {
        UI.setOnClickListener(this, R.id.book_search_btn_back, this);
        UI.setOnClickListener(this, R.id.book_search_rl_character, this);
        UI.setOnClickListener(this, R.id.book_search_tv_subject, this);
        iv_shade.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        et.setOnFocusChangeListener(this);
        et.addTextChangedListener(this);
        et.setOnEditorActionListener(this);
        book_search_refLv.setOnRefreshListener(this);
    }

    /**
     * The edit text, cancel button and spacer come from the SearchEditText composite. Single-line
     * input with the search IME action makes the keyboard's search key call onEditorAction.
     */
    private void initView() {
        iv_wushu = (ImageView) findViewById(R.id.iv_wushu);
        rl_title = (RelativeLayout) findViewById(R.id.book_search_rl_title);
        book_search_refLv = (RefreshListView) findViewById(R.id.book_search_refLv);
        book_search_refLv.setHeadBackground();
        book_search_refLv.setHideListener(this);
        iv_shade = (ImageView) findViewById(R.id.iv_shade);
        view_search = (SearchEditText) findViewById(R.id.view_search);
        v_space = view_search.getV_space();
        iv_cancel = view_search.getIv_cancel();
        et = view_search.getEdt_search();
        et.setSingleLine(true);
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


    }

    /**
     * classId must be passed, because getParams_2 falls back to 0 when the extra is missing.
     */
    public static void launch(Activity activity, int classId) {
        Intent intent = new Intent(activity, SearchBookActivity.class);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the shade or the cancel button leaves keyword mode. The search box is reset,
            // search_state returns to 5 if a subject was picked and to 2 otherwise, and
            // list_current is refilled from list_all.
            case R.id.iv_shade:
            case R.id.ibtn_cancel:
                et.clearFocus();
                et.setText("");
                rl_title.setVisibility(View.VISIBLE);
                iv_shade.setVisibility(View.GONE);
                view_search.setClearIconVisible((et.getText().length() > 0));
                iv_cancel.setVisibility(View.GONE);
                v_space.setVisibility(View.VISIBLE);
                if (isCertain) {
                    search_state = 5;
                } else {
                    search_state = 2;
                }
                if (list_current != null && list_all != null && adapter != null) {
                    list_current.clear();
                    list_current.addAll(list_all);
                    // If browsing had no results, the -1 placeholder and the empty image come
                    // back.
                    if (list_current.size() == 0) {
                        BookSearchInfo.BookItem bookItem = new BookSearchInfo.BookItem(-1, "", "", "", "", "");
                        list_current.add(bookItem);
                        iv_wushu.setVisibility(View.VISIBLE);
                    } else {
                        iv_wushu.setVisibility(View.GONE);
                    }
                    Log.e("SearchActivity", "==>" + list_current.size() + "" + list_all.size());
                    adapter.notifyDataSetChanged();
                }


                break;
            case R.id.book_search_btn_back:
                finish();
                break;

            case R.id.book_search_rl_character:
            case R.id.book_search_tv_subject:
                // The reply comes back as type 4 and ends in showPicker.
                sendRequest(4);//显示筛选数据之前我都要获取他的服务器数据
                break;


        }
    }


    /**
     * Rebuilds the subject lists from the options reply and opens a picker preselected at
     * currentPosition; choosing a subject switches to subject-filter mode and requests page 1.
     */
    private void showPicker(BookClassAndSubInfo bookClassAndSubInfo) {
        // Before the lists are rebuilt, the id of the previously picked subject is copied into
        // subjectId, so it stays set if the dialog is closed without a choice.
        if (!UtilsMethods.IsNull(list_subjcets)) {
            subjectId = list_subjcets.get(currentPosition).subjectId;
        }
        if (list_subjcets == null) {
            list_subjcets = new ArrayList<>();
            list_str_subject = new ArrayList<>();
        } else {
            list_subjcets.clear();
            list_str_subject.clear();
        }
        //科目初始化
        if (bookClassAndSubInfo != null && !UtilsMethods.IsNull(bookClassAndSubInfo.subjectItems)) {//至少有一个科目
            for (int i = 0; i < bookClassAndSubInfo.subjectItems.size(); i++) {
                list_subjcets.add(bookClassAndSubInfo.subjectItems.get(i));
                list_str_subject.add(bookClassAndSubInfo.subjectItems.get(i).name);
            }
        }
        // The array length equals the size of list_subjcets, because both lists are filled in the
        // same loop.
        final String[] subjects = list_str_subject.toArray(new String[list_subjcets.size()]);

        final BookPickerDialog dialog = new BookPickerDialog(this, null, subjects);
        dialog.setOnStringSetListener(new BookPickerDialog.OnStringSetListener() {
            @Override
            public void OnStringSet(Dialog dialog, NumberPicker picker, int year, int position) {
                // When picker is null, the previous currentPosition, subjectNum and subjectId are
                // reused for the request.
                if (picker != null) {
                    currentPosition = position;
                    subjectNum = list_subjcets.get(position).name;
                    subjectId = list_subjcets.get(position).subjectId;
                }
                if (!TextUtils.isEmpty(subjectNum)) {
                    UI.setText(activity, R.id.book_search_tv_subject, subjectNum);
                }
                // Both lists are cleared so that the filtered reply, handled as type 5 through
                // lateInitUp, starts from an empty list.
                if (list_current != null) {
                    list_current.clear();
                }
                if (list_all != null) {
                    list_all.clear();
                }
                isCertain = true;
                search_state = 5;//年级，科目搜索
                sendRequest("", classId, subjectId + "", gradeId, 1, PAGESIZE, 5);
            }
        });
        // Preselects the last chosen subject; currentPosition starts at 0.
        dialog.bookPicker.np_subject.setValue(currentPosition);
        dialog.show();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        Log.e("tag", "onRefresh");
        //此处需要判断是当前页面是什么状态
        book_search_refLv.mHeaderView.setVisibility(View.VISIBLE);
        // A request is sent only when netIsAble returns 0 or more; otherwise the refreshing flag
        // is just cleared.
        if (NetUtil.netIsAble(getApplicationContext()) >= 0) {
            // A refresh always asks for page 1 and sets isRefreshing, so the reply replaces the
            // list instead of appending to it.
            if (search_state == 2) {//全部
                setIsRefreshing(true);
                sendRequest("", classId, "0", 0, 1, PAGESIZE, 2);
            } else if (search_state == 5) {
                setIsRefreshing(true);
                sendRequest("", classId, subjectId + "", gradeId, 1, PAGESIZE, 5);
            }else if(search_state == 3){//模糊搜索
                // Keyword results are not refreshed: the header is hidden and the refresh ends at
                // once without a request.
                setIsRefreshing(false);
                book_search_refLv.mHeaderView.setVisibility(View.GONE);
                book_search_refLv.onRefreshComplete(true);

            }
        } else {
            setIsRefreshing(false);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        Log.e("tag", "Onloadmore");

        // currentPage <= totalPage - 1 means another page exists. At page 2 of 3 the counter moves
        // to 3 and that page is requested; at page 3 of 3 only the footer stops. The counter is
        // advanced before sending and rolled back if the request fails.
        if (search_state == 2) {//全部
            if (currentPage_all <= totalPage_all - 1) {
                currentPage_all++;
                sendRequest("", classId, "0", 0, currentPage_all, PAGESIZE, 2);//0全都上
            } else {
                book_search_refLv.onRefreshComplete(false);
            }
        } else if (search_state == 5) {

            if (currentPage_certain <= totalPage_certain - 1) {
                currentPage_certain++;
                sendRequest("", classId, subjectId + "", gradeId, currentPage_certain, PAGESIZE, 5);
            } else {
                book_search_refLv.onRefreshComplete(false);
            }

        } else {//搜索
            // Keyword mode reuses the keyWord and subjectId from the last submitted search.
            Log.e("SearchBook", "currentPage_search==>" + currentPage_search + "totalPage_search==>" + totalPage_search);
            if (currentPage_search <= totalPage_search - 1) {
                currentPage_search++;
                sendRequest(keyWord, classId, subjectId + "", gradeId, currentPage_search, PAGESIZE, 3);
            } else {
                book_search_refLv.onRefreshComplete(false);
            }
        }

    }

    /**
     * Read by the response handler to tell a refresh reply from a load-more reply.
     */
    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setIsRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the box switches to the search layout: the title bar and empty image hide, and
        // a shade covers the list. Tapping the shade or the cancel button leaves it through
        // onClick.
        if (hasFocus) {
            iv_wushu.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            iv_shade.setVisibility(View.VISIBLE);
            view_search.setClearIconVisible((et.getText().length() > 0));
            iv_cancel.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.GONE);
            iv_wushu.setVisibility(View.GONE);//去除数据为空的界面
        } else {
            // Losing focus hides the keyboard and the shade, but the title bar stays hidden until
            // onClick restores it.
            view_search.setClearIconVisible(false);
            UtilMethod.hiddenKeyboard(et);
            iv_shade.setVisibility(View.GONE);
        }


    }

    /**
     * Text changes are not acted on; a search starts only from the IME search action.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // initSearch runs first, so keyword mode and page 1 are in place before the request, whose
        // reply comes back as type 3.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                Log.i(TAG, "==              search 全局搜索，需要指定科目，班级id==");
                initSearch();
                keyWord = v.getText().toString().trim();
                sendRequest(keyWord, classId, subjectId + "", gradeId, 1, PAGESIZE, 3);
                break;
        }
        // Returning false lets the default editor action handling continue.
        return false;
    }

    /**
     * Clears list_current but not list_all, so cancelling the search can restore the browse
     * results.
     */
    private void initSearch() {
        currentPage_search = 1;
        search_state = 3;
        if (list_current != null) {
            list_current.clear();
        } else {
            list_current = new ArrayList<>();
        }
    }

    /**
     * Estimates the vertical scroll as the rows above the first visible one times the first
     * child's height, plus how far that child is scrolled off. For example, first visible row 3,
     * height 100 and top -40 give 340. This assumes equal row heights, and the result is 0 when
     * there are no children.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = book_search_refLv.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = book_search_refLv.getFirstVisiblePosition();
        int top = c.getTop();
        scrollY = -top + firstVisiblePosition * c.getHeight();
        return scrollY;
    }

    /**
     * Called by RefreshListView with 0 to show the search bar and 1 to hide it; other values are
     * ignored.
     */
    @Override
    public void hide(int type) {
        Log.e("tag", "type=============" + type);
        switch (type) {
            case 0:
                view_search.setVisibility(View.VISIBLE);
                break;
            case 1:
                view_search.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called by the adapter with a row position to link that row's book to the class; a type 6
     * reply sets the change flags and reopens BookManagerActivity.
     */
    @Override
    public void skip(int position) {
        sendLinkRequest(list_current.get(position).bookId, 6);
    }
}
