/*
 * Lets a lawyer switch one online-appointment service on or off, set its price and save both to
 * the server. The screen receives a LawyerServerChildBean in the intent extra "bean" and uses its
 * USID to load the current detail. The reply fills the price box and the toggle. The IsOpen field
 * tracks the switch: it is set by the loaded detail and by each toggle change, and read on save.
 * Saving sends the USID, a "0"/"1" open flag and the typed price, and closes the screen on
 * success.
 */
package com.brameria.Legaland.orders;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.GetLawyerServerDetailTask;
import com.brameria.Legaland.task.OpenOneServiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

/**
 * 网上预约
 */
public class AppointmentLaywerSetting extends BaseActivity implements ToggleButton.OnToggleChanged, CommonTopBar.OnClickRightTxtListener {

	private CommonTopBar commonTopBar;
	private ToggleButton toggleButton;
	private TextView tv_state;
	private EditText edittext;
	/**
	 * Mirrors the switch: true means the service is offered, which the server encodes as "0".
	 */
	private boolean IsOpen;
	private LawyerServerChildBean lawyerServerChildBean;

	@Override
	public void setContentView() {
		// This copy supplies only the USID used to load details; the server reply then replaces
		// it.
		lawyerServerChildBean = (LawyerServerChildBean) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.appointment_laywer_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.appointment_setting));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("保存");
		commonTopBar.setOnClickRightTxtListener(this);
		toggleButton = (ToggleButton) findViewById(R.id.switchButton);
		toggleButton.setOnToggleChanged(this);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text starting with "0" is wiped, so "05" and "0.5" are both refused while
				// "10" passes. Clearing fires this watcher again with empty text, which does not
				// match, so it does not loop.
				if (edittext.getText().toString().startsWith("0")) {
					edittext.setText("");
					showTost("输入价格格式有误");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_state = (TextView) findViewById(R.id.tv_state);

		getLawyerServerDetail();
	}

	private void getLawyerServerDetail() {
		new GetLawyerServerDetailTask(lawyerServerChildBean.USID) {

			@Override
			protected void onPreExecute() {
				showDialog("获取中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					lawyerServerChildBean = getLawyerServerChildBean();
					// A stored price of "0.00" is shown as an empty box, so the user must type a
					// price before saving.
					if ("0.00".equals(lawyerServerChildBean.USPrice)) {
						edittext.setText("");
					} else {
						edittext.setText(lawyerServerChildBean.USPrice);
					}
					// IsDel "0" means the service is active, so the switch and the status label
					// are set to on.
					if ("0".equals(lawyerServerChildBean.IsDel)) {
						toggleButton.setToggleOn();
						tv_state.setText(getString(R.string.orders_starting));
						tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
						IsOpen = true;
					} else {
						toggleButton.setToggleOff();
						tv_state.setText(getString(R.string.orders_time_out));
						tv_state.setTextColor(getResources().getColor(R.color.gray));
						IsOpen = false;
					}
				} else {
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onToggle(boolean on) {
		if (on) {
			tv_state.setText(getString(R.string.orders_starting));
			tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
			IsOpen = true;
		} else {
			tv_state.setText(getString(R.string.orders_time_out));
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			IsOpen = false;
		}
	}

	@Override
	public void onClickRightTxt() {
		String usPrice = edittext.getText().toString();
		// An empty price blocks saving. Otherwise the open flag is sent in the same encoding as
		// IsDel: "0" for open and "1" for closed.
		if (TextUtils.isEmpty(usPrice)) {
			showTost("请输入价格");
		} else {
			if (IsOpen) {
				OpenOneService(lawyerServerChildBean.USID, "0", usPrice);
			} else {
				OpenOneService(lawyerServerChildBean.USID, "1", usPrice);
			}
		}
	}

	private void OpenOneService(String USID, String IsOpen, String USPrice) {
		new OpenOneServiceTask(USID, IsOpen, USPrice) {

			@Override
			protected void onPreExecute() {
				showDialog("开启中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					showTost("开启成功");
					hideKeyboard();
					finish();
				} else {
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}
}
