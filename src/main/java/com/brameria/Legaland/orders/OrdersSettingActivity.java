/*
 * Lets a lawyer view and change which consultation services accept orders, and at what price. init
 * wires the views and listeners, then getLawyerServer loads the service list into serverBean; when
 * its master switch is "0", each known service's detail is fetched to set that row's switch, label
 * and price. Per-service switches only change the IsOpen_* flags and labels locally, and nothing
 * is sent until the save button posts one OpenOneService request per known service. The master
 * switch instead calls OpenAllService at once, and after a successful open it reloads every
 * service detail. In all these requests "0" marks open and "1" closed, and only result Code 10000
 * counts as success.
 */
package com.brameria.Legaland.orders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.LawyerServerBean;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.GetLawyerServerDetailTask;
import com.brameria.Legaland.task.GetLawyerServerTask;
import com.brameria.Legaland.task.OpenAllServiceTask;
import com.brameria.Legaland.task.OpenOneServiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

public class OrdersSettingActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private Button btn_save;
	private TextView tv_state, tv_state_phone, tv_state_appointment,
			tv_state_entrust;
	private ToggleButton toggleButton;
	private ToggleButton toggleButton_phone, toggleButton_appointment,
			toggleButton_online;

	/**
	 * Null until getLawyerServer gets a successful reply; the save click and the reload after
	 * opening all services both do nothing while it is null.
	 */
	private LawyerServerBean serverBean;
	/**
	 * Read by the save click to send "0" when true and "1" when false for the STID "10000" row;
	 * set by the phone switch and from the server's IsDel.
	 */
	private boolean IsOpen_phone;// 是否开启电话
	/**
	 * Same role as IsOpen_phone for the STID "10002" row.
	 */
	private boolean IsOpen_appointment;// 是否开启到所咨询
	/**
	 * Same role for the STID "10001" row, which has no price field.
	 */
	private boolean IsOpen_entrust;// 是否开启网络委托
	/**
	 * True once a save has shown its success toast, so the up to three requests sent by one save
	 * click show "保存成功" only once. Each save click and any per-service toggle reset it to false.
	 */
	private boolean isToast;
	private EditText edittext_phone, edittext_appointment;

	@Override
	public void setContentView() {
		setContentView(R.layout.orders_setting_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setTitle(getString(R.string.orders_setting));
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the list has loaded there are no USIDs to send, so the click does
				// nothing.
				if (serverBean == null) {
					return;
				}
				// Cleared so that the first successful reply of this save shows its toast.
				isToast = false;
				// Each child bean whose STID is one of the three codes gets one request; for
				// example, with the phone switch on and "50" typed, the "10000" bean is sent as
				// (USID, "0", "50"). Beans with other STIDs are skipped.
				for (int i = 0; i < serverBean.beans.size(); i++) {
					if ("10000".equals(serverBean.beans.get(i).STID)) {
						if (IsOpen_phone) {
							OpenOneService(serverBean.beans.get(i).USID, "0",
									edittext_phone.getText().toString());
						} else {
							OpenOneService(serverBean.beans.get(i).USID, "1",
									edittext_phone.getText().toString());
						}

					} else if ("10002".equals(serverBean.beans.get(i).STID)) {
						if (IsOpen_appointment) {
							OpenOneService(serverBean.beans.get(i).USID, "0",
									edittext_appointment.getText().toString());
						} else {

							OpenOneService(serverBean.beans.get(i).USID, "1",
									edittext_appointment.getText().toString());
						}

					} else if ("10001".equals(serverBean.beans.get(i).STID)) {
						// The entrust row has no price field, so its price is always sent as an
						// empty string.
						if (IsOpen_entrust) {
							OpenOneService(serverBean.beans.get(i).USID, "0",
									"");
						} else {

							OpenOneService(serverBean.beans.get(i).USID, "1",
									"");
						}

					}
				}

			}
		});
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state_phone = (TextView) findViewById(R.id.tv_state_phone);
		tv_state_appointment = (TextView) findViewById(R.id.tv_state_appointment);
		tv_state_entrust = (TextView) findViewById(R.id.tv_state_entrust);
		edittext_phone = (EditText) findViewById(R.id.edittext_phone);
		edittext_appointment = (EditText) findViewById(R.id.edittext_appointment);
		edittext_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rejects any price that begins with 0, such as "05" or "0.5", by clearing the
				// field. Clearing re-enters this watcher with an empty string, which does not
				// start with "0", so it stops after one pass.
				if (edittext_phone.getText().toString().startsWith("0")) {
					edittext_phone.setText("");
					showTost("输入价格格式有误");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edittext_appointment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same leading-zero rule as the phone price.
				if (edittext_appointment.getText().toString().startsWith("0")) {
					edittext_appointment.setText("");
					showTost("输入价格格式有误");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		toggleButton = (ToggleButton) findViewById(R.id.switchButton);
		toggleButton_phone = (ToggleButton) findViewById(R.id.switchButton_phone);
		toggleButton_appointment = (ToggleButton) findViewById(R.id.switchButton_appointment);
		toggleButton_online = (ToggleButton) findViewById(R.id.switchButton_online);

		toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// The master switch sends its request immediately, unlike the per-service
				// switches, which wait for the save button.
				String uiid = localCache.getUIID();
				if (on) {
					// While all orders are open both price fields are locked;
					// getLawyerServerDetail later locks or unlocks each one again from the
					// server's state.
					edittext_phone.setEnabled(false);
					edittext_appointment.setEnabled(false);
					tv_state.setText(getString(R.string.orders_starting));
					tv_state.setTextColor(getResources().getColor(
							R.color.blue_4D8AF3));
					OpenAllService(uiid, "0");
				} else {
					// Turning the master off also turns every service switch off and grays every
					// label before posting "1".
					edittext_phone.setEnabled(true);
					edittext_appointment.setEnabled(true);
					toggleButton_phone.setToggleOff();
					toggleButton_appointment.setToggleOff();
					toggleButton_online.setToggleOff();

					tv_state.setText(getString(R.string.orders_time_out));
					tv_state.setTextColor(getResources().getColor(R.color.gray));
					tv_state_appointment.setText(getString(R.string.orders_time_out));
					tv_state_appointment.setTextColor(getResources().getColor(
							R.color.gray));
					tv_state_phone.setText(getString(R.string.orders_time_out));
					tv_state_phone.setTextColor(getResources().getColor(
							R.color.gray));
					tv_state_entrust.setText(getString(R.string.orders_time_out));
					tv_state_entrust.setTextColor(getResources().getColor(
							R.color.gray));
					OpenAllService(uiid, "1");

				}
			}
		});
		toggleButton_phone.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// A local change only; isToast is cleared so the next save shows its toast again,
				// and the flag set here is what that save reads.
				isToast = false;
				if (on) {
					tv_state_phone.setText(getString(R.string.orders_starting));
					tv_state_phone.setTextColor(getResources().getColor(
							R.color.blue_4D8AF3));
					IsOpen_phone = true;
				} else {
					edittext_phone.setEnabled(true);
					tv_state_phone
							.setText(getString(R.string.orders_time_out));
					tv_state_phone
							.setTextColor(getResources().getColor(R.color.gray));
					IsOpen_phone = false;
				}

			}
		});
		toggleButton_appointment.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				isToast = false;
				if (on) {
					tv_state_appointment.setText(getString(R.string.orders_starting));
					tv_state_appointment.setTextColor(getResources().getColor(
							R.color.blue_4D8AF3));
					IsOpen_appointment = true;
				} else {
					edittext_appointment.setEnabled(true);
					tv_state_appointment
							.setText(getString(R.string.orders_time_out));
					tv_state_appointment.setTextColor(getResources().getColor(
							R.color.gray));

					IsOpen_appointment = false;
				}

			}
		});
		toggleButton_online.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				isToast = false;
				if (on) {
					tv_state_entrust.setText(getString(R.string.orders_starting));
					tv_state_entrust.setTextColor(getResources().getColor(
							R.color.blue_4D8AF3));
					toggleButton_online.setToggleOn();
					IsOpen_entrust = true;
				} else {
					tv_state_entrust.setText(getString(R.string.orders_time_out));
					tv_state_entrust.setTextColor(getResources().getColor(
							R.color.gray));
					toggleButton_online.setToggleOff();
					IsOpen_entrust = false;
				}
			}
		});

		getLawyerServer();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取律师服务列表
	 */
	private void getLawyerServer() {
		String uiid = localCache.getUIID();
		new GetLawyerServerTask(uiid) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {

				// On success the reply's OrderSwitch drives the whole screen: "0" turns the master
				// on and asks for each known service's detail, while any other value turns all
				// switches off and grays the labels without fetching details.
				if (getBaseResult().Code == 10000) {
					serverBean = getLawyerServerBean();
					if ("0".equals(serverBean.OrderSwitch)) {
						tv_state.setText(getString(R.string.orders_starting));
						tv_state.setTextColor(getResources().getColor(
								R.color.blue_4D8AF3));
						toggleButton.setToggleOn();
						// Only beans with STID "10000", "10002" or "10001" are fetched; each
						// detail reply then updates its own row.
						for (int i = 0; i < serverBean.beans.size(); i++) {
							if ("10000".equals(serverBean.beans.get(i).STID)) {
								getLawyerServerDetail(serverBean.beans.get(i));

							} else if ("10002".equals(serverBean.beans.get(i).STID)) {

								getLawyerServerDetail(serverBean.beans.get(i));

							} else if ("10001".equals(serverBean.beans.get(i).STID)) {

								getLawyerServerDetail(serverBean.beans.get(i));

							}
						}
					} else {
						tv_state.setText(getString(R.string.orders_time_out));
						toggleButton.setToggleOff();
						toggleButton_phone.setToggleOff();
						toggleButton_appointment.setToggleOff();
						toggleButton_online.setToggleOff();

						tv_state_appointment
								.setText(getString(R.string.orders_time_out));
						tv_state_appointment.setTextColor(getResources()
								.getColor(R.color.gray));
						tv_state_phone
								.setText(getString(R.string.orders_time_out));
						tv_state_phone.setTextColor(getResources().getColor(R.color.gray));
						tv_state_entrust
								.setText(getString(R.string.orders_time_out));
						tv_state_entrust.setTextColor(getResources().getColor(R.color.gray));
					}
				} else {
					showTost(getBaseResult().Message);
				}

			}
		}.run();
	}

	/**
	 * 获取律师服务单条
	 */
	private void getLawyerServerDetail(final LawyerServerChildBean lawyerServerChildBean) {
		// The passed bean supplies the USID for the request and the STID that picks the row; the
		// reply's bean from getLawyerServerChildBean supplies the price and IsDel.
		new GetLawyerServerDetailTask(lawyerServerChildBean.USID) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {

				if (getBaseResult().Code == 10000) {
					if ("10000".equals(lawyerServerChildBean.STID)) {
						// A stored price of "0.00" is shown as an empty field, because writing it
						// would trip the watcher's leading-zero rule, clear the field and show the
						// format error.
						if("0.00".equals(getLawyerServerChildBean().USPrice)){
							edittext_phone.setText("");
						}else{
							edittext_phone.setText(getLawyerServerChildBean().USPrice);
						}
						
						// IsDel "0" means the service is open: switch on, price locked and flag
						// true. Any other value unlocks the price for editing and sets the flag
						// false.
						if ("0".equals(getLawyerServerChildBean().IsDel)) {
							toggleButton_phone.setToggleOn();
							edittext_phone.setEnabled(false);
							tv_state_phone.setText(getString(R.string.orders_starting));
							tv_state_phone.setTextColor(getResources()
									.getColor(R.color.blue_4D8AF3));
							IsOpen_phone = true;
						} else {
							toggleButton_phone.setToggleOff();
							edittext_phone.setEnabled(true);
							tv_state_phone
									.setText(getString(R.string.orders_time_out));
							tv_state_phone.setTextColor(getResources().getColor(R.color.gray));
							IsOpen_phone = false;
						}

					} else if ("10002".equals(lawyerServerChildBean.STID)) {
						if("0.00".equals(getLawyerServerChildBean().USPrice)){
							edittext_appointment.setText("");
						}else{
							edittext_appointment.setText(getLawyerServerChildBean().USPrice);
						}
						
						if ("0".equals(getLawyerServerChildBean().IsDel)) {
							toggleButton_appointment.setToggleOn();
							edittext_appointment.setEnabled(false);
							tv_state_appointment.setText(getString(R.string.orders_starting));
							tv_state_appointment.setTextColor(getResources()
									.getColor(R.color.blue_4D8AF3));
							IsOpen_appointment = true;
						} else {
							toggleButton_appointment.setToggleOff();
							edittext_appointment.setEnabled(true);
							tv_state_appointment
									.setText(getString(R.string.orders_time_out));
							tv_state_appointment.setTextColor(getResources().getColor(R.color.gray));
							IsOpen_appointment = false;
						}

					} else if ("10001".equals(lawyerServerChildBean.STID)) {

						// This row has no price field, so only its switch, label and flag follow
						// IsDel.
						if ("0".equals(getLawyerServerChildBean().IsDel)) {
							toggleButton_online.setToggleOn();
							tv_state_entrust.setText(getString(R.string.orders_starting));
							tv_state_entrust.setTextColor(getResources()
									.getColor(R.color.blue_4D8AF3));
							IsOpen_entrust = true;
						} else {
							toggleButton_online.setToggleOff();
							tv_state_entrust.setText(getString(R.string.orders_time_out));
							tv_state_entrust.setTextColor(getResources().getColor(R.color.gray));
							IsOpen_entrust = false;
						}

					}

				} else {
					showTost(getBaseResult().Message);
				}

			}
		}.run();
	}

	/**
	 * 开启或禁用单个律师服务
	 */
	private void OpenOneService(String USID, String IsOpen, String USPrice) {
		// Called once per known service by a save click, so one click can produce up to three
		// replies.
		new OpenOneServiceTask(USID, IsOpen, USPrice) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					// The replies from one save share isToast, so only the first success shows a
					// toast, while each failure shows its own server message.
					if (!isToast) {
						showTost("保存成功");
						isToast = true;
					}

				} else {
					showTost(getBaseResult().Message);
				}

			}
		}.run();
	}

	/**
	 * 开启或禁用所有律师服务
	 */
	private void OpenAllService(String uiid, final String isOpen) {
		// isOpen is final so the callback can read it to choose between the open and close
		// outcomes.
		new OpenAllServiceTask(uiid, isOpen) {

			@Override
			protected void onPreExecute() {
				// The progress dialog stays up until onPostExecute dismisses it, before the result
				// is read.
				showDialog("开启中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					switch (isOpen) {
					case "0":
						showTost("开启成功");
						// If the list has not loaded yet there is nothing to refresh, so only the
						// toast is shown.
						if (serverBean == null) {
							break;
						}
						// Fetching each detail again brings the service switches, price fields and
						// IsOpen_* flags in line with the server after all services are opened.
						for (int i = 0; i < serverBean.beans.size(); i++) {
							if ("10000".equals(serverBean.beans.get(i).STID)) {
								getLawyerServerDetail(serverBean.beans.get(i));

							} else if ("10002".equals(serverBean.beans.get(i).STID)) {

								getLawyerServerDetail(serverBean.beans.get(i));

							} else if ("10001".equals(serverBean.beans.get(i).STID)) {

								getLawyerServerDetail(serverBean.beans.get(i));

							}
						}
						break;
					// Closing shows only the toast; the master switch listener already turned the
					// service switches off locally before the request.
					case "1":
						showTost("关闭成功");
						break;
					}

				} else {
					showTost(getBaseResult().Message);
				}

			}
		}.run();
	}
}
