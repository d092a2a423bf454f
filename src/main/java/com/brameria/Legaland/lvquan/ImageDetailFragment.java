/*
 * Shows one image full screen with pinch-zoom through PhotoViewAttacher, loading it with Universal
 * Image Loader while a progress bar is visible and showing a toast if loading fails. A single tap
 * closes the hosting activity. A long press opens a small popup and a bottom dialog that offers
 * saving. Saving copies a local "file" URL, or downloads any other URL with HttpGet, on a worker
 * thread into ALBUM_PATH. The worker then posts 1 or -1 to the handler, which shows the toast and
 * dismisses the popup and the progress dialog on the handler's thread.
 */
package com.brameria.Legaland.lvquan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.PhotoViewAttacher;
import com.brameria.Legaland.mine.utils.DisplayUtil;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	/**
	 * Computed once when the class loads, from the external storage directory plus a fixed
	 * subfolder; both save branches write their files here.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
	private PopupWindow popupWindow;
	/**
	 * Only the network branch of doSave assigns this, so the handler null-checks it because
	 * local-file saves never create one.
	 */
	private ProgressDialog dialog;
	// ///////////////////////
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ToastUtil.show(getActivity(), "保存图片失败");
				popupWindow.dismiss();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case 1:
				ToastUtil.show(getActivity(), "保存成功");
				popupWindow.dismiss();
				if (dialog != null) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			};
		};
	};

	// ////////////////////////
	private PhotoViewAttacher mAttacher;
	/**
	 * Static, so it is shared by every instance and rebuilt in each onActivityCreated.
	 */
	public static DisplayImageOptions options;

	/**
	 * Stores the URL in the arguments bundle under "url", where onCreate reads it back; arguments
	 * survive the fragment being re-created by the system.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the URL stays null; doSave calls startsWith on it, so a save needs a
		// non-null URL.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);

		mImageView.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				return false;
			}
		});
		// The attacher takes over touch handling on the image view, which is why the tap and
		// long-press listeners below are set on it rather than on the view.
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});

		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			// This is a field of the anonymous listener, separate from the fragment's
			// ProgressDialog field; each long press replaces it with a new bottom dialog.
			private Dialog dialog;
			public boolean onLongClick(View view) {
				// Runs before the dialog appears, so popupWindow exists before the save option can
				// be tapped and later dismissed by the handler.
				showPop();
				dialog = new Dialog(getActivity(), R.style.Theme_dialog);
                dialog.setContentView(R.layout.save_photo_dialog);
                Window w = dialog.getWindow();
                w.setGravity(Gravity.BOTTOM);
                dialog.findViewById(R.id.tv_save_photo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//保存图片
						doSave();
						dialog.dismiss();
					}
				});
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
                // 设置宽等参数
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.width = DisplayUtil.getScreenWidth(getActivity());
                int bottomHight = 110;
                // The height is bottomHight (110) plus DensityUtil's conversion of 10 pixels,
                // passed through DisplayUtil.dip2px; the width is the full screen width.
                lp.height = DisplayUtil.dip2px(getActivity(), DensityUtil.pxToDp(getActivity(), 10.0F) + bottomHight);
                w.setAttributes(lp);
                w.setWindowAnimations(R.style.bottomdialogstyle);
                dialog.show();
				return false;
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}
	
	
	
	/**
	 * If storage is not mounted, the method shows a toast and writes nothing. Otherwise it picks
	 * the branch by URL prefix: "file" URLs are copied from disk, and anything else is fetched
	 * over HTTP. Both branches report through the handler.
	 */
	private void doSave() {
		//判断是否有存储卡
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ToastUtil.show(getActivity(), "未发现存储设备");
		}else if(mImageUrl.startsWith("file")){
		//保存图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileInputStream in = null;
					FileOutputStream out = null;
					try {
						in = new FileInputStream(new File(Uri.parse(mImageUrl).getPath()));
						new File(ALBUM_PATH).mkdirs();
						// The millisecond timestamp keeps repeated saves from overwriting each
						// other; the extension is ".jpg" whatever the source format.
						File file = new File(ALBUM_PATH, "answer" + System.currentTimeMillis() + ".jpg");
						out = new FileOutputStream(file);
						byte[] data = new byte[1024];
						int len ;
						// read returns up to 1024 bytes, or -1 at end of stream; writing only len
						// bytes keeps a short final chunk from adding stale buffer bytes.
						while((len = in.read(data))!=-1){
							out.write(data,0,len);
						}
						out.flush();
						// These closes cover the success path; the finally block closes again
						// quietly so the streams are also released when an exception skips them.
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
		}else{
			// 网络图片地址
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("正在保存...");
			dialog.show();
			// The folder is created before the worker thread starts, so the FileOutputStream below
			// has a parent directory to write into.
			File file = new File(ALBUM_PATH);
			if(!file.exists()){
				file.mkdir();
			}
			
			// 用HttpGet请求图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet2 = new HttpGet(mImageUrl);
					InputStream in = null;
					FileOutputStream out = null;
					try {
						HttpResponse response2 = httpClient.execute(httpGet2);
						// 确认网络是通的状态码
						if (response2.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							in = response2.getEntity().getContent();
							File file = new File(ALBUM_PATH, "answer" + System.currentTimeMillis() + ".jpg");
							out = new FileOutputStream(file);
							byte[] data = new byte[1024];
							int len;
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
	
	//显示提示的pop
    private void showPop() {
		View contentView = View.inflate(getActivity(), R.layout.pop_message, null);

		popupWindow = new PopupWindow(contentView, DensityUtil.getWidth(getActivity()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 在没有焦点的情况下，就让popupwindow消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(mImageView, 0, 0);

	}



	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Decodes as RGB_565 and caches in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.build();
		// Called after onCreateView, so mImageView, progressBar and mAttacher, which the listener
		// uses, are already assigned.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// Maps each failure type to a toast text; a type not listed leaves message
						// null.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "加载失败，请重新加载";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// Makes the attacher recompute its scaling for the bitmap that was just
						// set on the view.
						mAttacher.update();
					}
				});
	}
}
