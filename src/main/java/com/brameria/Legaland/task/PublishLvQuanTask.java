/*
 * Publishes a post with images by building a multipart request directly instead of going through
 * HttpUtil. For each selected image, doInBackground scales the bitmap with Bimp, saves it as a
 * JPEG file through FileUtils and attaches that file as an "images" part. It then adds the text
 * parts STID, SalonDescription, UserID, Province and City. If a cached token exists, it sets an
 * Authorization header from it before executing the post. The outcome is reduced to "true" or
 * "false" in result, which callers read through getResult.
 */
package com.brameria.Legaland.task;

import com.brameria.Legaland.Constants;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.getalbum.util.Bimp;
import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.getalbum.util.ImageItem;
import com.brameria.library.task.BaseTask;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class PublishLvQuanTask extends BaseTask {
	private final String TAG = "PublishLvQuanTask";
	/** 上传成功为"true"，否则为"false" */
	private String result;
	private String stid;
	private String description;
	private String uiid;
	private String provinceCode;
	private String cityCode;
	/**
	 * The constructor stores the caller's list itself, not a copy. Each entry's imagePath names
	 * the source image to scale and upload.
	 */
	private List<ImageItem>imageBeans = new ArrayList<ImageItem>();
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public PublishLvQuanTask(String stid, String description, String uiid,ArrayList<ImageItem>tempSelectBitmap,String provinceCode,String cityCode) {
		super();
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		imageBeans = tempSelectBitmap;
		this.stid = stid;
		this.description = description;
		this.uiid = uiid;
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			MultipartEntity multipartEntity = new MultipartEntity();

			for(int i = 0;i < imageBeans.size();i++){
				// The file name joins the current time in milliseconds and the loop index, so the
				// third image's name ends in "_2". Images saved within the same millisecond
				// therefore still get distinct files. The same name plus ".JPEG" is used to find
				// the saved file.
				String fileName = System.currentTimeMillis() + "_" + i;
				Bitmap bm = Bimp.revitionImageSize(imageBeans.get(i).imagePath);
				FileUtils.saveBitmap(bm, "" + fileName);
				FileUtils.getImagePath(fileName+".JPEG");
				File file=new File(FileUtils.getImagePath(fileName+".JPEG"));
				FileBody fileBody = new FileBody(file);
				multipartEntity.addPart("images",fileBody);
			}
		
			StringBody idBody1 = new StringBody(stid);
			StringBody idBody2= new StringBody(description);
			StringBody idBody3= new StringBody(uiid);
			StringBody idBody4 = new StringBody(provinceCode);
			StringBody idBody5= new StringBody(cityCode);
		
			multipartEntity.addPart("STID",idBody1);
			multipartEntity.addPart("SalonDescription",idBody2);
			multipartEntity.addPart("UserID", idBody3);
			multipartEntity.addPart("Province", idBody4);
			multipartEntity.addPart("City",idBody5);
		
			HttpPost httpPost = new HttpPost(Constants.PublishLvQuan);
			httpPost.setEntity(multipartEntity);
			// The header is added only when the cached token is non-empty, and it takes the form
			// "Basic:" followed by the token.
			if(!TextUtils.isEmpty(LocalCache.getInstance(LegalandApplication.application)
					.getToken())){
				httpPost.setHeader("Authorization", "Basic:" + LocalCache.getInstance(LegalandApplication.application)
						.getToken());
			}
			HttpResponse httpResponse = httpClient
					.execute(httpPost);
			int code = httpResponse
					.getStatusLine().getStatusCode();
			// Only status 200 counts as success. Any other status, or any exception while building
			// or sending the request, sets "false". The response body is never read.
			if (code == 200) {
				result = "true";
			} else {
				result = "false";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return null;
	}

}
