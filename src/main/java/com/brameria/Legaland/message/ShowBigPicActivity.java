/*
 * Full-screen viewer for a chat message's image that can also save a copy to external storage.
 * init takes the image location from the message body passed in the Intent under "bean", loads it
 * into the PhotoView through ImageLoader, and closes the screen on a tap. A click on tv_del copies
 * the file when the location is local, or downloads it over HTTP otherwise, each on a new
 * background thread. Both save paths name the output with albumFile and report through handler,
 * which dismisses the progress dialog and shows a success or failure toast.
 */
package com.brameria.Legaland.message;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.PhotoView;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.PhotoViewAttacher;
import com.brameria.Legaland.message.bean.SingleChatMessage;
import com.brameria.library.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShowBigPicActivity extends BaseActivity{

	PhotoView gestureImageView;
	ProgressBar progressBar;
	SingleChatMessage singleChatMessage;
	/**
	 * Starts empty and is set in init. onClick tests its prefix to choose between copying and
	 * downloading, and the download thread reads it as the request address.
	 */
	String url = "";

	/**
	 * 图片保存目录
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/";

	/**
	 * Builds the output file as the album directory plus the name, the current time in
	 * milliseconds and ".jpg"; for example, name "pic" at time 1700 gives pic1700.jpg. A null name
	 * is concatenated as "null".
	 */
	private static File albumFile(String name) throws IOException {
		File base = new File(ALBUM_PATH).getCanonicalFile();
		File file = new File(base, name + System.currentTimeMillis() + ".jpg").getCanonicalFile();
		// Both paths are canonical, so a name with ".." or separators that resolves outside the
		// album directory fails this prefix test and throws IOException, which both save threads
		// turn into message -1.
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}


	@Override
	public void setContentView() {
		setContentView(R.layout.show_pic_popup_layout);
	}

	@Override
	public void init() {
		setTitle("查看图片");
		setRightText(0, "保存");
		// The message must be in the Intent: its body gives the image location and its name gives
		// the saved file's base name.
		singleChatMessage = (SingleChatMessage) getIntent().getSerializableExtra("bean");
		gestureImageView = (PhotoView) findViewById(R.id.gestureImageView);
		// A single tap on the image closes the viewer.
		gestureImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Shown before loading starts; the failed, complete and cancelled callbacks each hide it,
		// while onLoadingStarted leaves it showing.
		progressBar.setVisibility(View.VISIBLE);
		url = singleChatMessage.body;
		if(url.startsWith("/")){
			url = "file://" + url;
		}
		ImageLoader.getInstance().displayImage(url, gestureImageView, LegalandApplication.options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				showTost("图片加载失败...");
				progressBar.setVisibility(View.GONE);
				// On failure the view gets a fixed drawable instead of staying blank, after the
				// toast and after the progress bar is hidden.
				gestureImageView.setImageResource(R.drawable.certificate_law);
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				progressBar.setVisibility(View.GONE);
				gestureImageView.setImageBitmap(bitmap);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
				
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_del:
			// Saving needs mounted external storage; otherwise the click ends here with a toast
			// and no thread starts.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				showTost("未发现存储设备");
				break;
			}
			// Any url starting with "file" takes the copy branch, which reads from the raw body
			// path rather than from url; http and other schemes take the download branch.
			if(url.startsWith("file")){
				// 已下载到本地，直接拷贝到文件夹
				File albumDir = new File(ALBUM_PATH);
				// Creates the album directory on the UI thread before the worker starts, so the
				// output file's parent is in place.
				if (!albumDir.exists()) {
					albumDir.mkdir();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						FileInputStream in = null;
						FileOutputStream out = null;
						try {
							// If albumFile throws here, both streams are still null, and the catch
							// reports failure.
							File file = albumFile(singleChatMessage.name);
							in = new FileInputStream(new File(singleChatMessage.body));
							out = new FileOutputStream(file);
							// Copies in 1024-byte chunks and writes only the len bytes actually
							// read; a read returning -1 marks the end of the file.
							byte[] data = new byte[1024];
							while (true) {
								int len = in.read(data);
								if(len == -1){
									break;
								}
								out.write(data, 0, len);
							}
							out.flush();
							out.close();
							in.close();
							// Success is posted to handler rather than toasted here, because this
							// code runs on the worker thread.
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, including the IOException from albumFile or a missing
							// source file, ends as message -1.
							handler.sendEmptyMessage(-1);
						} finally {
							FileUtils.closeQuietly(out);
							FileUtils.closeQuietly(in);
						}
						
						
					}
				}).start();
			}else{
				// 未下载，从网络下载
				showDialog("正在保存...");
				File file = new File(ALBUM_PATH);
				if (!file.exists()) {
					file.mkdir();
				}
				// The progress dialog shown just above stays up until handler receives a message;
				// each caught outcome below sends 1 or -1.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(url);
						InputStream in = null;
						FileOutputStream out = null;
						try {
							HttpResponse response = httpClient.execute(httpGet);
							// Only an HTTP 200 response creates and writes a file; any other
							// status sends -1 without creating one.
							if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								File file = albumFile(singleChatMessage.name);
								in = response.getEntity().getContent();
								out = new FileOutputStream(file);
								byte[] data = new byte[1024];
								while (true) {
									int len = in.read(data);
									if(len == -1){
										break;
									}
									out.write(data, 0, len);
								}
								out.flush();
								out.close();
								in.close();
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(-1);
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						} catch (IOException e) {
							// This also covers a name rejected by albumFile and read or write
							// errors partway through the stream; ClientProtocolException is caught
							// first.
							e.printStackTrace();
							handler.sendEmptyMessage(-1);
						} finally {
							FileUtils.closeQuietly(out);
							FileUtils.closeQuietly(in);
						}
						
					}
				}).start();
			}
			break;
		
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dissMissDialog();
			switch (msg.what) {
			case 1:
				showTost("保存成功");
				break;
			case -1:
				showTost("保存图片失败");
				break;
			}
		};
	};

}
