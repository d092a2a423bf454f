/*
 * Shows LvQuanBeanChild thumbnails in a grid. Each MicroImgPath is loaded from the network into an
 * image view whose side is a quarter of the screen width minus a 15dp margin, so every cell is
 * square. Row views are reused through a ViewHolder.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.DensityUtil;

public class GridViewAdapterForLvQuan extends BaseAdapter<LvQuanBeanChild> {

	private String uiid;

	public GridViewAdapterForLvQuan(Context context) {
		super(context);
		this.context = context;
		uiid = LocalCache.getInstance(context).getUIID();
	} 

	@Override
	public View getView(int position, View conventView, ViewGroup parents) {
		ViewHolder holder;
		if (conventView == null) {
			conventView = inflater.inflate(R.layout.gridviewadapter_item, null);
			holder = new ViewHolder();
			holder.niv_gridview = (ImageView) conventView
					.findViewById(R.id.niv_gridview);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		LvQuanBeanChild lvQuanBeanChild = getList().get(position);
		// The image is loaded on every bind, so a reused view always gets the current row's
		// picture.
		LegalandApplication.displayImageFromHttp(lvQuanBeanChild.MicroImgPath, holder.niv_gridview);
		ViewGroup.LayoutParams layoutParams = holder.niv_gridview
				.getLayoutParams();
		// Width and height use the same formula; e.g. if getWidth gives 1080 and dip2px gives 45,
		// each side is (1080 - 45) / 4 = 258 with integer division.
		layoutParams.width = (DensityUtil.getWidth(context) - dip2px(context,15))/4;
		layoutParams.height = (DensityUtil.getWidth(context) - dip2px(context,15))/4;
		holder.niv_gridview.setLayoutParams(layoutParams);
		return conventView;
	}

	class ViewHolder {
		ImageView niv_gridview;
	}
}
