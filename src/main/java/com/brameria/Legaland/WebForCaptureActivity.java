/*
 * Shows, inside a WebView with JavaScript enabled, the address passed in the "bean" extra, which
 * holds the result of a QR code scan, under a titled top bar.
 */
package com.brameria.Legaland;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 用于显示扫描二维码返回的地址
 */
public class WebForCaptureActivity extends BaseActivity {

	private String content;
	private WebView webView;

	@Override
	public void setContentView() {
		// The extra is cast to String, so a value of any other type throws ClassCastException
		// here.
		content = (String) getIntent().getSerializableExtra("bean");
		System.out.println("这是扫描二维码返回的信息+}}}}}}}}}}}}{{{{{{{{{========"+content);
		setContentView(R.layout.web_activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		CommonTopBar commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("二维码信息");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		
		webView = (WebView) findViewById(R.id.webview);
		// Setting a WebViewClient keeps link navigation inside this view instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		//启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		//加载地址
		webView.loadUrl(content);
	}

	@Override
	public void onClick(View view) {

	}

}
