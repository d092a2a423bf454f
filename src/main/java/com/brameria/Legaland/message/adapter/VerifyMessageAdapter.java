/*
 * Renders each VerifyMessage as a list row wrapped in a swipeable SlideView, and reuses recycled
 * rows through an ItemCache stored as the view tag. getView fills in the avatar, the name, an
 * optional join-group line, the attached text and an action label chosen from VerifyType and
 * FAAgree. The agree and delete listeners are read when a click happens. The slide listener is
 * attached only when a new row is built, so it must be set before the list first asks for rows.
 */
package com.brameria.Legaland.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.VerifyMessage;
import com.brameria.Legaland.message.view.SlideView;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

public class VerifyMessageAdapter extends BaseAdapter<VerifyMessage> {
	OnDelClickLitener onDelClickLitener;
    SlideView.OnSlideListener onSlideListener;
	public VerifyMessageAdapter(Context context) {
		super(context);
	}
	
	 public OnDelClickLitener getOnDelClickLitener() {
			return onDelClickLitener;
		}

		public void setOnDelClickLitener(OnDelClickLitener onDelClickLitener) {
			this.onDelClickLitener = onDelClickLitener;
		}

		public SlideView.OnSlideListener getOnSlideListener() {
			return onSlideListener;
		}

		public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
			this.onSlideListener = onSlideListener;
		}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view is a SlideView built below by this method.
		SlideView slideView = (SlideView) convertView;
		ItemCache itemCache;
		if (slideView == null) {
			// The layout is inflated without a parent because SlideView.setContentView supplies
			// the container, which is why the lint warning is suppressed.
			View view = LayoutInflater.from(context).inflate(R.layout.item_friend_verify, null);
			slideView = new SlideView(context);
			slideView.setContentView(view);

			itemCache = new ItemCache(slideView);
			// Only fresh rows get the listener, so a later setOnSlideListener call does not reach
			// rows that already exist.
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(itemCache);
		} else {
			itemCache = (ItemCache) slideView.getTag();
		}
		final VerifyMessage bean = list.get(position);
		// Each bean remembers the row currently showing it, and the row is collapsed so a recycled
		// row does not appear already swiped open.
		bean.slideView = slideView;
		bean.slideView.shrink();
		
		LegalandApplication.displayImageFromHttp(bean.UIPic, itemCache.iv_head);
		itemCache.tv_name.setText(StringUtil.getNotNullString(bean.UIName));
		
		// A MsgType of 0 hides the content line; any other value shows "name 申请加入群 groupName",
		// with null names replaced by StringUtil.
		if(bean.MsgType == 0){
			itemCache.tv_content.setVisibility(View.GONE);
		}else{
			itemCache.tv_content.setVisibility(View.VISIBLE);
			itemCache.tv_content.setText(StringUtil.getNotNullString(bean.UIName) + "申请加入群" + StringUtil.getNotNullString(bean.GBName));
		}
		// FAContent is concatenated directly, so a null value shows as the text "null".
		itemCache.tv_message.setText("附加信息：" + bean.FAContent);
		
		// Only VerifyType 0 with FAAgree 0 gets a clickable "同意" button; the click reports the
		// row's position, true and the bean to the agree listener.
		if(bean.VerifyType == 0){
			if(bean.FAAgree == 0){
				itemCache.tv_opt.setTextColor(context.getResources().getColor(R.color.white));
				itemCache.tv_opt.setBackgroundResource(R.drawable.bt_login_bg);
				itemCache.tv_opt.setText("同意");
				itemCache.tv_opt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onAgreeOrRefuseListener != null){
							onAgreeOrRefuseListener.onAgreeOrRefuse(position, true,bean);
						}
					}
				});
			}else{
				// The listener is cleared because a recycled row may still carry the agree handler
				// from an earlier bean.
				itemCache.tv_opt.setOnClickListener(null);
				itemCache.tv_opt.setText("已添加");
				itemCache.tv_opt.setTextColor(context.getResources().getColor(R.color.text_color));
				itemCache.tv_opt.setBackgroundResource(R.color.transparent);
			}
		}else if(1 == bean.VerifyType){
			if(bean.FAAgree == 0){
				itemCache.tv_opt.setOnClickListener(null);
				itemCache.tv_opt.setText("等待通过");
				itemCache.tv_opt.setTextColor(context.getResources().getColor(R.color.text_color));
				itemCache.tv_opt.setBackgroundResource(R.color.transparent);
			}else{
				itemCache.tv_opt.setOnClickListener(null);
				itemCache.tv_opt.setText("已添加");
				itemCache.tv_opt.setTextColor(context.getResources().getColor(R.color.text_color));
				itemCache.tv_opt.setBackgroundResource(R.color.transparent);
			}
		}
		
		// The delete handler is replaced on every bind, so it always reports the bean and position
		// currently shown in the row.
		itemCache.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onDelClickLitener != null) {
					onDelClickLitener.onDel(bean,position);
				}
			}
		});
		return slideView;
	}

	/**
	 * This field is public, so callers may assign it directly instead of using the setter.
	 */
	public OnAgreeOrRefuseListener onAgreeOrRefuseListener;

	public OnAgreeOrRefuseListener getOnAgreeOrRefuseListener() {
		return onAgreeOrRefuseListener;
	}

	public void setOnAgreeOrRefuseListener(
			OnAgreeOrRefuseListener onAgreeOrRefuseListener) {
		this.onAgreeOrRefuseListener = onAgreeOrRefuseListener;
	}

	public interface OnAgreeOrRefuseListener {
		void onAgreeOrRefuse(int position,boolean isAgree,VerifyMessage bean);
	}
	public interface OnDelClickLitener{
		void onDel(VerifyMessage verifyMessage,int position);
	}

	/**
	 * Looks up each child view once per row so that later binds skip findViewById.
	 */
	private class ItemCache {
		public NetWorkImageView iv_head;
		public TextView tv_name;
		public TextView tv_message;
		public TextView tv_opt;
		public TextView tv_content;
		public ViewGroup deleteHolder;

		public ItemCache(View view) {
			iv_head = (NetWorkImageView) view.findViewById(R.id.img_header);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_message = (TextView) view.findViewById(R.id.tv_msg);
			tv_opt = (TextView) view.findViewById(R.id.tv_opt);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
