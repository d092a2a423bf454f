/*
 * Binds phone contacts to list rows. Each row shows the contact's name, number and avatar, one of
 * three action controls chosen by the contact's state, and a letter header on the first row of
 * each letter group. A tap on any row control goes to the single OnClickStateListener with that
 * row's contact and a flag that is true only for the phone icon. Header placement relies on
 * getPositionForSection scanning the list, so the list must already be grouped by sortLetters.
 */
package com.brameria.Legaland.addresslist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.library.adapter.BaseAdapter;
import com.brameria.Legaland.R;
import com.brameria.Legaland.addresslist.bean.ContactsBean;
import com.brameria.library.util.NetWorkImageView;

/**
 * 通讯录中手机联系人列表
 * 
 */
public class ContactsPhoneAdapter<T> extends BaseAdapter<ContactsBean> {
	/**
	 * Sent as the flag for phone-icon taps; the other three controls always send false, so the
	 * listener can tell a call tap apart from a state action.
	 */
	private boolean isCall = true;// 判断是否可以拨打电话
	OnClickStateListener onClickStateListener;

	public OnClickStateListener getOnClickCellPhoneImageListener() {
		return onClickStateListener;
	}

	public void setOnClickStateListener(OnClickStateListener onClickStateListener) {
		this.onClickStateListener = onClickStateListener;
	}

	public ContactsPhoneAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once and its child views are cached in a ViewHolder tag. A recycled
		// row reuses the holder and is rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_phone_item, null);
			holder = new ViewHolder();
			holder.niv_header = (NetWorkImageView) convertView.findViewById(R.id.niv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.iv_addfriend = (ImageView) convertView.findViewById(R.id.iv_addfriend);
			holder.iv_sendmessage = (ImageView) convertView.findViewById(R.id.iv_sendmessage);
			holder.iv_cellPhone = (ImageView) convertView.findViewById(R.id.iv_cellPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactsBean contactsBean = list.get(position);
		holder.catalog.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.tv_name.setText(contactsBean.username);
		holder.tv_number.setText(contactsBean.phone);
		holder.niv_header.loadBitmap(contactsBean.uipic, R.drawable.certificate_law, true);
		// sate picks one visible control and hides the other two: 0 shows the tv_state label, 1
		// the send-message icon and 2 the add-friend icon.
		if (contactsBean.sate == 0) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.iv_addfriend.setVisibility(View.GONE);
			holder.iv_sendmessage.setVisibility(View.GONE);
		} else if (1 == contactsBean.sate) {
			holder.iv_sendmessage.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.iv_addfriend.setVisibility(View.GONE);
		} else if (2 == contactsBean.sate) {
			holder.iv_addfriend.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.iv_sendmessage.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind so that a recycled row reports its current
		// contact, which is captured as the final contactsBean.
		holder.tv_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickStateListener != null) {
					onClickStateListener.onClickState(contactsBean, false);
				}
			}
		});
		holder.iv_addfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickStateListener != null) {
					onClickStateListener.onClickState(contactsBean, false);
				}
			}

		});
		holder.iv_sendmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickStateListener != null) {
					onClickStateListener.onClickState(contactsBean, false);
				}
			}
		});
		holder.iv_cellPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickStateListener != null) {
					onClickStateListener.onClickState(contactsBean, isCall);
				}
			}
		});
		// 根据position获取分类的首字母的Char ascii值
		int section = contactsBean.sortLetters.charAt(0);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// The header shows only at the first index of its letter group. With sortLetters "A",
			// "A", "B" at positions 0 to 2, position 1 gives section 65, getPositionForSection(65)
			// returns 0, and only rows 0 and 2 show a header. sortLetters must be non-empty, or
			// charAt(0) throws.
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(contactsBean.sortLetters);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView niv_header;
		TextView tv_name, tv_number;// 联系人
		TextView tv_state;// 添加标识
		TextView catalog;// 字母标识
		ImageView iv_addfriend;// 添加好友
		ImageView iv_sendmessage;// 发送消息
		ImageView iv_cellPhone;// 点击打手机
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Scans from the top, so each call costs O(n) and the first match wins. Each item's first
		// letter is uppercased before comparing, while section is compared as given. Returns -1
		// when no item matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((ContactsBean) getItem(i)).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * One callback serves all four row controls. isCall carries the field's value for the phone
	 * icon and false for the others.
	 */
	public interface OnClickStateListener {
		public void onClickState(ContactsBean contactsBean, boolean isCall);
	}

}
