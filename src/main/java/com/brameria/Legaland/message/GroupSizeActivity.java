/*
 * Screen that shows a group's name, a user name, the group avatar and a note built from the group
 * name. All of it comes from a GroupInfoResponse passed in the launching Intent under the key
 * "bean". setContentView stores that response and init fills the views from it, so init depends on
 * setContentView having run first.
 */
package com.brameria.Legaland.message;

import android.view.View;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.message.bean.GroupInfoResponse;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;

public class GroupSizeActivity extends BaseActivity{

	GroupInfoResponse response;
	TextView tv_del,tv_groupName,tv_userName,tv_title,tv_des;
	NetWorkImageView img_header;
	
	@Override
	public void setContentView() {
		// Reads the response before inflating the layout so it is ready for init, which
		// dereferences it for every view; if the extra is absent, getSerializableExtra returns
		// null.
		response = (GroupInfoResponse) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activity_groupsize_info);
	
	}

	@Override
	public void init() {
		setTitle("群组大小");
		setRightText(0, "");
		
		img_header = (NetWorkImageView) findViewById(R.id.img_header);
		tv_groupName = (TextView)findViewById(R.id.tv_groupName);
		tv_userName = (TextView)findViewById(R.id.tv_userName);
		
		tv_groupName.setText(response.GBName);
		tv_userName.setText(response.UIName);
		img_header.loadBitmap(response.GBPic, R.drawable.default_img);
		
		tv_des = (TextView)findViewById(R.id.tv_des);
		// The note is the group name followed by a fixed sentence, so a null GBName shows as the
		// text "null" through string concatenation.
		tv_des.setText(response.GBName + "群创建者对群聊负有管理责任，需要保证群聊中不出现违法违纪行为。");
		
		
	}
	

	@Override
	public void onClick(View v) {

	
	}
	
	
	
	
	
	
	
}
