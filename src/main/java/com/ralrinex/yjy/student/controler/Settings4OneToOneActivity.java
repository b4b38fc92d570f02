/*
 * Shows and edits the join settings of either a one-to-one group or a class, chosen by the
 * is_oneToOne extra: whether joining is open and until when, plus two on/off options sent as
 * allowMatch and allowSet. onCreate fetches the settings, the lateInit methods fill the screen,
 * and setBottomUI draws the open or closed end-time row. Each tap or picker choice writes a new
 * value into the etime, allowMatch or allowSet fields and posts all three. The switch images
 * change only after the server confirms, and a failure copies the last confirmed values back. A
 * broadcast about new join counts triggers a refetch that, once the screen is shown, refreshes
 * only the applicant count.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.model.UmengMsgBean;
import com.ralrinex.yjy.classes.controler.ClassBaseInfoActivity;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.TopTitleView;
import com.ralrinex.yjy.student.model.GetClassSettingBean;
import com.ralrinex.yjy.student.model.GetSoloSettingBean;
import com.ralrinex.yjy.student.model.SetSoloSettingBean;
import com.ralrinex.yjy.student.model.StudentConstant;

import java.util.Map;

/**
 * Implements the title bar callbacks: the left button finishes the screen and the right button
 * does nothing.
 */
public class Settings4OneToOneActivity extends BaseActivity implements TopTitleView.topbarClickListener {
    /**
     * Last parsed one-to-one settings response; lateInitUI reads it on full loads and on
     * count-only refreshes.
     */
    private GetSoloSettingBean mBean;
    /**
     * Last parsed class settings response, read by lateInitClassUI in the same way.
     */
    private GetClassSettingBean mClassBean;
    /**
     * Selected means joining is closed; it flips only after a successful change with switch_type
     * 0.
     */
    private ImageView btn_switch;
    /**
     * Selected when allowMatch is 0 and not selected when it is 1, so the image is the inverse of
     * the value; btn_switch_auto_point follows allowSet the same way.
     */
    private ImageView btn_switch_auto_match;
    private ImageView btn_switch_auto_point;
    private String classId;
    private String schoolId;
    /**
     * End time being edited or sent: a value starting with "0" means closed, and the unlimited
     * constant from ClassBaseInfoActivity means no end.
     */
    private String etime;
    /**
     * Pending values posted by the change requests; onClick sets them before sending, and a failed
     * change resets them from the confirmed copies.
     */
    private int allowMatch;
    private int allowSet;
    /**
     * Text of the last picker row chosen; it is shown in the end-time row after a successful
     * picker change.
     */
    private String days = "";
    /**
     * Row index of the day picker, which opens on it; setBottomUI derives it as days left minus
     * one, so 7 days left gives row 6.
     */
    private int currentPosition;
    private TopTitleView top_title;
    private boolean isOneToOne;

    /**
     * Set by init so that the next settings response only updates the applicant count, provided
     * the screen has already been filled once.
     */
    private boolean isOnlyUpdateCount;
    /**
     * Hidden until the first full load; its visibility tells the lateInit methods whether a full
     * fill has already happened.
     */
    private RelativeLayout rl_root;

    /**
     * Refetches the settings when a new-count broadcast carries a student join count or an
     * organization join count of zero or more.
     */
    private class MessageNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
            case "YJY.ACTION.NEWNUM":
                Bundle data;
                Object extra;
                // Reading a Serializable extra can throw while it deserializes, so any runtime
                // failure just drops the broadcast.
                try {
                    data = intent.getExtras();
                    extra = data == null ? null : data.getSerializable("CHECKNEW_KEY");
                } catch (RuntimeException e) {
                    break;
                }
                // The instanceof test also rejects a missing extra or missing extras.
                if (!(extra instanceof UmengMsgBean)) {
                    break;
                }
                UmengMsgBean bean = (UmengMsgBean) extra;
                if (bean.studentJoinNum >= 0 || bean.orgStudentJoinNum >= 0) {
                    Settings4OneToOneActivity.this.init();
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent parameters must be read before initView, which picks the title and visible
        // rows from isOneToOne, and before the fetch, which needs classId in class mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings4_one_to_one);
        getParams_2();
        initView();
        if (isOneToOne) {
            sendRequest();
        } else {
            sendClassRequest();
        }
    }

