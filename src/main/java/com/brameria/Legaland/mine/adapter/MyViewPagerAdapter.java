/*
 * Pager adapter for ad images. For each page, instantiateItem inflates an item view, loads the
 * ad's image with a default drawable, adds the view to the container and returns it. A tap on the
 * image passes the page's AdsBean to the registered OnClickAdsImgListener.
 */
package com.brameria.Legaland.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.AdsBean;
import com.brameria.library.adapter.MyPagerAdapter;
import com.brameria.library.util.NetWorkImageView;

public class MyViewPagerAdapter extends MyPagerAdapter<AdsBean> {
	public MyViewPagerAdapter(Context context) {
		super(context);
	}

	/**
	 * Overwritten on every instantiateItem call, so it only holds the index of the page created
	 * most recently.
	 */
	private int index;

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
		NetWorkImageView iv_ads = (NetWorkImageView) view.findViewById(R.id.iv_ads);
		// Wraps the pager position onto the list. With 3 ads, position 7 maps to index 1. An empty
		// list makes the modulo throw ArithmeticException.
		index = position % getList().size();
		final AdsBean item = getList().get(index);
		iv_ads.loadBitmap(item.ADImgUrl, R.drawable.ads_defaule, true);
		container.addView(view);
		iv_ads.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listener field is read when the click happens, so a listener registered
				// after the pages were built still receives clicks.
				if (onClickAdsImgListener != null) 
					onClickAdsImgListener.onClickAdsImg(item);
			}
		});

		return view;
	}

	OnClickAdsImgListener onClickAdsImgListener;

	public OnClickAdsImgListener getOnClickAdsImgListener() {
		return onClickAdsImgListener;
	}

	public void setOnClickAdsImgListener(OnClickAdsImgListener onClickAdsImgListener) {
		this.onClickAdsImgListener = onClickAdsImgListener;
	}

	/**
	 * Receives the AdsBean of the tapped page.
	 */
	public interface OnClickAdsImgListener {
		public void onClickAdsImg(AdsBean bean);
	}
}
