/*
 * Fetches one page of the user's notes, filtered by a search key and a content type, using
 * org.json. doInBackground records Code and Message, then converts each entry of Result.list into
 * a NoteListBean appended to noteListBeans. getResultCode, getResuleMessage and getNoteList expose
 * these afterwards. Any parsing error is logged through SmartLog and not thrown.
 */
package com.brameria.Legaland.task;

import android.net.Uri;

import com.brameria.Legaland.Constants;
import com.brameria.Legaland.mine.bean.NoteListBean;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNoteListTask extends BaseTask {
	
	private static final String TAG = "GetNoteListTask";
	private String userId,key,contentType,Cur,rows;
	private List<NoteListBean> noteListBeans = new ArrayList<NoteListBean>();
	private NoteListBean noteListBean;
	
	private int resultCode;
	private String resultMessage;
	
	public GetNoteListTask(String userid,String key,String contentType,String cur,String rows) {
		this.userId = userid;
		this.key = key;
		this.contentType = contentType;
		this.Cur = cur;
		this.rows = rows;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			String result = HttpUtil
					.get(Constants.GETNOTELIST + "?" + "userId="
							+ userId + "&key=" + Uri.encode(key)+"&contentType="+contentType+"&Cur="+Cur+"&rows="+rows);
			JSONObject jsonObject = new JSONObject(result);
			// Code and Message are read before Result, so they stay set even when a missing Result
			// or list makes the following lines throw. optInt yields 0 when Code is absent.
			resultCode = jsonObject.optInt("Code");
			resultMessage = jsonObject.optString("Message");
			JSONObject jsonObject2 = jsonObject.optJSONObject("Result");
			JSONArray array = jsonObject2.optJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject bean = (JSONObject) array.get(i);
				noteListBean = new NoteListBean();
				noteListBean.NoteID = bean.optString("NoteID");
				noteListBean.NoteContent = bean.optString("NoteContent");
				noteListBean.NoteSource = bean.optString("NoteSource");
				noteListBean.NoteContentType = bean.optString("NoteContentType");
				noteListBean.NoteTime = bean.optString("NoteTime");
				// Each note is added only after all its fields are copied, so a failure on a later
				// element leaves the earlier notes in the list.
				noteListBeans.add(noteListBean);
			}
			
		} catch (Exception e) {
			SmartLog.w(TAG, "解析出错", e);
		}
		return null;
	}
	public int getResultCode(){
		return this.resultCode;
	}
	public String getResuleMessage(){
		return this.resultMessage;
	}
	
	public List<NoteListBean> getNoteList(){
		return this.noteListBeans;
	}

}
