/*
 * Shows the signed-in user's profile page: a header sized from screen width with name, phone,
 * balance and card number, plus rows that open other screens. init registers two broadcast
 * receivers that refetch user info, loads that info when the network is up, and shows a one-time
 * guide overlay through the handler. Tapping the avatar starts a pick, crop and upload chain:
 * camera or album results are cropped to 320x320 into mURL under request 103, then uploaded, after
 * which a message.update broadcast refreshes the page. Fetched data is saved to the local cache,
 * which onResume and the QR code dialog read.
 */
package com.brameria.Legaland.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.Legaland.mine.bean.UserInfoBean;
import com.brameria.Legaland.mine.utils.XiuGaiTouXiangUtil;
import com.brameria.Legaland.task.CreateQRCodeTask;
import com.brameria.Legaland.task.GetQRCodeTask;
import com.brameria.Legaland.task.GetUserInfoTask;
import com.brameria.Legaland.task.UpLoadHeaderImageTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.uilts.UmengShareUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.encoding.EncodingHandler;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.util.SmartLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.UUID;

/**
 * @description 我的页面
 */
@SuppressLint("HandlerLeak") 
public class MineActivity extends BaseActivity {

	private RelativeLayout rlErweima;
	public static String cameraPath;
	/**
	 * Null until the first successful user info fetch; click handlers check it before passing
	 * profile data on.
	 */
	private UserInfoBean userInfoBean;
	private NetWorkImageView user_pic;
	private TextView user_name;
	private TextView user_phone;
	private PopupWindow popupWindow;
	private LinearLayout ll_first;
	private LinearLayout ll_second;
	private LinearLayout ll_mine_header;
	private TextView tv_balance;
	private TextView tv_card_num;
	private Intent intent;

	private Dialog dialog;
	/**
	 * 修改头像相关以及二维码
	 * 都在这里
	 */
	private XiuGaiTouXiangUtil instance;
	/**
	 * Set by the create or get QR code task before showErWerMaDialog is called, which dereferences
	 * it when building the dialog.
	 */
	private QRCodeBean bean;

	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Output location of the crop step. It is static and also saved in instance state, so it
	 * survives the activity being recreated while the cropper is open, and it is read back when
	 * request 103 returns.
	 */
	private static Uri mURL;
	private LinearLayout ll_card;

