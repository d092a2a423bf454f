/*
 * Application subclass that acts as a process-wide hub: onCreate stores the instance in a static
 * field and sets up push messaging, location, bitmap loading, the chat SDK helper and the image
 * loader that the static display helpers rely on. Screens share state through public fields such
 * as the unread badge view, the current friend or group, and a static list of activities to close
 * together. The badge is refreshed by summing stored RecentMessage counts on a worker thread and
 * passing the total to a handler that updates the view.
 */
package com.brameria.Legaland;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.brameria.Legaland.entity.Friend;
import com.brameria.Legaland.entity.Group;
import com.brameria.Legaland.entity.RecentMessage;
import com.brameria.Legaland.location.LocationService;
import com.brameria.library.util.NetWorkImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LegalandApplication extends Application {
	private static final String TAG = "JPush";
	public static LegalandApplication application;
	public static DbUtils dbUtils;
	public LocationService locationService;
	private int countTotal;
	
	public TextView tv_msgCount;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int sum = msg.what;
			if (sum<=0) {
				tv_msgCount.setVisibility(View.GONE);
			}else {
				tv_msgCount.setVisibility(View.VISIBLE);
				if (sum>99) {
					tv_msgCount.setText("99+");
				}else {
					tv_msgCount.setText(sum+"");
				}
			}
		}
	};
	
	/**
	 * 设置消息中心的提示数量
	 */
	public void setUnReadMsgCount(){
		// Does nothing when no badge view is registered; otherwise it sums msgCount over every
		// stored RecentMessage row off the main thread and posts the total as the message's what
		// value. A failing query, including a null list whose size() call throws, lands in the
		// catch and posts 0, which hides the badge.
		if(tv_msgCount !=null ){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<RecentMessage> reList = dbUtils.findAll(RecentMessage.class);
						int sum=0;
						for(int i=0;i<reList.size();i++){
							int count = reList.get(i).msgCount;
							sum += count;
						}
						handler.sendEmptyMessage(sum);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Stores a count kept apart from the badge; neither this nor getUnReadCount touches
	 * tv_msgCount or the database.
	 */
	public void setUnReadCount(int countTotal){
		this.countTotal = countTotal;
	}
	
	public int getUnReadCount(){
		return countTotal;
	}
	
	public BitmapUtils bitmapUtils;
	public BitmapDisplayConfig defaultConfig;

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		application = this;

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		locationService = new LocationService(getApplicationContext());

		bitmapUtils = new BitmapUtils(application);

		defaultConfig = new BitmapDisplayConfig();
		defaultConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_img));
		defaultConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.default_img));
		defaultConfig.setShowOriginal(true);
		defaultConfig = new BitmapDisplayConfig();
		defaultConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.default_img));
		defaultConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.default_img));
		defaultConfig.setShowOriginal(true);
		application = this;
		// 环信SDK初始化
		hxSDKHelper.onInit(application);
		// Must run before displayImageFromHttp or displayImageFromSDCard, because it initializes
		// the shared ImageLoader and assigns the static options those methods pass.
		initImageLoader();
	}

	@Override
	public void onTerminate() {
		System.out.println("------ ---关闭------------->");
		super.onTerminate();
		ActiveAndroid.dispose();
	}

	@Override
	public void onLowMemory() {
		System.out.println("---------关闭------------->");
		super.onLowMemory();
	}

	private static int defaultImageOnLoading = R.drawable.certificate_law;
	private static int defaultImageForEmpty = R.drawable.certificate_law;
	private static int defaultImageOnFail = R.drawable.certificate_law;

	public static DisplayImageOptions options;

	/**
	 * 初始化图片加载器配置univerImageLoader
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 decodes at 2 bytes per pixel instead of 4, and the loading, empty and failure
		// placeholders all use the same drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageOnLoading)
				.showImageForEmptyUri(defaultImageForEmpty)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.showImageOnFail(defaultImageOnFail).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public static void displayImageFromHttp(String imageUri, ImageView imageView) {
		if (imageView instanceof NetWorkImageView) {
			ImageLoader.getInstance().displayImage(imageUri, imageView, options);
		} else {
			ImageLoader.getInstance().displayImage(imageUri, imageView, options);
		}
	}

	/**
	 * 从SDCard加载图片
	 * 
	 * @param path
	 * @param imageView
	 */
	public static void displayImageFromSDCard(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView,options);
	}

	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	/**
	 * Finishes each registered activity, skipping null entries, then clears the list so the
	 * finished activities are no longer referenced.
	 */
	public static void closeActivity() {
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	public static String getIMEI() {
		// Needs onCreate to have set application, and getDeviceId requires the phone-state
		// permission.
		TelephonyManager ts = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = ts.getDeviceId();
		return deviceId;
	}

	public static LegalandApplication getInstance() {
		if (application == null) {
			application = new LegalandApplication();
		}
		return application;
	}

	public static String currentUserNick = "";
	/**
	 * Created when the class loads; onCreate calls onInit on it, and the user name, password and
	 * logout methods below all delegate to it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(final boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}

	public boolean isZhuanFa=false;
	public boolean isMineTeam=false;
	public Friend friend;

	public Group group;

}