    /**
     * Refetch entry point for the receiver; the flag it sets is consumed by lateInitUI or
     * lateInitClassUI.
     */
    public void init() {
        isOnlyUpdateCount = true;
        if (isOneToOne) {
            sendRequest();
        } else {
            sendClassRequest();
        }
    }

    private void getParams_2() {
        // The keys match the extras written by launch; a missing is_oneToOne defaults to class
        // mode.
        classId = getIntent().getStringExtra("classId");
        schoolId = getIntent().getStringExtra("schoolId");
        isOneToOne = getIntent().getBooleanExtra("is_oneToOne", false);
    }

    private MessageNumReceiver mReceiver;

    private void initView() {
        mReceiver = new MessageNumReceiver();
        IntentFilter filter = new IntentFilter("YJY.ACTION.NEWNUM");
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        btn_switch = (ImageView) findViewById(R.id.btn_switch);
        btn_switch_auto_match = (ImageView) findViewById(R.id.btn_switch_auto_match);
        btn_switch_auto_point = (ImageView) findViewById(R.id.btn_switch_auto_point);
        top_title = (TopTitleView) findViewById(R.id.top_title);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        // One-to-one mode shows the subject and stage rows and hides the class group block; class
        // mode does the reverse.
        if (isOneToOne) {
            top_title.mTitleView.setText(getResources().getText(R.string.str_student_ydyjbxx));
            findViewById(R.id.ll_class_group).setVisibility(View.GONE);
            findViewById(R.id.rl_subject).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_stage).setVisibility(View.VISIBLE);
        } else {
            top_title.mTitleView.setText(getResources().getText(R.string.str_student_bzjbxx));
            findViewById(R.id.ll_class_group).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_subject).setVisibility(View.GONE);
            findViewById(R.id.rl_stage).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unregisterReceiver from being called twice for the same
        // receiver, which would throw IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Records which change is in flight for the shared response listener: either a picker choice,
     * or a switch tap with switch_type 0 for the end time, 1 for auto match or 2 for auto point.
     */
    private boolean isFromDialog;
    private int switch_type;

    // Last values the server confirmed, restored when a change request fails.
    private String confirmedEtime;
    private int confirmedAllowMatch;
    private int confirmedAllowSet;

    /**
     * Undoes a change the server did not accept. The button images need no undo, because they only
     * change on success.
     */
    private void restoreConfirmedSettings() {
        etime = confirmedEtime;
        allowMatch = confirmedAllowMatch;
        allowSet = confirmedAllowSet;
    }

