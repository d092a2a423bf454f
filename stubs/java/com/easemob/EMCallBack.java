package com.easemob;

/**
 * Stand-in for the Easemob chat SDK 2.x callback com.easemob.EMCallBack (the SDK jar is not served):
 * the outcome of an asynchronous chat call such as login or logout.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
