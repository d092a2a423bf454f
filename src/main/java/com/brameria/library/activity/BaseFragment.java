package com.brameria.library.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 所有 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment implements IFragment {

	/** 手机网络或 WiFi 是否已连接 */
	public static boolean getIsNetworkInfoOk(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo m = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo w = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (m != null && m.isConnected()) || (w != null && w.isConnected());
	}

	public void showTost(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
