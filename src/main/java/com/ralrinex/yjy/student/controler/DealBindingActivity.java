/*
 * Screen where a teacher reviews one student's request to bind to a class roster record and
 * accepts it, optionally after picking a different record. The request arrives as a serialized
 * Apply in the launch extras. onCreate reads it, fills the applicant and roster panels, then sizes
 * a spacer before showing the root layout. Choosing a record fetches the class roster, shows a
 * picker, and rewrites the roster panel and the static studentId. Confirming derives a bind type
 * that either posts the accept request at once or asks first through BaseDialog, whose certain
 * callback posts it. On success a list-refresh broadcast goes out and the screen closes.
 */
package com.ralrinex.yjy.student.controler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.widget.bookmanager.BookPickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.ui.UI;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.log.Log;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.common.widget.TopTitleView;
import com.ralrinex.yjy.mark.unite.utils.UtilsMethods;
import com.ralrinex.yjy.student.model.GetStudentListBean;
import com.ralrinex.yjy.student.model.StudentConstant;
import com.ralrinex.yjy.student.model.baseBean.Apply;
import com.ralrinex.yjy.student.model.baseBean.StudentItem;
import com.ralrinex.yjy.student.widget.BaseDialog;

import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 说明:处理申请绑定的相关操作
 */

public class DealBindingActivity extends BaseActivity implements TopTitleView.topbarClickListener, BaseDialog.CancelListener{
    /**
     * Class whose applications and roster are handled; it is sent with the accept request, the
     * roster request and the create-student launch.
     */
    private String classId;
    /**
     * Only passed on to CreateNewStudentActivity.
     */
    private String schoolId;
    /**
     * 某个班级的创建权限，0为受限，1为允许创建
     */
    private int createPermission;

    /**
     * Sent as the action parameter of the handle-apply request; nothing in this class assigns it
     * again, so every request sent from here accepts the application.
     */
    private int action = 1; //1 接受申请
    /**
     * Index into getStudentListBean.studentItems of the picked record. It is -1 until the roster
     * is loaded and the picker first opens, and it is kept across later openings so the picker
     * reopens where it was left.
     */
    private int currentPosition = -1; //当前选择的学生position

    /**
     * Label of the picked record taken from the picker labels, so it is an empty string when that
     * record has no name.
     */
    private String name = "";

    /**
     * Stays null until the roster request succeeds and parses; the confirm button uses it only
     * when it is non-null and currentPosition is in range.
     */
    private GetStudentListBean getStudentListBean;//接口返回的学籍名单
    /**
     * Static, so it is shared by every instance of this screen and readable from other classes. It
     * starts as the applied record id, is replaced when a roster entry is picked, and is the id
     * the accept request sends.
     */
    public static String studentId;//当前选择的学生id
    /**
     * bind_type=1 填写手机号码且与已填写手机号码相同
     * bind_type=2 填写手机号码且与已填写手机号码不同
     * bind_type=3 填写手机号码且更换已绑定手机号码
     * bind_type=4 未填写手机号码
     */
    private int bind_type;

    /**
     * Read from the launch extras without checks, so a missing extra makes onCreate fail.
     */
    private Apply mApply; //传进来的申请对象

    private View view_space;//占位空间
    private LinearLayout ll_bottom;
    private RelativeLayout rl_apply;//教师申请绑定的数据部分
    private ImageView iv_school_rool_gender;//学籍名单性别
    private ImageView iv_school_rool_avatar;//学籍名单头像

