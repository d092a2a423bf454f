/*
 * Shows the signed-in user's profile from a UserInfoBean passed in the launching intent, and lets
 * the user edit it one row at a time. Most rows open an editor screen whose answer comes back
 * through onActivityResult. Sex is picked in a bottom dialog and sent straight to the server.
 * Region and field choices are sent through update tasks. Images from the album or camera pass
 * through a crop step whose output URI is kept in mURL, then are uploaded. Successful edits
 * broadcast "message.update". onStop and onResume share a cached flag so the gesture unlock screen
 * appears after the app returns from the background.
 */
package com.brameria.Legaland.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.Bean;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.bean.UserInfoBean;
import com.brameria.Legaland.mine.pattern.UnlockGesturePasswordActivity;
import com.brameria.Legaland.mine.utils.DisplayUtil;
import com.brameria.Legaland.mine.utils.XiuGaiTouXiangUtil;
import com.brameria.Legaland.task.UpLoadHeaderImageTask;
import com.brameria.Legaland.task.UpdateUserFieldTask;
import com.brameria.Legaland.task.UpdateUserInfoTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 
 *	描述:  个人资料页面
 */

public class PersonalProfileActivity extends BaseActivity {
	private Intent intent;
	private UserInfoBean userInfoBean;
	private TextView tv_username, tv_mail, tv_sex, tv_district, tv_field, tv_brief, tv_phonenumber, tv_lawnumber,tv_orginization;
	private XiuGaiTouXiangUtil instance; 
	/**
	 * Target file of the crop step. cropImageUri sets it, and the result for code 103 reads it; it
	 * is also written to the saved instance state so it can be restored if the activity is
	 * recreated while the crop screen is open.
	 */
	private static Uri mURL;// 返回照片的URL地址
	private File mCurrentPhotoFile;
	private final int REQUESTCODE_SEX = 1;
	private final int REQUESTCODE_DISTRICT = 2;
	private final int REQUESTCODE_FIELD = 3;
	/**
	 * Used by both the mail editor and the organization editor; the "type" extra in the result
	 * tells them apart.
	 */
	private final int REQUESTCODE_MAIL = 4;
	private final int REQUESTCODE_BRIEF = 5;
	/**
	 * splits holds the region names and splitsCode the region codes from the picker, in matching
	 * order; only the first two entries of each are used. FIID holds the chosen field ids.
	 */
	private String[] splits, splitsCode, FIID;
	private List<FieldBean> beans = new ArrayList<FieldBean>();
	/**
	 * sexCode is "0" or "1", matching the labels 男 and 女 that setData and sendSexToServer show for
	 * those codes.
	 */
	private String UIID, sexCode = "",userID;
	CommonTopBar commonTopBar;
	public static String cameraPath;
	Dialog dialog;
	@Override
	public void setContentView() {
		setContentView(R.layout.personal_profile_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("个人资料");
		// The launching intent must carry a UserInfoBean under the key "bean".
		userInfoBean = (UserInfoBean) getIntent().getExtras().getSerializable("bean");
		findViewById(R.id.rl_sex).setOnClickListener(this);	
		findViewById(R.id.rl_province).setOnClickListener(this);
		findViewById(R.id.rl_field).setOnClickListener(this);
		findViewById(R.id.rl_modify_mail).setOnClickListener(this);
		findViewById(R.id.rl_brief).setOnClickListener(this);
		findViewById(R.id.ll_modify_lawinfo).setOnClickListener(this);
		findViewById(R.id.rl_modify_phone_number).setOnClickListener(this);
		findViewById(R.id.rl_orginization).setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_field = (TextView) findViewById(R.id.tv_field);
		tv_brief = (TextView) findViewById(R.id.tv_brief);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_lawnumber = (TextView) findViewById(R.id.tv_lawnumber);
		tv_orginization = (TextView) findViewById(R.id.tv_orginization);

		// 用来控制上传头像的工具
		instance = XiuGaiTouXiangUtil.getInstance(PersonalProfileActivity.this);
		
		// Runs last because it fills the TextViews looked up above.
		setData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the lock screen starts, so it opens once per saved flag.
		if (!isApplicationBroughtToBackground()) {
			// onStop sets the flag when the whole app went to the background; the lock screen
			// opens only if gesture lock is also switched on.
			if(localCache.getFlag()&&localCache.getIsPatternLockOpen()){
				localCache.saveFlag(false);
				Intent intent = new Intent(PersonalProfileActivity.this, UnlockGesturePasswordActivity.class);
				intent.putExtra("fromBase", true);
				startActivity(intent);
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Checked so that moving to this app's own editor screens does not arm the lock; only
		// leaving the app does.
		if(isApplicationBroughtToBackground()){
			localCache.saveFlag(true);

		}
	}
	private void setData() {
		// Each label is set only for a non-empty value, so empty fields keep whatever the layout
		// shows.
		if (!TextUtils.isEmpty(userInfoBean.UIName)) {
			tv_username.setText(userInfoBean.UIName);
		}
		if (!TextUtils.isEmpty(userInfoBean.UIPhone)) {
			tv_phonenumber.setText(userInfoBean.UIPhone);
		}
		if (!TextUtils.isEmpty(userInfoBean.UIEmail)) {
			tv_mail.setText(userInfoBean.UIEmail);
		}
		if (!TextUtils.isEmpty(userInfoBean.UIFirm)) {
			tv_orginization.setText(userInfoBean.UIFirm);
		}
		if (!TextUtils.isEmpty(userInfoBean.UISex)) {
			// Any other non-empty code clears the label.
			if ("0".equals(userInfoBean.UISex)) {
				tv_sex.setText("男");
			} else if ("1".equals(userInfoBean.UISex)) {
				tv_sex.setText("女");
			} else {
				tv_sex.setText("");
			}
		}
		// Both parts are required; for example "A" and "B" show as "A  B", with two spaces.
		if (!TextUtils.isEmpty(userInfoBean.UIProvince) && !TextUtils.isEmpty(userInfoBean.UICity)) {
			tv_district.setText(userInfoBean.UIProvince + "  " + userInfoBean.UICity);
		}

		if (!TextUtils.isEmpty(userInfoBean.UserField)) {
			// The stored list is comma-separated; "a,b" is shown as "a b".
			tv_field.setText(userInfoBean.UserField.replace(",", " "));
		}
		if (!TextUtils.isEmpty(userInfoBean.UILawNumber)) {
			tv_lawnumber.setText(userInfoBean.UILawNumber);
		}
		if (!TextUtils.isEmpty(userInfoBean.UISignature)) {
			tv_brief.setText(userInfoBean.UISignature);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// textView1 and textView2 are the two options in the sex dialog. sexCode is set first
		// because the request and its success handler both read it.
		case R.id.textView2:
			sexCode = "1";
			sendSexToServer();
			break;
		case R.id.textView1:
			sexCode = "0";
			sendSexToServer();
			 break;
		case R.id.rl_modify_phone_number:
			// Started without awaiting a result; that screen ends at the login page on success.
			intent = new Intent(this, PhoneNumberModifyactivity.class);
			startActivity(intent);
			break;
		case R.id.rl_modify_mail:
			intent = new Intent(this, MailModifyActivity.class);
			// Type 1 marks a mail edit; the editor returns the type so onActivityResult knows
			// which label to update.
			intent.putExtra("mail", tv_mail.getText().toString());
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUESTCODE_MAIL);
			break;
		case R.id.rl_sex:
			showSexChoiceDialog();
			break;
		case R.id.rl_brief:
			intent = new Intent(this, BriefModifyActivity.class);
			intent.putExtra("brief", tv_brief.getText().toString());
			startActivityForResult(intent, REQUESTCODE_BRIEF);
			break;
		case R.id.rl_province:
			intent = new Intent(this, ProvinceSelectPinYinActivity.class);
			startActivityForResult(intent, REQUESTCODE_DISTRICT);
			break;
		case R.id.rl_field:
			intent = new Intent(this, FieldChoiceActivityForPersonal.class);
			intent.putExtra("field", tv_field.getText().toString());
			startActivityForResult(intent, REQUESTCODE_FIELD);
			break;
		case R.id.rl_orginization:
			// The same editor is reused with type 2 for the organization; its answer still comes
			// back under the "mail" key.
			intent = new Intent(this, MailModifyActivity.class);
			intent.putExtra("mail", tv_orginization.getText().toString());
			intent.putExtra("type", 2);
			startActivityForResult(intent, REQUESTCODE_MAIL);
			break;

		case R.id.ll_modify_lawinfo:
			intent = new Intent(PersonalProfileActivity.this, LawInfoModify.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", userInfoBean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void showSexChoiceDialog() {
		// A hidden dialog that was built earlier is shown again. Otherwise a new one is built,
		// anchored to the bottom, with the full screen width and a height of 100dp converted to
		// pixels; its two options send clicks back to onClick.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else {
			dialog = new Dialog(PersonalProfileActivity.this, R.style.Theme_dialog);
			dialog.setContentView(R.layout.sex_dialog);
			dialog.findViewById(R.id.textView1).setOnClickListener(this);
			dialog.findViewById(R.id.textView2).setOnClickListener(this);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = DisplayUtil.getScreenWidth(PersonalProfileActivity.this);
			lp.height = DisplayUtil.dip2px(PersonalProfileActivity.this, 100);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.bottomdialogstyle);
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored completely, including the broadcast at the end.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_SEX) {
				if ("0".equals(data.getStringExtra("sex"))) {
					tv_sex.setText("男");
				} else if ("1".equals(data.getStringExtra("sex"))) {
					tv_sex.setText("女");
				}
			}else if (requestCode == REQUESTCODE_DISTRICT) {
				// The picker returns comma-joined names in "second" and codes in "code". For
				// example "A,B" gives splits {"A","B"}; sendDataToServer reads index 0 and 1.
				String second = data.getStringExtra("second");
				String code = data.getStringExtra("code");
				splits = second.split(",");
				splitsCode = code.split(",");
				sendDataToServer();
			} else if (requestCode == REQUESTCODE_FIELD) {
				// Joins the chosen names with commas while collecting the ids in the same order.
				// Names X, Y, Z give "X,Y,Z", which is shown as "X Y Z".
				String field = "";
				Bean bean = (Bean) data.getExtras().getSerializable("bean");
				beans = bean.beans;
				String[] string = new String[beans.size()];
				for (int i = 0; i < beans.size(); i++) {
					if(i==beans.size()-1){
						field += beans.get(i).FIName;
					}else{
						field += beans.get(i).FIName + ",";
					}
					string[i] = beans.get(i).FIID;
				}
				// The label is set here before the request is sent, so it stays as chosen whatever
				// the server answers.
				tv_field.setText(field.replace(",", " "));
				FIID = string;
				userID = LocalCache.getInstance(PersonalProfileActivity.this).getUIID();
				upload(FIID, userID);
			} else if (requestCode == REQUESTCODE_MAIL) {
				// Both editors answer under "mail". A type of 1 updates the mail label; any other
				// value, including the default 0, updates the organization label.
				String mail = data.getStringExtra("mail");
				if (data.getIntExtra("type", 0) == 1) {
					tv_mail.setText(mail);
				} else {
					tv_orginization.setText(mail);
				}
			} else if (requestCode == REQUESTCODE_BRIEF) {
				String brief = data.getStringExtra("brief");
				tv_brief.setText(brief);
			} else {
				// The remaining codes belong to the image flow. An album or camera result is
				// turned into a file by the helper, then cropped to 320x320, and the crop comes
				// back as code 103.
				switch (requestCode) {
				case XiuGaiTouXiangUtil.REQUEST_ALBUM:
				case XiuGaiTouXiangUtil.REQUEST_CAMERA:
					mCurrentPhotoFile = instance.doResult(requestCode, data, null);// 对返回的地址进行操作
					if (mCurrentPhotoFile != null) {
						if (mCurrentPhotoFile != null) {
							cropImageUri(Uri.fromFile(mCurrentPhotoFile), 320, 320, 103);
						}
					}
					break;
				case 103:
					// The crop is asked to write to mURL rather than return data, so the uploaded
					// file is read from that URI's path.
					mCurrentPhotoFile = new File(mURL.getPath());
					String UIID = LocalCache.getInstance(PersonalProfileActivity.this).getUIID();
					UpLoadHeaderImageTask task = new UpLoadHeaderImageTask(mCurrentPhotoFile.getPath(), UIID) {
						ProgressDialog dialog;

						@Override
						protected void onPreExecute() {
							dialog = new ProgressDialog(PersonalProfileActivity.this);
							dialog.setMessage("上传中");
							dialog.show();
						}

						@Override
						protected void onPostExecute(Void result) {
							dialog.dismiss();
							// 10000 is the success code. Any other code shows the server message
							// and skips both the broadcast and the cache update.
							if (getResultCode() != 10000) {
								ToastUtil.show(PersonalProfileActivity.this, getResultMessage());
								return;
							}
							sendBroadcast(new Intent("message.update"));
							// Stores the new image URL in the local cache so screens that read it
							// there get the new picture.
							localCache.saveUHeaderPic(getImageUrl());
							ToastUtil.show(PersonalProfileActivity.this, "修改成功");
						}
					};
					task.run();
					break;
				default:
					break;
				}
			}
			// Sent for every OK result, on top of the broadcasts that the task handlers send on
			// server success.
			sendBroadcast(new Intent("message.update"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Present only once a crop has been started.
		if (mURL != null) {
			outState.putParcelable("mURL", mURL);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A value still held in the static field is kept in preference to the saved one.
		if (mURL == null) {
			mURL = savedInstanceState.getParcelable("mURL");
		}
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {

		// Uses the camera crop action with a 1:1 aspect ratio and the given output size.
		// return-data false makes the crop app write the image to the "output" URI instead of
		// returning a bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The file gets a random 32-character name under PHOTO_DIR, and the directory is created
		// if missing so the crop app can write there.
		File f = new File(XiuGaiTouXiangUtil.PHOTO_DIR, getUUID() + ".png");
		if (!XiuGaiTouXiangUtil.PHOTO_DIR.exists()) { // 目录不存在时手动创建
			XiuGaiTouXiangUtil.PHOTO_DIR.mkdirs();
		}
		mURL = Uri.fromFile(f);
		Log.i("test", "target" + mURL);
		intent.putExtra("output", mURL);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	

	public static String getUUID() {
		// A UUID string is hex in groups of 8-4-4-4-12, with hyphens at indexes 8, 13, 18 and 23.
		// The substrings skip exactly those positions, leaving 32 hex characters.
		String s = UUID.randomUUID().toString();
		// 去掉“-”符号
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
	}

	/**
	 * 修改类型标签字段
	 */
	private void upload(String[] IID, String userID) {
		// Sends the chosen field ids for the user. On code 10000 it broadcasts the update;
		// otherwise it toasts the server message.
		UpdateUserFieldTask task = new UpdateUserFieldTask(IID, userID) {
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(PersonalProfileActivity.this);
				dialog.setMessage("加载中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					sendBroadcast(new Intent("message.update"));
				} else {
					Toast.makeText(PersonalProfileActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		};
		task.run();
	}

	private void sendSexToServer() {
		// Only the user id and the third argument, the sex code, carry values here; all other
		// positions are empty strings.
		UpdateUserInfoTask task = new UpdateUserInfoTask(localCache.getUIID(), "", sexCode,
				"", "", "", "", "", "", "","") {
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(PersonalProfileActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					// Closes the sex choice dialog held by the activity, not this task's progress
					// dialog of the same name.
					PersonalProfileActivity.this.dialog.dismiss();
					if (sexCode.equals("0")) {
						tv_sex.setText("男");
					} else {
						tv_sex.setText("女");
					}
					sendBroadcast(new Intent("message.update"));
				} else {
					Toast.makeText(PersonalProfileActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		};
		task.run();
	}

	private void sendDataToServer() {
		UIID = LocalCache.getInstance(PersonalProfileActivity.this).getUIID();
		// The region codes go in the fourth and fifth positions. The label changes only on code
		// 10000, with the two names joined by three spaces.
		UpdateUserInfoTask task = new UpdateUserInfoTask(UIID, "", "", splitsCode[0], splitsCode[1], "", "",
				"", "", "","") {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(PersonalProfileActivity.this);
				dialog.setMessage("提交中...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					tv_district.setText(splits[0] + "   " + splits[1]);
					sendBroadcast(new Intent("message.update"));
				} else {
					Toast.makeText(PersonalProfileActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		};
		task.run();
	}

}
