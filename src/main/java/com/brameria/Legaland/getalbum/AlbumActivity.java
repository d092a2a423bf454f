/*
 * Photo picker that shows every image from AlbumHelper's buckets in one grid, plus a camera entry
 * at position 0. Selected images are kept in the static Bimp.tempSelectBitmap, which is shared
 * outside this activity and capped at 6 by the checks here. The title's right text shows the count
 * as "完成(n/6)", and tapping it finishes the activity. A receiver registered in setContentView and
 * removed in onDestroy refreshes the grid whenever a "data.broadcast.action" broadcast arrives.
 */
package com.brameria.Legaland.getalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.adapter.AlbumGridViewAdapter;
import com.brameria.Legaland.getalbum.util.AlbumHelper;
import com.brameria.Legaland.getalbum.util.Bimp;
import com.brameria.Legaland.getalbum.util.FileUtils;
import com.brameria.Legaland.getalbum.util.ImageBucket;
import com.brameria.Legaland.getalbum.util.ImageItem;
import com.brameria.library.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片的相册
 */
public class AlbumActivity extends BaseActivity implements
		AlbumGridViewAdapter.OnClickTakePhotoListener,
		AlbumGridViewAdapter.OnPhotoChoiceListener, AdapterView.OnItemClickListener, OnClickListener {

	/**
	 * Static, so the bucket list from the latest init stays reachable after the activity is gone.
	 */
	public static List<ImageBucket> contentList;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private Intent intent;
	private ArrayList<ImageItem> dataList;
	private AlbumHelper helper;
	private TextView tv;
	private static final int TAKE_PICTURE = 1;
	private TextView tv_title_right;
	/**
	 * Both bitmaps are static and are decoded again each time setContentView runs.
	 */
	public static Bitmap bimap;
	public static Bitmap bitmap;

	/**
	 * Uses gridImageAdapter, so a broadcast must not arrive before init has built the adapter.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.plugin_camera_album);

		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
		// the activity.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);

		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
	}

	@Override
	public void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// Flattens all buckets into one list. For example, buckets holding 3 and 5 images give a
		// dataList of 8 items.
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		tv_title_right = (TextView) findViewById(R.id.tv_right);
		tv_title_right.setTextColor(getResources().getColor(R.color.white));
		tv_title_right.setOnClickListener(this);
		setTitle("上传照片");
		setRightText(0, "完成");
		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter gets all images and also the shared selection list.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setSelection(dataList.size());
		gridImageAdapter.setOnClickTakePhotoListener(this);
		gridView.setAdapter(gridImageAdapter);
		gridImageAdapter.setOnPhotoChoiceListener(this);
		gridView.setOnItemClickListener(this);

		tv = (TextView) findViewById(R.id.myText);
		// The myText view is shown in place of the grid when there are no items.
		gridView.setEmptyView(tv);
		tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size() + "/6)");
		isShowOkBt();
	}

	/**
	 * 照相获取图片
	 */
	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Adds a photo only when fewer than 6 are selected and the camera returned RESULT_OK.
			// Otherwise the shot is dropped. The bitmap is the small image the camera puts in the
			// "data" extra, saved under the current time in milliseconds.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System
						.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.imagePath = FileUtils.getImagePath(fileName + ".JPEG");
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	/**
	 * Returns false, without touching the title, when the item was not selected.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size() + "/6)");
			return true;
		}
		return false;
	}

	/**
	 * Both branches write the same text. For example, 2 selected gives "完成(2/6)".
	 */
	public void isShowOkBt() {

		if (Bimp.tempSelectBitmap.size() > 0) {
			tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size() + "/6)");
		} else {
			tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size() + "/6)");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
	}

	/**
	 * At the cap of 6, the box is unchecked. A tap on an already selected item removes it, and any
	 * other tap shows the limit toast. Below the cap, checking adds the item unless
	 * selectedDataList already holds it, and unchecking removes it.
	 */
	@Override
	public void onPhotoChoice(int position, boolean isChecked,
			CheckBox cb_photo_choice, ArrayList<ImageItem> selectedDataList,
			ArrayList<ImageItem> dataList) {

		if (Bimp.tempSelectBitmap.size() >= 6) { // >=表示大于等于!
			cb_photo_choice.setChecked(false);
			if (!removeOneData(dataList.get(position))) {
				Toast.makeText(AlbumActivity.this,
						R.string.only_choose_num, 200).show();
			}
		} else {
			if (isChecked) { // 只有选中的时候才执行添加操作
				if (!selectedDataList.contains(dataList.get(position))) {
					Bimp.tempSelectBitmap.add(dataList.get(position));
				}
				tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size()
						+ "/6)");
			} else {
				Bimp.tempSelectBitmap.remove(dataList.get(position));
				tv_title_right.setText("完成(" + Bimp.tempSelectBitmap.size()
						+ "/6)");
			}
			isShowOkBt();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only position 0 starts the camera. Taps on other cells do nothing here.
		if (position == 0) {
			Toast.makeText(this, "照相", Toast.LENGTH_SHORT).show();
			photo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only closes the activity. The selection stays in Bimp.tempSelectBitmap.
		case R.id.tv_right:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * The adapter's take-photo callback leads to the same camera launch as tapping position 0.
	 */
	@Override
	public void takePhoto() {
		photo();
	}

}
