/*
 * Shows one post with its replies and lets the viewer reply, collect, share, delete the post or
 * delete replies. init splits the launch extra into a post id and an author id and puts the post
 * header inside the list. It then starts the detail load and the first reply page. The detail
 * result is kept in lvQuanDetailBean, and most tap handlers ignore taps until it has arrived.
 * Reply paging shares current_page between onRefresh, onLoadMore and the list request, and both
 * delete paths go through one confirmation dialog.
 */
package com.brameria.Legaland.lvquan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.adapter.GridViewAdapterForLvQuan;
import com.brameria.Legaland.lvquan.adapter.LvQuanReplyAdapter;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.lvquan.bean.LvQuanDetailBean;
import com.brameria.Legaland.lvquan.bean.LvQuanReplyBean;
import com.brameria.Legaland.task.AddCollectTask;
import com.brameria.Legaland.task.AddSalonReplyTask;
import com.brameria.Legaland.task.DelSalonReplyTask;
import com.brameria.Legaland.task.DelSalonTask;
import com.brameria.Legaland.task.GetLvQuanDetailTask;
import com.brameria.Legaland.task.GetLvQuanReplyList;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.uilts.UmengShareUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.xlistview.XListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity acts as its own listener for grid taps, the top bar's right text, pull-to-refresh
 * and load-more, and reply delete taps, so init wires each callback with this.
 */
