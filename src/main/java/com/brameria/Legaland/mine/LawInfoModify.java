/*
 * Lets a user view the picture shown with their UILawNumber, replace it and upload the new one.
 * init reads a UserInfoBean from the "bean" extra and sizes views from screen width. It then shows
 * the cached picture URL, else the bean's picture, else an upload placeholder. Taps open the
 * XiuGaiTouXiangUtil photo dialog, and onActivityResult keeps the picked file in mCurrentPhotoFile
 * and previews it. Done uploads that file with UpLoadUILawImageTask, caches the returned URL,
 * broadcasts "message.update" and closes. onStop and onResume together reopen the pattern unlock
 * screen after a return from the background.
 */
package com.brameria.Legaland.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.bean.UserInfoBean;
import com.brameria.Legaland.mine.pattern.UnlockGesturePasswordActivity;
import com.brameria.Legaland.mine.utils.XiuGaiTouXiangUtil;
import com.brameria.Legaland.task.UpLoadUILawImageTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.SelectImageHelper;
import com.brameria.library.widget.CommonTopBar;

import java.io.File;
import java.util.UUID;

public class LawInfoModify extends BaseActivity implements CommonTopBar.OnClickRightTxtListener{
	public static String cameraPath;
	private CommonTopBar commonTopBar;
	private TextView tv_lawNumber;
	private UserInfoBean userInfoBean;
	private SelectImageHelper selectImageHelper;
	private RelativeLayout rl_noimage;
	private ImageView iv_image;
	
	private TextView tv_upload_again;
	private ImageView iv_default_upload;
	private LinearLayout ll_default_upload;



