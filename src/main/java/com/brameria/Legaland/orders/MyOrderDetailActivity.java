/*
 * Shows one order's details, selected by the "soid" intent extra, and lets the user accept it or
 * remind the customer to complete it. setContentView reads soid before init binds the views and
 * starts GetOrderDetailTask, whose callback fills the views from the returned bean: progress steps
 * from OPState, the service section from STName, rating stars from SOComment. The loaded bean and
 * the isRemind flag are shared with the click handlers. Tapping the contact row offers to dial the
 * phone. Tapping the action row opens a confirm dialog that runs DoAcceptOrder, and a successful
 * accept reloads the details.
 */
package com.brameria.Legaland.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.MyOrdersDetailBean;
import com.brameria.Legaland.task.DoAcceptOrder;
import com.brameria.Legaland.task.GetOrderDetailTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

public class MyOrderDetailActivity extends BaseActivity {
	/**
	 * State views 1–4 form the normal progress track; 5 and 6 form the track inside rl_quxiao,
	 * shown only for states "5" and "6".
	 */
	private TextView tv_state1, tv_state2, tv_state3, tv_state4, tv_state5,
			tv_state6, tv_type_state, tv_time, tv_money, tv_create_time,
			tv_order_code, tv_state, tv_chenghu, tv_shouji, tv_area,
			tv_user_money, tv_dis, tv_pingjia, tv_accept;
	private ImageView iv_state1, iv_state2, iv_state3, iv_state4, iv_state5,
			iv_state6, iv_icon, iv_pingjia1, iv_pingjia2, iv_pingjia3,
			iv_pingjia4, iv_pingjia5;
	private CommonTopBar commonTopBar;
	/**
	 * Order id, used for the first load, the reload after accepting, and the DoAcceptOrder
	 * request.
	 */
	private String soid;
	private LinearLayout ll_info, ll_area, ll_money, ll_discrabe, ll_evaluate,
			ll_accept;
	private RelativeLayout rl_normal, rl_quxiao, rl_accept;
	/**
	 * Null until the first load returns code 10000, so onClick checks it before opening the phone
	 * dialog.
	 */
	private MyOrdersDetailBean myOrdersDetailBean;
	/**
	 * Set true by state "2" and after a successful accept; it picks the dialog text and is passed
	 * to DoAcceptOrder.
	 */
	private boolean isRemind; // 判断是否是提醒订单状态
	private int flag;
	private View view_pingjia,view_accept,view_money;

	@Override
	public void setContentView() {
		// soid is read here so it is set before init passes it to getOrderDetail.
		soid = getIntent().getStringExtra("soid");
		setContentView(R.layout.my_orders_detail);
	}

