/*
 * Shows a teacher's class duties or subjects, fetched from the server, as a grid, and lets the
 * user either pick one for a student or open SelectStudentActivity for one. The "type" extra
 * chooses subject or duty mode, and requestData sends the matching list to loadSubjectData or
 * loadDutyData, which bind MyUseableGridAdapter to gv_use_lable. In duty mode a second grid holds
 * custom duties plus a trailing add cell. Adding or long-press removing a duty goes through
 * requestAddLabel, whose response listener adjusts the local lists. A dutyId other than
 * DEFULT_DUTY_ID switches taps from opening students to moving a selection that the next button
 * broadcasts.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.DutyItem;
import com.ralrinex.yjy.classes.model.bean.DutyWithSubjectBean;
import com.ralrinex.yjy.classes.model.bean.StudentDutyBean;
import com.ralrinex.yjy.classes.model.bean.SubjectBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Serves as the item-click listener of the custom-duty grid and as the click listener of the
 * overlay, back and next views.
 */
public class SelectDutyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gv_custom_lable, gv_use_lable;
    /**
     * initParams compares the "type" extra with this string; any other non-empty type leaves
     * isSubject false, so the screen runs in duty mode.
     */
    public static final String STRING_SELECT_SUBJECT = "选择科目";
    public static final String STRING_SELECT_DUTY = "选择职位";
    /**
     * Read both by the activity and by MyUseableGridAdapter to decide which list, endpoint and
     * click path apply, so it must be fixed before any response arrives.
     */
    private boolean isSubject;
    /**
     * Ids of the subjects the cells may offer; stays null when the "listSubject" extra is absent
     * or empty, and then no subject is greyed out on its account.
     */
    private ArrayList<Integer> mListSubjectId;
    private InputMethodManager mInputMethodManager;
    private View rl_input, fl_empty;

    private EditText et_duty;

    private TextView title_name;
    private ImageView iv_back, iv_next;
    private ArrayList<DutyItem> custom_str;
    private MyGridAdapter myGridAdapter;
    /**
     * Id of the student's current duty or subject as passed in; DEFULT_DUTY_ID means there is none
     * and the screen only browses.
     */
    private int duty_id;
    /**
     * True in picker mode, i.e. when duty_id is not DEFULT_DUTY_ID; it switches the grid clicks
     * from launching SelectStudentActivity to moving the selection.
     */
    private boolean nextState;
    private int m_classId;
    private int screenWidth;
    /**
     * Pixel sizes of 6dp and 32dp, computed once and used for every cell's margins and height.
     */
    private int dp6;
    private int dp32;
    private int mStudentId;
    /**
     * Starts equal to duty_id and is changed by picker taps; the next button broadcasts only when
     * the two differ.
     */
    private int mSelectedDutyId;
    /**
     * Grid position whose label is currently shown selected, so the next tap can clear it.
     */
    private int mSelectedPosition;
    /**
     * Position of the cell whose id equals duty_id, recorded by getView; reset to -1 once that
     * cell's forced enabled state has been undone after another pick.
     */
    private int mDefaultPosition = -1;
    public static SelectDutyActivity instance;
    public static final int DEFULT_DUTY_ID = -1;
    private String m_teacherId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the layout is set, so the static reference is available for the whole
        // life of the screen.
        instance = this;
        setContentView(R.layout.activity_custom_label);
        // initView must run first because initParams writes to title_name and iv_next;
        // setCustomButton comes after so isSubject is already known when the custom grid is shown
        // or hidden.
        initView();
        initParams();
        setCustomButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private TextView getLabelAt(int position) {
        View child = gv_use_lable.getChildAt(position - gv_use_lable.getFirstVisiblePosition());
        return child != null ? (TextView) child.findViewById(R.id.tv_select_label) : null;
    }




    /**
     * Reads the launch extras, derives mode and picker state, and starts the list request; without
     * extras nothing is loaded and the flags keep their defaults.
     */
    private void initParams() {
        screenWidth = UtilMethod.getScreenWidth(this);
        dp6 = UtilMethod.dipToPixel(this, 6);
        dp32 = UtilMethod.dipToPixel(this, 32);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            String teacherId = bundle.getString("teacherId");
            String type = bundle.getString("type");
            // Bundle.getInt yields 0 for a missing key, so a launch without "dutyId" counts as
            // picker mode rather than DEFULT_DUTY_ID.
            duty_id = bundle.getInt("dutyId");
            mStudentId = bundle.getInt("studentId");
            mSelectedDutyId = duty_id;
            int classId = bundle.getInt("classId");
            int[] mArraySubject = bundle.getIntArray("listSubject");
            // Copies the array into a list so getView can test membership with contains; an empty
            // array leaves the list null.
            if (mArraySubject != null && mArraySubject.length > 0) {
                mListSubjectId = new ArrayList<>();
                for (int i = 0; i < mArraySubject.length; i++) {
                    Log.e("main", "mArraySubject[i]   " + mArraySubject[i]);
                    mListSubjectId.add(mArraySubject[i]);
                }
            }
            Arrays.asList(new int[][]{mArraySubject});
            m_teacherId = teacherId;
            m_classId = classId;
            if (!UtilMethod.isNull(type)) {
                isSubject = type.equals(STRING_SELECT_SUBJECT) ? true : false;
                title_name.setText(type);
            }
            // Example: dutyId -1 hides the next button and keeps nextState false; dutyId 12 shows
            // it and makes taps select cells instead of opening students.
            if (duty_id == DEFULT_DUTY_ID) {
                iv_next.setVisibility(View.GONE);
            } else {
                nextState = true;
                iv_next.setVisibility(View.VISIBLE);
            }
            // With an empty teacher id no request is sent and the list grid stays empty.
            if (!UtilMethod.isNull(teacherId)) {
                requestData(teacherId, classId, isSubject);
            }
        }
    }

    /**
     * Binds views and wires the input row: typing a name and confirming inserts a custom duty and
     * asks the server to create it.
     */
    private void initView() {
        title_name = findViewById(R.id.tv_cusom_label_titlename);
        gv_custom_lable = findViewById(R.id.gv_custom_lable);
        gv_use_lable = findViewById(R.id.gv_use_lable);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_input = findViewById(R.id.rl_input);
        fl_empty = findViewById(R.id.fl_empty);
        et_duty = (EditText) findViewById(R.id.et_duty);
        et_duty.setHint("请输入职位名称");
        et_duty.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_duty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, IME_ACTION_DONE the soft
                // keyboard's Done key; both end the input the same way.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!UtilMethod.isNull(et_duty.getText().toString())) {
                        DutyItem dutyItem = new DutyItem();
                        dutyItem.dutyName = et_duty.getText().toString();
                        // Inserted at the head before the server answers, so the trailing add cell
                        // stays last; if the server rejects the add, the response listener removes
                        // index 0 again.
                        custom_str.add(0, dutyItem);
                        myGridAdapter.notifyDataSetChanged();
                        // isAdd 1 means add; position is unused for adds, and the new item's
                        // dutyId is replaced with the server's id on success.
                        requestAddLabel(dutyItem, 1, -1);
                        et_duty.setText("");
                    }
                    // The input row and its overlay close even when the text was empty, so
                    // confirming an empty field just dismisses the input.
                    rl_input.setVisibility(View.GONE);
                    fl_empty.setVisibility(View.GONE);
                    if (mInputMethodManager.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
        iv_next = findViewById(R.id.iv_cusom_label_next);
        iv_back = findViewById(R.id.iv_cusom_label_titleback);
        fl_empty.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    /**
     * Creates the list behind the custom grid; it starts empty, so only the add cell shows until
     * the user adds a duty.
     */
    private void setCustomButton() {
        custom_str = new ArrayList<>();
        myGridAdapter = new MyGridAdapter(custom_str, this);
        // Custom duties exist only in duty mode, so the grid is hidden for subjects.
        gv_custom_lable.setVisibility(isSubject ? View.GONE : View.VISIBLE);
        gv_custom_lable.setAdapter(myGridAdapter);
        gv_custom_lable.setOnItemClickListener(this);
    }

    /**
     * Binds the duty list and its click and long-press behaviour; the adapter is built with the
     * duty constructor, which matches isSubject being false here.
     */
    private void loadDutyData(StudentDutyBean studentDutyBean) {
        final MyUseableGridAdapter adapter = new MyUseableGridAdapter(this, studentDutyBean.dutyItems);
        gv_use_lable.setAdapter(adapter);
        gv_use_lable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!UtilMethod.isFastClick()) {
                    DutyWithSubjectBean item = adapter.getItem(position);
                    // In picker mode the default cell was forced enabled by getView; it is
                    // disabled once a different pick begins, then the old selection is cleared and
                    // the tapped cell marked.
                    if (nextState) {
                        if (mDefaultPosition >= 0) {
                            TextView textView = getLabelAt(mDefaultPosition);
                            if (textView != null) {
                                textView.setEnabled(false);
                            }
                            mDefaultPosition = -1;
                        }
                        TextView unSelctedView = getLabelAt(mSelectedPosition);
                        if (unSelctedView != null) {
                            unSelctedView.setSelected(false);
                        }
                        TextView textView = (TextView) view.findViewById(R.id.tv_select_label);
                        textView.setSelected(true);
                        // Only the id is remembered here; nothing reaches the server until the
                        // next button sends the broadcast.
                        mSelectedDutyId = item.id;
                        mSelectedPosition = position;
                    } else {
                        // In browse mode items with isValid 0, including subjects greyed out by
                        // getView, do nothing on tap.
                        if (item.isValid == 0) {
                            return;
                        }
                        SelectStudentActivity.launch(SelectDutyActivity.this, m_teacherId, m_classId, item.id, isSubject);

                    }
                }
            }
        });

        // Long press removes a duty, but only one that is custom and valid; returning true
        // consumes the gesture so no click follows, false lets it pass.
        gv_use_lable.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DutyWithSubjectBean item = adapter.getItem(position);
                if (item.isCustom != 0 && item.isValid != 0) {
                    DutyItem dutyItem = new DutyItem(item.name, item.id, item.isValid, item.isCustom);
                    // isAdd 0 means delete, and the position is kept so the success handler
                    // removes the same row from the adapter's list.
                    requestAddLabel(dutyItem, 0, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * @param subjectBean 科目列表
     */
    private void loadSubjectData(SubjectBean subjectBean) {
        final MyUseableGridAdapter myUseableGridAdapter = new MyUseableGridAdapter(subjectBean.subjectItems, this);
        gv_use_lable.setAdapter(myUseableGridAdapter);
        gv_use_lable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!UtilMethod.isFastClick()) {
                    DutyWithSubjectBean item = myUseableGridAdapter.getItem(position);
                    if (nextState) {
                        if (mDefaultPosition >= 0) {
                            TextView textView = getLabelAt(mDefaultPosition);
                            if (textView != null) {
                                textView.setEnabled(false);
                            }
                            mDefaultPosition = -1;
                        }
                        TextView unSelctedView = getLabelAt(mSelectedPosition);
                        if (unSelctedView != null) {
                            unSelctedView.setSelected(false);
                        }
                        TextView textView = (TextView) view.findViewById(R.id.tv_select_label);
                        textView.setSelected(true);
                        mSelectedDutyId = item.id;
                        mSelectedPosition = position;
                    } else {
                        if (item.isValid == 0) {
                            return;
                        }
                        SelectStudentActivity.launch(SelectDutyActivity.this, m_teacherId, m_classId, item.id, isSubject);
                    }

                }
            }
        });
    }

    /**
     * Starts the screen; the subject array is attached only when non-null, so a null array leaves
     * mListSubjectId null in the new activity.
     */
    public static void launch(Activity activity, String type, String teacherId, int classId, int dutyId, int studentId, int[] mListSubject) {
        Intent intent = new Intent(activity, SelectDutyActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("type", type);
        intent.putExtra("classId", classId);
        intent.putExtra("dutyId", dutyId);
        intent.putExtra("studentId", studentId);
        if (mListSubject != null) {
            intent.putExtra("listSubject", mListSubject);
        }
        activity.startActivity(intent);

    }


    /**
     * @param isAdd (0：删除，1：添加)
     */
    private void requestAddLabel(final DutyItem dutyItem, final int isAdd, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school.example/yjymobile/class/modify-class-duty"),
                responseAddLabelListener(dutyItem, isAdd, position), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // dutyName and dutyId both come from the item, so a delete sends the existing id
                // and an add sends whatever id the new DutyItem holds.
                return new ApiParams().with("teacherId", m_teacherId)
                        .with("classId", m_classId + "")
                        .with("isAdd", isAdd + "")
                        .with("dutyName", dutyItem.dutyName)
                        .with("dutyId", dutyItem.dutyId + "");
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * Back first closes an open input row and keyboard; only a second back finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (rl_input.getVisibility() == View.VISIBLE) {
            rl_input.setVisibility(View.GONE);
            fl_empty.setVisibility(View.GONE);
            UtilMethod.hiddenKeyboard(et_duty);
        } else {
            finish();
        }
    }


    /**
     * Picks the subject or duty endpoint from the flag and passes the same flag to the response
     * listener, so parsing always matches the request.
     */
    private void requestData(final String teacherId, final int classID, final boolean isSubject) {
        String url;
        Log.e("main", "isSubject requestData                 " + isSubject);
        if (isSubject) {
            url = "https://api.school.example/yjymobile/class/get-class-subjectlist";
        } else {
            url = "https://api.school.example/yjymobile/class/get-class-dutylist";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addUrlCommonParams(url), responseListener(isSubject), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("teacherId", teacherId)
                        .with("classId", classID + "");
            }
        };
        executeRequest(stringRequest, true);
    }

    /**
     * Parses the reply into SubjectBean or StudentDutyBean according to the flag; a failed check
     * or a null list loads nothing and leaves the grid as it was.
     */
    private Response.Listener<String> responseListener(final boolean isSubject) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // progressDialog and gson come from BaseActivity; the dialog is dismissed before
                // any parsing so it closes even when the reply is rejected.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    if (isSubject) {
                        SubjectBean subjectBean = gson.fromJson(response, SubjectBean.class);
                        if (subjectBean != null && subjectBean.subjectItems != null) {
                            loadSubjectData(subjectBean);
                        }
                    } else {
                        StudentDutyBean dutyInfo = gson.fromJson(response, StudentDutyBean.class);
                        if (dutyInfo != null && dutyInfo.dutyItems != null) {
                            loadDutyData(dutyInfo);
                        }
                    }

                }

            }
        };
    }

    /**
     * Applies the result of requestAddLabel to the local lists, so the grids match the server
     * without a reload.
     */
    private Response.Listener<String> responseAddLabelListener(final DutyItem dutyItem, final int isAdd, final int position) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    switch (isAdd) {
                        case 0:
                            // Deletion happens only from the duty grid, so its adapter holds the
                            // duty list and the stored position indexes that list.
                            MyUseableGridAdapter adapter = (MyUseableGridAdapter) gv_use_lable.getAdapter();
                            ArrayList<DutyItem> dutyItems = adapter.getDutyItems();
                            dutyItems.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(SelectDutyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            Log.e("main", "删除标签---------------------------");
                            break;
                        case 1:
                            // The server's reply carries the created duty's id, which is copied
                            // into the inserted item so later taps on it launch with the real id.
                            DutyItem item = gson.fromJson(response, DutyItem.class);
                            if (item != null) {
                                dutyItem.dutyId = item.dutyId;
                            }
                            break;
                    }
                } else if (isAdd == 1) {
                    custom_str.remove(0);
                    myGridAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Handles taps on the custom grid, where the extra last position is the add cell. Example:
     * with 3 custom duties, positions 0 to 2 open SelectStudentActivity and position 3 opens the
     * input row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UtilMethod.isFastClick()) {
            if (position == custom_str.size()) {
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                rl_input.setVisibility(View.VISIBLE);
                fl_empty.setVisibility(View.VISIBLE);
                et_duty.requestFocus();
            } else {
                SelectStudentActivity.launch(this, m_teacherId, m_classId, myGridAdapter.getItem(position).dutyId, isSubject);
            }
        }
    }

    /**
     * 自定义标签的adapter
     */
    private class MyGridAdapter extends BaseAdapter {
        /**
         * Adapter for custom duties that appends one add cell after the list's items.
         */
        private LayoutInflater inflater;
        private ArrayList<DutyItem> strs;
        private Context context;

        public MyGridAdapter(ArrayList<DutyItem> strs, Context context) {
            this.strs = strs;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One more than the list size for the add cell; 0 only when the list is null.
            return strs != null ? strs.size() + 1 : 0;
        }

        @Override
        public DutyItem getItem(int position) {
            // Valid only for positions below the list size; the add cell has no item, and
            // onItemClick checks for it first.
            return strs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // The add cell is always built fresh, tagged with type 1, so the following branch
            // keeps it and skips setting text.
            if (position == strs.size()) {
                convertView = addSomeOne(convertView);
                Viewholder holder = new Viewholder();
                holder.type = 1;
                convertView.setTag(holder);
            }
            Viewholder holder;
            // Item cells are inflated on every call, never taken from convertView, so a recycled
            // add cell cannot be shown as a duty.
            if (convertView == null || position != strs.size()) {
                convertView = View.inflate(context, R.layout.item_select_label, null);
                holder = new Viewholder();
                holder.type = 0;
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_select_label);
                // Cells are a third of the width after 8 margins. Example: screenWidth 1080 and
                // dp6 18 give (1080 - 144) / 3 = 312 px wide, dp32 high.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((screenWidth - dp6 * 8) / 3, dp32);
                layoutParams.setMargins(dp6, dp6, dp6, dp6);
                holder.tv_show.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            Log.e("main", holder.type + "   type");
            if (holder.type == 0) {
                if (!UtilMethod.isNull(strs.get(position).dutyName)) {
                    holder.tv_show.setText(strs.get(position).dutyName);
                }
            }
            return convertView;
        }

        class Viewholder {
            TextView tv_show;
            int type;
        }

        /**
         * Inflates the add cell with the same size and margins as item cells; the passed view is
         * not reused.
         */
        private View addSomeOne(View convertView) {
            convertView = inflater.inflate(R.layout.item_select_custom_label, null);
            TextView tv_custom_label = (TextView) convertView.findViewById(R.id.tv_custom_label);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((screenWidth - dp6 * 8) / 3, dp32);
            layoutParams.setMargins(dp6, dp6, dp6, dp6);
            tv_custom_label.setLayoutParams(layoutParams);
            return convertView;
        }
    }

    /**
     * Handles the overlay, back and next clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the overlay behind the input hides the keyboard and the input row without
            // adding anything.
            case R.id.fl_empty:
                UtilMethod.hiddenSoftKeyboard(et_duty);
                rl_input.setVisibility(View.INVISIBLE);
                fl_empty.setVisibility(View.INVISIBLE);
                break;

            case R.id.iv_cusom_label_titleback:
                finish();
                break;
            case R.id.iv_cusom_label_next:
                // Broadcasts only when the selection changed; "dutyId" carries the original
                // duty_id and "preDutyId" the newly selected id, and the screen closes either way.
                if (mSelectedDutyId != duty_id) {
                    ClassBaseInfoActivity.setIS_ADD(2);
                    Intent sendIntent = new Intent("com.ralrinex.yjy.classes.controler.StudentInfoReceiver");
                    sendIntent.putExtra("studentId",mStudentId);
                    sendIntent.putExtra("dutyId",duty_id);
                    sendIntent.putExtra("preDutyId",mSelectedDutyId);
                    sendIntent.putExtra("isSubject",isSubject);
                    sendBroadcast(sendIntent);
                }
                finish();
                break;
        }
    }

    /**
     * Adapter for the server's subject or duty list; each constructor fills one list, and
     * getCount, getItem and setItemVaild choose the list by the activity's isSubject, so mode and
     * constructor must match.
     */
    private class MyUseableGridAdapter extends BaseAdapter {
        private ArrayList<SubjectBean.SubjectItem> subjectItems;
        private ArrayList<DutyItem> dutyItems;
        private Context context;

        public MyUseableGridAdapter(ArrayList<SubjectBean.SubjectItem> subjectItems, Context context) {
            this.subjectItems = subjectItems;
            this.context = context;
        }

        public MyUseableGridAdapter(Context context, ArrayList<DutyItem> dutyItems) {
            this.dutyItems = dutyItems;
            this.context = context;

        }


        @Override
        public int getCount() {
            if (isSubject) {
                return subjectItems != null ? subjectItems.size() : 0;
            }
            return dutyItems != null ? dutyItems.size() : 0;

        }


        /**
         * Wraps the entry in a new DutyWithSubjectBean on every call; subjects get isCustom 0,
         * which keeps them out of long-press removal.
         */
        @Override
        public DutyWithSubjectBean getItem(int position) {
            if (isSubject) {
                SubjectBean.SubjectItem subjectItem = subjectItems.get(position);
                return new DutyWithSubjectBean(subjectItem.subjectName,subjectItem.subjectId,subjectItem.isValid,0);
            } else {
                DutyItem dutyItem = dutyItems.get(position);
                return new DutyWithSubjectBean(dutyItem.dutyName,dutyItem.dutyId,dutyItem.isValid,dutyItem.isCustom);
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given, since every cell here comes from the same layout with
         * type 0.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DutyWithSubjectBean item = getItem(position);
            Viewholder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_label, null);
                holder = new Viewholder();
                holder.type = 0;
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_select_label);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((screenWidth - dp6 * 8) / 3, dp32);
                layoutParams.setMargins(dp6, dp6, dp6, dp6);
                holder.tv_show.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            if (holder.type == 0) {
                if (!UtilMethod.isNull(item.name)) {
                    holder.tv_show.setText(item.name);
                }
            }
            // Three states: an invalid item is greyed out; a subject missing from mListSubjectId
            // is greyed out and marked invalid in the backing list; anything else is enabled with
            // normal text colour.
            if (item.isValid == 0) {
                convertView.setEnabled(false);
                holder.tv_show.setEnabled(false);
                holder.tv_show.setTextColor(getResources().getColor(R.color.color_d9dade));
            } else if (isSubject && mListSubjectId != null && !mListSubjectId.contains(item.id)) {
                // Writing isValid 0 into the bean makes later getItem calls report it invalid, so
                // browse-mode taps ignore it. Example: allowed ids {3, 5} and subject 7 gives
                // subject 7 isValid 0.
                setItemVaild(position, 0);
                convertView.setEnabled(false);
                holder.tv_show.setEnabled(false);
                holder.tv_show.setTextColor(getResources().getColor(R.color.color_d9dade));
            } else {
                convertView.setEnabled(true);
                holder.tv_show.setEnabled(true);
                holder.tv_show.setTextColor(getResources().getColor(R.color.color_4c4f65));
            }
            // The cell matching duty_id is forced enabled and selected even if invalid, and each
            // bind records its position in both mDefaultPosition and mSelectedPosition.
            if (item.id == duty_id) {
                mDefaultPosition = position;
                mSelectedPosition = position;
                holder.tv_show.setEnabled(true);
                holder.tv_show.setSelected(true);
            } else {
                holder.tv_show.setSelected(false);
            }
            return convertView;
        }

        /**
         * Returns null in subject mode, where only the subject list is filled.
         */
        public ArrayList<DutyItem> getDutyItems() {
            return dutyItems;
        }

        class Viewholder {
            TextView tv_show;
            int type;
        }

        /**
         * Changes the validity flag on the bean objects taken from the server response, choosing
         * the list by isSubject.
         */
        public void setItemVaild(int position, int valid) {
            if (isSubject) {
                SubjectBean.SubjectItem subjectItem = subjectItems.get(position);
                subjectItem.isValid = valid;
            } else {
                DutyItem subjectItem = dutyItems.get(position);
                subjectItem.isValid = valid;
            }

        }
    }


}