    /**
     * Wraps the base error listener so that a failed change first restores the confirmed values
     * and then runs the usual error handling.
     */
    private Response.ErrorListener rollbackErrorListener() {
        final Response.ErrorListener base = errorListener();
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                restoreConfirmedSettings();
                base.onErrorResponse(error);
            }
        };
    }

    /**
     * Posts the one-to-one settings change. All three values go out each time, so a single switch
     * change also resends the current end time and the other flag.
     */
    private void sendAllowRequest(boolean isFromDialog, final int type) {
        this.switch_type = type;
        this.isFromDialog = isFromDialog;
        StringRequest sRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/org-student/modify-solo-setting"), responseListener(StudentConstant.HTTP_MODIFY_SOLO_SETTING),
                rollbackErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams();
                params.with("etime", etime);
                params.with("allowMatch", allowMatch + "");
                params.with("allowSet", allowSet + "");
                return params;
            }
        };
        executeRequest(sRequest, true);
    }

    /**
     * Class counterpart of sendAllowRequest; it sends the same three values plus classId.
     */
    private void sendClassAllowRequest(boolean isFromDialog, final int type) {
        this.isFromDialog = isFromDialog;
        this.switch_type = type;
        StringRequest sRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/org-student/modify-class-setting"),
                responseListener(StudentConstant.HTTP_GET_MODIFY_CLASS_SETTING), rollbackErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams();
                params.with("classId", classId);
                params.with("etime", etime);
                params.with("allowMatch", allowMatch + "");
                params.with("allowSet", allowSet + "");
                return params;
            }
        };
        executeRequest(sRequest, true);
    }

    /**
     * Fetches the one-to-one settings for lateInitUI; a failure uses the plain error listener,
     * because nothing local was changed that would need a rollback.
     */
    public void sendRequest() {
        StringRequest sRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/org-student/get-solo-setting"), responseListener(StudentConstant.HTTP_GET_SOLO_SETTING),
                errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams();
                params.with("", "");
                return params;
            }
        };
        executeRequest(sRequest, true);
    }

    /**
     * Fetches the settings of classId for lateInitClassUI, with the same non-rollback error
     * handling.
     */
    private void sendClassRequest() {
        StringRequest sRequest = new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.school-app.example/yjymobile/org-student/get-class-setting"),
                responseListener(StudentConstant.HTTP_GET_CLASS_SETTING), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams();
                params.with("classId", classId);
                return params;
            }
        };
        executeRequest(sRequest, true);
    }

    /**
     * responseCode picks the handling. Code 2 loads the one-to-one settings and 11 loads the class
     * settings. Codes 3 and 12 confirm a change. Responses that fail responseIsTrue are ignored,
     * apart from restoring the confirmed settings after a change, and a JSON parse failure leaves
     * the screen as it was.
     */
    private Response.Listener<String> responseListener(final int responseCode) {
        // Volley delivers responses on the main thread by default, so the listener updates views
        // directly.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!responseIsTrue(response)) {
                    // Only change requests have pending values to roll back; a failed fetch leaves
                    // the fields alone.
                    if (responseCode == StudentConstant.HTTP_MODIFY_SOLO_SETTING || responseCode == StudentConstant.HTTP_GET_MODIFY_CLASS_SETTING) {
                        restoreConfirmedSettings();
                    }
                    return;
                }
                switch (responseCode) {
                case StudentConstant.HTTP_GET_SOLO_SETTING:
                    try {
                        mBean = gson.fromJson(response, GetSoloSettingBean.class);
                        lateInitUI();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case StudentConstant.HTTP_GET_CLASS_SETTING:
                    try {
                        mClassBean = gson.fromJson(response, GetClassSettingBean.class);
                        lateInitClassUI();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case StudentConstant.HTTP_MODIFY_SOLO_SETTING:
                case StudentConstant.HTTP_GET_MODIFY_CLASS_SETTING:
                    try {
                        SetSoloSettingBean bean = gson.fromJson(response, SetSoloSettingBean.class);
                        // A picker change only rewrites the end-time text and leaves the switch
                        // images as they are.
                        if (isFromDialog) {
                            if (!TextUtils.isEmpty(days)) {
                                UI.setText(activity, R.id.tv_time_lines, days);
                            }
                        } else {
                            if (switch_type == 0) {
                                // Not selected means joining was open, so this success closes it:
                                // grey texts, hidden arrow, an unclickable row, and a 12 dp margin
                                // in place of the arrow.
                                if (!btn_switch.isSelected()) {
                                    btn_switch.setSelected(true);
                                    UI.setText(activity, R.id.tv_attend_code, getText(R.string.close).toString());
                                    UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_d9dade);
                                    UI.setText(activity, R.id.tv_time_lines, getText(R.string.close).toString());
                                    UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_d9dade);
                                    findViewById(R.id.iv_next).setVisibility(View.GONE);
                                    findViewById(R.id.rl_time_lines).setClickable(false);
                                    UtilMethod.setRightMargin(findViewById(R.id.tv_time_lines),
                                            UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 12));
                                } else {
                                    // Reopening shows the join code returned by the change
                                    // response and the days left, with the arrow back and a 28 dp
                                    // margin.
                                    btn_switch.setSelected(false);
                                    UI.setText(activity, R.id.tv_attend_code, bean.joinCode);
                                    UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_232642);
                                    // etime here is the value onClick set when reopening; zero or
                                    // fewer days left shows the zero-day text.
                                    if (!etime.startsWith("0")) {
                                        int result = UtilMethod.daysOfTwoDate(etime);
                                        if (result > 0) {
                                            UI.setText(activity, R.id.tv_time_lines,
                                                    result + getText(R.string.str_student_day).toString());
                                        } else {
                                            UI.setText(activity, R.id.tv_time_lines, getText(R.string.str_student_zeroday).toString());
                                        }
                                        UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
                                    } else {
                                        UI.setText(activity, R.id.tv_time_lines, getText(R.string.str_student_zeroday).toString());
                                    }
                                    findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
                                    findViewById(R.id.rl_time_lines).setClickable(true);
                                    UtilMethod.setRightMargin(findViewById(R.id.tv_time_lines),
                                            UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 28));
                                }
                            } else if (switch_type == 1) {
                                // The image is inverted only now that the server has accepted the
                                // new value.
                                if (btn_switch_auto_match.isSelected()) {
                                    btn_switch_auto_match.setSelected(false);
                                } else {
                                    btn_switch_auto_match.setSelected(true);
                                }
                            } else if (switch_type == 2) {
                                if (btn_switch_auto_point.isSelected()) {
                                    btn_switch_auto_point.setSelected(false);
                                } else {
                                    btn_switch_auto_point.setSelected(true);
                                }
                            }
                        }
                        // The accepted values become the new rollback point for later failures.
                        confirmedEtime = etime;
                        confirmedAllowMatch = allowMatch;
                        confirmedAllowSet = allowSet;
                        Log.e(StudentConstant.tag, getText(R.string.login_setpwd_success).toString());
                    } catch (JsonSyntaxException e) {
                        // A success body that cannot be parsed is treated like a failure and
                        // rolled back.
                        restoreConfirmedSettings();
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void lateInitClassUI() {
        // The count-only path needs both the flag from init and a visible root; otherwise a full
        // fill runs and reveals the root.
        if (isOnlyUpdateCount && rl_root.getVisibility() == View.VISIBLE) {
            isOnlyUpdateCount = false;
            UI.setText(activity, R.id.tv_apply_count, mClassBean.applyNum + getText(R.string.str_student_person).toString());
            return;
        }
        UI.setText(activity, R.id.tv_claGroup, mClassBean.className);
        UI.setText(activity, R.id.tv_claGroup_class, mClassBean.classNo);
        UI.setText(activity, R.id.tv_claGroup_stage, mClassBean.stageName);
        UI.setText(activity, R.id.tv_claGroup_grade, mClassBean.gradeNames);
        UI.setText(activity, R.id.tv_claGroup_subject, mClassBean.subject);

        UI.setText(activity, R.id.tv_apply_count, mClassBean.applyNum + getText(R.string.str_student_person).toString());
        UI.setText(activity, R.id.tv_attend_code, mClassBean.joinCode);
        UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_232642);

        // The pending and confirmed copies both start from the server values, so a later failure
        // restores these. A value other than 0 or 1 leaves the image unchanged.
        allowMatch = mClassBean.allowMatch;
        allowSet = mClassBean.allowSet;
        confirmedAllowMatch = allowMatch;
        confirmedAllowSet = allowSet;
        if (mClassBean.allowMatch == 1) {
            btn_switch_auto_match.setSelected(false);
        } else if (mClassBean.allowMatch == 0) {
            btn_switch_auto_match.setSelected(true);
        }

        if (mClassBean.allowSet == 1) {
            btn_switch_auto_point.setSelected(false);
        } else if (mClassBean.allowSet == 0) {
            btn_switch_auto_point.setSelected(true);
        }

        // setBottomUI also sets etime, confirmedEtime and currentPosition.
        setBottomUI(mClassBean.etime);
        rl_root.setVisibility(View.VISIBLE);
    }

    private void lateInitUI() {
        // Same count-only test as in lateInitClassUI, applied to the one-to-one response.
        if (isOnlyUpdateCount && rl_root.getVisibility() == View.VISIBLE) {
            isOnlyUpdateCount = false;
            UI.setText(activity, R.id.tv_apply_count, mBean.applyNum + getText(R.string.str_student_person).toString());
            return;
        }
        UI.setText(activity, R.id.tv_subject, mBean.subject);
        UI.setText(activity, R.id.tv_stage, mBean.stageName);

        UI.setText(activity, R.id.tv_apply_count, mBean.applyNum + getText(R.string.str_student_person).toString());
        UI.setText(activity, R.id.tv_attend_code, mBean.joinCode);
        UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_232642);

        // As in lateInitClassUI, the server flags seed both the pending and the confirmed copies
        // before the images are set.
        allowMatch = mBean.allowMatch;
        allowSet = mBean.allowSet;
        confirmedAllowMatch = allowMatch;
        confirmedAllowSet = allowSet;
        if (mBean.allowMatch == 1) {
            btn_switch_auto_match.setSelected(false);
        } else if (mBean.allowMatch == 0) {
            btn_switch_auto_match.setSelected(true);
        }

        if (mBean.allowSet == 1) {
            btn_switch_auto_point.setSelected(false);
        } else if (mBean.allowSet == 0) {
            btn_switch_auto_point.setSelected(true);
        }

        setBottomUI(mBean.etime);
        rl_root.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the end-time row from a server end time and records that value as both the pending and
     * the confirmed etime, even when the row is shown as closed.
     */
    private void setBottomUI(String argEtime) {
        etime = argEtime;
        confirmedEtime = argEtime;
        // An empty or expired end time is shown as closed
        if (TextUtils.isEmpty(argEtime) || UtilMethod.daysOfTwoDate(argEtime) <= 0) {
            // Forcing "0" sends the flow into the closed branch. Row 2 matches the three-day end
            // time that the switch uses when it reopens joining.
            argEtime = "0";
            currentPosition = 2;
        }
        if (!argEtime.startsWith("0")) {
            btn_switch.setSelected(false);
            int result = UtilMethod.daysOfTwoDate(argEtime);
            // Days left minus one, so 3 days gives row 2; the unlimited case overrides this with
            // the last row of the day array.
            currentPosition = result - 1;
            if (argEtime.contains(ClassBaseInfoActivity.STRING_ETIME_UNLIMITED_SIMPLIFY)) {// 不限: the last row, as on the class screen
                currentPosition = getResources().getStringArray(R.array.array_student_days).length - 1;
                UI.setText(activity, R.id.tv_time_lines, "不限");
                UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
            } else if (result > 0) {
                UI.setText(activity, R.id.tv_time_lines, result + getText(R.string.str_student_day).toString());
                UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
            } else {
                UI.setText(activity, R.id.tv_time_lines, getText(R.string.str_student_zeroday).toString());
                UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_232642);
            }
        } else {
            // Closed state, with the same styling the response listener applies after a confirmed
            // close.
            btn_switch.setSelected(true);
            UI.setText(activity, R.id.tv_attend_code, getText(R.string.close).toString());
            UI.setTextColor(activity, R.id.tv_attend_code, R.color.color_d9dade);
            UI.setText(activity, R.id.tv_time_lines, getText(R.string.close).toString());
            UI.setTextColor(activity, R.id.tv_time_lines, R.color.color_d9dade);
            findViewById(R.id.iv_next).setVisibility(View.GONE);
            findViewById(R.id.rl_time_lines).setClickable(false);
            UtilMethod.setRightMargin(findViewById(R.id.tv_time_lines),
                    UtilMethod.dip2pxForAppself(activity.getApplicationContext(), 12));
        }
    }

    public void onClick(View v) {
        // Each switch derives the value it wants from its image's current state, posts it, and
        // leaves the image to the response listener. For example, a selected auto-match image
        // means allowMatch 0, so a tap sends 1.
        switch (v.getId()) {
        case R.id.btn_switch:
            // If joining is open, send "0" to close it. If it is closed, reopen for three days and
            // put the picker on row 2 to match.
            if (!btn_switch.isSelected()) {
                etime = "0";
            } else {
                etime = UtilMethod.translateDate(3);
                currentPosition = 2;
            }
            if (isOneToOne) {
                sendAllowRequest(false, 0);
            } else {
                sendClassAllowRequest(false, 0);
            }
            break;
        case R.id.btn_switch_auto_point:
            if (btn_switch_auto_point.isSelected()) {
                allowSet = 1;
            } else {
                allowSet = 0;
            }
            if (isOneToOne) {
                sendAllowRequest(false, 2);
            } else {
                sendClassAllowRequest(false, 2);
            }
            break;
        case R.id.btn_switch_auto_match:
            if (btn_switch_auto_match.isSelected()) {
                allowMatch = 1;
            } else {
                allowMatch = 0;
            }
            if (isOneToOne) {
                sendAllowRequest(false, 1);
            } else {
                sendClassAllowRequest(false, 1);
            }
            break;
        case R.id.rl_time_lines:
            // The picker is offered only while joining is open.
            if (!etime.startsWith("0")) {
                showPicker();
            }
            break;
        case R.id.rl_apply_count:
            // Opens the list of join applications for this class and school.
            JoinApplyListActivity.launch(this, classId, schoolId);
            break;
        default:
            break;
        }
    }

    /**
     * Shows the day array in a picker that starts at currentPosition; a confirmed choice updates
     * currentPosition, days and etime, then posts a change flagged as coming from the dialog.
     */
    private void showPicker() {
        final String[] content = getResources().getStringArray(R.array.array_student_days);
        BookPickerDialog dialog = new BookPickerDialog(this, null, content);
        dialog.setOnStringSetListener(new BookPickerDialog.OnStringSetListener() {

            @Override
            public void OnStringSet(Dialog dialog, NumberPicker np, int col0Position, int col1Position) {
                // With a null picker nothing is changed or sent.
                if (np != null) {
                    // Only the second column's index is used, and it is taken as an index into
                    // content.
                    currentPosition = col1Position;
                    days = content[currentPosition];
                    translateDate(days);
                    if (isOneToOne) {
                        sendAllowRequest(true, 0);
                    } else {
                        sendClassAllowRequest(true, 0);
                    }
                }
            }
        });
        dialog.bookPicker.np_subject.setValue(currentPosition);
        dialog.show();
    }

    /**
     * Takes the leading number before the day suffix and turns it into an end date. For example,
     * "7" followed by the suffix gives 7. The last entry, 不限, gives the unlimited end date.
     */
    private void translateDate(String days) {
        if (days.equals("不限")) {
            etime = ClassBaseInfoActivity.STRING_ETIME_UNLIMITED;
            return;
        }
        String[] contents = days.split(getText(R.string.str_student_day).toString());
        // If the part before the suffix is not a whole number, Integer.parseInt throws
        // NumberFormatException.
        int change_day = Integer.parseInt(contents[0]);
        etime = UtilMethod.translateDate(change_day);
    }

    public static void launch(Activity activity, String classId, String schoolId, boolean isOneToOne) {
        // The extra keys must match those read in getParams_2.
        Intent intent = new Intent(activity, Settings4OneToOneActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("is_oneToOne", isOneToOne);
        activity.startActivity(intent);
    }

    @Override
    public void leftClick(View v) {
        finish();
    }

    @Override
    public void rightClick(View v) {
    }
}
