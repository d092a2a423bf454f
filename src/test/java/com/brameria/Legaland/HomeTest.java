package com.brameria.Legaland;

import static org.junit.Assert.assertEquals;

import android.app.TabActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.data.LocalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logs in as a user does and opens the main screen, whose tab 0 is Home. */
	private static HomeActivityNew home(String phone) {
		TabActivity main = (TabActivity) Host.launch(Host.login(phone, Host.PASSWORD));
		return (HomeActivityNew) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void openingHomeSyncsTheProfileAndShowsTheAdsAndTheBadges() {
		HomeActivityNew home = home(Host.PHONE);
		LinearLayout dots = home.findViewById(R.id.ll_point);
		Host.waitFor("the ads", () -> dots.getChildCount() == 3);
		TextView orders = home.findViewById(R.id.tv_order_count);
		assertEquals(View.VISIBLE, orders.getVisibility());
		assertEquals("2", orders.getText().toString());
		assertEquals("4", ((TextView) home.findViewById(R.id.tv_tuijian)).getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.tv_huifu)).getText().toString());
		LocalCache cache = LocalCache.getInstance(home);
		Host.waitFor("the profile", () -> "1280".equals(cache.getLBMoney()));
		assertEquals("张明", cache.getUIName());
	}
}
