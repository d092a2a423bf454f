/*
 * Binds each LvQuanBean in the adapter's list to a row inflated from lvquan_item_mine, showing
 * author, avatar, text, location, type, time, reply count and an image grid. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, trims the description to three lines
 * after layout, and hands the row's share ImageView to an outside listener while binding. Tapping
 * the avatar calls the header listener, and tapping a grid image opens ImagePagerActivity at that
 * image's index over the post's image paths. The isFromCollect flag, fixed at construction, hides
 * the collect button on every row.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.ImagePagerActivity;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.message.view.SlideView;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律圈adapter，直接处理数据就可以了，不须做处理
 * 
 */
public class LvQuanCollectAdapter extends BaseAdapter<LvQuanBean> {
	/**
	 * Replaced with a fresh grid adapter on each getView call, so it holds only the adapter of the
	 * row bound last.
	 */
	private GridViewAdapterForLvQuan viewAdapter;
	private String str_show = "";
	private int maxlength = 40;
	OnClickShareListener onClickShareListener;
	OnClickHeaderListener clickHeaderListener;
	OnClickDelListener clickDelListener;
	SlideView.OnSlideListener onSlideListener;
	OnDelClickLitener onDelClickLitener;
	/**
	 * Rebuilt by every getImageUrls call; the pager receives the list made by that call.
	 */
	private ArrayList<String> imageUrls;
	private boolean isFromCollect;

	private String uiid;

	/**
	 * isFromCollect stays fixed for the adapter's lifetime, so every row either hides or keeps the
	 * collect button. The user id is read from LocalCache once, here.
	 */
	public LvQuanCollectAdapter(Context context, boolean isFromCollect) {
		super(context);
		this.isFromCollect = isFromCollect;
		this.uiid = LocalCache.getInstance(context).getUIID();
	}

	public OnDelClickLitener getOnDelClickLitener() {
		return onDelClickLitener;
	}

	public void setOnDelClickLitener(OnDelClickLitener onDelClickLitener) {
		this.onDelClickLitener = onDelClickLitener;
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

	public SlideView.OnSlideListener getOnSlideListener() {
		return onSlideListener;
	}

	public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View conventView, ViewGroup parent) {
		if (conventView == null) {
			conventView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.lvquan_item_mine, null);
			// the holder tags itself onto the view
			new ViewHolder(conventView);
		}

		// Works for fresh and recycled rows alike, since the holder tagged the view when it was
		// inflated.
		final ViewHolder holder = (ViewHolder) conventView.getTag();
		final LvQuanBean lvQuanBean = getList().get(position);
		holder.tv_commend.setText(lvQuanBean.ReplyCount);
		String description = lvQuanBean.SalonDescription;
		// The full text is set before the layout listener is added, so a recycled row is measured
		// against the new description rather than an earlier trimmed one.
		holder.tv_content.setText(description);
		final TextView textView = holder.tv_content;
		ViewTreeObserver vto = textView.getViewTreeObserver();
		
