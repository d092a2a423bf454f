/*
 * Shows a web page inside the app. The caller's "bean" extra supplies both the top-bar title and
 * the address, which loads in an embedded WebView with JavaScript enabled.
 */
package com.brameria.Legaland.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

public class WebActivity extends BaseActivity {

	private WebView webView;
	private String name;
	private String url;
	private String content;

	@Override
	public void setContentView() {
		// extra "bean" holds "标题_@_地址"
		content = getIntent().getExtras().getString("bean");
		// The extra must contain the _@_ separator, or split[1] does not exist. Parsing here,
		// before init, means name and url are set when init reads them.
		String[] split = content.split("_@_");
		name = split[0];
		url = split[1];
		setContentView(R.layout.web_activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		CommonTopBar commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(name);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

	}

}
