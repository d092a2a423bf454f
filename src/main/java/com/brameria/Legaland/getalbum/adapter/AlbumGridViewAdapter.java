package com.brameria.Legaland.getalbum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.util.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册图片网格。第 0 格是拍照，其余每格一张图片，右上角的勾表示是否已选。
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private DisplayImageOptions options;
	private OnClickTakePhotoListener onClickTakePhotoListener;
	private OnPhotoChoiceListener onPhotoChoiceListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures).cacheInMemory(true).build();
	}

	@Override
	public int getCount() {
		return dataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : dataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.tv_text = convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CheckBox checkbox = holder.checkbox;
		if (position == 0) {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.actionbar_camera_icon);
			checkbox.setVisibility(View.GONE);
			holder.tv_text.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickTakePhotoListener != null) {
						onClickTakePhotoListener.takePhoto();
					}
				}
			});
			return convertView;
		}
		// 网格第 position 格对应 dataList 的第 position-1 张
		final int index = position - 1;
		ImageItem item = dataList.get(index);
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.image, options);
		holder.tv_text.setVisibility(View.GONE);
		checkbox.setVisibility(View.VISIBLE);
		checkbox.setChecked(selectedDataList.contains(item));
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPhotoChoiceListener != null) {
					onPhotoChoiceListener.onPhotoChoice(index, checkbox.isChecked(), checkbox, selectedDataList,
							dataList);
				}
			}
		});
		// 点图片和点勾一样
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkbox.performClick();
			}
		});
		return convertView;
	}

	public void setOnClickTakePhotoListener(OnClickTakePhotoListener onClickTakePhotoListener) {
		this.onClickTakePhotoListener = onClickTakePhotoListener;
	}

	public void setOnPhotoChoiceListener(OnPhotoChoiceListener onPhotoChoiceListener) {
		this.onPhotoChoiceListener = onPhotoChoiceListener;
	}

	class ViewHolder {
		ImageView image;
		CheckBox checkbox;
		View tv_text;
	}

	public interface OnClickTakePhotoListener {
		public void takePhoto();
	}

	public interface OnPhotoChoiceListener {
		/**
		 * @param position 在 dataList 中的位置
		 * @param isChecked 点击后勾的状态
		 */
		public void onPhotoChoice(int position, boolean isChecked, CheckBox cb, ArrayList<ImageItem> selectedDataList,
				ArrayList<ImageItem> dataList);
	}
}
