/*
 * Shows a paged list of search results fetched with the filter values carried in the launching
 * Intent (content, province and city codes, and stid). After the list is set up, page one is
 * requested. Pull-to-refresh resets to page 1 and load-more advances the page, both going through
 * getSalonList, whose callback either replaces or appends the adapter's list and then settles the
 * list's loading state. The adapter reports header, share and collect clicks back here, which open
 * a user screen, attach a share handler, or send a collect request and mark the row collected.
 */
package com.brameria.Legaland.lvquan;

import android.view.View;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.adapter.LvQuanCollectAdapter;
import com.brameria.Legaland.lvquan.adapter.LvQuanMineAdapter;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.task.AddCollectTask;
import com.brameria.Legaland.task.GetSalonList;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.uilts.UmengShareUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.xlistview.XListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class ScreeningResultActivity extends BaseActivity implements
		XListView.IXListViewListener, LvQuanMineAdapter.OnClickHeaderListener,
		LvQuanMineAdapter.OnClickShareListener,
		LvQuanCollectAdapter.OnClickCollectListener {

	private CommonTopBar comm_top_bar;
	private XListView xlistview;
	private LvQuanMineAdapter adapter;
	/**
	 * Social service instance handed to UmengShareUtil.share on every share click.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private List<LvQuanBean> lvQuanBeans = new ArrayList<LvQuanBean>();
	/**
	 * 1-based page number sent with each request; onRefresh resets it, onLoadMore increments it,
	 * and a failed later page steps it back.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	private String content;
	private String provinceCode;
	private String cityCode;
	private String stid;

	@Override
	public void setContentView() {
		// Filter values reused by every getSalonList request; an extra that is absent comes back
		// as null.
		content = getIntent().getStringExtra("content");
		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		stid = getIntent().getStringExtra("stid");
		setContentView(R.layout.screening_result_activity);
	}

	@Override
	public void init() {
		comm_top_bar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		comm_top_bar.setTitle("搜索结果");
		comm_top_bar.setLeftImage(R.drawable.back);
		comm_top_bar.setRightToGone(false, false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setXListViewListener(this);
		// Both pull directions start enabled; only setXlistview or a 10005 response turns
		// load-more off.
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		adapter = new LvQuanMineAdapter(this);
		// 为ListView设置数据为空时显示的View
		xlistview.setEmptyView(findViewById(R.id.img_nothing));
		adapter.setClickHeaderListener(this);
		adapter.setClickShareListener(this);
		adapter.setOnClickCollectListener(this);
		xlistview.setAdapter(adapter);
		// With no network no request is sent and only a toast appears, so the list stays empty.
		if (getIsNetworkInfoOk(this)) {
			getSalonList();
		} else {
			ToastUtil.show(this, "网络错误");
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	private void getSalonList() {
		String uiid = localCache.getUIID();

		// Page number and page size are sent as strings, e.g. "1" and "10".
		new GetSalonList(uiid, stid, currentPage + "", pageSize + "", content,
				provinceCode,cityCode) {

			protected void onPreExecute() {
				showDialog("加载中");
			}

			protected void onPostExecute(Void result) {
				dissMissDialog();
				// Code 10000 is success: page 1 replaces the list and later pages append to it,
				// and lvQuanBeans is pointed at the adapter's own list so setXlistview counts
				// every loaded row.
				if (getBaseResult().Code == 10000) {
					if (currentPage == 1) {
						adapter.setList(getBeans());
						lvQuanBeans = adapter.getList();
					} else {
						adapter.getList().addAll(getBeans());
						lvQuanBeans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, lvQuanBeans);

				} else if (getBaseResult().Code == 10005) {
					ToastUtil.show(ScreeningResultActivity.this, "没有数据了！");
					xlistview.stopLoadMore();
					xlistview.stopRefresh();
					xlistview.setPullLoadEnable(false);
				} else {
					// Any other code undoes the onLoadMore increment so the same page is asked for
					// again; page 1 is never stepped below 1.
					if (currentPage > 1) {
						currentPage--;
					}
					showTost(getBaseResult().Message);
					setXlistview(xlistview, lvQuanBeans);
				}

			};
		}.run();
	}

	@Override
	public void onClickHeader(int position, LvQuanBean lvQuanBean) {
		TurnToActivityUtils.TurnToNormalActivity(this, LvQuanActivity.class,
				lvQuanBean.UserID + "_@_" + lvQuanBean.UIPic + "_@_"
						+ lvQuanBean.UIName);
	}

	/**
	 * Sends a collect request for the row's SalonID. On success it swaps in the collected icon,
	 * sets IsCollect to "1" on the adapter's row at position and refreshes the list; on failure it
	 * shows the server message. The dialog is dismissed in both branches.
	 */
	private void doCollect(final int position, final LvQuanBean lvQuanBean,
			final ImageView iv_collect) {
		String uiid = localCache.getUIID();
		new AddCollectTask(uiid, lvQuanBean.SalonID) {
			protected void onPreExecute() {
				showDialog("正在收藏");
			}

			protected void onPostExecute(Void result) {
				if (getBaseResult().getCode() == 10000) {
					dissMissDialog();
					iv_collect.setImageDrawable(getResources().getDrawable(
							R.drawable.checkbox_pressed_shoucang));
					adapter.getList().get(position).IsCollect = "1";
					adapter.notifyDataSetChanged();
					ToastUtil.show(ScreeningResultActivity.this, "收藏成功");
				} else {
					dissMissDialog();
					ToastUtil
							.show(ScreeningResultActivity.this, getBaseResult().Message);
				}
			};
		}.run();

	}

	@Override
	public void onRefresh() {
		// Page 1 with both pulls re-enabled, since an earlier short page or a 10005 response may
		// have turned load-more off.
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		getSalonList();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getSalonList();
	}

	/**
	 * Ends both indicators, then treats a total that is not a multiple of 10 (the page size) as a
	 * short last page: 25 rows gives 25 % 10 = 5 and load-more is turned off, while 20 rows keeps
	 * it on and the next request may return 10005.
	 */
	private void setXlistview(XListView xListView, List<LvQuanBean> beans) {
		// 设置刷新的状态
		xListView.stopLoadMore();
		xListView.stopRefresh();
		if (beans.size() % 10 != 0) {
			xListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClickCollect(int position, LvQuanBean lvQuanBean,
			ImageView iv_collect) {
		doCollect(position, lvQuanBean, iv_collect);
	}

	@Override
	public void onClickShareListener(int postion, ImageView imageView,
			final LvQuanBean lvQuanBean) {
		// Nothing is shared yet; this only sets the image's click handler, which shares the
		// description cut to its first 20 characters together with a link ending in the SalonID.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				UmengShareUtil
						.share(ScreeningResultActivity.this, mController,
								lvQuanBean.SalonDescription.length() > 20 ? lvQuanBean.SalonDescription.substring(0, 20)
										: lvQuanBean.SalonDescription,
								"http://www.app.example/share?id="
										+ lvQuanBean.SalonID, 2);

			}
		});

	}

}