	@Override
	public void init() {
		// All views are bound before getOrderDetail runs at the end, because its callback writes
		// to them.
		rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);
		rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
		iv_state1 = (ImageView) findViewById(R.id.iv_state1);
		iv_state2 = (ImageView) findViewById(R.id.iv_state2);
		iv_state3 = (ImageView) findViewById(R.id.iv_state3);
		iv_state4 = (ImageView) findViewById(R.id.iv_state4);
		iv_state5 = (ImageView) findViewById(R.id.iv_state5);
		iv_state6 = (ImageView) findViewById(R.id.iv_state6);
		tv_state1 = (TextView) findViewById(R.id.tv_state1);
		tv_state2 = (TextView) findViewById(R.id.tv_state2);
		tv_state3 = (TextView) findViewById(R.id.tv_state3);
		tv_state4 = (TextView) findViewById(R.id.tv_state4);
		tv_state5 = (TextView) findViewById(R.id.tv_state5);
		tv_state6 = (TextView) findViewById(R.id.tv_state6);
		tv_type_state = (TextView) findViewById(R.id.tv_type_state1);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_chenghu = (TextView) findViewById(R.id.tv_chenghu);
		tv_shouji = (TextView) findViewById(R.id.tv_shouji);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		// The listener is added for every order; setInvisible removes it for "在线委托" orders so
		// their phone dialog cannot open.
		ll_info.setOnClickListener(this);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		tv_user_money = (TextView) findViewById(R.id.tv_user_money);
		ll_discrabe = (LinearLayout) findViewById(R.id.ll_discrabe);
		ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
		iv_pingjia1 = (ImageView) findViewById(R.id.iv_pingjia1);
		iv_pingjia2 = (ImageView) findViewById(R.id.iv_pingjia2);
		iv_pingjia3 = (ImageView) findViewById(R.id.iv_pingjia3);
		iv_pingjia4 = (ImageView) findViewById(R.id.iv_pingjia4);
		iv_pingjia5 = (ImageView) findViewById(R.id.iv_pingjia5);
		ll_accept = (LinearLayout) findViewById(R.id.ll_accept);
		view_money = findViewById(R.id.view_money);
		view_pingjia = findViewById(R.id.view_pingjia);
		view_accept = findViewById(R.id.view_accept);
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.orders_detail));
		commonTopBar.setLeftImage(R.drawable.back);
		rl_accept = (RelativeLayout) findViewById(R.id.rl_accept);
		tv_accept = (TextView) findViewById(R.id.tv_accept);
		rl_accept.setOnClickListener(this);
		getOrderDetail(soid);
	}

	/**
	 * Used only for "在线委托" orders: hides the time, shows the case description, and disables the
	 * contact-row tap.
	 */
	private void setInvisible() {
		tv_time.setVisibility(View.GONE);
		ll_discrabe.setVisibility(View.VISIBLE);
		ll_info.setOnClickListener(null);
	}

	/**
	 * Used for "电话咨询" and "见面咨询" orders: shows time and price and hides the description; the
	 * contact-row listener stays as init set it.
	 */
	private void setVisible() {
		tv_time.setVisibility(View.VISIBLE);
		tv_money.setVisibility(View.VISIBLE);
		ll_discrabe.setVisibility(View.GONE);
	}

	/**
	 * onPreExecute shows a loading dialog and onPostExecute dismisses it before filling the views.
	 * Called from init and again after a successful accept.
	 */
	private void getOrderDetail(String soid) {
		new GetOrderDetailTask(soid) {
			protected void onPreExecute() {
				showDialog("加载中");
			};

			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					myOrdersDetailBean = getResult();
					tv_order_code.setText(myOrdersDetailBean.SOID);
					tv_create_time.setText(myOrdersDetailBean.CreateTime);
					tv_time.setText(myOrdersDetailBean.TimeFormat);
					// Only the literal ".0000" is removed, so "200.0000" shows as "￥200", while
					// "200.5000" stays "￥200.5000".
					tv_money.setText("￥"
							+ myOrdersDetailBean.PayMoney.replace(".0000", ""));
					// 根据订单状态显示进度和操作按钮
					switch (myOrdersDetailBean.OPState) {
					// States "1" to "4" light that many steps of the normal track, and the fourth
					// step uses the circle drawable. State "1" shows the action row with its
					// layout text and clears isRemind, so a tap asks whether to accept.
					case "1":
						showImageRed(tv_state1, iv_state1);
						showImageGray(tv_state2, iv_state2);
						showImageGray(tv_state3, iv_state3);
						showCircleImageGray(tv_state4, iv_state4);
						rl_normal.setVisibility(View.VISIBLE);
						ll_accept.setVisibility(View.VISIBLE);
						view_accept.setVisibility(View.VISIBLE);
						tv_state.setText("已下单");
						isRemind = false;
						break;
					// The action row is reused as a remind button only when Remind is "0"; any
					// other value hides it.
					case "2":
						showImageRed(tv_state1, iv_state1);
						showImageRed(tv_state2, iv_state2);
						showImageGray(tv_state3, iv_state3);
						showCircleImageGray(tv_state4, iv_state4);
						rl_normal.setVisibility(View.VISIBLE);
						if ("0".equals(myOrdersDetailBean.Remind)) {
							ll_accept.setVisibility(View.VISIBLE);
							view_accept.setVisibility(View.VISIBLE);
							tv_accept.setText("提醒客户完成订单");
						} else {
							ll_accept.setVisibility(View.GONE);
						}
						tv_state.setText("已受理");
						isRemind = true;
						break;
					// Completed and rated orders have no action, so the row is hidden.
					case "3":
						showImageRed(tv_state1, iv_state1);
						showImageRed(tv_state2, iv_state2);
						showImageRed(tv_state3, iv_state3);
						showCircleImageGray(tv_state4, iv_state4);
						rl_normal.setVisibility(View.VISIBLE);
						ll_accept.setVisibility(View.GONE);
						if ("电话咨询".equals(myOrdersDetailBean.STName)) {
						} else if ("在线委托".equals(myOrdersDetailBean.STName)) {
						}
						tv_state.setText("已完成");
						break;
					case "4":
						showImageRed(tv_state1, iv_state1);
						showImageRed(tv_state2, iv_state2);
						showImageRed(tv_state3, iv_state3);
						showCircleImageRed(tv_state4, iv_state4);
						rl_normal.setVisibility(View.VISIBLE);
						ll_accept.setVisibility(View.GONE);
						if ("电话咨询".equals(myOrdersDetailBean.STName)
								|| "在线委托".equals(myOrdersDetailBean.STName)) {
							// The rating section appears only for rated orders of these two
							// service types.
							ll_evaluate.setVisibility(View.VISIBLE);
							view_pingjia.setVisibility(View.VISIBLE);
						}
						tv_state.setText("已评价");
						break;
					// States "5" and "6" render the same way: the cancel track with both of its
					// steps lit.
					case "5":
						rl_quxiao.setVisibility(View.VISIBLE);
						showImageRed(tv_state5, iv_state5);
						showCircleImageRed(tv_state6, iv_state6);
						ll_accept.setVisibility(View.GONE);
						tv_state.setText("未成单");
						break;
					case "6":
						rl_quxiao.setVisibility(View.VISIBLE);
						showImageRed(tv_state5, iv_state5);
						showCircleImageRed(tv_state6, iv_state6);
						ll_accept.setVisibility(View.GONE);
						tv_state.setText("未成单");
						break;

					// An unknown state leaves the progress views as the layout defines them.
					default:
						break;
					}
					// This runs after the switch and after the price is set at the top, so the
					// branches below can override both.
					if ("电话咨询".equals(myOrdersDetailBean.STName)) {
						iv_icon.setImageResource(R.drawable.iv_call);
						tv_type_state.setText(getString(R.string.online_consult));
						setVisible();
					} else if ("在线委托".equals(myOrdersDetailBean.STName)) {
						iv_icon.setImageResource(R.drawable.iv_online);
						tv_type_state
								.setText(getString(R.string.online_entrust));
						ll_area.setVisibility(View.VISIBLE);
						tv_area.setText(myOrdersDetailBean.Province + " "
								+ myOrdersDetailBean.City);
						ll_money.setVisibility(View.VISIBLE);
						view_money.setVisibility(View.VISIBLE);
						tv_user_money.setText(myOrdersDetailBean.BudgetPrice);
						// setInvisible does not hide tv_money, but it is shown here explicitly,
						// and its text replaces the price set earlier with "免费".
						setInvisible();
						tv_money.setVisibility(View.VISIBLE);
						tv_money.setText("免费");
					} else if ("见面咨询".equals(myOrdersDetailBean.STName)) {
						iv_icon.setImageResource(R.drawable.iv_meet);
						tv_type_state
								.setText(getString(R.string.appointment_laywer));
						setVisible();
					}
					// SOComment "1"–"5" lights that many stars from the left. For example, "3"
					// gives three iv_xing and two gray stars. Any other value, including null,
					// hides all five stars and shows the not-rated text.
					if ("1".equals(myOrdersDetailBean.SOComment)) {
						tv_pingjia.setText("一般");
						iv_pingjia1.setImageResource(R.drawable.iv_xing);
						iv_pingjia2.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia3.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia4.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia5.setImageResource(R.drawable.iv_xing_gray);
					} else if ("2".equals(myOrdersDetailBean.SOComment)) {
						tv_pingjia.setText("满意");
						iv_pingjia1.setImageResource(R.drawable.iv_xing);
						iv_pingjia2.setImageResource(R.drawable.iv_xing);
						iv_pingjia3.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia4.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia5.setImageResource(R.drawable.iv_xing_gray);
					} else if ("3".equals(myOrdersDetailBean.SOComment)) {
						tv_pingjia.setText("满意");
						iv_pingjia1.setImageResource(R.drawable.iv_xing);
						iv_pingjia2.setImageResource(R.drawable.iv_xing);
						iv_pingjia3.setImageResource(R.drawable.iv_xing);
						iv_pingjia4.setImageResource(R.drawable.iv_xing_gray);
						iv_pingjia5.setImageResource(R.drawable.iv_xing_gray);
					} else if ("4".equals(myOrdersDetailBean.SOComment)) {
						tv_pingjia.setText("很满意");
						iv_pingjia1.setImageResource(R.drawable.iv_xing);
						iv_pingjia2.setImageResource(R.drawable.iv_xing);
						iv_pingjia3.setImageResource(R.drawable.iv_xing);
						iv_pingjia4.setImageResource(R.drawable.iv_xing);
						iv_pingjia5.setImageResource(R.drawable.iv_xing_gray);
					} else if ("5".equals(myOrdersDetailBean.SOComment)) {
						tv_pingjia.setText("很满意");
						iv_pingjia1.setImageResource(R.drawable.iv_xing);
						iv_pingjia2.setImageResource(R.drawable.iv_xing);
						iv_pingjia3.setImageResource(R.drawable.iv_xing);
						iv_pingjia4.setImageResource(R.drawable.iv_xing);
						iv_pingjia5.setImageResource(R.drawable.iv_xing);
					} else {
						tv_pingjia.setText("暂未评价");
						iv_pingjia1.setVisibility(View.GONE);
						iv_pingjia2.setVisibility(View.GONE);
						iv_pingjia3.setVisibility(View.GONE);
						iv_pingjia4.setVisibility(View.GONE);
						iv_pingjia5.setVisibility(View.GONE);
					}
					tv_chenghu.setText(myOrdersDetailBean.Contact);
					tv_shouji.setText(myOrdersDetailBean.Phone);
					// TextUtils.isEmpty treats null and "" alike, so both show the placeholder.
					if (TextUtils.isEmpty(myOrdersDetailBean.Des)) {
						tv_dis.setText("暂无案情描述");
					} else {
						tv_dis.setText(myOrdersDetailBean.Des);
					}
				} else {
					// Any code other than 10000 leaves the views unfilled and shows the server's
					// Message.
					showTost(getBaseResult().Message);
				}
			};

		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dial dialog opens only after a detail has loaded and only when the state is not "1".
		case R.id.ll_info:
			if (myOrdersDetailBean != null
					&& !"1".equals(myOrdersDetailBean.OPState)) {
				showPhoneSoft();
			}
			break;
		case R.id.rl_accept:
			// Both branches open the same confirm dialog, and isRemind only chooses its message.
			if (isRemind) {
				showDialog(isRemind, "点击确认！提醒客户完成订单，服务款才会到账哦～");
			} else {
				showDialog(isRemind, "是否接受订单？");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This is a two-argument overload, separate from the one-argument showDialog used as a
	 * progress dialog. Confirm calls doAcceptOrder, which reads the field isRemind rather than
	 * this parameter.
	 */
	private void showDialog(final boolean isRemind, String content) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(content)
				.setTitle("友情提示")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (isRemind) {
									doAcceptOrder();
								} else {
									doAcceptOrder();
								}
							}

						}).create();
		// The exitStyle window animation is applied before show.
		alertDialog.getWindow().setWindowAnimations(R.style.exitStyle);
		alertDialog.show();
	}

	/**
	 * ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in. It does not place
	 * the call.
	 */
	private void showPhoneSoft() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(myOrdersDetailBean.Phone)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								Uri uri = Uri.parse("tel:"
										+ myOrdersDetailBean.Phone);
								Intent it = new Intent(Intent.ACTION_DIAL, uri);
								startActivity(it);
							}
						}).create();
		alertDialog.getWindow().setWindowAnimations(R.style.exitStyle);
		alertDialog.show();
	}

	@Override
	public int getScreenWidth() {
		return super.getScreenWidth();
	}

	/**
	 * The UIID from localCache goes with soid and the current isRemind to DoAcceptOrder. On code
	 * 10000 in remind mode, the action row is hidden. In accept mode, the detail is reloaded, the
	 * row switches to the remind text, isRemind becomes true, and a broadcast is sent.
	 */
	private void doAcceptOrder() {

		String uiid = localCache.getUIID();
		new DoAcceptOrder(soid, uiid, isRemind) {
			@Override
			protected void onPreExecute() {
				showDialog("提交中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					// The field is named explicitly because the enclosing task receives its own
					// copy of isRemind as a constructor argument.
					if (MyOrderDetailActivity.this.isRemind) {
						showTost("已提醒成功！客户如未操作完成订单，系统默认服务款会在48小时内到账。");
						ll_accept.setVisibility(View.GONE);
					} else {
						showTost("接单成功");
						// The reload is asynchronous, so the three lines below take effect first.
						// Its callback later redraws the views from the returned OPState; for
						// example, state "2" with Remind "0" shows the same remind row again.
						getOrderDetail(MyOrderDetailActivity.this.soid);
						ll_accept.setVisibility(View.VISIBLE);
						tv_accept.setText("提醒客户完成订单");
						MyOrderDetailActivity.this.isRemind = true;
						// Broadcasts the action "RefreshMyOrder1" so any registered receiver can
						// refresh its order data.
						sendBroadcast(new Intent("RefreshMyOrder1"));
					}
				} else {
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}

	/**
	 * The "Red" helpers pair text color #333333 with red drawables, and the "Gray" helpers pair
	 * #878787 with gray ones. The circle variants are used for steps 4 and 6, the last step of
	 * each track.
	 */
	private void showImageRed(TextView tv, ImageView iv) {
		tv.setTextColor(Color.parseColor("#333333"));
		iv.setImageResource(R.drawable.bg_time_red);
	}

	private void showImageGray(TextView tv, ImageView iv) {
		tv.setTextColor(Color.parseColor("#878787"));
		iv.setImageResource(R.drawable.bg_time_gray);
	}

	private void showCircleImageRed(TextView tv, ImageView iv) {
		tv.setTextColor(Color.parseColor("#333333"));
		iv.setImageResource(R.drawable.bg_circle_red);
	}

	private void showCircleImageGray(TextView tv, ImageView iv) {
		tv.setTextColor(Color.parseColor("#878787"));
		iv.setImageResource(R.drawable.bg_circle_gray);
	}
}
