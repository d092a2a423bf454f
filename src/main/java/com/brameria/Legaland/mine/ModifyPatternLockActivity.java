/*
 * Re-checks the login password before the user may set a new gesture password: a tap on the commit
 * text compares the entry with the cached password. On a match it opens
 * CreateGesturePasswordActivity with toCreateForForget set and closes this screen; otherwise it
 * shows a toast.
 */
package com.brameria.Legaland.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.pattern.CreateGesturePasswordActivity;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 
 * @ClassName: ModifyPatternLockActivity
 * @Description:修改手势密码的页面，先验证登录密码，成功后进入设置手势密码的界面
 * 
 */
public class ModifyPatternLockActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private EditText et_password;
	private TextView tv_commit;
	private String password;

	@Override
	public void setContentView() {
		setContentView(R.layout.modify_pattern_lock_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("忘记手势密码");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, false);
		
		tv_commit=(TextView)findViewById(R.id.tv_commit);
		et_password=(EditText)findViewById(R.id.et_password);
		tv_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			// The entry is not trimmed, so a leading or trailing space makes an otherwise correct
			// password fail the comparison.
			password=et_password.getText().toString();
			if(password.equals(localCache.getPassword())){
				Intent intent=new Intent(this, CreateGesturePasswordActivity.class);
				intent.putExtra("toCreateForForget", true);
				startActivity(intent);
				// Finishing here means going back from the gesture screen does not return to this
				// check.
				finish();
			}else{
				showTost("您输入的密码不正确");
			}
			break;

		default:
			break;
		}
	}
}
