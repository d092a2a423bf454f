/*
 * Lets the current user pick another group member and hand the group over to them. The
 * GroupInfoResponse from the Intent supplies the member list, which is filtered and shown in an
 * XListView with pull refresh and pull load both off; tapping a row stores that member as the
 * adapter's chooseBean. A click on tv_del with a member chosen opens a confirm dialog. Its
 * positive button posts GBID, the current user id and the chosen UserId to the TransferGroup
 * endpoint, then reads Code and Result from the JSON reply to show the outcome, finishing on
 * success.
 */
package com.brameria.Legaland.message;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.message.adapter.GroupZhuanRangMemberAdapter;
import com.brameria.Legaland.message.bean.GroupInfoResponse;
import com.brameria.Legaland.message.bean.GroupMemberBean;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.xlistview.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferGroupActivity extends BaseActivity{

	XListView xListView;
	GroupInfoResponse response;
	List<GroupMemberBean> beans;
	GroupZhuanRangMemberAdapter adapter;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.layout_xlistview_title);
		// The response must arrive under "bean". beans is the same list object as response.beans,
		// so the removals in init also change the response's list.
		response = (GroupInfoResponse) getIntent().getSerializableExtra("bean");
		beans = response.beans;
	}

	@Override
	public void init() {
		setTitle("群转让");
		setRightText(0, "转让");
		
		xListView = (XListView) findViewById(R.id.listview);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		adapter = new GroupZhuanRangMemberAdapter(this);
		// Three probe members with only UserId set: "+", "-" and the current user's id. contains
		// and remove match through GroupMemberBean's equals, and remove drops only the first
		// match, so a duplicate entry would stay in the list.
		GroupMemberBean addBean = new GroupMemberBean();
		addBean.UserId = "+";
		GroupMemberBean delBean = new GroupMemberBean();
		delBean.UserId = "-";
		GroupMemberBean mineBean = new GroupMemberBean();
		mineBean.UserId = UserUtil.getUserId(getApplicationContext());
		if(beans.contains(addBean)){
			beans.remove(addBean);
		}
		if(beans.contains(delBean)){
			beans.remove(delBean);
		}
		if(beans.contains(mineBean)){
			beans.remove(mineBean);
		}
		adapter.setData(beans);
		xListView.setAdapter(adapter);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view, int pos,
					long id) {

				// The clicked item is taken from the list view's adapter at pos. Storing it in
				// chooseBean and calling notifyDataSetChanged redraws the rows, and a later tap
				// replaces the choice.
				GroupMemberBean bean = (GroupMemberBean) ((Adapter)listView.getAdapter()).getItem(pos);
				
				adapter.chooseBean = bean;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			// With no member chosen the click does nothing; otherwise the chosen member's UserName
			// goes into the confirm text.
			if(adapter.chooseBean != null){
				showSystemExitDialog("群转让", "您确定将群转让给 "+adapter.chooseBean.UserName+" ?", "取消", "转让");
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * The negative button only dismisses the dialog; the positive button is the shared
	 * onClickListener field, which carries out the transfer.
	 */
	private void showSystemExitDialog(String title, String msg,String left,String right) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(msg).setTitle(title)
				.setNegativeButton(left, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton(right, onClickListener)
				.create();
		alertDialog.show();
	}
	
	
	/**
	 * Runs when the confirm dialog's positive button is pressed. It dismisses the dialog, shows a
	 * progress dialog and sends the transfer as a POST through xUtils HttpUtils; every reply path
	 * below dismisses the progress dialog.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
			showDialog("正在转让");
			HttpUtils http = new HttpUtils();
			String url = Constants.SERVER_URL + "/GroupBase/TransferGroup";
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			// The Authorization header, "Basic:" followed by the cached token, is sent only when a
			// token is cached; otherwise the request goes out without it.
			if (!TextUtils.isEmpty(localCache.getToken())) {
				params.setHeader("Authorization", "Basic:"
						+ localCache.getToken());
			}
			// GBID comes from the launching response, and NewUserID comes from the chosen member,
			// which onClick already checked is non-null.
			params.addBodyParameter("GBID", response.GBID);
			params.addBodyParameter("UserID", UserUtil.getUserId(getApplicationContext()));
			params.addBodyParameter("NewUserID", adapter.chooseBean.UserId);	
			
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					try {
						String result = responseInfo.result;
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("Code");
						// Only Code 10000 leads to reading the boolean Result. For example,
						// {"Code":10000,"Result":true} shows success and finishes the screen,
						// while Result false shows failure and stays; any other code shows the
						// server's Message.
						if(10000 == code){
							boolean delete = jsonObject.getBoolean("Result");
							if(delete){
								// 转让成功
								Toast.makeText(getApplicationContext(), "转让成功", Toast.LENGTH_SHORT).show();
								dissMissDialog();
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "转让失败", Toast.LENGTH_SHORT).show();
								dissMissDialog();
							}
						}else{
							String message = jsonObject.getString("Message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							dissMissDialog();
						}
					} catch (JSONException e) {
						// A malformed body or a missing Code, Result or Message key ends up here
						// and is shown as a failure.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "转让失败", Toast.LENGTH_SHORT).show();
						dissMissDialog();
					}
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network or HTTP errors show the message text the library passes in, as is.
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					dissMissDialog();
				}
			});
			
		}
	};
	

}
