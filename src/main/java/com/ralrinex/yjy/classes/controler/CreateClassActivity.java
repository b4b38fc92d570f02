/*
 * Lets a teacher create a class. On start it reads the teacher id from stored settings and the
 * grade id from the launching intent, then asks the server which class numbers are still free in
 * that grade and preselects the first one. The user can pick another number from a picker dialog,
 * type an optional nickname in a bottom popup, and choose a logo, which is decoded locally and
 * uploaded straight away so its server path is ready. Pressing next posts these values; on success
 * the chosen number goes back to the caller as the activity result and the screen closes. Both
 * server calls share one response listener, told apart by a request code.
 */
package com.ralrinex.yjy.classes.controler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.classes.model.bean.ValidClassBean;
import com.ralrinex.yjy.classes.util.GradePicker;
import com.ralrinex.yjy.classes.util.GradePickerDialog;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.model.UploadBean;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.mark.main.widget.EditTextWindow;
import com.ralrinex.yjy.me.controler.simple.ChoosePhotoActivity;
import com.ralrinex.yjy.me.controler.simple.ClipPhotoActivity;
import com.ralrinex.yjy.me.controler.simple.MyActivity;
import com.ralrinex.yjy.me.widget.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every clickable row and button routes to the single onClick below. Volley requests go through
 * executeRequest inherited from BaseActivity.
 */
