/*
 * Shows a web page from the launching intent in a WebView, with a title bar and a slide-up menu to
 * open the page in a browser, copy its address or reload it. A BlurringView over a background view
 * is redrawn on load progress, navigation and scroll, so its blur follows the page. Leaving always
 * goes through goApp, which re-runs login with stored credentials and continues to MainActivity or
 * the login screen. A broadcast receiver registered in initView changes the page's text zoom.
 */
package com.ralrinex.yjy.home.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrinex.yjy.Manifest;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.application.YueApplication;
import com.ralrinex.yjy.common.controler.BaseActivity;
import com.ralrinex.yjy.common.controler.SeekBarIncActivity;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.ui.typeface.TextViewForPingFang;
import com.ralrinex.yjy.common.ui.widget.BlurringView;
import com.ralrinex.yjy.common.util.db.TeacherDbUtils;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.network.WebAddress;
import com.ralrinex.yjy.common.util.network.volley.ApiParams;
import com.ralrinex.yjy.common.util.network.volley.RequestManager;
import com.ralrinex.yjy.common.util.network.volley.VolleyErrorHelper;
import com.ralrinex.yjy.common.util.sys.SharedPreferencesUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.home.login.LoginActivity;
import com.ralrinex.yjy.home.main.MainActivity;
import com.ralrinex.yjy.home.model.LoginInfoBean;
import com.ralrinex.yjy.home.widget.MyAdWebView;

