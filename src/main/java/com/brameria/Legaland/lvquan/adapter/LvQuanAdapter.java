/*
 * Builds each row as a group of posts that share one date. For the LvQuanMineBean at a position it
 * inflates one view per SalonListBean and stacks them in the row's container, printing Day and
 * Month on the first only. Each post shows its type name, description, time and a nested thumbnail
 * grid. Tapping a post opens its detail screen, and tapping a thumbnail opens the image pager at
 * that index with the post's full-size paths. The delete label appears only when the setUserId
 * value equals the cached UIID, and its taps go to the registered listener. setUserId must be
 * called before the first getView, which calls equals on userId.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.ImagePagerActivity;
import com.brameria.Legaland.lvquan.LvquanDetailActivity;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.lvquan.bean.LvQuanMineBean;
import com.brameria.Legaland.lvquan.bean.SalonListBean;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class LvQuanAdapter extends BaseAdapter<LvQuanMineBean> {

	private ArrayList<String> imageUrls;
	private String str_show = "";

	/**
	 * 显示参数
	 */
	private int maxlength = 40;
	private String uiid;
	/**
	 * Owner of the shown posts: compared with uiid to show delete, and sent with SalonID to the
	 * detail screen.
	 */
	private String userId;

	public void setUserId(String userID) {
		this.userId = userID;
	}

	OnClickDelMineListener clickDelListener;

	public OnClickDelMineListener getClickDelListener() {
		return clickDelListener;
	}

	public void setClickDelListener(OnClickDelMineListener clickDelListener) {
		this.clickDelListener = clickDelListener;
	}

	public LvQuanAdapter(Context context) {
		super(context);
		uiid = LocalCache.getInstance(context).getUIID();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View conventView, ViewGroup parents) {
		ViewHolder holder;
		if (conventView == null) {
			holder = new ViewHolder();
			conventView = inflater.inflate(R.layout.my_include_item, null);
			holder.ll_content = (LinearLayout) conventView
					.findViewById(R.id.ll_content);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
			// A reused row still holds the previous item's post views, so they are cleared before
			// new ones are added; a newly inflated row starts empty.
			holder.ll_content.removeAllViews();
		}

		final LvQuanMineBean lvQuanMineBean = getList().get(position);
		View view;
		// Every post view is inflated anew on each bind; none are reused inside the row.
		for (int i = 0; i < lvQuanMineBean.beans.size(); i++) {
			view = inflater.inflate(R.layout.lvquan_item, null);

			LinearLayout ll_content_bg = (LinearLayout) view
					.findViewById(R.id.ll_content_bg);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
			TextView tv_publishdate = (TextView) view
					.findViewById(R.id.tv_publishdate);
			TextView tv_publishdate_xiang = (TextView) view
					.findViewById(R.id.tv_publishdate_xiang);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			CustomGridView gridview = (CustomGridView) view
					.findViewById(R.id.gridview);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_del = (TextView) view.findViewById(R.id.tv_del);

			// Throws NullPointerException if setUserId was never called.
			if (userId.equals(uiid)) {
				tv_del.setVisibility(View.VISIBLE);
			} else {
				tv_del.setVisibility(View.GONE);
			}

			final SalonListBean salonListBean = lvQuanMineBean.beans.get(i);
			// Only the first post in the group fills the date fields; later posts keep them as
			// inflated.
			if (i == 0) {
				tv_publishdate.setText(lvQuanMineBean.Day);
				tv_publishdate_xiang.setText(lvQuanMineBean.Month);
			}
			ll_content_bg.setBackgroundColor(context.getResources().getColor(
					R.color.gray_F4F4F4));
			// 类型
			tv_type.setText(salonListBean.STName);

			// 内容
			String str = salonListBean.SalonDescription;
			if (str != null) {
				str.length();
			}
			tv_content.setText(str);
			// 已过时间
			tv_time.setText(salonListBean.SalonTime);
			// Each post gets its own grid adapter fed with its thumbnail list.
			GridViewAdapterForLvQuan gridviewadapter = new GridViewAdapterForLvQuan(
					context);
			gridviewadapter.setList(salonListBean.beans);
			gridview.setAdapter(gridviewadapter);
			holder.ll_content.addView(view);
			// pos is the row's position, not the post index i, so the delete listener gets the
			// group position plus the exact SalonListBean.
			final int pos = position;

			// The detail screen receives "SalonID_@_userId", e.g. "88_@_12".
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 进入旅圈
					TurnToActivityUtils
							.TurnToNormalActivity(
									(Activity) context,
									LvquanDetailActivity.class,
									salonListBean.SalonID + "_@_" + userId);
				}
			});

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This position is the tapped thumbnail's index in this post's grid and
					// becomes the pager's starting index.
					imageBrower(position, getImageUrls(salonListBean.beans));
				}

			});

			// 删除
			tv_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (clickDelListener != null) {
						clickDelListener.onClickDel(salonListBean, pos);
					}

				}
			});

		}
		return conventView;
	}

	/**
	 * 得到图片地址集合
	 * 
	 * @param lvQuanBeanChild
	 * @return
	 */
	public ArrayList<String> getImageUrls(List<LvQuanBeanChild> lvQuanBeanChild) {
		// Builds a fresh list on each call, copying each child's SImgPath in order so list indices
		// match grid positions; the list is also kept in the imageUrls field.
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < lvQuanBeanChild.size(); i++) {
			imageUrls.add(lvQuanBeanChild.get(i).SImgPath);
		}
		return imageUrls;
	}

	/**
	 * Passes the URL list and the start index as the "image_urls" and "image_index" extras.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	class ViewHolder {
		LinearLayout ll_content;
	}

	public interface OnClickDelMineListener {
		void onClickDel(SalonListBean salonListBean, int pos);
	}
}
