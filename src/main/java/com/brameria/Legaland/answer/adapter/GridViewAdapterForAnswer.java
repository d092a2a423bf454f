package com.brameria.Legaland.answer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.bean.ImagesBean;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

/**
 * Shows the midImg URL of each ImagesBean in a NetWorkImageView cell. Each cell is resized on
 * every bind to a square whose side is a fifth of getScreenWidth() minus dip2px(context, 10).
 */
public class GridViewAdapterForAnswer extends BaseAdapter<ImagesBean> {

	public GridViewAdapterForAnswer(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View conventView, ViewGroup parents) {
		ViewHolder holder = null;
		if (conventView == null) {
			// The holder caches the image view so recycled cells skip the lookup.
			conventView = inflater.inflate(R.layout.gridviewadapter_item, null);
			holder = new ViewHolder();
			holder.niv_gridview = (NetWorkImageView) conventView
					.findViewById(R.id.niv_gridview);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		final ImagesBean imagesBean = getList().get(position);
		LegalandApplication.displayImageFromHttp(imagesBean.midImg, holder.niv_gridview);

		// 设置Gridview布局
		ViewGroup.LayoutParams linearParams = holder.niv_gridview
				.getLayoutParams();
		// Integer division comes first. For a screen width of 1080 and a dip2px result of 30, each
		// side is 1080 / 5 - 30 = 186. Width and height use the same expression, so the cell stays
		// square.
		linearParams.width = (getScreenWidth() / 5 - dip2px(context, 10));
		linearParams.height = (getScreenWidth() / 5 - dip2px(context,10));
		holder.niv_gridview.setLayoutParams(linearParams);
		return conventView;
	}

	class ViewHolder {
		NetWorkImageView niv_gridview;
	}
}
