/*
 * Loads a web page whose URL comes in an intent extra. Callers start it through enter, which shows
 * a title bar, or through enterVideo, which runs full screen without the title bar. Each of these
 * sets the static isVideo flag before starting the activity, and initData reads that flag to
 * choose the layout. Every link opens inside the same WebView, a progress bar follows page
 * loading, and Back steps through the page history before it leaves the activity.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.view.TitleView;

/**
 * 加载网页信息
 */
@SuppressWarnings("deprecation")
public class WebViewActivity extends BaseActivity {

	/**
	 * 标题
	 */
	public static final String EXT_TITLE = "title";
	/**
	 * 加载网页的地址
	 */
	public static final String EXT_URL = "url";
	/**
	 * 加载标题和网页
	 */
	TitleView titleView;
	/**
	 * webView控件
	 */
	WebView webView;
	private String url;
	private String title;
	private ProgressBar pb;
	
	/**
	 * The mode is held in a static field rather than an intent extra, so it must be set just
	 * before the activity starts, as enter and enterVideo do.
	 */
	public static boolean isVideo = false;//是否是视频加载
	
    @Override
	protected void loadViewLayout() {
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_webview);
		url = getIntent().getExtras().getString(EXT_URL);
		titleView = (TitleView) findViewById(R.id.titleView);
		
		// Without a title extra, the title stays null and onReceivedTitle later fills it from the
		// page itself.
		if (!isVideo) {
			title = getIntent().getExtras().getString(EXT_TITLE);
			if (title != null) {
				titleView.setTitle(title);
			}
		}else{//为视频加载时隐藏头部
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleView.setVisibility(View.GONE);
		}

		pb = (ProgressBar) this.findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		
		webView.getSettings();
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebViewClient());
		// Returning true after loadUrl keeps each clicked link inside this WebView instead of
		// passing it to another app.
		webView.setWebViewClient(new WebViewClient(){
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
                return true;
            }
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
			
		});
		//清除缓存
		webView.clearCache(true); 
		webView.loadUrl(url);
	}
	

    /**
     * 加载网页带头部
     * @param context
     * @param url
     * @param title
     */
	public static final void enter(Context context, String url, String title) {
		isVideo = false;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXT_URL, url);
		if (title != null) {
			intent.putExtra(EXT_TITLE, title);
		}
		context.startActivity(intent);
	}

    /**
     * 加载网页不带头部
     * @param context
     * @param url
     */
	public static final void enterVideo(Context context, String url) {
		isVideo = true;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXT_URL, url);
		context.startActivity(intent);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack = false;
		LogUtils.d(this, "webView.canGoBack() = " + webView.canGoBack());
		// While the WebView has history, Back goes to the previous page, and any other key or the
		// last page falls through to the activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			goBack = true;
		}else{
			goBack = super.onKeyDown(keyCode, event);
		}
		return goBack;
	}
	
	
	// Web视图
	final class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setMax(100);
			// The bar stays visible with the current percentage below 100 and is hidden once the
			// load reaches 100. Hiding uses INVISIBLE, so the bar keeps its space in the layout.
			if (newProgress < 100) {
				if (pb.getVisibility() != View.VISIBLE) {
					pb.setVisibility(View.VISIBLE);
				}
				pb.setProgress(newProgress);
			} else {
				pb.setProgress(100);
				pb.setVisibility(View.INVISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title is used only when the caller gave none, so a title passed to enter
			// always takes priority.
			if (WebViewActivity.this.title == null) {
				titleView.setTitle(title);
			}
			super.onReceivedTitle(view, title);
		}
	}

	
	
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			Log.d("HTML", html);
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
