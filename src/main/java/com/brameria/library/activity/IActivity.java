/*
 * Activity contract pairing a no-argument setContentView and init hook with click handling.
 */
package com.brameria.library.activity;

import android.view.View;

public interface IActivity extends View.OnClickListener {
	public void setContentView();
	
	
	// 初始化
	public void init();
}