    private boolean is_organization_teacher;//是否为机构老师
    /**
     * Public and static, so code outside this instance can set it. onResume clears it before
     * sending, so each time it is set it triggers at most one accept request.
     */
    public static boolean isBounded = false;//是否已绑定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_binding);
        // Parameters must be read before initView, which uses mApply, studentId and
        // createPermission.
        getParams_2();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 说明：点击完善资料回来判断该学生是否已经绑定过
         */
        if(isBounded){
            // Cleared first so a later resume does not send the accept request again.
            isBounded = false;
            sendBindRequest();
        }
    }

    //获取参数
    private void getParams_2(){
        // Missing string extras leave classId or schoolId null; create_permission defaults to 0,
        // which hides btn_create.
        classId = getIntent().getStringExtra("classId");
        schoolId = getIntent().getStringExtra("schoolId");
        createPermission = getIntent().getIntExtra("create_permission",0);
        // getExtras() and the apply_object entry are used without checks. launch fills these keys,
        // so the key strings here and there must stay identical.
        mApply = (Apply) getIntent().getExtras().getSerializable("apply_object");
        // Copied into fields, so picking another record or recomputing the bind type reassigns
        // these without touching mApply.
        studentId = mApply.studentId;
        bind_type = mApply.bind_type;
        Log.e("tag","bind_type="+bind_type+"="+createPermission);
    }

    /**
     * 说明：初始化界面
     */
    private void initView() {
        view_space = (View) findViewById(R.id.view_space);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_apply = (RelativeLayout) findViewById(R.id.rl_apply);

        /**
         * 说明：判断是不是机构老师，若是则隐藏手机号码中间四位
         */
        if(getIdentity() == 2){
            // Identity 2 makes every phone number shown on this screen, applicant and roster
            // alike, go through hidePhone.
            is_organization_teacher = true;
        }

        ImageView iv_gender = (ImageView) findViewById(R.id.iv_gender);
        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_avatar);

        // Gender 1 and 2 pick the boy and girl icons; any other value leaves the layout's default
        // image.
        if(mApply.msxGender == 1){
            iv_gender.setImageResource(R.drawable.gr_btn_ico_boy);
        } else if(mApply.msxGender == 2){
            iv_gender.setImageResource(R.drawable.gr_btn_co_gir);
        }
        UI.setText(this, R.id.tv_apply_name, mApply.msxName);
        if(is_organization_teacher){
            UI.setText(this, R.id.tv_apply_telephone, UtilMethod.hidePhone(mApply.msxPhone));
        } else {
            UI.setText(this, R.id.tv_apply_telephone, mApply.msxPhone);
        }
        UI.setText(this, R.id.tv_apply_message, mApply.message.toString().trim());
        x.image().bind(iv_avatar, mApply.avatar, generateOptions());

        iv_school_rool_gender = (ImageView) findViewById(R.id.iv_school_rool_gender);
        iv_school_rool_avatar = (ImageView) findViewById(R.id.iv_school_rool_avatar);

        // An applied studentId of -1 means the request names no roster record. The roster panel is
        // then hidden with INVISIBLE, so it still takes its space, and confirm stays disabled
        // until a record is picked.
        if(!("-1".equals(studentId))) {
            if(mApply.studentGender == 1){
                iv_school_rool_gender.setImageResource(R.drawable.gr_btn_ico_boy);
            } else if(mApply.studentGender == 2){
                iv_school_rool_gender.setImageResource(R.drawable.gr_btn_co_gir);
            }

            UI.setText(this, R.id.tv_school_rool_name, mApply.studentName);
            if(is_organization_teacher){
                UI.setText(this, R.id.tv_school_rool_telephone, UtilMethod.hidePhone(mApply.studentPhone));
            } else {
                UI.setText(this, R.id.tv_school_rool_telephone, mApply.studentPhone);
            }
            x.image().bind(iv_school_rool_avatar, mApply.studentAvatar, generateOptions());

            findViewById(R.id.btn_certain).setEnabled(true);//可点击
        } else {
            //隐藏学籍名单
            findViewById(R.id.rl_school_rool_title).setVisibility(View.INVISIBLE);
            findViewById(R.id.rl_school_rool).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_certain).setEnabled(false);//不可点击
        }
        // A studentBundMsxId of -1 marks the roster record as not yet bound, so btn_bind is shown;
        // initUI repeats this check for a picked record.
        if(mApply.studentBundMsxId.equals("-1")){
            findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);//点击学籍可以完善资料
        } else {
            findViewById(R.id.btn_bind).setVisibility(View.GONE);//不可点击
        }

        // Creating a new student needs both create permission 1 and identity 1, so an identity-2
        // teacher never sees the button even with permission.
        if(createPermission == 1&&getIdentity()==1) {
            findViewById(R.id.btn_create).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_create).setVisibility(View.GONE);//不显示
        }
        initHeight();
    }

    private void lateInitUI() {
    }

    /**
     * 说明：设置占位区域的高度
     */
    private void initHeight(){
        /**
         * 说明：获取本设备可用的屏幕高度
         */
        final int sc_height = UtilMethod.getScreenHeight(getApplicationContext())
                - UtilMethod.getStatusBarHeight(getApplicationContext());

        /**
         * 说明：获取rl_apply的高度
         */
        rl_apply.post(new Runnable() {
            @Override
            public void run() {
                // post defers the read until the view has been laid out, when getHeight returns
                // its real size; read directly during onCreate it would be 0.
                final int rl_apply_height = rl_apply.getHeight();

                /**
                 * 说明：获取ll_bottom的高度
                 */
                ll_bottom.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nested post so both heights are read after layout.
                        int ll_bottom_height = ll_bottom.getHeight();

                        //计算当前占位区域空间
                        int space_height = sc_height - rl_apply_height - ll_bottom_height
                                - UtilMethod.dip2pxForAppself(getApplicationContext(), 184f);

                        // The spacer fills what is left of the usable height after both panels and
                        // a fixed 184 dp allowance, and is never less than 80 dp. Example: 1860 px
                        // usable, panels of 600 and 300 px and a 552 px allowance leave 408 px,
                        // which is kept if 80 dp is 240 px. With panels of 900 and 300 px the
                        // result is 108 px, and the spacer is raised to 240 px.
                        ViewGroup.LayoutParams params = view_space.getLayoutParams();

                        int dp80 = UtilMethod.dip2pxForAppself(getApplicationContext(), 80f);
                        // When the usable height is negative, the layout params keep their
                        // existing height.
                        if (sc_height >= 0) {
                            if (space_height >= dp80) {
                                params.height = space_height;
                            } else if (space_height < dp80) {
                                params.height = dp80;
                            }
                        }
                        // Applied before rl_root becomes visible, so the spacer is already sized
                        // when the screen first shows.
                        view_space.setLayoutParams(params);

                        //在最后才显示，防止界面闪烁
                        findViewById(R.id.rl_root).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * 说明：设置图片参数
     */
    private ImageOptions generateOptions(){
        // Uses the same placeholder while loading and on failure, crops to fill the view and turns
        // the memory cache on. Each avatar binding gets a freshly built copy.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.yjy_img_head_portrait)
                .setFailureDrawableId(R.drawable.yjy_img_head_portrait)
                .setUseMemCache(true)
                .build();
        return options;
    }

    /**
     * 说明：填充点击后请求回来的数据，根据position拿到数据
     */
    private void initUI(GetStudentListBean getStudentListBean){
        //显示学籍名单
        findViewById(R.id.rl_school_rool_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_school_rool).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_certain).setEnabled(true);//可点击
        // Reads the record at currentPosition, so callers must first set it within studentItems;
        // the picker callback does this before calling here.
        StudentItem item = getStudentListBean.studentItems.get(currentPosition);
        if(item.studentGender == 1){
            iv_school_rool_gender.setImageResource(R.drawable.gr_btn_ico_boy);
        } else if(item.studentGender == 2){
            iv_school_rool_gender.setImageResource(R.drawable.gr_btn_co_gir);
        }

        UI.setText(this, R.id.tv_school_rool_name, item.studentName);

        if(is_organization_teacher){
            UI.setText(this, R.id.tv_school_rool_telephone, UtilMethod.hidePhone(item.studentPhone));
        } else {
            UI.setText(this, R.id.tv_school_rool_telephone, item.studentPhone);
        }
        x.image().bind(iv_school_rool_avatar, item.avatar, generateOptions());
        // Same rule as initView: an unbound record (-1) shows btn_bind.
        if(item.studentBundMsxId.equals("-1")){
            findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);//点击学籍可以完善资料
        } else {
            findViewById(R.id.btn_bind).setVisibility(View.GONE);//不可点击
        }
    }

    @Override
    public void leftClick(View v) {
        // The back arrow closes the screen without answering the request.
        finish();
    }

    @Override
    public void rightClick(View v) {
    }

    public void onClick(View v) {
        // Dispatches by view id. btn_certain stays disabled until a roster record is shown, so its
        // case runs only after one is on screen.
        switch (v.getId()) {
            //跳转到创建学生
            case R.id.btn_create:
                CreateNewStudentActivity.launch(this, mApply.msxName, mApply.msxGender+"", mApply.msxPhone, schoolId, classId);
                break;
            //获取学籍名单数据并选择
            case R.id.btn_choice:
                // Each press reloads the roster and reopens the picker from the response.
                getSchoolRollRequest();
                break;
            case R.id.btn_certain:

                //说明：若有选择数据的时候，根据选择的数据判断
                if(getStudentListBean!=null && currentPosition >= 0
                        && currentPosition < getStudentListBean.studentItems.size()){
                    Log.e("tag","currentPosition="+currentPosition);
                    //判断所选学籍是否已被绑定
                    if(!"-1".equals(getStudentListBean.studentItems.get(currentPosition).studentBundMsxId)){
                        // A picked record already bound to someone forces type 3, the replace
                        // confirmation, whatever the phones are.
                        bind_type = 3;
                        processResult(bind_type);
                        break;
                    }
                    /**
                     * 说明：根据手机号码是否一致判断绑定方式
                     */
                    if (!TextUtils.isEmpty(mApply.msxPhone)) {//填写手机号码
                        // Phones match only on exact string equality; for example, an applicant
                        // phone with a prefix the record lacks counts as different and gives type
                        // 2.
                        if (mApply.msxPhone.equals(getStudentListBean.studentItems.get(currentPosition).studentPhone)) {
                            bind_type = 1;
                        } else {
                            bind_type = 2;
                        }
                    } else {//未填写手机号码，与学生手机号不一致
                        // An empty or null applicant phone always gives type 2, so the teacher
                        // must confirm.
                        bind_type = 2;
                    }
                    processResult(bind_type);
                    break;
                }
                //说明：无选择过的数据，直接用最初始的数据进行判断

                processResult(bind_type);
                // Reached with no usable picker choice, so the bind type from the Apply decides.
                // Type 4, or any value outside 1 to 3, makes the press do nothing.
                break;
        }
    }

    /**
     * 说明：发送处理申请的请求，action 1 为接受
     */
    private void sendBindRequest(){
        // The body carries action, classId, applyId and the static studentId, so a record picked
        // in the dialog is sent instead of the applied one.
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/class/handle-apply"),
                responseListener(StudentConstant.HTTP_HANDLE_APPLY),errorListener()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams()
                        .with("action",action+"")
                        .with("classId", classId)
                        .with("applyId",mApply.applyId)
                        .with("studentId",studentId);
                return params;
            }
        },true);
    }

    /**
     * 说明：获取学生名单
     */
    private void getSchoolRollRequest() {
        // Only classId is sent; responseListener parses the reply and opens the picker.
        executeRequest(new StringRequest(Request.Method.POST,
                addUrlCommonParams("https://api.service.example/yjymobile/class/get-student-list"),
                responseListener(StudentConstant.HTTP_CLASS_GET_STUDENT_LIST), errorListener()){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                ApiParams params = new ApiParams()
                        .with("classId",classId);
                return params;
            }
        },true);
    }
    /**
     * @param responseCode 5 处理绑定 7 获取学籍名单
     */
    private Response.Listener<String> responseListener(final int responseCode){
        // Nothing runs unless responseIsTrue accepts the response, so a rejected accept leaves the
        // screen open and a rejected roster shows no picker.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(responseIsTrue(response)) {
                    switch (responseCode) {
                        //处理绑定
                        case StudentConstant.HTTP_HANDLE_APPLY:
                            // The broadcast goes out before finish, so receivers of that action
                            // learn the application list changed.
                            sendBroadcast();
                            finish();
                            break;
                        //获取学籍名单
                        case StudentConstant.HTTP_CLASS_GET_STUDENT_LIST:
                            try {
                                // A body that does not parse into the bean is only printed; since
                                // the assignment does not happen, getStudentListBean keeps any
                                // earlier value.
                                getStudentListBean = gson.fromJson(response, GetStudentListBean.class);
                                    showDialog(getStudentListBean);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }


    /**
     * 说明：判断请求的是哪种方式
     */
    private void processResult(int bind_type){
        // Type 1 (phones match, record free) posts at once. Types 2 and 3 go through a
        // confirmation whose certain callback posts the same request. Other values do nothing.
        switch (bind_type) {
            case 1:
                sendBindRequest();
                break;
            case 2:
            case 3:
                showBindDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 说明：绑定dialog
     */
    private void showBindDialog() {
        // The message is chosen from the field bind_type rather than processResult's parameter;
        // every call in this class passes the field, so the two agree.
        BaseDialog dialog = new BaseDialog(this);
        switch (bind_type){
            case 2:
                dialog.show(getResources().getString(R.string.str_student_xssjhyxjzhsjhbyz),
                        "","取消","绑定");
                break;
            case 3:
                dialog.show(getResources().getString(R.string.str_student_gxjzhybqtsjhbd),
                        "","取消","替换");
                break;
            default:break;
        }
    }

    @Override
    public void certain() {
        // Called by BaseDialog for the confirming button of either message, bind or replace.
        sendBindRequest();
    }

    /**
     * 说明：发送更新列表的广播
     */
    private void sendBroadcast(){
        // Receivers must match this action string exactly; tag_change set to true is the only
        // extra.
        Intent intent = new Intent("intent.action.broadcast_change_apply_list");
        intent.putExtra("tag_change", true);
        sendBroadcast(intent);
    }

    /**
     * 说明：选择学生号码对话框
     */
    private void showDialog(final GetStudentListBean getStudentListBean) {
        // When the roster is null or UtilsMethods.IsNull reports the list empty, a toast replaces
        // the picker.
        if(getStudentListBean != null && !UtilsMethods.IsNull(getStudentListBean.studentItems)) {

            // On the first opening the picker starts at the entry whose studentId equals the
            // applied one, or at 0 when none matches. For example, with ids A, B, C and applied id
            // C it starts at 2.
            if (currentPosition == -1) {
                for (int i = 0; i < getStudentListBean.studentItems.size(); i++) {
                    if (getStudentListBean.studentItems.get(i).studentId.equals(mApply.studentId)) {
                        currentPosition = i;
                        break;
                    }
                }
                if (currentPosition == -1) {
                    currentPosition = 0;
                }
            }

            /**
             * 说明：如果选择的数据中包含了mApply中的studentId，则把position赋给currentPosition
             */
            if (getStudentListBean.studentItems.contains(mApply.studentId)) {
                currentPosition = getStudentListBean.studentItems.indexOf(mApply.studentId);
            }

            // Labels run parallel to studentItems, so a picker index is also a list index; blank
            // names become empty labels.
            final String[] student_names = new String[getStudentListBean.studentItems.size()];

            for (int i = 0; i < getStudentListBean.studentItems.size(); i++) {
                if (!TextUtils.isEmpty(getStudentListBean.studentItems.get(i).studentName)) {
                    student_names[i] = getStudentListBean.studentItems.get(i).studentName;
                } else {
                    student_names[i] = "";
                }
            }
            BookPickerDialog dialog = new BookPickerDialog(DealBindingActivity.this, null, student_names);
            dialog.setOnStringSetListener(new BookPickerDialog.OnStringSetListener() {
                @Override
                public void OnStringSet(Dialog dialog, NumberPicker np_subject, int position, int newVal) {
                    if (np_subject != null) {
                        // With no picker passed to the callback, the earlier currentPosition is
                        // kept.
                        currentPosition = newVal;
                    }
                    name = student_names[currentPosition];
                    // Updates the static studentId that sendBindRequest sends, then redraws the
                    // roster panel from the picked entry.
                    studentId = getStudentListBean.studentItems.get(currentPosition).studentId;
                    initUI(getStudentListBean);
                }
            });
            // Preselects the current record before the dialog is shown.
            dialog.bookPicker.np_subject.setValue(currentPosition);
            dialog.show();
        } else {
            ToastDialog.getInstance(getApplicationContext()).show("暂无其它学籍可供选择");
        }
    }

    /**
     * Counterpart of getParams_2: it puts exactly the keys that method reads, and apply must be
     * non-null for onCreate to succeed.
     */
    public static void launch(Activity activity, String classId, String schoolId, int createPermission, Apply apply) {
        Log.e("tag",createPermission+"");
        Intent intent = new Intent(activity, DealBindingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("classId",classId);
        bundle.putString("schoolId",schoolId);
        bundle.putInt("create_permission",createPermission);
        bundle.putSerializable("apply_object",apply);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
