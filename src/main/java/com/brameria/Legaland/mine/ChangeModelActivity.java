/*
 * Loads the current user's template page in a WebView with JavaScript enabled and allowed to open
 * windows. Any navigation the page triggers is intercepted instead of loaded: its URL goes back to
 * the caller as the "url" extra with RESULT_OK, and the activity finishes.
 */
package com.brameria.Legaland.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

@SuppressLint("SetJavaScriptEnabled")
public class ChangeModelActivity extends BaseActivity {
	private CommonTopBar commonTopBar;
	private WebView webView;

	@Override
	public void setContentView() {
		setContentView(R.layout.changemodel_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("更换模版");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		// 设置js可用
		settings.setJavaScriptEnabled(true);
		// 允许js自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Returning true stops the WebView loading the link, so the tapped URL acts as the choice
		// and is handed back.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		});
		// The page path ends with the user's UIID from localCache.
		webView.loadUrl("http://www.microsite.example/MicroSite/Home/template/" + localCache.getUIID());
	}

	@Override
	public void onClick(View v) {

	}
}
