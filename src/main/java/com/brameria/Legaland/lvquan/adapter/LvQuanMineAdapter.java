/*
 * Binds LvQuanBean posts to rows from lvquan_item_mine, filling a ViewHolder inline on first
 * inflation and reusing it from the view tag afterwards. Each bind resets per-row state (location
 * label, reply badge, collect button) so recycled rows do not keep values from earlier posts. Taps
 * go three ways: the avatar goes to the header listener, a grid image opens ImagePagerActivity,
 * and the rest of the row opens LvquanDetailActivity for a result. The collect button is live only
 * for posts not yet collected, and it hands the tap to an OnClickCollectListener shared with
 * LvQuanCollectAdapter.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.ImagePagerActivity;
import com.brameria.Legaland.lvquan.LvquanDetailActivity;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律圈adapter，直接处理数据就可以了，不须做处理
 * 
 * 
 */
public class LvQuanMineAdapter extends BaseAdapter<LvQuanBean> {
	private GridViewAdapterForLvQuan viewAdapter;
	private String str_show = "";
	private int maxlength = 40;
	OnClickShareListener onClickShareListener;
	OnClickHeaderListener clickHeaderListener;
	OnClickDelListener clickDelListener;
	/**
	 * Reuses the collect interface declared in LvQuanCollectAdapter, so one listener type serves
	 * both adapters.
	 */
	LvQuanCollectAdapter.OnClickCollectListener onClickCollectListener;
	private ArrayList<String> imageUrls;

	private String uiid;

	/**
	 * The context should be an Activity, since a row click casts it to one to start the detail
	 * screen for a result.
	 */
	public LvQuanMineAdapter(Context context) {
		super(context);
		this.uiid = LocalCache.getInstance(context).getUIID();
	}

	
	
	public LvQuanCollectAdapter.OnClickCollectListener getOnClickCollectListener() {
		return onClickCollectListener;
	}



	public void setOnClickCollectListener(LvQuanCollectAdapter.OnClickCollectListener onClickCollectListener) {
		this.onClickCollectListener = onClickCollectListener;
	}



	public void setClickShareListener(OnClickShareListener onClickShareListener) {
		this.onClickShareListener = onClickShareListener;
	}

	public OnClickHeaderListener getClickHeaderListener() {
		return clickHeaderListener;
	}

	public void setClickHeaderListener(
			OnClickHeaderListener clickHeaderListener) {
		this.clickHeaderListener = clickHeaderListener;
	}

	public OnClickDelListener getClickDelListener() {
		return clickDelListener;
	}

	public void setClickDelListener(OnClickDelListener clickDelListener) {
		this.clickDelListener = clickDelListener;
	}

	
	
