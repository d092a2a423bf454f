package com.brameria.Legaland.common;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

/**
 * 
 * 类描述：扫一扫。用相机预览帧识别二维码，识别到后以 RESULT_OK 返回，内容放在 "result" 中
 * 
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private CommonTopBar commonTopBar;
	private SurfaceView preview_view;
	private Camera camera;
	/** 预览帧的尺寸，相机打开后不再变 */
	private Camera.Size previewSize;
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.find_scan));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = preview_view.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			// 预览界面准备好后再打开相机
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		if (!hasSurface) {
			preview_view.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			previewSize = camera.getParameters().getPreviewSize();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			showTost("无法打开相机");
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 每一帧预览（NV21，前 width*height 字节是亮度）都尝试识别二维码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || this.camera == null) {
			return;
		}
		if (data.length < previewSize.width * previewSize.height) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0,
				previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			closeCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有识别到，等下一帧
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onClick(View v) {
	}
}
