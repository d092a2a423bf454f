/*
 * Fragment contract that adds nothing beyond View.OnClickListener's click callback.
 */
package com.brameria.library.activity;

import android.view.View;

public interface IFragment extends View.OnClickListener {

}
