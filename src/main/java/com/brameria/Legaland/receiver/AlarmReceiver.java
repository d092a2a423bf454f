/*
 * Refreshes the server access token each time this receiver gets a broadcast. onReceive starts a
 * new thread that sends an uncached GET to the token endpoint, passing the user id from
 * UserUtil.getHXId. On success, the response's Result field is itself a JSON string. It is parsed
 * again, and its Token, MinutesTimeOut and TimeStamp values are stored in the LocalCache
 * singleton. On failure, the exception text is shown in a long toast.
 */
package com.brameria.Legaland.receiver;

import com.brameria.Legaland.Constants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.data.LocalCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(
				new Runnable(){
					@Override
					public void run() {
						// Both cache expiries are set to zero so each broadcast fetches a fresh
						// token rather than reusing a cached response.
						HttpUtils client = new HttpUtils();
						// 设置请求时无缓存
						client.configCurrentHttpCacheExpiry(0);
						// 设置默认缓存时间为0
						client.configDefaultHttpCacheExpiry(0);
						Log.i("GetToken+++++++++++++++", Constants.SERVER_URL + "/OAuth/GetToken"+"?UserId="+UserUtil.getHXId(context));
						client.send(HttpRequest.HttpMethod.GET,Constants.SERVER_URL + "/OAuth/GetToken"+"?UserId="+UserUtil.getHXId(context),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException exception, String msg) {
										Toast.makeText(context, ""+exception, Toast.LENGTH_LONG).show();
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										JSONObject jasonObj = JSONObject.parseObject(responseInfo.result);
										String resultJason = jasonObj.getString("Result");
										// Result holds nested JSON, so it is parsed a second time;
										// a missing or empty Result makes parseObject return null,
										// and then only the raw body is logged and nothing is
										// saved.
										JSONObject obj =JSONObject.parseObject(resultJason);
										if (obj == null) {
											Log.w("GetToken+++++++++++++++", "" + responseInfo.result);
											return;
										}
										String mToken = obj.getString("Token");
										String mMinutesTimeOut = obj.getString("MinutesTimeOut");
										String mTimeStamp = obj.getString("TimeStamp");
										// Values are saved as the strings received, so a missing
										// key passes null to the save call.
										LocalCache.getInstance(LegalandApplication.application).saveToken(mToken);
										LocalCache.getInstance(LegalandApplication.application).saveTokenMinutesTimeOut(mMinutesTimeOut);
										LocalCache.getInstance(LegalandApplication.application).saveTokenTimeStamp(mTimeStamp);
										// Reads the timeout and timestamp back from the cache, so
										// the log shows what was actually stored.
										Log.i("此次请求的Token数据信息++++++++++++", "获取的token有效期="
												+LocalCache.getInstance(LegalandApplication.application).getTokenMinutesTimeOut()
												+"\n过期时间="
												+LocalCache.getInstance(LegalandApplication.application).getTokenTimeStamp());
									}
								});
					}
				}).start();
	}

}
