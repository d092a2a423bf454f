package com.brameria.Legaland.answer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.library.adapter.BaseAdapter;

/**
 * Fills grid cells with images loaded from plain URL strings into CircleImageView. It serves as
 * the image grid inside each AnswerItemAdapter row. Every bound cell is set to a square whose side
 * is a fifth of getScreenWidth() minus dip2px(context, 14).
 */
public class GridViewAdapterForAnswerItem extends BaseAdapter<String> {

	public GridViewAdapterForAnswerItem(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View conventView, ViewGroup parents) {
		ViewHolder holder = null;
		if (conventView == null) {
			conventView = inflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.niv_gridview = (CircleImageView) conventView
					.findViewById(R.id.niv_gridview);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		// Despite its name, the list element is a URL string passed directly to the image loader.
		final String imagesBean = getList().get(position);
		LegalandApplication.displayImageFromHttp(imagesBean, holder.niv_gridview);

		// 设置Gridview布局
		ViewGroup.LayoutParams linearParams = holder.niv_gridview
				.getLayoutParams();
		// For a screen width of 720 and a dip2px result of 28, the side is 720 / 5 - 28 = 116. The
		// result is written back with setLayoutParams so the resize takes effect.
		linearParams.width = (getScreenWidth() / 5 - dip2px(context, 14));
		linearParams.height = (getScreenWidth() / 5 - dip2px(context,14));
		holder.niv_gridview.setLayoutParams(linearParams);
		return conventView;
	}

	class ViewHolder {
		CircleImageView niv_gridview;
	}
}
