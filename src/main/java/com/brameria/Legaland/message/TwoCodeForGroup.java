/*
 * Shows a group's QR code screen. init reads the GroupInfoResponse passed under the "bean" extra,
 * sets up the top bar and views, and requests the QR code for that group's GBID. The task's
 * callbacks show a progress dialog before the request. Afterwards they either fill the header
 * image, QR image and caption from the returned QRCodeBean, or toast the result message. The
 * response field must be set before getQRCode runs, because the caption reads its GBName.
 */
package com.brameria.Legaland.message;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.message.bean.GroupInfoResponse;
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.Legaland.task.GetQRCodeTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 群二维码
 * 
 */
public class TwoCodeForGroup extends BaseActivity {
	private final String TAG = "TwoCodeForFroup";
	private CommonTopBar commonTopBar; // 顶部栏
	private ImageView iv_header;	//头像
	private ImageView iv_image_qrcode;	//二维码
	private TextView tv_text;	//小字
	private String uiid;
	private String groupId;
	private GroupInfoResponse response;
	private QRCodeBean bean;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.twocodeforfroup_activity);
	}

	@Override
	public void init() {
		// The activity must be started with a GroupInfoResponse under "bean"; without it response
		// is null and reading GBID below fails.
		response=(GroupInfoResponse)getIntent().getSerializableExtra("bean");
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("群二维码");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		
		iv_header=(ImageView)findViewById(R.id.iv_header);
		iv_image_qrcode=(ImageView)findViewById(R.id.iv_image_qrcode);
		tv_text=(TextView)findViewById(R.id.tv_text);
		
		uiid=LocalCache.getInstance(TwoCodeForGroup.this).getUIID();
		
		// The second argument becomes the task's sate value; this screen always passes 1.
		getQRCode(response.GBID,1);
	}

	
	private void getQRCode(String id, int sate) {
		new GetQRCodeTask(id, sate) {
			// Kept in the task so onPostExecute dismisses the same dialog that onPreExecute
			// showed.
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(TwoCodeForGroup.this);
				dialog.setMessage("获取中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Only a result code of 10000 is handled as success; any other code shows the
				// result message from the task instead.
				if (getResultCode() == 10000) {
					bean = getQRCodeBean();
					// With an empty QPic nothing is displayed, and iv_header keeps the visibility
					// set in the layout.
					if (!TextUtils.isEmpty(bean.QPic)) {
						iv_header.setVisibility(View.VISIBLE);
						LegalandApplication.displayImageFromHttp(bean.HeadPic,iv_header );
						LegalandApplication.displayImageFromHttp(bean.QPic, iv_image_qrcode);
						tv_text.setText("扫描上方二维码，加入"+response.GBName+"群");
					}
				} else {
					Toast.makeText(TwoCodeForGroup.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}
	
	@Override
	public void onClick(View v) {

	}

}