	/**
	 * The annotation covers View.setBackground, which needs API level 16.
	 */
	@SuppressLint("NewApi")  
	@Override
	public View getView(final int position, View conventView, ViewGroup parents) {
		ViewHolder holder ;
		// First bind of a row: finds every child view once, sizes the grid to three quarters of
		// the screen width (1080 pixels gives 810) and stores the holder as the tag.
		if (conventView == null) {
			holder = new ViewHolder();
			conventView = inflater.inflate(R.layout.lvquan_item_mine, null);
			holder.niv_header = (NetWorkImageView) conventView
					.findViewById(R.id.niv_header);
			holder.tv_name = (TextView) conventView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) conventView
					.findViewById(R.id.tv_content);
			holder.view_top = (View) conventView.findViewById(R.id.view_top);
			holder.tv_commend = (TextView) conventView
					.findViewById(R.id.tv_commend);
			holder.ll_commend = (LinearLayout) conventView
					.findViewById(R.id.ll_commend);
			holder.tv_content.getLineCount();
			holder.tv_time = (TextView) conventView.findViewById(R.id.tv_time);
			holder.tv_dingwei = (TextView) conventView
					.findViewById(R.id.tv_dingwei);
			holder.iv_mine_share = (ImageView) conventView
					.findViewById(R.id.iv_mine_share);
			holder.tv_type = (TextView) conventView.findViewById(R.id.tv_type);
			holder.cb_collect=(ImageView) conventView.findViewById(R.id.cb_collect);
			holder.gridview = (CustomGridView) conventView.findViewById(R.id.gridview);
			android.view.ViewGroup.LayoutParams layoutParams = holder.gridview.getLayoutParams(); 
			layoutParams.width=getScreenWidth()*3/4;
			holder.gridview.setLayoutParams(layoutParams);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		final LvQuanBean lvQuanBean = getList().get(position);

		// Reset before the province check below, which only ever makes the label visible; without
		// this a recycled row would keep the previous post's location.
		holder.tv_dingwei.setVisibility(View.GONE);
		holder.view_top.setVisibility(View.VISIBLE);
		holder.tv_commend.setText(lvQuanBean.ReplyCount);
		// A reply count of "0" hides the number and uses the empty comment background; any other
		// value shows the count on the filled background.
		if("0".equals(lvQuanBean.ReplyCount)){
			holder.tv_commend.setVisibility(View.GONE);
			holder.ll_commend.setBackground(context.getResources().getDrawable(R.drawable.lvquan_pinglun_no));
		}else{
			holder.ll_commend.setBackground(context.getResources().getDrawable(R.drawable.lvquan_pinglun));
			holder.tv_commend.setVisibility(View.VISIBLE);
			holder.tv_commend.setText(lvQuanBean.ReplyCount);
		}
		String SalonDescription = lvQuanBean.SalonDescription;
		holder.tv_content.setText(SalonDescription);
		holder.tv_type.setText(lvQuanBean.STName);
		holder.tv_time.setText(lvQuanBean.SalonTime);
		holder.tv_name.setText(lvQuanBean.UIName);
		// Shows "Province • City", or the province alone when the city is empty.
		if(!"".equals(lvQuanBean.Province)){
			holder.tv_dingwei.setVisibility(View.VISIBLE);
			if(!"".equals(lvQuanBean.City)){
				holder.tv_dingwei.setText(lvQuanBean.Province+" • "+lvQuanBean.City);
			}else{
				holder.tv_dingwei.setText(lvQuanBean.Province);
			}
		}
		holder.niv_header.loadBitmap(lvQuanBean.UIPic,
				R.drawable.default_img, true);
		holder.niv_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickHeaderListener != null) {
					clickHeaderListener.onClickHeader(position, lvQuanBean);
				}

			}
		});

		// A new grid adapter per bind keeps each row's images tied to its own post.
		viewAdapter = new GridViewAdapterForLvQuan(context);
		viewAdapter.setList(lvQuanBean.beansChild);
		holder.gridview.setAdapter(viewAdapter);
		// Called while binding so the listener can wire the share ImageView for this position and
		// bean.
		if (onClickShareListener != null) {
			onClickShareListener.onClickShareListener(position,
					holder.iv_mine_share, lvQuanBean);
		}
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.e("<<<<<<<<<<<<<<<<<", "执行..........");
				// Here position is the tapped grid cell; getImageUrls keeps beansChild order, so
				// it points at the same image in the URL list.
				imageBrower(position, getImageUrls(lvQuanBean.beansChild));
			}
		});
		// The whole row opens LvquanDetailActivity with request code 1 and a key joining SalonID
		// and UserID with "_@_", e.g. SalonID 12 and UserID 34 give "12_@_34".
		conventView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TurnToActivityUtils.TurnToNormalActivityForResult((Activity) context,
						LvquanDetailActivity.class, 1,
						lvQuanBean.SalonID+"_@_"+lvQuanBean.UserID);
			}
		});
		// holder is assigned in two branches, so the click listener below needs this final copy to
		// reach the collect button.
		final ViewHolder finalHolder = holder;
		// An IsCollect of "0" shows the normal icon and makes the button clickable; any other
		// value shows the pressed icon and turns clicking off. Because setClickable(false) runs
		// after any listener set on an earlier bind, taps on a recycled view do not fire that old
		// listener.
		if ("0".equals(lvQuanBean.IsCollect)) {
			holder.cb_collect.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal_shoucang));
			holder.cb_collect.setClickable(true);
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (onClickCollectListener != null) {
						onClickCollectListener.onClickCollect(position,lvQuanBean,finalHolder.cb_collect);
					}

				}
			});
		} else {
			holder.cb_collect.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_pressed_shoucang));
			holder.cb_collect.setClickable(false);
		}
		
		return conventView;
	}
	 
	
	/**
	 * Starts ImagePagerActivity with the URL list under "image_urls" and the start index under
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Builds the SImgPath list in beansChild order and replaces the imageUrls field with it; an
	 * empty list gives an empty result, a null one throws NullPointerException.
	 */
	public ArrayList<String> getImageUrls(List<LvQuanBeanChild> list) {
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			imageUrls.add(list.get(i).SImgPath);
		}
		return imageUrls;

	}

	public interface OnClickShareListener {
		public void onClickShareListener(int position, ImageView iv_share, LvQuanBean lvQuanBean);
	}

	public interface OnClickHeaderListener {
		public void onClickHeader(int position, LvQuanBean lvQuanBean);
	}

	public interface OnClickDelListener {
		public void onClickDel(int position, LvQuanBean lvQuanBean);
	}

	/**
	 * Filled field by field in getView on first inflation and kept as the row's tag for later
	 * binds.
	 */
	class ViewHolder {
		NetWorkImageView niv_header;
		TextView tv_name, tv_content, tv_time, tv_commend, tv_type,tv_dingwei;
		LinearLayout ll_commend;
		ImageView iv_mine_share,cb_collect;
		View view_top;
		CustomGridView gridview;
	}
}
