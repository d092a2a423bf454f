package com.easemob;

/**
 * Stand-in for the Easemob chat SDK 2.x callback com.easemob.EMValueCallBack (the SDK jar is not served):
 * the outcome of an asynchronous call that hands back a value.
 */
public interface EMValueCallBack<T> {

	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
