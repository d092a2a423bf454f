/*
 * Shows the user's micro site in a WebView, with a page address built from the cached UIID. The
 * change-model button starts ChangeModelActivity for a result under SUCCESSURL, and an OK result's
 * url extra is loaded into the same WebView. The top bar's right text opens
 * ConsummatePerDataActivity.
 */
package com.brameria.Legaland.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.brameria.Legaland.R;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

public class MyWeiZhanActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {

	private CommonTopBar commonTopBar;
	private WebView webView;
	private Button bt_changemodel;

	@Override
	public void setContentView() {
		setContentView(R.layout.my_weizhan_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		bt_changemodel = (Button) findViewById(R.id.bt_changemodel);
		bt_changemodel.setOnClickListener(this);
		commonTopBar.setTitle("我的微站");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("完善资料");
		commonTopBar.setOnClickRightTxtListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://www.lawsite.example/MicroSite/Home/Index/" + localCache.getUIID());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_changemodel:
			TurnToActivityUtils.TurnToNormalActivityForResult(
					MyWeiZhanActivity.this, ChangeModelActivity.class, SUCCESSURL,null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickRightTxt() {
		TurnToActivityUtils.TurnToNormalActivity(
				MyWeiZhanActivity.this,
				ConsummatePerDataActivity.class,null);
			
		}

	/**
	 * Request code matched in onActivityResult; only results for it reload the page.
	 */
	private static final int SUCCESSURL = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled model change leaves the current page loaded.
		if (resultCode ==RESULT_OK) {
			switch (requestCode) {
			case SUCCESSURL:
				String url = data.getStringExtra("url");
				webView.loadUrl(url);
				break;

			default:
				break;
			}
		}
	}
}
