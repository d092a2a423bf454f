package com.brameria.Legaland.getalbum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.util.Bimp;
import com.brameria.Legaland.getalbum.util.ImageItem;
import com.brameria.Legaland.lvquan.PublishLvQuanActivity;
import com.brameria.library.adapter.BaseAdapter;

/**
 * 发布页的已选图片网格：每张图片带删除按钮，最后一格是添加图片，选满 6 张后不再显示
 */
public class GridAdapter extends BaseAdapter<ImageItem> {
	private OnDelChoiceListener onDelChoiceListener;

	public GridAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return Bimp.tempSelectBitmap.size() == 6 ? 6 : Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.img_del = convertView.findViewById(R.id.img_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.image.setImageBitmap(PublishLvQuanActivity.bimap);
			holder.img_del.setVisibility(View.GONE);
		} else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			holder.img_del.setVisibility(View.VISIBLE);
			holder.img_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bimp.tempSelectBitmap.remove(position);
					if (onDelChoiceListener != null) {
						onDelChoiceListener.onDelChoice();
					}
				}
			});
		}
		return convertView;
	}

	public void setOnDelChoiceListener(OnDelChoiceListener onDelChoiceListener) {
		this.onDelChoiceListener = onDelChoiceListener;
	}

	class ViewHolder {
		ImageView image;
		View img_del;
	}

	public interface OnDelChoiceListener {
		public void onDelChoice();
	}
}
