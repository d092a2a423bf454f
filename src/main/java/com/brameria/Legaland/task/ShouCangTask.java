/*
 * Saves a note for a user by posting UIID, content type, source and content to Constants.shouCang
 * and parsing the JSON reply into a BaseResult with fastjson. The four inputs are public fields
 * that are read only when doInBackground runs. The reply is read back through getBaseResult.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.task.result.BaseResult;
import com.brameria.library.task.BaseTask;
import com.brameria.library.util.HttpUtil;
import com.brameria.library.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShouCangTask extends BaseTask
{

	private final String TAG = ShouCangTask.class.getSimpleName();

	public String UIID;
	public String NoteContentType;
	public String NoteSource;
	public String NoteContent;

	public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    BaseResult baseResult;

	public ShouCangTask(String uIID, String noteContentType, String noteSource, String noteContent)
	{
		super();
		UIID = uIID;
		NoteContentType = noteContentType;
		NoteSource = noteSource;
		NoteContent = noteContent;
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
		{
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("UIID", UIID));
			list.add(new BasicNameValuePair("NoteContentType", NoteContentType));
			list.add(new BasicNameValuePair("NoteSource", NoteSource));
			list.add(new BasicNameValuePair("NoteContent", NoteContent));
			String json = HttpUtil.post(Constants.shouCang, list);
			
			// This keeps its previous value when the post or the parsing throws, since the
			// exception is only logged as a warning. The caller sees null unless setBaseResult was
			// called earlier.
			baseResult = JSONObject.parseObject(json, BaseResult.class);

		}
		catch (Exception e)
		{
			SmartLog.w(TAG, "提交失败", e);
		}

		return null;
	}
}
