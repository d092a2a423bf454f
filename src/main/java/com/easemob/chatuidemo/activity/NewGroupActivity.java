package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.bean.FieldBean;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.FriendsListForTeamActivity;
import com.brameria.Legaland.common.adapter.MyGridViewAdapter;
import com.brameria.Legaland.entity.Friend;
import com.brameria.Legaland.mine.utils.XiuGaiTouXiangUtil;
import com.brameria.Legaland.task.UpLoadGroupHeaderTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 建群：群头像（可选）、群名称、地区、领域和从好友中选的成员，提交 GroupBase/Create，
 * 成功后广播让群列表刷新
 */
public class NewGroupActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener,
		MyGridViewAdapter.DeleteGroupMemberListener {
	private static final int REQUEST_FRIENDS = 1;
	private static final int REQUEST_DIYU = 2;
	private static final int REQUEST_LINGYU = 3;
	private EditText et_group_name;
	private ImageView iv_header;
	private TextView tv_province, tv_field;
	private MyGridViewAdapter adapter;
	private final ArrayList<Friend> members = new ArrayList<Friend>();
	private String province = "";
	private String city = "";
	private String fiid = "";
	/** 群头像图片，没有时为空 */
	private String headerPath = "";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_new_group);
	}

	@Override
	public void init() {
		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setTitle(getString(R.string.The_new_group_chat));
		topBar.setRightToGone(false, true);
		topBar.setHeaderRightText("创建");
		topBar.setOnClickRightTxtListener(this);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		iv_header = (ImageView) findViewById(R.id.iv_header);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_field = (TextView) findViewById(R.id.tv_field);
		iv_header.setOnClickListener(this);
		findViewById(R.id.rl_province).setOnClickListener(this);
		findViewById(R.id.rl_field).setOnClickListener(this);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new MyGridViewAdapter();
		adapter.setData(members);
		adapter.setDeleteGroupMemberListener(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格为添加成员
				if (position == members.size()) {
					Intent intent = new Intent(NewGroupActivity.this, FriendsListForTeamActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("list", members);
					startActivityForResult(intent, REQUEST_FRIENDS);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header:
			XiuGaiTouXiangUtil.getInstance(this).showPaiZhaoAlertDialog(this);
			break;
		case R.id.rl_province:
			startActivityForResult(new Intent(this, ProvinceSelectPinYinActivity.class).putExtra("publish", true),
					REQUEST_DIYU);
			break;
		case R.id.rl_field:
			startActivityForResult(new Intent(this, FieldChoiceActivity.class), REQUEST_LINGYU);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_FRIENDS:
			List<Friend> chosen = data == null ? null : (List<Friend>) data.getSerializableExtra("list");
			if (chosen != null) {
				members.addAll(chosen);
				adapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_DIYU:
			// 省、市以逗号分隔
			String[] names = data.getStringExtra("second").split(",");
			String[] codes = data.getStringExtra("code").split(",");
			tv_province.setText(TextUtils.join(" ", names));
			province = codes[0];
			city = codes.length > 1 ? codes[1] : "";
			break;
		case REQUEST_LINGYU:
			FieldBean field = (FieldBean) data.getSerializableExtra("bean");
			tv_field.setText(field.FIName);
			fiid = field.FIID;
			break;
		case XiuGaiTouXiangUtil.REQUEST_CAMERA:
		case XiuGaiTouXiangUtil.REQUEST_ALBUM:
			File file = XiuGaiTouXiangUtil.getInstance(this).doResult(requestCode, data, null);
			if (file != null) {
				headerPath = file.getPath();
				iv_header.setImageBitmap(BitmapFactory.decodeFile(headerPath));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void delete(Friend friend, int position) {
		members.remove(position);
		adapter.notifyDataSetChanged();
	}

	/** 创建群 */
	@Override
	public void onClickRightTxt() {
		String groupName = et_group_name.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			showTost(getString(R.string.Group_name_cannot_be_empty));
			return;
		}
		List<String> ids = new ArrayList<String>();
		for (Friend friend : members) {
			ids.add(friend.friendid);
		}
		// GBType 1 为群聊（与群列表、搜索群的 gbType 一致）；GBSize 是群的人数上限，不填时用服务器的默认值
		new UpLoadGroupHeaderTask(province, city, "1", UserUtil.getUserId(getApplicationContext()), groupName,
				"", fiid, TextUtils.join(",", ids), headerPath) {
			@Override
			protected void onPreExecute() {
				showDialog(getString(R.string.Is_to_create_a_group_chat));
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getResultCode() == 10000) {
					showTost("创建成功");
					// 首页重新取群列表，取到后群聊界面随之刷新
					sendBroadcast(new Intent("updateGroupList"));
					finish();
				} else {
					showTost(TextUtils.isEmpty(getResultMessage()) ? getString(R.string.Failed_to_create_groups)
							: getResultMessage());
				}
			}
		}.run();
	}
}
