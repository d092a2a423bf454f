/*
 * Shows the about screen: init sets up the top bar, routes four rows to onClick, and fetches
 * client version info with type "1" to show the current version name. The fetched VersionBean is
 * kept in a field and passed to UpdateManager when the update row is tapped; it is assigned only
 * when the fetch returns code 10000. The other rows open the guide screen, the agreement screen,
 * or a confirm dialog that hands a phone number to the dialer.
 */
package com.brameria.Legaland.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.bean.VersionBean;
import com.brameria.Legaland.task.GetClientVersionTask;
import com.brameria.Legaland.updateversion.UpdateManager;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {
	CommonTopBar commonTopBar;
	private TextView current_version;
	/**
	 * Assigned only in initData's onPostExecute on a 10000 result; otherwise it keeps its previous
	 * value, null on first load.
	 */
	private VersionBean versionBean;
	/**
	 * Shared by the task's two callbacks: created and shown in onPreExecute, dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog dialog;
	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.about_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);

		commonTopBar.setTitle("关于");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);

		current_version = ((TextView) findViewById(R.id.current_version));
		// Passing this works because BaseActivity makes the activity the click listener, so all
		// four rows land in onClick below.
		findViewById(R.id.rl_update_version).setOnClickListener(this);
		findViewById(R.id.rl_xieyi).setOnClickListener(this);
		findViewById(R.id.rl_zixunkefu).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);
		initData("1");
	}

	/**
	 * Type is forwarded unchanged to GetClientVersionTask; on success the version name fills
	 * current_version, otherwise the server message is shown as a toast.
	 */
	private void initData(String type) {
		GetClientVersionTask task = new GetClientVersionTask(type) {

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(AboutActivity.this);
				dialog.setMessage("获取中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// 10000 is the success code used for every task result in this package.
				if (getResultCode() == 10000) {
					versionBean = getVersionBean();
					current_version.setText(versionBean.VersionName);
				} else {
					Toast.makeText(AboutActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update_version:
			(new UpdateManager(this, versionBean)).checkUpdate(false);
			break;
		case R.id.rl_zixunkefu:
			showPhoneSoft();
			break;
		case R.id.rl_help:
			intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_xieyi:
			intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Builds a two-button dialog: cancel only dismisses it, call opens the dialer via ACTION_DIAL
	 * with a tel: URI, which pre-fills the number without placing the call.
	 */
	private void showPhoneSoft() {
		AlertDialog alertDialog = new AlertDialog.Builder(AboutActivity.this).setMessage("400-0000-000")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:400-0000-000"));
						startActivity(intent);
					}
				}).create();
		// The window exists only after create(), so the animation style is set between create()
		// and show().
		alertDialog.getWindow().setWindowAnimations(R.style.exitStyle);
		alertDialog.show();
	}
}
