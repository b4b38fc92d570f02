/*
 * Looks up a student account by phone number, by user id or by a scanned QR string, shows the
 * match, and then binds or unbinds that account for a student and class. onCreate reads the intent
 * extras, and initView builds the popups and starts the first lookup, chosen by from and isBind.
 * inquiryMxsAccount posts the query, and responseListener stores the reply in bean and shows it
 * through noAccount or hasAccount, which also sets tempUserId. Later lookups come from the phone
 * input window or from the scan result in onActivityResult. bind sends tempUserId with studentId
 * and classId, and bindResponse either returns a result or opens a screen chosen by type, then
 * finishes.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.classes.controler.ClassMainActivity;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SYSActivity;
import com.ralrinex.yjy.common.ui.typeface.TextViewForLanTingHei;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.AnimUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.student.model.MxsAccountBean;

import java.util.Map;

/**
 * 学生-上学-学籍管理
 */

public class ActiveBindAccountActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Shown with the account details when a lookup finds an account; ll_nopipei is shown instead
     * when it does not.
     */
    LinearLayout ll_pipei;
    LinearLayout ll_nopipei;
    TextViewForLanTingHei tvName;
    TextViewForLanTingHei tvPhone;
    TextViewForLanTingHei tvDesc;
    ImageView iv_Nopipei;
    ImageView ivHead;
    ImageView ivGender;
    /**
     * The names are crossed: btn_bind sits on R.id.active_bind and opens the bind-type popup,
     * while btn_activeBind sits on R.id.bind and sends bind(1).
     */
    Button btn_bind;
    Button btn_activeBind;

    Button btn_unbind;

    /**
     * Bottom popup that offers a choice between typing a phone number and scanning a code.
     */
    PopupWindow mPopupWindow;
    LinearLayout layout; //绑定类型---popwindow布局
    PopupWindow confirmWindow; //解绑确认弹框
    /**
     * Phone entry window; closing it starts a new lookup through wordDismisLis.
     */
    EditTextWindow editTextWindow;

    String studentId;
    String phone;
    boolean isBind; //from 为 1 时：true ---> 绑定，false ---> 解绑
    int from; //1、2 ---> 按手机号查询（1 且 !isBind 时按 msxUserId 解绑），其他 ---> 扫描二维码
    int type; //0 ---> setResult  1 ---> ClassMainActivity  2 ---> Main4OneToOneActivity  3 ---> StudentClassInfoActivity
    String classId;
    String msxUserId;

    AnimUtil mAnimUtil;

    /**
     * Shared by every lookup reply and read later by hasAccount and bindResponse, so a bind
     * reports whichever account was found last.
     */
    MxsAccountBean bean; //查询学员的java实例
    /**
     * Compared in wordDismisLis so the same number is not queried twice in a row; hasAccount
     * copies it into phone.
     */
    String tempPhone; //先记录查询的phone和userId，查询到了后再赋值
    /**
     * Sent as userId by bind; each successful lookup overwrites it with bean.userId.
     */
    String tempUserId; //先记录查询的phone和userId，查询到了后再赋值
    /**
     * Raw scanned string from the intent; qcCode holds the part after "qc" plus one more
     * character.
     */
    String qc;
    String qcCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // getParams_2 must run before initView, because initView branches on from, isBind and qc.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_active_bind_account);
        getParams_2();
        initView();
    }

    /**
     * Extras that are absent fall back to false, 0 or null; only the third launch overload sets qc
     * and type.
     */
    public void getParams_2(){
        studentId = getIntent().getStringExtra("studentId");
        isBind = getIntent().getBooleanExtra("isBind", false);
        phone = getIntent().getStringExtra("phone");
        qc = getIntent().getStringExtra("qc");;
        from = getIntent().getIntExtra("from", 0);
        type = getIntent().getIntExtra("type", 0);
        classId = getIntent().getStringExtra("classId");
        msxUserId = getIntent().getStringExtra("msxUserId");
    }

    private void initView() {
        ll_pipei = (LinearLayout) findViewById(R.id.ll_pipei);
        ll_nopipei = (LinearLayout) findViewById(R.id.ll_nopipei);
        tvName = (TextViewForLanTingHei) findViewById(R.id.name);
        tvPhone = (TextViewForLanTingHei) findViewById(R.id.phone);
        tvDesc = (TextViewForLanTingHei) findViewById(R.id.tv_desc);
        iv_Nopipei = (ImageView) findViewById(R.id.iv_nopipei);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        btn_bind = (Button) findViewById(R.id.active_bind);
        btn_activeBind = (Button) findViewById(R.id.bind);
        btn_unbind = (Button) findViewById(R.id.unBind);
        btn_bind.setOnClickListener(this);
        btn_activeBind.setOnClickListener(this);
        btn_unbind.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_Nopipei.getLayoutParams();
        // Places the empty-result image at 18% of screen height using integer math, for example
        // 1920 * 18 / 100 = 345 px.
        lp.topMargin = UtilMethod.getScreenHeight(activity) * 18/100;

        mAnimUtil = new AnimUtil();
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_bind_type, null);
        layout.findViewById(R.id.tv_input).setOnClickListener(this);
        layout.findViewById(R.id.tv_scan).setOnClickListener(this);

        // Focusable with a background drawable, so an outside tap or Back closes it, and onDismiss
        // restores the brightness.
        mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);// 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        mPopupWindow.setAnimationStyle(R.style.Popupwindow);//动画风格
        mPopupWindow.setOnDismissListener(this);

        View conView = getLayoutInflater().inflate(R.layout.pop_bind_confirm, null);
        confirmWindow = new PopupWindow(conView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        conView.findViewById(R.id.cancle).setOnClickListener(this);
        conView.findViewById(R.id.sure).setOnClickListener(this);

        // Not focusable, so Back reaches onBackPressed, which closes this window before leaving
        // the screen.
        confirmWindow.setFocusable(false);

        confirmWindow.setAnimationStyle(R.style.MarkEditAnimation);
        ColorDrawable dw = new ColorDrawable(0xA3000000);
        // A background drawable is set so that setOutsideTouchable lets an outside touch close the
        // window.
        confirmWindow.setBackgroundDrawable(dw);
        confirmWindow.setOutsideTouchable(true);

        editTextWindow = new EditTextWindow(activity);
        editTextWindow.setOnDismissListener(wordDismisLis);
        editTextWindow.setOnEditorActionListener(editorLis);
        editTextWindow.setHintText("输入学生码上学注册手机号");
        editTextWindow.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both start empty so string comparisons and the bind request see "" until a lookup fills
        // them.
        tempPhone = "";
        tempUserId = "";


        ((TextViewForLanTingHei) findViewById(R.id.tv_title)).setText("绑定学籍");

        // The first lookup always passes code 0, which also reveals the bind or unbind controls;
        // bind mode and from == 2 search by phone (searchType 2), and unbind mode searches by
        // msxUserId (searchType 1).
        if (from == 1) {
            if (isBind) {
                inquiryMxsAccount(phone, "", 2, 0);
            } else {  //解绑流程
                ((TextViewForLanTingHei) findViewById(R.id.tv_title)).setText("解绑学籍");
                tvDesc.setText("学生码上学信息");
                // Preset so unbind has a user id at once; hasAccount replaces it when the lookup
                // succeeds.
                tempUserId = msxUserId;
                inquiryMxsAccount("", msxUserId, 1, 0);
            }
        } else if (from == 2) {
            inquiryMxsAccount(phone, "", 2, 0);
        } else { //扫描二维码
            int i = qc.indexOf("qc");
            // Takes the text three characters after the start of "qc", for example "a?qc=XY" gives
            // i = 2 and qcCode "XY"; with no marker or no text left, qcCode keeps its previous value.
            if (i >= 0 && qc.length() > i + 3) { //二维码中 qc 之后还正确的字符串
                qcCode = qc.substring(i + 3);
            }
            Log.i("main", "f= " + qcCode);
            inquiryMxsAccount(qcCode, "",3, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open unbind confirmation and only leaves the screen when none is
        // showing.
        if (confirmWindow.isShowing()) {
            confirmWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDismiss() {
        // Pairs with the toggleBright call in showWindow so the screen brightness is restored each
        // time the popup closes.
        mAnimUtil.toggleBright(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.active_bind:
                showWindow();
                break;
            case R.id.bind:
                bind(1);
                break;
            case R.id.unBind:
                // Unbinding asks first; only the "sure" button goes on to bind(2).
                confirmWindow.showAtLocation(iv_Nopipei, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_input:
                input();
                break;
            case R.id.tv_scan:
                mPopupWindow.dismiss();
                // The scanner's result comes back through onActivityResult, which reads the qc
                // extra from any returned intent.
                SYSActivity.launch(activity, "", 90);
                break;
            case R.id.cancle:
                confirmWindow.dismiss();
                break;
            case R.id.sure:
                confirmWindow.dismiss();
                bind(2);
                break;
        }
    }

    private void input() {
        mPopupWindow.dismiss();
        // Waits 50 ms after closing the choice popup, then puts the cursor at the end of the
        // current text, shows the input window at the bottom and toggles the soft keyboard.
        new Handler().postDelayed(new Runnable(){

            public void run() {
                editTextWindow.edit.setSelection(editTextWindow.getCommentText().length());
                editTextWindow.showAtLocation(iv_Nopipei, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 50);
    }


    //输入框关闭后按新输入的手机号查询
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Queries only for non-empty text that differs from the last number queried; entering
            // the same number twice sends one request. Code 1 refreshes the match without touching
            // the button visibility.
            if (!TextUtils.isEmpty(editTextWindow.getCommentText()) && !tempPhone.equals(editTextWindow.getCommentText())) {
                tempPhone = editTextWindow.getCommentText();
                inquiryMxsAccount(tempPhone, "", 2, 1);
            }
        }
    };

    //edit拦截完成事件
    private TextView.OnEditorActionListener editorLis = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Enter (IME_NULL) or Done closes the window, which triggers the lookup; returning
            // true consumes every editor action.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                editTextWindow.dismiss();
            }
            return true;
        }
    };

    /**
     * Posts tempUserId from the last successful lookup; concatenating with "" makes a null classId
     * travel as the text "null".
     */
    private void bind(final int action) { //1、绑定，2、解绑
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.campus-service.example/yjymobile/class/handle-bund"), bindResponse(action), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                ApiParams info = new ApiParams()
                        .with("studentId", studentId)
                        .with("userId", tempUserId)
                        .with("action", action + "")
                        .with("classId", "" + classId);
                return info;
            }
        };

        executeRequest(request, true);
    }

    private void showWindow() {
        // When userType is "2", only scanning is offered and the phone input option is hidden.
        if (YueApplication.userType.equals("2")) {
            layout.findViewById(R.id.tv_input).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.tv_input).setVisibility(View.VISIBLE);
        }
        mPopupWindow.showAtLocation(iv_Nopipei, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAnimUtil.toggleBright(activity);
    }


    /**
     * _phone carries either a phone number or a scanned code as msxUserStr, type is sent as
     * searchType, and code chooses how responseListener treats the reply. The msxUserId parameter
     * shadows the field.
     */
    private void inquiryMxsAccount(final String _phone, final String msxUserId, final int type, final int code) {//查询学籍
        StringRequest request = new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.campus-service.example/yjymobile/class/get-user-info"), responseListener(code), errorListener()) {
            @Override
            protected Map<String, String> getParams() {
                ApiParams info = new ApiParams()
                        .with("searchType", "" + type) //var: 1、userId，2、userPhone，3、userScan
                        .with("msxUserStr", _phone)
                        .with("msxUserId", msxUserId);
                return info;
            }
        };
        executeRequest(request, true);
    }
    private Response.Listener<String> responseListener(final int code) { //查询学籍
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("request", "==>> " + response);
                // Gson yields null for an empty body, in which case nothing on screen changes.
                bean = gson.fromJson(response, MxsAccountBean.class);
                if (bean != null) {
                    switch (code) {
                        case 0:
                            // Only for the first lookup: unbind mode reveals the unbind button,
                            // and every other mode reveals the ll_bind group.
                            if (from == 1 && !isBind) { //解绑流程
                                btn_unbind.setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.ll_bind).setVisibility(View.VISIBLE);
                            }

                            // The reply's ok flag is compared as text; any value other than
                            // "false" counts as a match.
                            if (bean.ok.equals("false")) {
                                noAccount();
                            } else {
                                hasAccount(0);
                            }
                            break;

                        case 1: //弹框输入手机号或扫码后的查询
                            if (bean.ok.equals("false")) {
                                noAccount();
                            } else {
                                hasAccount(1);
                            }
                            break;

                    }
                }
            }
        };
    }


    /**
     * Disables binding, but tempUserId keeps whatever value it held before.
     */
    public void noAccount() { //没有查到
        ll_pipei.setVisibility(View.GONE);
        ll_nopipei.setVisibility(View.VISIBLE);
        btn_activeBind.setEnabled(false);
    }

    public void hasAccount (int code) { //查到学籍
        // Stored as text because bind sends it as a form parameter.
        tempUserId = bean.userId + "";
        btn_activeBind.setEnabled(true);
        ll_pipei.setVisibility(View.VISIBLE);
        ll_nopipei.setVisibility(View.GONE);
        // For the first lookup tempPhone is still "", so phone becomes empty here.
        phone = tempPhone;
        tvName.setText(bean.userName);
        Log.i("main", bean.userPhone + "  -->:  " + dosubtext(bean.userPhone));
        // For userType "2", the middle digits of the number are masked before display.
        if (YueApplication.userType.equals("2")) {
            tvPhone.setText(dosubtext(bean.userPhone));
        } else {
            tvPhone.setText(bean.userPhone);
        }

        displayImg(ivHead, bean.avatar, R.drawable.yjy_img_head_portrait, R.drawable.yjy_img_head_portrait);
        // Any gender code other than 1 or 2 clears the icon.
        if (bean.userGender == 1) { //1.男，2.女
            ivGender.setBackgroundResource(R.drawable.gr_btn_ico_boy);
        } else if (bean.userGender == 2) {
            ivGender.setBackgroundResource(R.drawable.gr_btn_co_gir);
        } else {
            ivGender.setBackgroundResource(0);
        }
    }

    //手机号中间四位替换为 ****
    private String dosubtext(String phone) {
        // Numbers of length 7 or less are returned unchanged; for example, "13812345678" takes
        // "1234" from indexes 3 to 6 and gives "138****5678".
        if (phone.length() > 7) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
    private Response.Listener<String> bindResponse(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("request", "==>> " + response);
                // Only a reply that responseIsTrue accepts closes the screen; otherwise it stays
                // open for another try.
                if (responseIsTrue(response)) {
                    Intent in = new Intent();
                    in.putExtra("action", action);
                    if (action == 1){
                        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                        // Name, phone and userId come from the last lookup held in bean.
                        in.putExtra("name", bean.userName);
                        in.putExtra("phone", bean.userPhone);
                        in.putExtra("userId", bean.userId);
                    } else {
                        Toast.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();
                    }

                    // Type 0 or any unknown value returns the intent to the caller; types 1 to 3
                    // open another screen instead. Every path then finishes.
                    switch (type) {
                        case 0:
                            setResult(Activity.RESULT_OK, in);
                            break;

                        case 1: //classMain
                            ClassMainActivity.launch(activity);
                            break;

                        case 2: //main4
                            Main4OneToOneActivity.launch(activity);
                            break;

                        case 3: //StudentClassInfoActivity
                            StudentClassInfoActivity.launch(activity);
                            break;
                        default:
                            setResult(Activity.RESULT_OK, in);
                            break;
                    }
                    Log.i("main", "action= " + action + "  type  " + type);
                    finish();
                }
            }
        };
    }

    /**
     * Started for a result with request code 1; no type is passed, so success returns through
     * setResult.
     */
    public static void launch(Activity activity, boolean isBind, String phone, String studentId, int from, String classId, String msxUserId) {
        Intent intent = new Intent(activity, ActiveBindAccountActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("msxUserId", msxUserId);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * No msxUserId extra is put, so the field stays null after getParams_2.
     */
    public static void launch(Activity activity, boolean isBind, String phone, String studentId, int from, String classId) { //msxUserId为空
        Intent intent = new Intent(activity, ActiveBindAccountActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Scan entry point: passes the raw QR string as qc and a type, and starts the screen with
     * startActivity.
     */
    public static void launch(Activity activity, String qc, String studentId, int from, String classId, int type) { //msxUserId为空
        Intent intent = new Intent(activity, ActiveBindAccountActivity.class);
        intent.putExtra("qc", qc);
        intent.putExtra("from", from);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan with no data does nothing. A usable code is queried, and any other
        // returned intent queries with an empty string, always with code 1.
        if (data != null) {
            String qc = data.getStringExtra("qc");
            if (!TextUtils.isEmpty(qc)) {
                int i = qc.indexOf("qc");
                if (i >= 0 && qc.length() > i + 3) { //二维码中 qc 之后还正确的字符串
                    qcCode = qc.substring(i + 3);
                    inquiryMxsAccount(qcCode, "", 3, 1);
                } else {
                    inquiryMxsAccount("", "", 3, 1);
                }
            } else {
                inquiryMxsAccount("", "", 3, 1);
            }
        }
    }
}