	@Override
	public void setContentView() {
		this.setContentView(R.layout.lawinfo_modify_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the unlock screen starts, so the unlock screen opens once per
		// set flag.
		if (!isApplicationBroughtToBackground()) { 
			boolean isFlag = false;
			
			// Both the saved flag and the pattern-lock setting must be true. The flag is set by
			// onStop.
			if (localCache.getFlag() && localCache.getIsPatternLockOpen()) {
				
				localCache.saveFlag(isFlag);
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			
			intent.putExtra("fromBase", true);
			
			startActivity(intent);
			}

		}
	}
	@Override
	protected void onStop() {
		super.onStop();

		boolean isFlag = true;

		// Saves the flag only when isApplicationBroughtToBackground returns true; onResume later
		// consumes it.
		if (isApplicationBroughtToBackground()) {

			localCache.saveFlag(isFlag);
		}
	}
	
	@Override
	public void init() {
		// Precondition: the starting intent must carry a UserInfoBean under "bean". Its
		// UILawNumber and UILawPic are read below.
		userInfoBean =(UserInfoBean) getIntent().getExtras().getSerializable("bean");
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("执业证号");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setOnClickRightTxtListener(this);
		//修改上传后的效果
		ll_default_upload = (LinearLayout) findViewById(R.id.ll_default_upload);
		ViewGroup.LayoutParams lp_ll = ll_default_upload.getLayoutParams();
		// Sizes derive from screen width. On a 1080-pixel-wide screen the row is 1080 by 270 and
		// its icon 270 by 270.
		lp_ll.height = getScreenWidth()/4;
		lp_ll.width = getScreenWidth();
		ll_default_upload.setLayoutParams(lp_ll);
		iv_default_upload = (ImageView) findViewById(R.id.iv_default_upload);
		ViewGroup.LayoutParams lp_iv = iv_default_upload.getLayoutParams();
		lp_iv.height = getScreenWidth()/4;
		lp_iv.width = getScreenWidth()/4;
		iv_default_upload.setLayoutParams(lp_iv);
		tv_upload_again = (TextView) findViewById(R.id.tv_upload_again);
		tv_upload_again.setOnClickListener(this);
		
		tv_lawNumber = (TextView) findViewById(R.id.tv_lawnumber);
		tv_lawNumber.setText(userInfoBean.UILawNumber);
		rl_noimage = (RelativeLayout) findViewById(R.id.rl_noimage);
		rl_noimage.setOnClickListener(this);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		// The main image is a square three quarters of the screen width, for example 810 by 810 on
		// a 1080-pixel screen.
		layoutParams.height = getScreenWidth()*3/4;
		layoutParams.width = getScreenWidth()*3/4;
		iv_image.setLayoutParams(layoutParams);
		
		// The locally cached URL takes precedence over the bean's, because a successful upload
		// here saves the new URL to the cache but does not change the bean.
		if (!TextUtils.isEmpty(localCache.getUILawPic())) {
			rl_noimage.setVisibility(View.GONE);
			iv_image.setVisibility(View.VISIBLE);
			LegalandApplication.displayImageFromHttp(localCache.getUILawPic(), iv_image);
		} else {
			if(TextUtils.isEmpty(userInfoBean.UILawPic)){
				rl_noimage.setVisibility(View.VISIBLE);
				iv_image.setVisibility(View.GONE);
			}else{
				rl_noimage.setVisibility(View.GONE);
				iv_image.setVisibility(View.VISIBLE);
				LegalandApplication.displayImageFromHttp(userInfoBean.UILawPic, iv_image);
			}
		}
		
		selectImageHelper = new SelectImageHelper(this);
		instance = 	XiuGaiTouXiangUtil.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		// The placeholder and the re-upload text both open the same photo-source dialog.
		switch (v.getId()) {
		case R.id.rl_noimage:
			 instance.showPaiZhaoAlertDialog(this);
			break;
		 case R.id.tv_upload_again:
			 instance.showPaiZhaoAlertDialog(this);
			 break;
		default:
			break;
		}
	}
	
	private File mCurrentPhotoFile;
	private XiuGaiTouXiangUtil instance;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == XiuGaiTouXiangUtil.REQUEST_ALBUM || requestCode == XiuGaiTouXiangUtil.REQUEST_CAMERA) {
			// doResult turns the album or camera result into a file, or returns null. On null,
			// mCurrentPhotoFile becomes null and the preview stays as it was, so Done finishes
			// without uploading unless another photo is picked.
			mCurrentPhotoFile = instance.doResult(requestCode, data, null);
			
			if (mCurrentPhotoFile != null) {
				mCurrentPhotoFile = new File(mCurrentPhotoFile.getPath());
				rl_noimage.setVisibility(View.GONE);
				iv_image.setVisibility(View.VISIBLE);
				LegalandApplication.displayImageFromSDCard(mCurrentPhotoFile.getPath(), iv_image);
			}

		}else if(requestCode == 103){
			mCurrentPhotoFile = new File(mURL.getPath());
			rl_noimage.setVisibility(View.GONE);
			iv_image.setVisibility(View.VISIBLE);
			LegalandApplication.displayImageFromSDCard(mCurrentPhotoFile.getPath(), iv_image);
		}

	}
	
	
	private static Uri mURL ;
	/**
	 * 这个是用来截取一张图片
	 */
	@SuppressWarnings("unused")
	private void cropImageUri(Uri uri, int expectWidth, int expectHeight, int flag) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", expectWidth);
		intent.putExtra("outputY", expectHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// Each crop writes to a new, randomly named file in PHOTO_DIR, and the directory is
		// created first if it does not exist.
		File f = new File(XiuGaiTouXiangUtil.PHOTO_DIR, getUUID() + ".png");
		if (!XiuGaiTouXiangUtil.PHOTO_DIR.exists()) {
			XiuGaiTouXiangUtil.PHOTO_DIR.mkdirs();
		}
		mURL = Uri.fromFile(f);
		Log.i("test", "target" + mURL);
		intent.putExtra("output",mURL);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, flag);

	}
	public  static String getUUID() {
		String s = UUID.randomUUID().toString();
		// Drops the four hyphens of the 36-character UUID string by skipping indexes 8, 13, 18 and
		// 23. For example, 123e4567-e89b-12d3-a456-426614174000 becomes
		// 123e4567e89b12d3a456426614174000.
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	@Override
	public void onClickRightTxt() {
		// With no new photo picked there is nothing to upload, so Done just closes the screen.
		if(mCurrentPhotoFile==null){
			finish();
			return;
		}
		String UIID = LocalCache.getInstance(this).getUIID();
		new UpLoadUILawImageTask(mCurrentPhotoFile.getPath(), UIID) {
			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(LawInfoModify.this);
				dialog.setMessage("上传中");
				dialog.show();
			}
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				String imageUrl = getImageUrl();
				// An empty URL leaves the screen open with the chosen preview and saves nothing.
				// Only a non-empty URL is cached, shown and broadcast, and only then does the
				// screen close.
				if(!TextUtils.isEmpty(imageUrl)){
					localCache.saveUILawPic(imageUrl);
					rl_noimage.setVisibility(View.GONE);
					iv_image.setVisibility(View.VISIBLE);
					LegalandApplication.displayImageFromHttp(imageUrl, iv_image);
					localCache.saveUILawPic(imageUrl);
					// Sent with action "message.update" after the new URL is already in the cache,
					// so any receiver that reads the cache sees the new value.
					LawInfoModify.this.sendBroadcast(new Intent("message.update"));
					LawInfoModify.this.finish();
				}
			}
		}.run();;
		
	}
}
