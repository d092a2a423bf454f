package com.brameria.Legaland.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务（应用启动时创建一个，见 LegalandApplication.locationService）：
 * 用系统 LocationManager 从网络和 GPS 定位
 */
public class LocationService {
	private LocationManager locationManager;
	private List<LocationListener> listeners = new ArrayList<LocationListener>();

	public LocationService(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** 最近一次已知的位置，没有时返回 null */
	public Location getLastKnownLocation() {
		Location best = null;
		for (String provider : enabledProviders()) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return best;
	}

	/**
	 * 开始定位，位置通过 listener 在主线程返回
	 * 
	 * @return 是否有可用的定位方式（没有权限或定位都关闭时为 false）
	 */
	public boolean start(LocationListener listener) {
		boolean started = false;
		for (String provider : enabledProviders()) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
				started = true;
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (started) {
			listeners.add(listener);
		}
		return started;
	}

	/** 停止定位 */
	public void stop(LocationListener listener) {
		if (listeners.remove(listener)) {
			locationManager.removeUpdates(listener);
		}
	}

	private List<String> enabledProviders() {
		List<String> providers = new ArrayList<String>();
		if (locationManager == null) {
			return providers;
		}
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					providers.add(provider);
				}
			} catch (Exception e) {
				// 设备没有这种定位方式
			}
		}
		return providers;
	}
}
