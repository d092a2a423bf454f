package com.brameria.Legaland.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.brameria.Legaland.LegalandApplication;

/**
 * 取一次当前经纬度。无论是否定位成功都会回调一次（启动页在等这个回调）：
 * 有最近的已知位置时直接用它；否则开始定位，定位到或超时后回调，
 * 没有位置时回调一个经纬度为 0 的 BDLocation
 */
public class GetLatLong implements LocationListener {
	/** 等待定位的最长时间 */
	private static final long TIMEOUT = 5000;
	private OnGetLatLonListener onGetLatLonListener;
	private LocationService locationService;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean called = false;
	private Runnable timeout = new Runnable() {
		@Override
		public void run() {
			callBack(locationService.getLastKnownLocation());
		}
	};

	public interface OnGetLatLonListener {
		void getLatLon(BDLocation location);
	}

	public void setGetLatLonListener(OnGetLatLonListener onGetLatLonListener) {
		this.onGetLatLonListener = onGetLatLonListener;
	}

	public void getLatLon(Context context) {
		locationService = LegalandApplication.application != null ? LegalandApplication.application.locationService : null;
		if (locationService == null) {
			locationService = new LocationService(context);
		}
		final Location last = locationService.getLastKnownLocation();
		if (last != null || !locationService.start(this)) {
			// 回调放到主线程稍后执行，调用方此时可能还没准备好界面
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack(last);
				}
			});
			return;
		}
		handler.postDelayed(timeout, TIMEOUT);
	}

	/** 停止定位 */
	public void stopService() {
		handler.removeCallbacks(timeout);
		if (locationService != null) {
			locationService.stop(this);
		}
	}

	private void callBack(Location location) {
		if (called) {
			return;
		}
		called = true;
		stopService();
		BDLocation bdLocation = new BDLocation();
		if (location != null) {
			bdLocation.setLatitude(location.getLatitude());
			bdLocation.setLongitude(location.getLongitude());
		}
		if (onGetLatLonListener != null) {
			onGetLatLonListener.getLatLon(bdLocation);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		callBack(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