public class CreateClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next button that sends the create request.
     */
    private Button mAddClass;
    //点击下一步传入的参数：
    public String mTeacherId;
    /**
     * Grade id from the "gradeId" intent extra, 0 when absent; it is sent with both the number
     * lookup and the create request.
     */
    private int mGradeId;
    /**
     * Read from the "isMaster" extra but only logged; the create request posts a fixed "0" for
     * isMaster.
     */
    private int mIsMaster;
    /**
     * Request code that matches the photo chooser result in onActivityResult.
     */
    public final int REQUESTCODE_CHOOSEPHOTO = 1;
    /**
     * Optional nickname, kept as "" rather than null so it can be posted directly as customName.
     */
    private String className;
    /**
     * Display text of the selected number, e.g. 3 becomes "3班".
     */
    private String mClassNumberName;
    /**
     * Numeric class number that is posted and returned to the caller; it stays 0 until the server
     * list or the picker sets it.
     */
    private int classNumber;
    private RelativeLayout mSetNick;
    private RelativeLayout mSetNumber;
    private RelativeLayout mSetLogo;
    private TextView mNickName;
    private TextView mClassNumber;
    private ImageButton mBtnCancle;
    private ImageButton mBtnLast;

    private View view_cover;
    private EditTextWindow editTextWindow;
    private View fl_root;
    private CircleImageView mIvLogo;
    private Bitmap mBitmap;
    private List<String> mClassNums;// 用于放班级号
    /**
     * Picker position last confirmed, used to reopen the picker on the same row.
     */
    private int mTemp;
    /**
     * Last list of valid numbers from the server; null until that reply arrives, and the picker
     * does nothing while it is null.
     */
    private ValidClassBean mValidClassBean;
    /**
     * Server path of the uploaded logo; while empty, no avatar is sent.
     */
    private String mServerPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class);

        // Views must be looked up before initListener attaches click handlers to them.
        initView();

        initListener();

        //接收从上一个页面传递过来的数据
        getArgument();

        //请求服务器获得班号
        getClassNumber();

    }

    @Override
    protected void onDestroy() {
        // Frees the decoded logo bitmap, which is non-null only after a photo was chosen.
        if (null != mBitmap) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    private void getArgument() {
        // The teacher id comes from stored settings, not from the intent.
        mTeacherId = SharedPreferencesUtil.getSetting(activity, "s_user_id");
        mGradeId = getIntent().getIntExtra("gradeId", 0);
        mIsMaster = getIntent().getIntExtra("isMaster", 0);
    }


    private void initListener() {
        mAddClass.setOnClickListener(this);
        mSetNick.setOnClickListener(this);
        mSetNumber.setOnClickListener(this);
        mSetLogo.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);

        mBtnLast.setOnClickListener(this);

    }

    private void initView() {
        className = "";
        mAddClass = (Button) findViewById(R.id.rl_next);
        mSetNick = (RelativeLayout) findViewById(R.id.rl_Birthday);
        mNickName = (TextView) findViewById(R.id.tv_nickname);
        mSetNumber = (RelativeLayout) findViewById(R.id.rl_setClassNum);
        mClassNumber = (TextView) findViewById(R.id.tv_classNumber);
        mSetLogo = (RelativeLayout) findViewById(R.id.rl_setLogo);
        mIvLogo = (CircleImageView) findViewById(R.id.iv_class_logo);
        mBtnCancle = (ImageButton) findViewById(R.id.btn_title_cancle);
        mBtnLast = (ImageButton) findViewById(R.id.imgBtn_last);
        view_cover = findViewById(R.id.view_cover);
        fl_root = findViewById(R.id.fl_root);
        // The nickname popup is single-line, closes on the Done action and caps input at 10
        // characters.
        editTextWindow = new EditTextWindow(this);
        editTextWindow.edit.setHint("请输入班级别称(选填)");
        editTextWindow.setOnDismissListener(wordDismisLis);
        editTextWindow.edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextWindow.edit.setSingleLine(true);
        editTextWindow.edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editTextWindow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key. Both copy the trimmed text into the label and
                // className, then close the popup; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    mNickName.setText(editTextWindow.edit.getText().toString().trim());
                    className = editTextWindow.edit.getText().toString().trim();
                    editTextWindow.dismiss();
                    // Cleared after closing; onClick refills it from className on the next open.
                    editTextWindow.edit.setText("");
                }
                return false;
            }
        });

    }

    /**
     * 创建班级，请求网络
     */
    private void createClassServer() {
        // Uses code 101 so the shared listener closes the screen on success. avatar is
        // mServerPath, empty if no logo was uploaded, and enterYear is sent empty.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classroom.example/yjymobile/class/create-class"), responselistener(101), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)// 申请人(老师）的ID
                        .with("isMaster", "0")
                        .with("gradeId", "" + mGradeId)//年级ID
                        .with("classNum", "" + classNumber)//班号
                        .with("avatar", mServerPath)//班级头像
                        .with("customName", className)// 自定义班级名称
                        .with("enterYear", "");
            }
        }, true);
    }

    /**
     * 获取可用班号列表，
     * 拼接得到界面所需班级班号
     */
    private void getClassNumber() {
        // Uses code 102 so the reply fills the class number; enterYear is sent as "0".
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.classroom.example/yjymobile/class/get-valid-classnums"), responselistener(102), errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams()
                        .with("teacherId", mTeacherId)// 申请人的ID
                        .with("gradeId", "" + mGradeId)//年级ID
                        .with("enterYear", "0");//入学年份
            }
        }, true);
    }

    /**
     * 请求网络的回调
     *
     * @param code 101 创建班级，其他为获取可用班号
     * @return 响应监听
     */
    private Response.Listener<String> responselistener(final int code) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog from BaseActivity is closed on every reply before the
                // content is checked.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed number lookup is ignored silently; only a failed create shows a toast.
                if (responseIsTrue(response)) {
                    if (code == 101) {
                        // Static flag on MyActivity, set so that screen can tell a class now
                        // exists.
                        MyActivity.isHasClass = true;
                        Intent intent = new Intent();
                        // The caller receives the created class number under "classNum" with
                        // RESULT_OK.
                        intent.putExtra("classNum", classNumber);
                        Log.d("CreateClassActivity", "classNumber:" + classNumber);
                        setResult(Activity.RESULT_OK, intent);
                        Log.d("CreateClassActivity", "我关闭");
                        finish();

                    } else {
                        // Any code other than 101 is treated as the valid-number lookup.
                        mValidClassBean = gson.fromJson(response, ValidClassBean.class);
                        // With an empty list, classNumber and the label keep their old values. A
                        // list [3, 5] selects 3 and shows "3班", matching the picker's starting
                        // position mTemp of 0.
                        if (!mValidClassBean.classNumList.isEmpty()) {
                            classNumber = mValidClassBean.classNumList.get(0);
                            mClassNumberName = mValidClassBean.classNumList.get(0) + "班"; //传进来的是class_num班级数字
                            mClassNumber.setText(mClassNumberName);
                        }
                    }
                } else {
                    if (code == 101) {
                        Toast.makeText(activity, "创建班级失败,请重新创建", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_next:
                // Guards customName so a null nickname is posted as "".
                if (className == null) {
                    className = "";
                }
                Log.d("CreateClassActivity", mTeacherId + mIsMaster + mGradeId + className + classNumber);
                createClassServer();
                break;
            case R.id.imgBtn_last:
                Log.d("CreateClassActivity", "woguanbi");
                finish();
                break;
            case R.id.btn_title_cancle:
                // Opens the main screen without finishing this one.
                Intent intent1 = new Intent(CreateClassActivity.this, MainActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_setLogo:
                Intent intent = new Intent(this, ChoosePhotoActivity.class);
                // The chosen path comes back in onActivityResult under this request code.
                startActivityForResult(intent, REQUESTCODE_CHOOSEPHOTO);
                break;
            case R.id.rl_Birthday:
                // Shows the dim cover and toggles the soft keyboard before showing the popup at
                // the bottom of the root layout.
                view_cover.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                editTextWindow.showAtLocation(fl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Prefills the current nickname and moves the cursor to its end.
                editTextWindow.edit.setText(className);
                CharSequence text = editTextWindow.edit.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.rl_setClassNum:
                // Index 0 is the only value whose picks the listener applies.
                showGradeDialog(0);
                break;
            default:
                break;
        }

    }

    /**
     * Builds labels from the last server list, hands them to the picker through the static
     * GradePicker.mGrade, and opens the dialog at mTemp. Without a server list it shows nothing.
     */
    private void showGradeDialog(final int index) {
        mClassNums = new ArrayList<>();
        if (null != mValidClassBean) {
            for (int i = 0; i < mValidClassBean.classNumList.size(); i++) {
                mClassNums.add(mValidClassBean.classNumList.get(i) + "班");
            }

            // A static field, so it is set just before the dialog is created.
            GradePicker.mGrade = mClassNums.toArray(new String[mClassNums.size()]);
            GradePickerDialog dateTimePickerDialog = new GradePickerDialog(CreateClassActivity.this, index, mTemp);
            dateTimePickerDialog.setPickPosition(mTemp);

            dateTimePickerDialog.setOnDateTimeSetListener(new GradePickerDialog.OnDateTimeSetListener() {
                @Override
                public void OnDateTimeSet(AlertDialog dialog, int position) {
                    if (index == 0) {
                        mTemp = position;
                        mClassNumberName = mClassNums.get(position);
                        mClassNumber.setText(mClassNumberName);
                        // position indexes both mClassNums and classNumList because the labels
                        // were built in the same order; with list [3, 5], position 1 gives "5班"
                        // and classNumber 5.
                        classNumber = mValidClassBean.classNumList.get(position);
                    }
                }
            });
            dateTimePickerDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null intent means nothing was chosen.
        if (requestCode == REQUESTCODE_CHOOSEPHOTO) {
            Log.d("CreateClassActivity", "替换头像");
            if (data == null) {
                return;
            } else {
                String mPath = data.getStringExtra("bitmap");
                if (mPath != null) {
                    // The decoded bitmap is shown only after the upload returns a non-empty path.
                    mBitmap = BitmapFactory.decodeFile(mPath);
                    uploadPhoto();
                }
            }
        }
    }

    private void uploadPhoto() {
        // The upload reads the file from ClipPhotoActivity.mPath, not from the returned "bitmap"
        // extra.
        String path = ClipPhotoActivity.mPath;


        Log.e("CreateClassActivity", path);
        org.xutils.http.RequestParams params = new RequestParams(addUrlCommonParams("https://api.classroom.example/public/upfile"));
        // Multipart upload with the file under "file" and useType "1". If the file cannot be
        // opened, the method returns before the dialog shows or any request is sent.
        params.setMultipart(true);
        try {
            params.addBodyParameter("file", new FileInputStream(new File(path)), null, "abc.png");
            params.addBodyParameter("useType", "1");
            progressDialogShow();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("CreateClassActivity", "onSuccess==  " + result);
                // pic.pic from the reply becomes the avatar sent at create time.
                UploadBean uploadBean = gson.fromJson(result, UploadBean.class);
                mServerPath = uploadBean.pic.pic;

                // An empty path leaves the old logo on screen; a non-empty one shows the decoded
                // bitmap.
                if (mServerPath.equals("")) {
                    mServerPath = ""; //如果没拿到数据传这里
                } else {
                    mIvLogo.setImageBitmap(mBitmap);
                }
                Log.d("CreateClassActivity", mServerPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error mServerPath keeps its previous value.
                Log.e("CreateClassActivity", "onError==  " + ex.getMessage());

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("CreateClassActivity", "onCancelled==  ");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                Log.e("CreateClassActivity", "onFinished==  ");
                // onFinished also dismisses the dialog, so every outcome closes it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * However the popup is dismissed, the cover view is hidden again; the typed text is kept only
     * when Done was pressed.
     */
    private PopupWindow.OnDismissListener wordDismisLis = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            editTextWindow.dismiss();
            view_cover.setVisibility(View.GONE);
        }
    };

}
