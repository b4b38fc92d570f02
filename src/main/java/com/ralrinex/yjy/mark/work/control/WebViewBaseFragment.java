/*
 * Hosts a web page in a fragment. It loads the page, or a bundled local error page when offline,
 * and routes link taps and load errors. It also lets page scripts call into native code through a
 * bridge object. setWebView configures the WebView and the bridge, then loadHtml installs a
 * WebViewClient and starts the load. That client reads re_url, errorUrl, mCoverView and
 * onReloadListener, so these fields must be set before it runs. Bridge calls arrive off the main
 * thread and post messages to mHandler, which shows or hides the loading dialog and cover view on
 * the main thread and reports share outcomes. Subclasses supply pageFinished, which runs after
 * each finished page.
 */
package com.ralrinex.yjy.mark.work.control;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrinex.yjy.common.controler.BaseFragment;
import com.ralrinex.yjy.common.ui.dialog.ToastDialog;
import com.ralrinex.yjy.common.util.network.NetUtil;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public abstract class WebViewBaseFragment extends BaseFragment{
	private String urlStr;
	public WebView mWebView;
	private View mCoverView;
	protected boolean mIsFinished = false;
	// The local asset page shown when offline or when a main-frame load fails. It is compared by
	// value with urlStr and re_url to pick cover visibility and the reload path.
	private String errorUrl = "file:///android_asset/get-error.html";// 错误页面
	private String re_url;
	private OnReloadListener onReloadListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}
	
	// The fields are assigned before the null or empty check. With an empty url the WebView is
	// stored but never configured, and no client is installed.
	public void setWebView(final WebView webView, View coverView, String url, final JsHandlerAbs jsHandler) {
		mWebView = webView;
		mCoverView = coverView;
		re_url = url;
		
		urlStr = url;
		if(urlStr == null || urlStr.length() == 0){
			return;
		}
		if (!NetUtil.isNetworkConnected(getActivity())) {
			urlStr = errorUrl;
		} else {
			urlStr = url;
		}
		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);//取消webview滑到边后出现的蓝色渐变
		mWebView.getSettings().setJavaScriptEnabled(true); //支持js
		mWebView.getSettings().setTextZoom(100); //调节所有的字体比例
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
		if (jsHandler != null) {
			// Page scripts reach the handler under the name "msxapp_android". Only methods
			// annotated with @JavascriptInterface are callable from the page.
			mWebView.addJavascriptInterface(jsHandler, "msxapp_android");
		}
		
		
		loadHtml(urlStr);
	}
	
	// Same setup without a cover view. mCoverView keeps any value from an earlier call, and stays
	// null if it was never set.
	public void setWebView(final WebView webView, String url, final JsHandlerAbs jsHandler) {
		mWebView = webView;
		re_url = url;
		
		urlStr = url;
		if(urlStr == null || urlStr.length() == 0){
			return;
		}
		if (!NetUtil.isNetworkConnected(getActivity())) {
			urlStr = errorUrl;
		} else {
			urlStr = url;
		}
		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);//取消webview滑到边后出现的蓝色渐变
		mWebView.getSettings().setJavaScriptEnabled(true); //支持js
		mWebView.getSettings().setTextZoom(100); //调节所有的字体比例
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		
		if (jsHandler != null) {
			mWebView.addJavascriptInterface(jsHandler, "msxapp_android");
		}
		
		
		loadHtml(urlStr);
	}
	
	
	private void loadHtml(String urlStr) {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// The reload path needs both a connection and "app_reload" in the url. When re_url
				// is the error page itself, reloading is handed to the listener; otherwise the
				// original url is loaded again and the cover is shown.
				if (NetUtil.isNetworkConnected(getActivity())
						&& uri.toString().contains("app_reload")) {
					if (re_url.equals(errorUrl)) {
						if (onReloadListener!=null) onReloadListener.reload();
					} else {
						view.loadUrl(re_url);
						if (mCoverView != null) {
							mCoverView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Outside the online reload case, a link with the "file" scheme leads to
					// the local error page, and any other link but "app_reload" is loaded.
					if ("file".equals(uri.getScheme())) {
						view.loadUrl(errorUrl);
					} else if (!uri.toString().contains("app_reload")) {
						view.loadUrl(url);
					}
					if (mCoverView != null) {
						if (!uri.toString().contains("app_reload")) {
							mCoverView.setVisibility(View.VISIBLE);
						} else {
							mCoverView.setVisibility(View.GONE);
						}
					}
				}
				// Returning true stops the WebView from loading on its own, so every navigation
				// happens through the loadUrl calls above. An "app_reload" link tapped while
				// offline therefore loads nothing and only hides the cover.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Set here after each finished page; nothing in this class clears it.
				mIsFinished = true;
				pageFinished();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with the local error page and hides the cover so the
				// error page is visible.
				view.loadUrl(errorUrl);
				if (mCoverView != null) {
					mCoverView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest req,
					WebResourceError rerr) {
				// The request-based overload forwards main-frame errors to the older one, so error
				// handling lives in one place whichever callback the platform invokes.
				if (!req.isForMainFrame()) {
					return;
				}
				onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
			}
		});
		
		// Starts the first load. The cover is shown while a real page loads, and hidden when the
		// error page is loaded instead.
		mWebView.loadUrl(urlStr);
		if (mCoverView != null) {
			if (urlStr.equals(errorUrl)) {
				mCoverView.setVisibility(View.GONE);
			} else {
				mCoverView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setWebViewTextSize(final int size) {
		if (mWebView != null) {
			// Posting runs the script call on the UI thread, so this method can be called from the
			// bridge thread. The size is inserted as a plain number into the call to
			// app2js_setFontSize.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:msxapp.app2js_setFontSize("
							+ size + ")");
				}
			});
		}
	}
	
	private String shareUrl, shareText;
	
	public void showShare(String url, String text) {
		shareUrl = url;
		shareText = text;
	}
	
	// Message codes for mHandler: 0 to 2 are share outcomes, and 22 and 23 show and hide loading.
	private static final int MSG_ACTION_CALLBACK = 0;
	private static final int MSG_ACTION_ERROR = 1;
	private static final int MSG_ACTION_COMPLETE = 2;
	private static final int MSG_ACTION_SHOW_LOADING = 22;
	private static final int MSG_ACTION_HIDE_LOADING = 23;
	
	protected abstract void pageFinished();
	
	// Bound to the main looper so dialog, view and WebView work requested from bridge threads
	// happens on the main thread. Showing is skipped when the dialog is already visible or the
	// fragment has no activity.
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ACTION_SHOW_LOADING:
					if (progressDialog != null
							&& !progressDialog.isShowing()
							&& WebViewBaseFragment.this.getActivity() != null) {
						progressDialog.show();
					}
					break;
				case MSG_ACTION_HIDE_LOADING:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (mCoverView != null){
						mCoverView.setVisibility(View.GONE);
					}
					break;
				case MSG_ACTION_CALLBACK:
					ToastDialog.getInstance(getActivity()).show("取消分享");
					break;
				case MSG_ACTION_ERROR:
					ToastDialog.getInstance(getActivity()).show("分享失败");
					// The page is told the share result by calling jsAppShareRes with 0 for an
					// error and 1 for completion. A cancel only shows a toast and does not notify
					// the page.
					mWebView.loadUrl("javascript:msxapp.jsAppShareRes(0)");
					break;
				case MSG_ACTION_COMPLETE:
					ToastDialog.getInstance(getActivity()).show("分享成功");
					mWebView.loadUrl("javascript:msxapp.jsAppShareRes(1)");
					break;
				default:
					break;
			}
		}
	};
	
	// Called in place of reloading when the stored url is the error page itself, since reloading
	// that page would not bring back content.
	public interface OnReloadListener {
		void reload();
	}
	
	// An inner class, so each handler belongs to a fragment instance and can post to its mHandler.
	// Loading calls are handled here; audio, title, share, login and video actions are left to
	// subclasses.
	public abstract class JsHandlerAbs {
		@JavascriptInterface
		public void app_showLoading() {
			mHandler.sendEmptyMessage(MSG_ACTION_SHOW_LOADING);
		}
		@JavascriptInterface
		public void app_hideLoading() {
			mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING);
		}
		@JavascriptInterface
		public void app_showNotice(String text) {
		}
		
		// 音频
		// 播放
		@JavascriptInterface
		public abstract void app_play_audio(String AudioUrl);

		// 暂停
		@JavascriptInterface
		public abstract void app_pause_audio(String AudioUrl);

		// 继续
		@JavascriptInterface
		public abstract void app_continue_audio(String AudioUrl);
		
		// 拖动
		@JavascriptInterface
		public abstract void app_forward_audio(String AudioUrl, String time);
		
		@JavascriptInterface
		public abstract void app_setTitle(String title);
		@JavascriptInterface
		public abstract void app_share(String url, String text);
		@JavascriptInterface
		public abstract void app_isGuest();
		@JavascriptInterface
		public abstract void app_login();
		@JavascriptInterface
		public abstract void app_errorBookUpdateList();
		@JavascriptInterface
		public abstract void app_exerciseResult(String success);
		@JavascriptInterface
		public abstract void app_playVipVideo(String url, String title, String date);
		@JavascriptInterface
		public abstract void app_oneOnOneVideo(String id);
		@JavascriptInterface
        public void app_playVideo(String title, String type) {
        }
	}
}