public class LvquanDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CommonTopBar.OnClickRightTxtListener,
		XListView.IXListViewListener, LvQuanReplyAdapter.OnClickDelListener {
	private CommonTopBar commonTopBar;
	private String salonId;
	private String userId;
	private XListView xlistview;
	/**
	 * 1-based page index of the reply list; onRefresh resets it to 1 and onLoadMore raises it
	 * before each request.
	 */
	private int current_page = 1;
	/**
	 * Page size, sent with each reply request as a string.
	 */
	private int pagersize = 10;
	private LvQuanReplyAdapter adapter;
	private Dialog dialog;
	private TextView tv_name, tv_content;
	private CustomGridView gridview;
	private NetWorkImageView niv_header;
	private TextView tv_type, tv_dingwei;
	private ImageView iv_collect;
	private TextView tv_time;
	/**
	 * Null until the detail request succeeds; each click case that reads it checks for null first.
	 */
	private LvQuanDetailBean lvQuanDetailBean;
	private GridViewAdapterForLvQuan viewAdapter;
	private ImageView iv_share;
	/**
	 * Current user's id from the local cache; init compares it with the author id to decide
	 * whether the delete icon shows.
	 */
	private String uiid;
	private ImageView ll_del;
	/**
	 * Share controller passed to the share helper when the share icon is tapped.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ImageView iv_reply;
	private LinearLayout ll_reply;
	private EditText edt_content;
	private TextView tv_cancel;
	private TextView tv_send;
	/**
	 * Rebuilt from the post's image list on each grid tap.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public void setContentView() {
		setContentView(R.layout.lvquan_item_mine_detail);
	}

	@Override
	public void init() {
		// The "bean" extra must be a String of the form postId_@_authorId, and splits[1] throws if
		// there is no second part; e.g. "12_@_7" gives salonId "12" and userId "7".
		uiid = localCache.getUIID();
		String str = (String) getIntent().getSerializableExtra("bean");
		String[] splits = str.split("_@_");
		salonId = splits[0];
		userId = splits[1];
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle("律圈详情");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setOnClickRightTxtListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		iv_reply = (ImageView) findViewById(R.id.iv_reply);
		iv_reply.setOnClickListener(this);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_send = (TextView) findViewById(R.id.tv_send);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_cancel.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		View header_view = LayoutInflater.from(this).inflate(
				R.layout.lvquancommend_headerview, null);
		adapter = new LvQuanReplyAdapter(this);
		adapter.setOnClickDelListener(this);
		// Post details sit in a header row above the reply list, so they scroll with the replies.
		// It is added before setAdapter, which older platforms require.
		xlistview.addHeaderView(header_view);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		niv_header = (NetWorkImageView) header_view
				.findViewById(R.id.niv_header);
		niv_header.setOnClickListener(this);
		tv_name = (TextView) header_view.findViewById(R.id.tv_name);
		tv_content = (TextView) header_view.findViewById(R.id.tv_content);
		gridview = (CustomGridView) header_view.findViewById(R.id.gridview);
		tv_type = (TextView) header_view.findViewById(R.id.tv_type);
		tv_dingwei = (TextView) header_view.findViewById(R.id.tv_dingwei);
		iv_collect = (ImageView) header_view.findViewById(R.id.iv_collect);
		iv_collect.setOnClickListener(this);
		iv_share = (ImageView) header_view.findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// The image grid takes three quarters of the screen width; e.g. a 1080 px screen gives 810
		// px.
		params.width = getScreenWidth() * 3 / 4;
		gridview.setLayoutParams(params);
		gridview.setOnItemClickListener(this);
		tv_time = (TextView) header_view.findViewById(R.id.tv_time);
		ll_del = (ImageView) header_view.findViewById(R.id.ll_del);
		// The delete icon shows only for the post's author, meaning the cached user id equals the
		// author id from the extra.
		if (uiid.equals(userId)) {
			ll_del.setVisibility(View.VISIBLE);
		} else {
			ll_del.setVisibility(View.GONE);
		}
		ll_del.setOnClickListener(this);
		// Both requests start here: the header fills from the detail call and the list from page 1
		// of replies.
		getLvQuanDetailTask(salonId);
		getLvQuanCommendList(salonId);
	}

	/**
	 * Shows a one-item menu that copies the post text to the clipboard, keeps the dialog in the
	 * dialog field and returns it.
	 */
	public Dialog copyText() {
		final String[] items = { "复制" };
		dialog = new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String paramss = tv_content.getText().toString();
						copy(paramss, getBaseContext());
						Toast.makeText(getBaseContext(), "文本已复制到粘贴板",
								2000).show();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		// 设置弹出窗口大小
		dialog.show();
		// The width is a raw 300 pixels, applied to the window after show.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = 300;
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	/**
	 * Trims the text before writing it; the clipboard service is cast to the older text
	 * ClipboardManager type, which the content version extends.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * Requests the replies for current_page; onPostExecute stops both the refresh and the
	 * load-more spinners first, so they end whatever the outcome.
	 */
	private void getLvQuanCommendList(String salonId) {
		new GetLvQuanReplyList(salonId, current_page + "", pagersize + "") {

			@Override
			protected void onPreExecute() {
				// 圈子回复列表
			}

			@Override
			protected void onPostExecute(Void result) {
				xlistview.stopLoadMore();
				xlistview.stopRefresh();
				if (getBaseResult().Code == 10000) {
					// Page 1 replaces the list, on first load and on refresh; later pages are
					// appended to it.
					if (current_page == 1) {
						adapter.setList(getBeans());
					} else {
						adapter.getList().addAll(getBeans());
					}
					// Load-more turns off when the total is not a multiple of 10; e.g. 10 then 7
					// replies gives 17, 17 % 10 = 7, so it stops. An exact 20 keeps it on until a
					// later request takes the 10005 branch.
					if (adapter.getList().size() % 10 != 0) {
						xlistview.setPullLoadEnable(false);
					}
					adapter.notifyDataSetChanged();
				} else if (getBaseResult().Code == 10005) {
					xlistview.setPullLoadEnable(false);
					adapter.notifyDataSetChanged();
					ToastUtil.show(LvquanDetailActivity.this, "暂无评论");
				} else {
					ToastUtil.show(LvquanDetailActivity.this,
							getBaseResult().Message);
				}

			};
		}.run();
	}

	/**
	 * Reads the cached user id again so the request carries the current user, whose collect state
	 * comes back in IsCollect.
	 */
	private void getLvQuanDetailTask(String salonId) {
		uiid = localCache.getUIID();
		new GetLvQuanDetailTask(salonId, uiid) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					lvQuanDetailBean = getLvQuanDetailBean();
					tv_name.setText(lvQuanDetailBean.UIName);
					tv_time.setText(lvQuanDetailBean.SalonTime);
					selectType(lvQuanDetailBean.STName);
					// IsCollect "0" shows the empty collect icon; any other value shows the filled
					// one.
					if ("0".equals(lvQuanDetailBean.IsCollect)) {
						iv_collect.setImageDrawable(getResources().getDrawable(
								R.drawable.checkbox_normal_shoucang));
					} else {
						iv_collect.setImageDrawable(getResources().getDrawable(
								R.drawable.checkbox_pressed_shoucang));
					}
					tv_content.setText(lvQuanDetailBean.SalonDescription);
					niv_header.loadBitmap(lvQuanDetailBean.UIPic,
							R.drawable.default_img, true);
					// The location shows only for a non-empty province, and the city is added
					// after a bullet when present, e.g. "Province • City".
					if (!"".equals(lvQuanDetailBean.Province)) {
						tv_dingwei.setVisibility(View.VISIBLE);
						if (!"".equals(lvQuanDetailBean.City)) {
							tv_dingwei.setText(lvQuanDetailBean.Province
									+ " • " + lvQuanDetailBean.City);
						} else {
							tv_dingwei.setText(lvQuanDetailBean.Province);
						}
					}
					// A new grid adapter is built on each successful load; posts with no images
					// hide the grid.
					if (lvQuanDetailBean.beans.size() != 0) {
						gridview.setVisibility(View.VISIBLE);
						viewAdapter = new GridViewAdapterForLvQuan(
								LvquanDetailActivity.this);
						viewAdapter.setList(lvQuanDetailBean.beans);
						gridview.setAdapter(viewAdapter);
					} else {
						gridview.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.show(LvquanDetailActivity.this,
							getBaseResult().Message);
				}
			}

			@SuppressLint("NewApi")
			private void selectType(String sTName) {
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText(sTName);
			}

		}.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Handles taps from every view that init registers with this as the listener.
		switch (v.getId()) {
		case R.id.tv_cancel:
			ll_reply.setVisibility(View.GONE);
			iv_reply.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_send:
			String content_reply = edt_content.getText().toString();
			if (TextUtils.isEmpty(content_reply)) {
				ToastUtil.show(this, "你没有输入任何内容");
				return;
			}
			// Before the detail arrives there is no post id to reply to, so the tap is ignored and
			// the typed text stays.
			if (lvQuanDetailBean == null) {
				break;
			}
			addSalonReply(uiid, lvQuanDetailBean.SalonID, content_reply);
			break;
		case R.id.niv_header:
			if (lvQuanDetailBean == null) {
				break;
			}
			TurnToActivityUtils.turnToUserInfoActivity(this,
					lvQuanDetailBean.UserID);
			break;
		case R.id.ll_del:// 删除
			if (lvQuanDetailBean == null) {
				break;
			}
			// false selects post deletion in the dialog; the reply and position arguments are
			// unused on that path.
			showdeleteDialog(false, null, 0);
			break;
		case R.id.iv_reply:// 回复
			ll_reply.setVisibility(View.VISIBLE);
			iv_reply.setVisibility(View.GONE);
			break;
		case R.id.iv_collect:
			if (lvQuanDetailBean == null) {
				break;
			}
			// Collects only when the detail said not collected; after a successful collect, the
			// icon stops taking clicks and the flag is left as it was.
			if ("0".equals(lvQuanDetailBean.IsCollect)) {
				doCollect();
			} else {
				ToastUtil.show(this, "已收藏过该条数据");
			}
			break;
		case R.id.iv_share:// 分享
			if (lvQuanDetailBean == null) {
				break;
			}
			// The share title is the first 20 characters of the description, or all of it if
			// shorter; e.g. 35 characters gives the first 20. The link is built from salonId.
			UmengShareUtil
					.share(
							this,
							mController,
							lvQuanDetailBean.SalonDescription.length() > 20 ? lvQuanDetailBean.SalonDescription
									.substring(0, 20)
									: lvQuanDetailBean.SalonDescription,
							"http://www.share-site.example/Lvmai/share?id=" + salonId,
							2);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the cached user id and the post id; the progress dialog shows before the request and
	 * is dismissed on both outcomes.
	 */
	private void doCollect() {
		new AddCollectTask(uiid, lvQuanDetailBean.SalonID) {

			@Override
			protected void onPreExecute() {
				showDialog("正在收藏");
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().getCode() == 10000) {
					dissMissDialog();
					iv_collect.setImageDrawable(getResources().getDrawable(
							R.drawable.checkbox_pressed_shoucang));
					// IsCollect stays "0" in the bean, so turning off clicks is what blocks a
					// second collect.
					iv_collect.setClickable(false);
					ToastUtil.show(LvquanDetailActivity.this, "收藏成功");
				} else {
					dissMissDialog();
					ToastUtil.show(LvquanDetailActivity.this,
							getBaseResult().Message);
				}
			}
		}.run();
	}

	/**
	 * 评论
	 */
	private void addSalonReply(String uiid, String salonId, String content) {
		// On success this clears the input, hides the keyboard and reloads replies from page 1
		// through onRefresh so the new reply appears. It then collapses the reply bar back to the
		// icon.
		new AddSalonReplyTask(uiid, salonId, content) {

			@Override
			protected void onPreExecute() {
				// 评论
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					showTost("评论成功");
					edt_content.setText("");
					hideKeyboard();
					onRefresh();
					ll_reply.setVisibility(View.GONE);
					iv_reply.setVisibility(View.VISIBLE);
				} else {
					ToastUtil.show(LvquanDetailActivity.this,
							getBaseResult().Message);
				}
			}
		}.run();
	}

	/**
	 * 删
	 */
	private void delFiled(final String salonID, String id) {

		// Deletes the whole post using its id and author id. On success it sends two broadcast
		// actions, sets result code 1 for the caller and closes the screen.
		new DelSalonTask(salonID, id) {

			@Override
			protected void onPreExecute() {
				showDialog("删除中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getResultCode() == 10000) {
					showTost("删除成功");
					sendBroadcast(new Intent("regreshLvQuan"));
					sendBroadcast(new Intent("refreshLvQuan"));
					setResult(1, new Intent());
					finish();
				} else {
					ToastUtil.show(LvquanDetailActivity.this, getResultMessage());
				}

			}

		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped image's position in the grid, passed with the full URL list as the
		// start index.
		imageBrower(arg2, getImageUrls(lvQuanDetailBean.beans));
	}

	/**
	 * Opens the image pager with the URLs under "image_urls" and the start position under
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Adds each image path in order, so each index matches a grid position; the result is also
	 * stored in imageUrls.
	 */
	public ArrayList<String> getImageUrls(List<LvQuanBeanChild> images) {
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			imageUrls.add(images.get(i).SImgPath);
		}
		return imageUrls;
	}

	@Override
	public void onClickRightTxt() {
		// The top bar's right text only shows a toast.
		ToastUtil.show(this, "收藏一下吧");

	}

	/**
	 * When b is true, the given reply is deleted at its list position; when false, the whole post
	 * is deleted. Nothing is sent unless the positive button is picked.
	 */
	private void showdeleteDialog(final boolean b,
			final LvQuanReplyBean lvQuanReplyBean, final int position) {

		AlertDialog dialog = new AlertDialog.Builder(
				LvquanDetailActivity.this).setMessage("确认要删除吗？")
				.setTitle("友情提示")
				.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (b) {
							delReply(lvQuanReplyBean, position);
						} else {
							delFiled(lvQuanDetailBean.SalonID,
									lvQuanDetailBean.UserID);
						}
					}
				}).create();
		// The exit animation style is set on the window before the dialog is shown.
		dialog.getWindow().setWindowAnimations(R.style.exitStyle);
		dialog.show();
	}

	protected void delReply(LvQuanReplyBean lvQuanReplyBean, final int position) {
		// Deletes by the reply's author id and reply id; on success the item at position is
		// removed locally, and the list is not reloaded.
		new DelSalonReplyTask(lvQuanReplyBean.UIID, lvQuanReplyBean.ID) {

			@Override
			protected void onPreExecute() {
				// 删除评论
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					ToastUtil.show(LvquanDetailActivity.this, "删除成功");
					adapter.getList().remove(position);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(LvquanDetailActivity.this,
							getBaseResult().Message);
				}

			}
		}.run();
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 and turns load-more back on, since an earlier short page may have
		// turned it off; the page-1 result then replaces the list.
		current_page = 1;
		xlistview.setPullLoadEnable(true);
		getLvQuanCommendList(salonId);
	}

	@Override
	public void onLoadMore() {
		// The page goes up before the request, so the result is appended as the next page.
		current_page++;
		xlistview.setPullLoadEnable(true);
		getLvQuanCommendList(salonId);
	}

	@Override
	public void onClickDelListener(int position, LvQuanReplyBean lvQuanReplyBean) {
		showdeleteDialog(true, lvQuanReplyBean, position);
	}
}