		// limit the description to three lines, ending with "..."
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = textView.getViewTreeObserver();
				// Removing itself first makes the trim run once per bind; without it, the setText
				// below would cause another layout and trim again.
				obs.removeGlobalOnLayoutListener(this);
				if(textView.getLineCount()>3){
					Layout layout = textView.getLayout(); 
					// getLineEnd(2) is the character offset where the third line ends; if it is
					// 60, the text becomes its first 57 characters plus "...", so the result still
					// fits in three lines.
					int first = layout.getLineEnd(2); 
					CharSequence str = textView.getText().subSequence(0, first-3) + "...";
					textView.setText(str);
				}
			}
		});
		
		// Location reads "Province • City", or just the province when the city is empty; an empty
		// province hides the label.
		if(!"".equals(lvQuanBean.Province)){
			holder.tv_dingwei.setVisibility(View.VISIBLE);
			if(!"".equals(lvQuanBean.City)){
				holder.tv_dingwei.setText(lvQuanBean.Province+" • "+lvQuanBean.City);
			}else{
				holder.tv_dingwei.setText(lvQuanBean.Province);
			}
		}else{
			holder.tv_dingwei.setVisibility(View.GONE);
		}
		holder.tv_type.setText(lvQuanBean.STName);
		holder.tv_time.setText(lvQuanBean.SalonTime);
		holder.tv_name.setText(lvQuanBean.UIName);
		holder.niv_header.loadBitmap(lvQuanBean.UIPic, R.drawable.default_img, true);
		holder.niv_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickHeaderListener != null) {
					clickHeaderListener.onClickHeader(position, lvQuanBean);
				}

			}
		});

		// Each row gets its own grid adapter over that post's child images, so recycled rows never
		// show the previous post's pictures.
		viewAdapter = new GridViewAdapterForLvQuan(context);
		viewAdapter.setList(lvQuanBean.beansChild);
		holder.gridview.setAdapter(viewAdapter);
		// The share listener is called while binding, not on a click; it receives the share
		// ImageView so it can attach its own handling for this position and bean.
		if (onClickShareListener != null) {
			onClickShareListener.onClickShareListener(position, holder.iv_mine_share, lvQuanBean);
		}
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.e("<<<<<<<<<<<<<<<<<", "执行..........");
				// This position is the tapped grid cell, not the row; because getImageUrls keeps
				// the order of beansChild, it indexes the same image in the URL list.
				imageBrower(position, getImageUrls(lvQuanBean.beansChild));
			}
		});
		// Only ever hidden, never shown again; this holds up because isFromCollect is the same for
		// every row this adapter binds.
		if(isFromCollect){
			holder.cb_collect.setVisibility(View.GONE);
		}
		return conventView;
	}
	
	
	
	/**
	 * Opens ImagePagerActivity with the full URL list under "image_urls" and the start index under
	 * "image_index", using the adapter's context.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Collects each child's SImgPath in list order, so index i matches grid cell i; an empty list
	 * yields an empty result and a null list throws NullPointerException.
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

	public interface OnDelClickLitener {
		public void onDel(LvQuanBean lvQuanBean, int position);
	}
	
	/**
	 * Used by LvQuanMineAdapter for its collect button; the ImageView is passed so the listener
	 * can change that button's image.
	 */
	public interface OnClickCollectListener {
		public void onClickCollect(int position, LvQuanBean lvQuanBean,ImageView cb_collect);
	}

	/**
	 * Looks up the row's child views once and stores itself as the view's tag, so getView only
	 * needs getTag on later binds.
	 */
	class ViewHolder {
		
		NetWorkImageView niv_header; // 用户头像
		TextView tv_name, tv_content, tv_time, tv_commend,tv_type,tv_dingwei;
		ImageView iv_mine_share, cb_collect;
		CustomGridView gridview;

		LinearLayout ll_item_bg;

		public ViewHolder(View view) {
			niv_header = (NetWorkImageView) view.findViewById(R.id.niv_header);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.getLineCount();
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_commend = (TextView) view.findViewById(R.id.tv_commend);
			iv_mine_share = (ImageView) view.findViewById(R.id.iv_mine_share);
			ll_item_bg=(LinearLayout) view.findViewById(R.id.ll_item_bg);
			gridview = (CustomGridView) view.findViewById(R.id.gridview);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_dingwei=(TextView) view.findViewById(R.id.tv_dingwei);
			android.view.ViewGroup.LayoutParams layoutParams = (android.view.ViewGroup.LayoutParams) gridview.getLayoutParams();
			// Narrows the image grid to three quarters of the screen width, e.g. 1080 pixels gives
			// 810.
			layoutParams.width = getScreenWidth() * 3 / 4;
			gridview.setLayoutParams(layoutParams);
			cb_collect = (ImageView) view.findViewById(R.id.cb_collect);
			view.setTag(this);
		}

	}

}