import java.util.Map;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in loadWebView and used later by refreshUI, so a text zoom change assumes loadWebView
     * has already run.
     */
    private WebSettings settings;
    /**
     * topView is the empty area above the open menu; a click on it closes the menu. menuView is
     * the panel moved by the animators.
     */
    private View topView, menuView;
    private ValueAnimator enterAnim, exitAnim;
    // 屏幕密度
    private float denisty;

    /**
     * Read from the "url" extra, then replaced by its WebAddress string form; copyUrl and
     * openBrowser use this stored value, not the WebView's current page.
     */
    private String url;
    private MyAdWebView webView;
    private ImageView ivMenu;
    /**
     * Filled by a successful login response; getType reads it, so getType is valid only after that
     * assignment.
     */
    LoginInfoBean loginInfoBean;
    private BlurringView blurringView;

    private ReceiveBroadCast receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // initView must run first: it reads url from the intent and finds webView and
        // blurringView, which loadWebView uses.
        initView();
        loadWebView();
    }

    private void loadWebView() {
        // 加载用户指定网页
        WebAddress webAddress = new WebAddress(url);
        url = webAddress.toString();
        webView.loadUrl(url);
        settings = webView.getSettings();
        // Cached content is used when present, even if stale, and the network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        blurringView.setBlurredView(findViewById(R.id.blurred_view));
        blurringView.setOverlayColor(Color.TRANSPARENT);
        // 处理加载进度等
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Redraws the blur once loading reaches 90 percent, so the sampled background
                // shows a mostly rendered page; lower progress values are ignored.
                if (newProgress >= 90) {
                    blurringView.invalidate();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // 拦截页面的加载操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the activity and builds the history that goBack walks.
                view.loadUrl(url);
                blurringView.invalidate();    // 重新取样
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                blurringView.invalidate();
            }
        });
        webView.setOnScrollChangedCallback(new MyAdWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t, int dx, int dy) {
                blurringView.invalidate();
            }
        });
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        denisty = getResources().getDisplayMetrics().density;
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        webView = (MyAdWebView) findViewById(R.id.web_ad);
        ((TextViewForPingFang) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        blurringView = (BlurringView) findViewById(R.id.blurring_view);
        ivMenu.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        topView = findViewById(R.id.empty_top);
        menuView = findViewById(R.id.rl_dialog);
        menuView.findViewById(R.id.rl_browser).setOnClickListener(this);
        menuView.findViewById(R.id.rl_copy).setOnClickListener(this);
        menuView.findViewById(R.id.rl_refresh).setOnClickListener(this);
        // The menu starts just below the bottom edge, so it stays hidden until enterAnim runs.
        menuView.setY(UtilMethod.getScreenHeight(this));
        // The open position is screen height minus status bar minus 80 dp. For example, a 1920 px
        // screen, a 72 px status bar and density 3 give 1920 - 72 - 240 = 1608 px.
        enterAnim = ObjectAnimator.ofFloat(menuView, "translationY", UtilMethod.getScreenHeight(this), UtilMethod.getScreenHeight(this)
                - UtilMethod.getStatusBarHeight(this) - 80 * denisty);
        enterAnim.setDuration(300);
        enterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The blur is shown only if the menu is not already closing, so a quick dismiss
                // during opening does not leave it visible.
                if (!exitAnim.isRunning()) {
                    blurringView.setVisibility(View.VISIBLE);
                }
            }
        });
        exitAnim = ObjectAnimator.ofFloat(menuView, "translationY", UtilMethod.getScreenHeight(this)
                - UtilMethod.getStatusBarHeight(this) - 80 * denisty, UtilMethod.getScreenHeight(this));
        exitAnim.setDuration(300);
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                blurringView.setVisibility(View.GONE);
            }
        });
        topView.setOnClickListener(this);
        // The top area gets the same height (1608 px in the example above), filling the space over
        // the open menu so a tap anywhere there closes it.
        topView.getLayoutParams().height = (int) (UtilMethod.getScreenHeight(this) - UtilMethod.getStatusBarHeight(this) - 80 * denisty);

        //广播
        receiver = new ReceiveBroadCast();
        IntentFilter filterMessage = new IntentFilter();
        filterMessage.addAction("YJY_ACTION_WEBVIEW_SET_FONTSIZE");
        // Uses the same action string that adjustFontSize passes to SeekBarIncActivity, so the
        // chosen size arrives here. The action is app-internal: from API 33 the receiver is
        // registered as not exported, and before that only senders holding the app's signature
        // permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filterMessage, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filterMessage, Manifest.permission.RECEIVE_MSG, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Starts this screen with the page address and title that initView reads back.
     */
    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, AdvertiseActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Back never just closes the page; it goes through goApp, so the user ends in MainActivity or
     * on the login screen.
     */
    @Override
    public void onBackPressed() {
        goApp();
    }

    private void goApp() {
        // Only stored login state leads to a network re-login; otherwise the login screen opens at
        // once.
        if (TeacherDbUtils.isLogin(dbManager)) {
            checkLogin();
        } else {
            LoginActivity.launch(activity, true);
            finish();
        }
    }

    public void checkLogin() {
        // A negative NetUtil result means no usable network, so the user is sent to log in
        // manually.
        if (NetUtil.netIsAble(getApplication()) < 0) {
            LoginActivity.launch(activity, true);
            finish();
            return;
        }

        // Posts the phone and password stored in the database as username and userpwd. Both
        // listeners below finish this activity on either outcome.
        executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("https://api.exam-portal.example/yjymobile/login/index"), loginSuccess(), loginFail()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new ApiParams().
                        with("username", TeacherDbUtils.getPhone(dbManager)).
                        with("userpwd", TeacherDbUtils.getPassword(dbManager));
            }
        }, false);
    }

    private Response.Listener<String> loginSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A rejected login opens the login screen. An accepted one goes on to MainActivity
                // even if parsing yields null, just without storing anything.
                if (responseIsTrue(response)) {
                    loginInfoBean = gson.fromJson(response, LoginInfoBean.class);
                    if (loginInfoBean != null) {
                        // userType must be set before it is saved under "user_type" two lines
                        // below.
                        YueApplication.userType = getType();
                        SharedPreferencesUtil.setLoginKey(getApplication(), "auth_key", loginInfoBean.auth_key);
                        SharedPreferencesUtil.setLoginKey(getApplication(), "user_type", YueApplication.userType);
                        saveLoginInfo(loginInfoBean.serverTime, loginInfoBean.teacherId, loginInfoBean.im_token);
                    }
                    MainActivity.launch(activity);
                } else {
                    LoginActivity.launch(activity, true);
                }

                finish();
            }
        };
    }

    /**
     * 保存用户id和更新时间到本地
     *
     * @param serverTime
     * @param teacherId
     */
    private void saveLoginInfo(String serverTime, String teacherId, String im_token) {
        // Each value is stored only when present, so a missing field keeps whatever was saved
        // before.
        if (!UtilMethod.isNull(teacherId)) {
            SharedPreferencesUtil.setSetting(getApplication(), "s_user_id", teacherId);
        }
        if (!UtilMethod.isNull(serverTime)) {
            SharedPreferencesUtil.setSetting(getApplication(), "s_user_update_servertime", serverTime);
        }
        if (!UtilMethod.isNull(im_token)) {
            SharedPreferencesUtil.setSetting(getApplication(), "s_im_token", im_token);
        }
    }

    public String getType() {
        // teacherType takes priority: teacherType 2 gives "3" whatever schoolType is. Otherwise
        // schoolType 2 gives "2", and anything else (for example 1 and 1) gives "1".
        return loginInfoBean.teacherType == 2 ? "3" : loginInfoBean.schoolType == 2 ? "2" : "1";
    }

    public Response.ErrorListener loginFail() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network failure the user is sent to the login screen, and this activity
                // finishes before the logging and the toast.
                LoginActivity.launch(activity, true);
                finish();
                Log.e("request", "volley通信异常：" + VolleyErrorHelper.getMessage(error, activity));
                Log.e("request", "异常信息：" + error.getMessage());

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ToastDialog.getInstance(getApplicationContext()).show(R.string.str_connect_servier_fail);

                // If cancelAll throws, the request queue is initialized and the cancel is tried
                // once more.
                try {
                    RequestManager.cancelAll(getApplication());
                } catch (Exception e) {
                    RequestManager.init(getApplication());
                    RequestManager.cancelAll(getApplication());
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                showMenu();
                break;
            case R.id.rl_refresh:
                refresh();
            case R.id.empty_top:
                dismiss();
                break;
            case R.id.rl_browser:
                openBrowser();
                break;
            case R.id.rl_copy:
                copyUrl();
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_close:
                goApp();
                break;
        }
    }

    /**
     * Hides the top area and the blur at once, then slides the menu down; exitAnim hides the blur
     * again when it ends.
     */
    private void dismiss() {
        topView.setVisibility(View.GONE);
        blurringView.setVisibility(View.GONE);
        exitAnim.start();
    }

    private void goBack() {
        // Steps back through the WebView's own history first; only when no history is left does it
        // leave through goApp.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goApp();
        }
    }

    private void adjustFontSize() {
        dismiss();
        SeekBarIncActivity.launch(activity, "YJY_KEY_WEBVIEW_SET_FONTSIZE", "YJY_ACTION_WEBVIEW_SET_FONTSIZE");
    }

    private void refresh() {
        dismiss();
        webView.reload();
    }

    private void copyUrl() {
        dismiss();
        // 将链接复制到剪贴板
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the stored url field as a raw URI, which is the converted launch address, not any
        // page visited since.
        ClipData data = ClipData.newRawUri("Url", Uri.parse(url));
        cmb.setPrimaryClip(data);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    private void openBrowser() {
        dismiss();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void showMenu() {
        // 展示菜单
        topView.setVisibility(View.VISIBLE);
        enterAnim.start();
    }

    //设置文字大小
    private int fontSize = 0;

    /**
     * Maps fontSize levels -2 to 2 to text zoom 50, 75, 100, 150 and 200 percent; any other value
     * leaves the current zoom unchanged.
     */
    private void refreshUI() {
        switch (fontSize) {
            case -2:
                settings.setTextZoom(50);
                break;
            case -1:
                settings.setTextZoom(75);
                break;
            case 0:
                settings.setTextZoom(100);
                break;
            case 1:
                settings.setTextZoom(150);
                break;
            case 2:
                settings.setTextZoom(200);
                break;
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        int index;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects an Integer extra under the font size key; fontSize is updated and the zoom
            // applied right away.
            index = (Integer) intent.getExtras().getSerializable("YJY_KEY_WEBVIEW_SET_FONTSIZE");
            fontSize = index;
            refreshUI();
        }
    }

}
