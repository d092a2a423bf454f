/*
 * Shows the user's QR code, creates one when the server has none, and saves the code's image to
 * external storage. init displays the cached QR image URL, or asks the server through
 * GetQRCodeTask when nothing is cached. A create click encodes a page address plus the user id
 * into a bitmap and uploads it with CreateQRCodeTask. Both task callbacks store the returned QPic
 * URL in the local cache. doSave reads the cached QR URL and copies or downloads the image on a
 * worker thread, reporting back through the main-thread Handler.
 */
package com.brameria.Legaland.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.Legaland.task.CreateQRCodeTask;
import com.brameria.Legaland.task.GetQRCodeTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.encoding.EncodingHandler;
import com.brameria.library.util.SmartLog;
import com.brameria.library.widget.CommonTopBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TwoDimensionCodeActivity extends BaseActivity implements
		CommonTopBar.OnClickRightTxtListener {

	private final String TAG = "TwoDimensionCodeActivity";
	private CommonTopBar commonTopBar;
	private Button btn_create;
	private ImageView iv_image_qrcode;
	private String uiid;
	private AlertDialog dialog;
	private ImageView iv_header;
	private TextView tv_text;
	private ImageView iv_nothing;
	private QRCodeBean bean;
	/**
	 * Target folder for saved images, under the external storage root; doSave writes files named
	 * answer<millis>.jpg here.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/";

	@Override
	public void setContentView() {
		setContentView(R.layout.twodimensioncode_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("我的二维码");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("保存");
		commonTopBar.setOnClickRightTxtListener(this);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		FrameLayout fl = (FrameLayout) findViewById(R.id.fl);
		// Sizes the container from the screen width: ten elevenths of it and the full width. A
		// 1080-pixel screen gives 981 after integer division, and 1080.
		setLayoutParams(ll, (getScreenWidth() * 10) / 11, getScreenWidth());
		iv_header = (ImageView) findViewById(R.id.iv_header);
		iv_image_qrcode = (ImageView) findViewById(R.id.iv_image_qrcode);
		btn_create = (Button) findViewById(R.id.btn_create);
		tv_text = (TextView) findViewById(R.id.tv_text);
		btn_create.setOnClickListener(this);
		uiid = LocalCache.getInstance(this).getUIID();
		iv_nothing = (ImageView) findViewById(R.id.iv_nothing);
		// An empty cached URL means no QR image is stored yet, so the server is asked with GBID 0.
		// Otherwise the cached image and the user's avatar are shown without a request.
		if ("".equals(localCache.getQPicForMine())) {
			getQRCode(uiid, 0);
		} else {
			LegalandApplication.displayImageFromHttp(
					localCache.getQPicForMine(), iv_image_qrcode);
			LegalandApplication.displayImageFromHttp(
					localCache.getUHeadImgUrl(), iv_header);
		}
	}

	/***
	 * 从服务器获取到二维码
	 */
	private void getQRCode(String uiid, int GBID) {
		new GetQRCodeTask(uiid, GBID) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// A successful reply with an empty QPic means the user has no code yet, so the
				// placeholder and create button replace the image. A non-empty QPic is displayed
				// with the avatar and stored through saveQPicToLocal. A failed reply only shows
				// the server message.
				if (getResultCode() == 10000) {
					bean = getQRCodeBean();
					if (!TextUtils.isEmpty(bean.QPic)) {
						btn_create.setVisibility(View.GONE);
						tv_text.setVisibility(View.VISIBLE);
						iv_header.setVisibility(View.VISIBLE);
						LegalandApplication.displayImageFromHttp(
								localCache.getUHeadImgUrl(), iv_header);
						LegalandApplication.displayImageFromHttp(bean.QPic,
								iv_image_qrcode);
						localCache.saveQPicToLocal(bean.QPic);
					} else {
						iv_header.setVisibility(View.GONE);
						tv_text.setVisibility(View.GONE);
						iv_nothing.setVisibility(View.VISIBLE);
						btn_create.setVisibility(View.VISIBLE);
						iv_image_qrcode.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(TwoDimensionCodeActivity.this,
							getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create:
			String urlcode;
			if ("http://www.qrsite.example/api".equals("http://www.qrsite.example/api")) {
				urlcode = "http://www.qrsite.example/MicroSite/Home/Index/";
			} else {
				urlcode = "http://192.168.1.6/MicroSite/Home/Index/";
			}
			// The encoded text is the base page address followed by the user id, drawn at size
			// 350. The bitmap is shown at once, then uploaded with the user id as both owner and
			// code value and an empty GBID. If encoding throws WriterException, the failure is
			// only logged and nothing is uploaded.
			try {
				Bitmap qrCode = EncodingHandler.createQRCode(urlcode + uiid,
						350);
				iv_image_qrcode.setImageBitmap(qrCode);
				createQRCode(uiid, "", uiid, qrCode);
			} catch (WriterException e) {
				SmartLog.w(TAG, " 创建失败", e);
			}

			break;

		default:
			break;
		}
	}

	private void createQRCode(String uiid) {
		String urlcode;
		if ("http://www.qrsite.example/api".equals("http://www.qrsite.example/api")) {
			urlcode = "http://www.qrsite.example/MicroSite/Home/Index/";
		} else {
			urlcode = "http://192.168.1.6/MicroSite/Home/Index/";
		}
		try {
			Bitmap qrCode = EncodingHandler.createQRCode(urlcode + uiid, 350);
			iv_image_qrcode.setImageBitmap(qrCode);
			createQRCode(uiid, "", uiid, qrCode);
		} catch (WriterException e) {
			SmartLog.w(TAG, " 创建失败", e);
		}
	}

	/***
	 * 生成二维码
	 */
	private void createQRCode(String uiid, String GBID, String QCode,
			Bitmap qrCode) {
		new CreateQRCodeTask(uiid, GBID, QCode, qrCode, "1") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// On success the server's QPic image replaces the locally drawn bitmap. The
				// placeholder and create button are hidden, and the URL is stored for later loads
				// and for saving.
				if (getResultCode() == 10000) {
					QRCodeBean qrCodeBean = getQRCodeBean();
					// 更新界面
					iv_header.setVisibility(View.VISIBLE);
					tv_text.setVisibility(View.VISIBLE);
					iv_image_qrcode.setVisibility(View.VISIBLE);
					iv_nothing.setVisibility(View.GONE);
					btn_create.setVisibility(View.GONE);
					LegalandApplication.displayImageFromHttp(
							localCache.getUHeadImgUrl(), iv_header);
					LegalandApplication.displayImageFromHttp(qrCodeBean.QPic,
							iv_image_qrcode);
					localCache.saveQPicToLocal(qrCodeBean.QPic);
				} else {
					Toast.makeText(TwoDimensionCodeActivity.this,
							getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}

	@Override
	public void onClickRightTxt() {
		// Saving starts only after the user confirms in this dialog; cancel just dismisses it.
		dialog = new AlertDialog.Builder(this)
				.setTitle("保存图片")
				.setMessage("是否保存此二维码图片？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doSave();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Created on the activity's thread, so the worker threads in doSave report here and the toasts
	 * run on that thread. Message 1 means the file was written, and -1 means the copy or download
	 * failed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.show(getApplicationContext(), "保存成功");
				break;
			case -1:
				ToastUtil.show(getApplicationContext(), "保存图片失败");
				break;
			}
		}
	};

	/***
	 * 保存二维码
	 */
	private void doSave() {
		// Nothing is written when no QR URL is cached or external storage is not mounted; each
		// case shows its own toast and returns early.
		final String mImageUrl = localCache.getQPicForMine();
		if (TextUtils.isEmpty(mImageUrl)) {
			ToastUtil.show(getApplicationContext(), "保存图片失败");
			return;
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(getApplicationContext(), "未发现存储设备");
			return;
		}
		// A file-scheme URL is copied from its local path on a new thread; any other URL is
		// downloaded with an HTTP GET on a new thread.
		if (mImageUrl.startsWith("file")) {
			new File(ALBUM_PATH).mkdirs();
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileInputStream in = null;
					FileOutputStream out = null;
					// Copies in 1024-byte chunks until read returns -1. Any exception, such as a
					// missing source file, sends -1 instead of 1.
					try {
						in = new FileInputStream(new File(
								Uri.parse(mImageUrl).getPath()));
						File file = new File(ALBUM_PATH, "answer"
								+ System.currentTimeMillis() + ".jpg");
						out = new FileOutputStream(file);
						int len = 0;
						byte[] data = new byte[1024];
						while ((len = in.read(data)) != -1) {
							out.write(data, 0, len);
						}
						out.flush();
						out.close();
						in.close();
						handler.sendEmptyMessage(1);

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} finally {
						FileUtils.closeQuietly(out);
						FileUtils.closeQuietly(in);
					}
				}
			}).start();
		} else {
			// 传入的是路径时，先创建文件夹download_test，再创建answer图片，开始下载图片
			File file = new File(ALBUM_PATH);
			// mkdir creates only the last folder level, so this branch relies on the external
			// storage root already existing.
			if (!file.exists()) {
				file.mkdir();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(mImageUrl);// 说明请求方式
					InputStream in = null;
					FileOutputStream out = null;
					try {
						HttpResponse response = client.execute(get);// 实例化响应对象
						// Only a 200 response is written to disk. Any other status, or a protocol
						// or I/O error, sends -1.
						if (response.getStatusLine().getStatusCode() == 200) {
							in = response.getEntity().getContent();
							File file = new File(ALBUM_PATH, "answer"
									+ System.currentTimeMillis() + ".jpg");
							out = new FileOutputStream(file);
							int len = 0;
							byte[] data = new byte[1024];
							while ((len = in.read(data)) != -1) {
								out.write(data, 0, len);
							}
							out.flush();
							out.close();
							in.close();
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(-1);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} finally {
						FileUtils.closeQuietly(out);
						FileUtils.closeQuietly(in);
					}
				}
			}).start();
		}
	}
}
