package com.brameria.library.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brameria.library.util.HttpUtil;

/**
 * 所有 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment implements IFragment {

	/** 手机网络或 WiFi 是否已连接 */
	public static boolean getIsNetworkInfoOk(Context context) {
		return HttpUtil.getIsNetworkInfoOk();
	}

	public void showTost(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
