/*
 * Matches a user's phone contacts against the server. It posts the user id and a phone string to
 * GetContactList and turns each element of the reply's Result array into a ContactsBean. Code and
 * Message are stored before the list is built. getContactsBeans returns the same list instance
 * that doInBackground appends to.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.addresslist.bean.ContactsBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 匹配自己通讯中的好友
 */
public class CheckContactListTask extends BaseTask {
	private ContactsBean contactsBean;
	/**
	 * Created once per task and never cleared, so running doInBackground twice on one instance
	 * appends to the earlier entries.
	 */
	private List<ContactsBean> beans = new ArrayList<ContactsBean>();
	private int resultCode;
	private String resultMessage;
	private String PhoneStr;
	private String UserId;

	public CheckContactListTask(String PhoneStr, String userId) {
		this.PhoneStr = PhoneStr;
		this.UserId = userId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("UserId", UserId));
			nameValuePairList.add(new BasicNameValuePair("PhoneStr", PhoneStr));
			String json = HttpUtil.post(Constants.GetContactList,
					nameValuePairList);
			JSONObject jsonObject = new JSONObject(json);
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			// optJSONArray returns null when Result is missing or not an array. length() then
			// throws and the catch prints the stack trace, so the caller gets code and message but
			// an empty list.
			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				contactsBean = new ContactsBean();
				// The cast throws when an element is not an object, and the catch ends the loop
				// with the beans added so far. For example, [obj, obj, 5] yields two beans.
				JSONObject item = (JSONObject) jsonArray.get(i);
				contactsBean.phone = item.optString("phone");
				contactsBean.userId = item.optString("userId");
				contactsBean.sate = item.optInt("sate");
				contactsBean.username = item.optString("username");
				contactsBean.uipic = item.optString("uipic");
				beans.add(contactsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public List<ContactsBean> getContactsBeans() {
		return beans;
	}
}
