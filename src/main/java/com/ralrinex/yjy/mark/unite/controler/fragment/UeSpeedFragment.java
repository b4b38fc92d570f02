/*
 * Shows a web page inside the progress screen and sizes its container to fit. refresh must follow
 * onActivityCreated and the view's attachment, because it uses the WebView and the view's parent.
 * It adds a JavaScript bridge named jo and a client that, once a page finishes, asks the page for
 * its scroll height through that bridge. HeightGetter then sets the parent's height on the UI
 * thread. An error image appears when there is no network, a main-frame load fails or the title
 * contains 404; tapping it retries the stored URL.
 */
package com.ralrinex.yjy.mark.unite.controler.fragment;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.network.NetUtil;
import com.ralrinex.yjy.common.util.sys.UtilMethod;
import com.ralrinex.yjy.mark.unite.controler.UeManageActivity;

public class UeSpeedFragment extends Fragment {
    private View view;
    private WebView web;
    private UeManageActivity activity;
    private int mainViewHeight;
    private ImageView iv_fragment3_error;
    /**
     * When true, the container gets a fixed height derived from the screen rather than from the
     * page.
     */
    private boolean unitStatus;
    private String webViewUrl;
    private int headerHeight;
    private View parentView;
    boolean redirect;
    boolean loadingFinished;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ue_fragment_3,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (UeManageActivity) getContext();
        headerHeight = getArguments().getInt("headerHeight");
        web = (WebView) view.findViewById(R.id.web);
        iv_fragment3_error = (ImageView) view.findViewById(R.id.iv_fragment3_error);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps navigation inside this WebView until refresh installs its own.
        web.setWebViewClient(new WebViewClient());
        iv_fragment3_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on parentView and webViewUrl, which refresh sets. Offline, the container
                // is sized to the screen below the header so the error image is visible.
                if (!NetUtil.isNetworkConnected(getContext())) {
                    parentView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            UtilMethod.getScreenHeight(getContext()) - headerHeight));
                    iv_fragment3_error.setVisibility(View.VISIBLE);
                } else {
                    iv_fragment3_error.setVisibility(View.GONE);
                    web.loadUrl(webViewUrl);
                }
            }
        });
    }

    public void refresh(String webViewUrl,boolean unitStatus,int height) {
        this.unitStatus = unitStatus;
        this.webViewUrl = webViewUrl;
        this.mainViewHeight = height;
        // This parent is the view that gets resized; it is read here because the view is attached
        // by this point.
        parentView = (View) view.getParent();

        web.getSettings().setJavaScriptEnabled(true);
        // On a later refresh, adding an interface under the same name replaces the earlier object.
        web.addJavascriptInterface(new HeightGetter(parentView), "jo");
        // An empty URL leaves the WebView and the error image as they were.
        if (!UtilMethod.isNull(webViewUrl)) {
            WebViewClient webViewClient = new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Once loaded, the page passes document.documentElement.scrollHeight as a
                    // string to jo.run.
                    String toGet = "javascript:window.jo.run(document.documentElement.scrollHeight+'');";
                    web.loadUrl(toGet);//调用js代码拿到JavaScriptInterface方法里面传过来的内容高度
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    Uri uri = Uri.parse(url);
                    // Returning true stops the WebView from loading the link on its own, so it is
                    // loaded here instead. When online, any link containing app_reload reloads the
                    // fragment's own URL rather than the link.
                    if (NetUtil.isNetworkConnected(getContext()) ) {
                        if (uri.toString().contains("app_reload")) {
                            view.loadUrl(webViewUrl);
                        }else {
                            view.loadUrl(url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;//也可以调用 view.loadUrl(url)
                }

                @Override//无网的时候
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    iv_fragment3_error.setVisibility(View.VISIBLE);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override//网络异常时
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    // Only main-frame failures reach the error image, so a failed image or script
                    // does not; they are forwarded to the older overload above.
                    if (req.isForMainFrame()) {
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }
                }
            };
            web.setWebViewClient(webViewClient);

            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    String s = "404";
                    // A title containing 404 stops the load and shows the error image; any other
                    // title hides it.
                    if(title.contains(s)) {
                        view.stopLoading();
                        iv_fragment3_error.setVisibility(View.VISIBLE);
                    } else {
                        iv_fragment3_error.setVisibility(View.GONE);
                    }
                }
            };
            web.setWebChromeClient(wvcc);

            // Same offline handling as the retry tap: size the container below the header and show
            // the error image without loading.
            if (!NetUtil.isNetworkConnected(getContext())) {
                parentView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        UtilMethod.getScreenHeight(getContext()) - headerHeight));
                iv_fragment3_error.setVisibility(View.VISIBLE);
            } else {
                iv_fragment3_error.setVisibility(View.GONE);
                web.loadUrl(webViewUrl);
            }
        }
    }

    private class HeightGetter {
        private final View parentView;

        public HeightGetter(View parentView) {
            this.parentView = parentView;
        }

        /**
         * The WebView calls this on its JavaScript thread, so the resize is posted to the UI
         * thread.
         */
        @JavascriptInterface
        public void run(final String height) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With unitStatus the height is the screen less the status bar and
                    // mainViewHeight. Otherwise the page height is treated as dp, so "600" at
                    // density 2 gives 1200px; a non-numeric string makes Integer.valueOf throw.
                    if (unitStatus) {
                        parentView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                UtilMethod.getScreenHeight(getContext()) - UtilMethod.getStatusBarHeight(getContext()) - mainViewHeight));
                    } else {
                        parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(activity,Integer.valueOf(height))));
                    }
                }
            });
        }
    }
}
