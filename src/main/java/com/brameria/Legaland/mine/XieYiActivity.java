/*
 * Shows the agreement screen by loading an HTML page bundled in the app's assets into a WebView,
 * under a back-button top bar titled 协议; clicks are not handled.
 */
package com.brameria.Legaland.mine;

import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XieYiActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private TextView tv_xieyi;
	private WebView webView;
	private Handler mHandler;
	@SuppressWarnings("unused")
	private WebSettings mWebSettings;

	@Override
	public void setContentView() {
		setContentView(R.layout.xieyi_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("协议");
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		webView = (WebView) findViewById(R.id.webview);
		loadHtml();
	}

	private void loadHtml() {
		// Overview mode together with a wide viewport zooms the page out to fit the screen width.
		// SINGLE_COLUMN lays the content into one column, so text does not run past the right
		// edge.
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setLoadWithOverviewMode(true);
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl("file:///android_asset/html/lvmaixieyi.html");
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 从raw资源读取协议文本并显示
	 */
	private void readFromRaw() {
		try {
			InputStream is = getResources().openRawResource(R.raw.xieyi);
			String text = readTextFromSDcard(is);
			tv_xieyi.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String readTextFromSDcard(InputStream is) throws Exception {
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		while ((str = bufferedReader.readLine()) != null) {
			buffer.append(str);
			buffer.append("\n");
		}
		return buffer.toString();
	}

}