	/**
	 * Share service handed to UmengShareUtil when the recommend row is tapped.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private String userJID;
	UpdateMine updateMine;
	private Update update;

	/**
	 * Message 0 shows the first-visit guide overlay; init sends it only while the guide has not
	 * yet been dismissed.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopGuide();
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mine);
	}

	@Override
	public void init() {
		//注册更新广播
		updateMine = new UpdateMine();
		// Both receivers must stay paired with the unregisterReceiver calls in onDestroy.
		registerReceiver(updateMine, new IntentFilter("updateMine"));

		update = new Update();
		// message.update is sent by MailModifyActivity and by the avatar upload below, so a
		// successful edit refreshes this page.
		registerReceiver(update, new IntentFilter("message.update"));

		uiid = LocalCache.getInstance(this).getUIID();
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_card_num = (TextView) findViewById(R.id.tv_card_num);

		ll_mine_header = (LinearLayout) findViewById(R.id.ll_mine_header);
		rlErweima = (RelativeLayout) findViewById(R.id.rl_erweima);
		ViewGroup.LayoutParams layoutParams = ll_mine_header.getLayoutParams();
		// The header is two thirds of the screen width tall and each of the two rows is one third;
		// on a 1080 px wide screen that is 720, 360 and 360 px.
		layoutParams.height = getScreenWidth() * 2 / 3;
		layoutParams.width = getScreenWidth();
		ll_mine_header.setLayoutParams(layoutParams);
		
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ViewGroup.LayoutParams lp_first = ll_first.getLayoutParams();
		lp_first.height = getScreenWidth()/3;
		lp_first.width = getScreenWidth();
		ll_first.setLayoutParams(lp_first);

		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		ViewGroup.LayoutParams lp_second = ll_second.getLayoutParams();
		lp_second.height = getScreenWidth()/3;
		lp_second.width = getScreenWidth();
		ll_second.setLayoutParams(lp_second);

		findViewById(R.id.rl_setting).setOnClickListener(this);
		findViewById(R.id.ll_my_account).setOnClickListener(this);
		findViewById(R.id.rl_collection).setOnClickListener(this);
		findViewById(R.id.rl_my_weizhan).setOnClickListener(this);

		findViewById(R.id.iv_to_info).setOnClickListener(this);
		findViewById(R.id.rl_erweima).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_recommend).setOnClickListener(this);

		user_pic = (NetWorkImageView) findViewById(R.id.user_pic);
		user_pic.setOnClickListener(this);

		user_name = (TextView) findViewById(R.id.user_name);
		user_phone = (TextView) findViewById(R.id.user_phone);
		
		userJID = LocalCache.getInstance(this).getUIID();

		ll_card = (LinearLayout) findViewById(R.id.ll_card);
		ll_card.setOnClickListener(this);

		// 修改头像相关
		instance = XiuGaiTouXiangUtil.getInstance(this);

		// Without a network the labels keep their layout defaults until a later refresh, though
		// onResume still fills the balance from the local cache.
		if (getIsNetworkInfoOk(this)) {
			getUserInfo();
		}else {
			ToastUtil.show(this, "网络错误");
		}
		
		if (!localCache.getIsMinePageClicked()) {
			// Posting to user_pic defers the popup until the view has been laid out and attached,
			// which showAtLocation needs for its anchor window.
			user_pic.post(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			});
		}
	}

	private void showPopGuide() {
		View contentView = View.inflate(this, R.layout.pop_guide_homepage, null);
		popupWindow = new PopupWindow(contentView, getScreenWidth(), getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Not focusable and not outside-touchable, the full-screen overlay closes only when its
		// content is tapped, and that tap also records that the guide was seen.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(user_pic, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				localCache.saveIsMinePageClicked(true);
				popupWindow.dismiss();
			}
		});
	}


	private String uiid;


	/**
	 * 获取登陆用户信息
	 */
	private void getUserInfo() {
		new GetUserInfoTask(userJID, "1") {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(MineActivity.this);
				dialog.setMessage("加载中...");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					// Saves the fetched values to the local cache first, for onResume and the QR
					// dialog to read later, then fills the header views.
					userInfoBean = getUserInfo();
					localCache.saveUserInfo(userInfoBean.UIID, userInfoBean.UIPhone, userInfoBean.UIName, userInfoBean.UIPic,userInfoBean.LBMoney);
					user_pic.loadBitmap(getUserInfo().UIPic, R.drawable.ic_launcher, true);
					user_name.setText(getUserInfo().UIName);
					user_phone.setText(getUserInfo().UIPhone);
					tv_balance.setText("￥"+getUserInfo().LBMoney);
					tv_card_num.setText(getUserInfo().BankCard);
				}else {
					Toast.makeText(MineActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		}.run();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_info:
			// The profile page needs the loaded bean, so this tap does nothing until the first
			// fetch succeeds.
			if (userInfoBean == null) {
				break;
			}
			intent = new Intent(this, PersonalProfileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", userInfoBean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.user_pic:
			// Starts the avatar flow; camera or album results come back through onActivityResult.
			instance.showPaiZhaoAlertDialog(this);
			break;
		case R.id.ll_card:
			//账户
			intent = new Intent(this, MyMoneyActivity.class);
			intent.putExtra("fromMine", true);
			// Money is passed only once user info has loaded.
			if (userInfoBean != null) {
				intent.putExtra("money", userInfoBean.LBMoney);
			}
			startActivity(intent);
			break;
		case R.id.ll_my_account:
			// 钱包
			intent = new Intent(this, MyAccountActivity.class);
			intent.putExtra("fromMine", true);
			startActivity(intent);
			break;
		case R.id.rl_collection:
			//收藏
			intent = new Intent(this, CollectActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_my_weizhan:
			//我的微站
			TurnToActivityUtils.TurnToNormalActivity(this, MyWeiZhanActivity.class, null);
			break;
		case R.id.rl_erweima:
			//二维码
			intent = new Intent(this, TwoDimensionCodeActivity.class);
			startActivity(intent);
			// Logs an analytics event for opening the QR page.
			MobclickAgent.onEvent(this, "50002");
			break;
		case R.id.rl_recommend:
			//推荐给好友
			findViewById(R.id.rl_recommend).setClickable(true);
			UmengShareUtil.share(this, mController, "我邀请您下载并注册律脉APP，下载地址：http://www.lawsite.example/download/app/",
					"http://www.lawsite.example/download/app/", 2);
			break;
		case R.id.rl_feedback:
			//意见反馈
			intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			//设置
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成二维码
	 */
	private void createQRCode(String uiid) {

		try {
			String urlcode;
			if ("http://www.lawsite.example/api".equals("http://www.lawsite.example/api")) {
				urlcode = "http://www.lawsite.example/MicroSite/Home/Index/";
			} else {
				urlcode = "http://192.168.1.6/MicroSite/Home/Index/";
			}
			// Encodes the base address plus the user id into a 350 px QR bitmap and uploads it; a
			// WriterException is only logged, so no dialog appears.
			Bitmap bitmap = EncodingHandler.createQRCode(urlcode + uiid,
					350);

			createQRCode(uiid, "", uiid, bitmap);

		} catch (WriterException e) {
			SmartLog.w(TAG, " 创建失败", e);
		}
	}

	/**
	 * 上传到服务器
	 * 
	 * @param uIID
	 * @param gBID
	 * @param qCode
	 */
	private void createQRCode(String uIID, String gBID, String qCode,
			Bitmap bitmap) {
		// No progress dialog here; on success the returned bean is stored and the QR dialog is
		// shown.
		new CreateQRCodeTask(uIID, gBID, qCode, bitmap, "1") {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					bean = getQRCodeBean();
					showErWerMaDialog(MineActivity.this);
				} else {
					Toast.makeText(MineActivity.this, getResultMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

		}.run();
	}

	/**
	 * 获取二维码(uiid用户是必填的)
	 */
	public QRCodeBean getQRCode(String uIID, int type) {

		new GetQRCodeTask(uIID, type) {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(MineActivity.this);
				dialog.setMessage("获取中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					bean = getQRCodeBean();
					// Caches the picture address so the QR dialog can fall back to it when a later
					// bean has an empty QCode.
					if (!TextUtils.isEmpty(bean.QPic)) {
						localCache.saveQPicToLocal(bean.QPic);
					}
					
					showErWerMaDialog(MineActivity.this);
				} else {
					Toast.makeText(MineActivity.this, getResultMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

		}.run();
		return bean;
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// The balance comes from the local cache that getUserInfo updates, so returning from the
		// wallet pages shows the last saved amount without a new request.
		tv_balance.setText("￥" + localCache.getLBMoney());
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		/**
		 * 拍照和相册的返回
		 */
		if (arg1 == Activity.RESULT_OK) {
			// Camera and album results are handled by instance.doResult. A non-null file is then sent to the
			// system cropper at 320x320, which returns with request code 103.
			if (arg0 == XiuGaiTouXiangUtil.REQUEST_ALBUM || arg0 == XiuGaiTouXiangUtil.REQUEST_CAMERA) {
				mCurrentPhotoFile = instance.doResult(arg0, arg2, null);
				if (mCurrentPhotoFile != null) {
					if (mCurrentPhotoFile != null)
						cropImageUri(Uri.fromFile(mCurrentPhotoFile), 320, 320,
								103);
				}
			} else if (arg0 == 103) {
				// Request 103 is the crop started by cropImageUri, which wrote to mURL; its path
				// is uploaded as the new avatar. After recreation, mURL comes from
				// onRestoreInstanceState.
				mCurrentPhotoFile = new File(mURL.getPath());
				String UIID = LocalCache.getInstance(this).getUIID();
				new UpLoadHeaderImageTask(mCurrentPhotoFile.getPath(), UIID) {
					ProgressDialog dialog;

					@Override
					protected void onPreExecute() {
						dialog = new ProgressDialog(MineActivity.this);
						dialog.setMessage("上传中");
						dialog.show();
					}

					@Override
					protected void onPostExecute(Void result) {
						dialog.dismiss();
						if (getResultCode() == 10000) {
							// The broadcast makes the Update receiver refetch user info so the
							// header shows the new picture, and the new image address is cached
							// for the QR dialog.
							sendBroadcast(new Intent("message.update"));
							localCache.saveUHeaderPic(getImageUrl());
							 ToastUtil.show(MineActivity.this, "修改成功");
						} else {
							Toast.makeText(MineActivity.this, getResultMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}.run();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mURL != null) {
			outState.putParcelable("mURL", mURL);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores only when null, because the static field may still hold the value if the
		// process survived.
		if (mURL == null) {
			mURL = savedInstanceState.getParcelable("mURL");
		}
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// Each crop gets a new random file name in the photo directory, and the directory is
		// created first if missing.
		File f = new File(XiuGaiTouXiangUtil.PHOTO_DIR, (getUUID()) + ".png");
		if (!XiuGaiTouXiangUtil.PHOTO_DIR.exists()) {
			XiuGaiTouXiangUtil.PHOTO_DIR.mkdirs();
		}
		mURL = Uri.fromFile(f);
		Log.i("test", "target" + mURL);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mURL);
		// With return-data false the cropper writes to EXTRA_OUTPUT instead of putting a bitmap in
		// the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		// Drops the four hyphens at positions 8, 13, 18 and 23 of the 36-character UUID string,
		// leaving 32 hex characters.
		return uuid.substring(0, 8) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
	}
	
    @Override  
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(update);
    	unregisterReceiver(updateMine);
    }
    
    
    public void showErWerMaDialog(Activity activity) {
		// A dialog built earlier and now hidden is reshown as it is, without reloading its images;
		// in every other case a new one is built.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else {
			dialog = new Dialog(activity, R.style.Theme_dialog);
			dialog.setContentView(R.layout.pop_erweima);
			LinearLayout ll_dialog_erweima = (LinearLayout) dialog.findViewById(R.id.ll_dialog_erweima);
			setLayoutParams(ll_dialog_erweima, getScreenWidth() * 2 / 3, getScreenWidth() *2/3);
			ImageView iv_image_qrcode = (ImageView) dialog.findViewById(R.id.iv_image_qrcode);
			NetWorkImageView iv_header = (NetWorkImageView) dialog.findViewById(R.id.iv_header);
			setLayoutParams(iv_header, getScreenWidth()/9, getScreenWidth()/9);
			ImageView iv_exit = (ImageView) dialog.findViewById(R.id.iv_exit);
			iv_header.loadBitmap(localCache.getUHeadImgUrl(),
					R.drawable.default_avatar, true);
			// An empty QCode falls back to the picture address cached by getQRCode; otherwise the
			// bean's QPic is shown.
			if (TextUtils.isEmpty(bean.QCode)) {
				LegalandApplication.displayImageFromHttp(localCache.getQPicForMine(), iv_image_qrcode);
			} else {
				LegalandApplication.displayImageFromHttp(bean.QPic, iv_image_qrcode);
			}

			iv_exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Makes the QR row clickable again once the dialog closes.
					rlErweima.setClickable(true);
				}
			});
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// The window is a square two thirds of the screen width on each side, matching the
			// content box set above.
			lp.width = getScreenWidth() * 2 / 3;
			lp.height = getScreenWidth() * 2 / 3;
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.bottomdialogstyle);
			dialog.show();
		}
	}
    
    class Update extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Refetches without a network check, unlike UpdateMine.
    		getUserInfo();
    	}
    }
    
    //收到更新余额广播后刷新用户信息
    class UpdateMine extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Handles the updateMine broadcast with the same network check init uses.
    		if (getIsNetworkInfoOk(MineActivity.this)) {
				getUserInfo();
			}else {
				ToastUtil.show(MineActivity.this, "网络错误");
			}
    	}
    }
    
    
}
