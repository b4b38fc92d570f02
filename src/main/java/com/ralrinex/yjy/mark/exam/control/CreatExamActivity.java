/*
 * Lets the user create an exam from a paper. The user picks the paper by typing its number or
 * scanning a barcode, and the screen fetches the paper's details from the server and fills in the
 * form. The user then adds the exam name, start time and marking type and hands the result to the
 * class-selection screen. The control path is onClick → showIdMenu → input or scan → getPaperInfo
 * → responseListener → setData → next. One shared PopupWindow serves two menus, told apart by
 * menuItem, and one EditTextWindow serves two text fields, told apart by clickItem. The isBusy
 * flag keeps any of these popups from opening over another.
 */
package com.ralrinex.yjy.mark.exam.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.homework.ClassWithStudentActivity;
import com.ralrinex.yjy.classes.model.bean.PaperDetailBean;
import com.ralrinex.yjy.classes.model.bean.PublishExamBean;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.ui.widget.CircleIndicator;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.CommonSetItem;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.mark.main.widget.exam.ExamLinearLayoutForIV;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Description: 新建及扫描条形码的页面
 */
public class CreatExamActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Views for the full-size paper image viewer, handed as a group to ll_loadiv_paper in setData
     * and hidden again by hideViewpager.
     */
    CircleIndicator indicator;
    RelativeLayout rl_viewpager;
    ViewPager viewpager;
    ExamLinearLayoutForIV ll_loadiv_paper;
    ImageView iv_loadMore;
    AnimUtil mAnimUtil;
    CommonSetItem csId, csPName, csTime, csType,csSubject, csEName;
    /**
     * Paper details from the last successful lookup; it stays null until a response is parsed, and
     * next() reads its ids and subject.
     */
    PaperDetailBean bean;
    PublishExamBean examBean;
    TextViewForLanTingHei item1, item2,next;
    public boolean isBusy; //此标记用来辅助控制弹出窗口的显示与隐藏
    PopupWindow mPopupWindow;
    PopupWindow mTimeWindow;
    EditTextWindow editTextWindow;
    /**
     * Which field the shared EditTextWindow is editing: 0 for the paper number, 1 for the exam
     * name; wordDismisLis reads it when the window closes.
     */
    int clickItem;
    /**
     * Which menu mPopupWindow is showing: 0 for the paper-number menu (type or scan), 1 for the
     * marking-type menu (self or institution); onClick uses it to interpret the two shared items.
     */
    int menuItem;
    /**
     * Runs whenever the text window closes, by Done or otherwise, and commits its text. Blank text
     * is ignored, so closing an empty window leaves the previous paper or name unchanged.
     */
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            isBusy = false;
            if (clickItem == 0) {//输入的是试卷编号
                // The typed number is kept in paperNo because getParams builds the POST body from
                // that field, not from the window.
                paperNo = editTextWindow.getCommentText();
                if (!TextUtils.isEmpty(paperNo)) {//获取试卷信息
                    getPaperInfo();
                }
            } else {//点击的是 考试名称
                if (!TextUtils.isEmpty(editTextWindow.getCommentText())) {
                    csEName.setValue(editTextWindow.getCommentText());
                }
            }
        }
    };
    /**
     * Paper number sent in the next lookup; it is set either from the text window or from the scan
     * result in onActivityResult.
     */
    String paperNo;
    private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL also covers the Enter key on a hardware keyboard. Dismissing here triggers
            // wordDismisLis, which commits the text. Returning true consumes the action for every
            // action id.
            if(actionId == EditorInfo.IME_NULL||actionId == EditorInfo.IME_ACTION_DONE){
                editTextWindow.dismiss();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_exam);
        initView();
    }

    private void initView() {
        mAnimUtil = new AnimUtil();
        rl_viewpager = (RelativeLayout) findViewById(R.id.rl_viewpager);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        ll_loadiv_paper = (ExamLinearLayoutForIV) findViewById(R.id.ll_loadiv_paper);
        iv_loadMore= (ImageView) findViewById(R.id.iv_loadMore);
        csId = (CommonSetItem) findViewById(R.id.cs_paperId);
        csPName = (CommonSetItem) findViewById(R.id.cs_paperName);
        csSubject = (CommonSetItem) findViewById(R.id.cs_subject);
        csTime = (CommonSetItem) findViewById(R.id.cs_exam_time);
        csEName = (CommonSetItem) findViewById(R.id.cs_exam_name);
        csType = (CommonSetItem) findViewById(R.id.cs_mark_type);

        csId.setOnClickListener(this);
        csTime.setOnClickListener(this);
        csEName.setOnClickListener(this);
        csType.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_paperid_type, null);
        item1 = (TextViewForLanTingHei) layout.findViewById(R.id.tv_input);
        item2 = (TextViewForLanTingHei) layout.findViewById(R.id.tv_scan);
        next= (TextViewForLanTingHei) findViewById(R.id.btn_next);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        next.setOnClickListener(this);
        // One popup is built once and reused for both the paper-number menu and the marking-type
        // menu; showIdMenu and showTypeMenu only relabel item1 and item2 before showing it.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A background drawable is set so the focusable popup can be dismissed by tapping outside
        // it or pressing Back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.Popupwindow);
        // The activity's own onDismiss restores the screen brightness and clears isBusy when this
        // menu closes.
        mPopupWindow.setOnDismissListener(this);

        editTextWindow = new EditTextWindow(activity);
        editTextWindow.setOnDismissListener(wordDismisLis);
        editTextWindow.setOnEditorActionListener(editorLis);
        // Starts with the current time as "yyyy-MM-dd HH:mm"; the empty suffix adds nothing.
        csTime.setValue(setDefaultDate(1, ""));
        csType.setValue("自己批阅");
        // The paper-number row stays in this muted colour until setData shows a valid paper.
        csId.setRightTextColor(getResources().getColor(R.color.color_a6a7b2));
    }
    //获取试卷信息
    private void getPaperInfo() {
        // POSTs paperNo to the paper-info endpoint; the reply goes to responseListener and
        // setData.
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.exam-service.example/yjymobile/homework/get-paper-info"), responseListener(), errorListener()){
            @Override
            protected Map<String, String> getParams() {
                return new ApiParams().with("paperNo", paperNo);
            }
        };
        executeRequest(request,true);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the progress dialog before anything else, so it also closes when the
                // response is rejected or fails to parse into a bean.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if(responseIsTrue(response)) {
                    PaperDetailBean result = gson.fromJson(response, PaperDetailBean.class);
                    if(result!=null) {
                        PaperDetailBean previous = bean;
                        bean = result;
                        setData();
                        if (bean.paperId == 0)
                            bean = previous;
                    }
                }
            }
        };
    }
    //设置数据
    private void setData() {
        // A paperId of 0 in the reply is treated as "paper does not exist"; the form and the next
        // button are then left as they were.
        if(bean.paperId==0){
            Toast.makeText(activity,"该试卷不存在",Toast.LENGTH_SHORT).show();
        }else{
            csId.setRightTextColor(getResources().getColor(R.color.color_232642));
            // The next step becomes possible only after a paper with a non-zero id has loaded.
            next.setEnabled(true);
            csId.setValue(bean.paperNo);
            csPName.setValue(bean.paperName);
            // The exam name defaults to the paper name and overwrites any name typed earlier.
            csEName.setValue(bean.paperName);
            csSubject.setValue(bean.paperSubjectName);
            //判断是否有批阅类型的选择
                if (bean.isOnlyScan == 0) {
                    csType.setVisibility(View.VISIBLE);
                }else {
                    csType.setVisibility(View.GONE);
                }
                // For userType "1" the type is forced to self-marking and the row's click listener
                // is removed, so the menu cannot open again.
                if(YueApplication.userType.equals("1")){//固定为自己批阅，不可选择
                    csType.setValue("自己批阅");
                    csType.setOnClickListener(null);
                }
            //给试卷大图列表加载图片
                if (!UtilMethod.isNull(bean.paperImgs)) {
                    // paperImgs is a "|"-separated list of image URLs; the pipe is escaped because
                    // split takes a regex. For example "a.jpg|b.jpg" gives two URLs.
                    String [] urls=bean.paperImgs.split("\\|");
                    // Screen width in dp minus 88 is passed to the image strip; with a 360 dp
                    // screen this gives 272.
                    int margin=UtilMethod.getScreenWidthDP(activity)-88;
                    Log.i("main", "=====  " + margin + "   " + urls.length);
                    if (urls.length>0){
                        ll_loadiv_paper.setData2(this,urls,iv_loadMore,margin,rl_viewpager,viewpager,indicator);
                        ll_loadiv_paper.setVisibility(View.VISIBLE);
                    }
                }

        }
    }

    @Override
    public void onDismiss() {
        // toggleBright is called once when a menu opens and again here when it closes, so the two
        // calls must stay paired.
        mAnimUtil.toggleBright(activity);
        isBusy = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cs_paperId://弹出可以输入的 popupwindow
                showIdMenu();
                break;
            case R.id.cs_exam_time://时间选择
                setTime();
                break;
            case R.id.cs_exam_name://考试名称
                // isBusy keeps a second tap from opening the window again while it is already on
                // screen.
                if(!isBusy){
                    isBusy=true;
                    clickItem=1;
                    editTextWindow.setHintText("输入名称");
                    if (TextUtils.isEmpty(csEName.getValue())) {
                        editTextWindow.setEditText("");
                    } else {
                        editTextWindow.setEditText(csEName.getValue());
                    }
                    // The delayed run, 25 ms later, moves the cursor to the end of the prefilled
                    // text, shows the window and toggles the soft keyboard. The delay gives the
                    // window time to attach first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
                            editTextWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 25);
                    editTextWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.cs_mark_type:
                showTypeMenu();
                break;
            case R.id.btn_next:
                next();
                break;
            case R.id.tv_input://输入
                // The menu is closed first; its dismiss callback clears isBusy before the next
                // window opens.
                mPopupWindow.dismiss();
                if(menuItem==0){//输入试卷编号
                    input();
                }else{//选择自己批阅
                    csType.setValue("自己批阅");
                }
                break;
            case R.id.tv_scan://扫描
                mPopupWindow.dismiss();
                if(menuItem==0){//扫描条形码
                    // Starts the scanner with request code 99; the scanned code returns through
                    // onActivityResult.
                    SYSActivity.launch(activity,"0",99);
                }else{
                    csType.setValue("机构批阅");
                }
                break;
        }
    }
    private void next(){
        // homeworkSubjectIds is a comma-separated list of the subjects the teacher may assign, and
        // "0" in it allows every subject. With "3,5" and a paper subject of "7", the exam is
        // refused.
        if(!TextUtils.isEmpty(YueApplication.homeworkSubjectIds)){
            List<String> lists= Arrays.asList(YueApplication.homeworkSubjectIds.split(","));
                if(!lists.contains(bean.paperSubjectId)&&!lists.contains("0")){
                    ToastDialog.getInstance(activity).show("您只能布置符合您教学科目的考试");
                    return;
                }
        }
        if (TextUtils.isEmpty(csEName.getValue()))
            ToastDialog.getInstance(activity).show("考试名称不能为空");
        else if (csEName.getValue().length() > 64)
            ToastDialog.getInstance(activity).show("考试名称不能超过64个字");
        else {
            examBean=new PublishExamBean();
            examBean.examName= csEName.getValue();
            examBean.paperId= bean.paperId+"";
            examBean.subjectId=bean.paperSubjectId;
            examBean.ctime=csTime.getValue();
            examBean.paperStageIds=bean.paperStageIds;
            examBean.isOnlyScan=bean.isOnlyScan;
            // The marking type is encoded as 1 for self-marking and 2 for any other label.
            int examMarkType=2;
            if(csType.getValue().equals("自己批阅")){
                examMarkType=1;
            }
            examBean.examMarkType=examMarkType;
            ClassWithStudentActivity.launch(this,examBean);
        }
    }
    /**
     * Returns the current time formatted as "yyyy-MM-dd HH:mm" with hourWithMin appended; count is
     * not used.
     */
    private String setDefaultDate(int count,String hourWithMin) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();
        String dateStr = sdf.format(cal.getTime());
        return dateStr + hourWithMin;
    }
    /**
     * Builds a new date and time picker popup on each call, preset from the current time field,
     * and guarded by isBusy like the other popups.
     */
    private void setTime(){
        if (!isBusy) {
            isBusy = true;

            View timeSelectedView = LayoutInflater.from(activity).inflate(R.layout.dialog_timepicker, null);
            final DatePicker datePicker= (DatePicker) timeSelectedView.findViewById(R.id.dp_ue_detail);
            final ImageButton tv_dialog_tp_ok = (ImageButton) timeSelectedView.findViewById(R.id.tv_dialog_tp_ok);
            final ImageButton tv_dialog_tp_no = (ImageButton) timeSelectedView.findViewById(R.id.tv_dialog_tp_no);
            final TimePicker timePicker= (TimePicker) timeSelectedView.findViewById(R.id.tp_ue_detail);
            timePicker.setIs24HourView(true);
            datePicker.setCalendarViewShown(false);

            UtilMethod.resizePikcer(datePicker);
            UtilMethod.resizePikcer(timePicker);
            // Presets the pickers from csTime, so reopening the picker shows the last accepted
            // time.
            setPickerTime(datePicker,timePicker);
            mTimeWindow = new PopupWindow(timeSelectedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTimeWindow.setFocusable(true);
            mTimeWindow.setBackgroundDrawable(new BitmapDrawable());
            mTimeWindow.setAnimationStyle(R.style.Popupwindow);

            mTimeWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mTimeWindow.update();

            tv_dialog_tp_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar=Calendar.getInstance();
                    // DatePicker months are zero-based, which is what Calendar.set expects.
                    // Seconds and milliseconds keep the values from getInstance.
                    calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(),timePicker.getCurrentMinute());
                    // A time that compareDate judges to be earlier than now is rejected; the popup
                    // stays open so the user can choose again.
                    if(UtilMethod.compareDate(Calendar.getInstance().getTime(),calendar.getTime())){
                        ToastDialog.getInstance(activity).show("选择的时间不能小于当前时间");
                    }else{
                        mTimeWindow.dismiss();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String dateTime = sdf.format(calendar.getTime());
                        csTime.setValue(dateTime);
                    }
                }
            });
            tv_dialog_tp_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeWindow.dismiss();
                }
            });
            // Clears isBusy and restores brightness on every close path: OK, cancel and an outside
            // tap.
            mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isBusy = false;
                    mAnimUtil.toggleBright(activity);
                }
            });
            // Dims the screen once before showing; the dismiss listener above undoes it.
            mAnimUtil.toggleBright(activity);
            mTimeWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    private void setPickerTime(DatePicker datePicker,TimePicker timePicker) {
        String show_time = csTime.getValue();
        // The field holds "yyyy-MM-dd HH:mm", so ":00" is appended to match the seconds pattern;
        // for example "… 14:05" becomes "… 14:05:00". A value that fails to parse leaves the
        // pickers at their defaults.
        if (!TextUtils.isEmpty(show_time) && show_time.contains(":")) {
            show_time += ":" + "00";
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = df.parse(show_time);
                // The deprecated Date getters count years from 1900 and months from 0, so the year
                // needs +1900 while the month is passed as is. For "… 14:05:00" the pickers get
                // hour 14 and minute 5.
                datePicker.updateDate(date.getYear()+1900,date.getMonth(),date.getDate());
                timePicker.setCurrentHour(date.getHours());
                timePicker.setCurrentMinute(date.getMinutes());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the shared popup into the marking-type menu; menuItem 1 makes onClick write the chosen
     * label into csType.
     */
    private void showTypeMenu(){
        if (!isBusy) {
            isBusy = true;
            menuItem=1;
            item1.setText("自己批阅");
            item2.setText("机构批阅");
            mPopupWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mAnimUtil.toggleBright(activity);
        }
    }
    /**
     * Turns the shared popup into the paper-number menu; menuItem 0 makes onClick start text entry
     * or the barcode scanner.
     */
    private void showIdMenu(){
        if (!isBusy) {
            isBusy = true;
            menuItem=0;
            item1.setText("输入编号");
            item2.setText("扫描条形码");
            mPopupWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mAnimUtil.toggleBright(activity);
        }
    }

    /**
     * Opens the text window for the paper number. Unlike the exam-name path it does not set isBusy
     * itself; the flag was already cleared by the menu's dismiss.
     */
    private void input() {
        editTextWindow.setHintText("输入编号");
        // "请选择试卷" is the row's placeholder, so the window starts empty until a real number has
        // been shown.
        if(csId.getValue().equals("请选择试卷")){
            editTextWindow.setEditText("");
        }else{
            editTextWindow.setEditText(csId.getValue());
        }
        clickItem=0;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
                editTextWindow.showAtLocation(csId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 25);
    }
    @Override
    public void onBackPressed() {
        // Back first closes the image viewer if it is open, and only leaves the screen when
        // nothing was hidden.
        if(!hideViewpager()) {
            super.onBackPressed();
        }
    }
    //点击图片大图列表时处理返回键(即隐藏图片大图列表)
    public boolean hideViewpager() {
        // Returns true only when the viewer was visible and has now been hidden, which tells
        // onBackPressed the key was consumed.
        boolean result = false;
        int visibility = rl_viewpager.getVisibility();
        if (visibility == View.VISIBLE) {
            rl_viewpager.setVisibility(View.GONE);
            isBusy = false;
            result=true;
        }
        return result;
    }
    /**
     * Opens this screen with no extras; all state starts fresh from initView.
     */
    public  static  void launch(Activity activity){
        Intent intent=new Intent(activity, CreatExamActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is treated as a scan, whatever the request or result code;
        // the "qc" extra becomes paperNo and the paper is fetched straight away.
        if(data!=null){
            paperNo= data.getStringExtra("qc");
            getPaperInfo();
        }
    }
}
