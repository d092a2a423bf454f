package com.brameria.Legaland.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logged in through the login screen, then the Mine tab as MainActivity shows it. */
	private MineActivity mine() {
		Host.login(Host.PHONE, Host.PASSWORD);
		MineActivity mine = Host.launch(MineActivity.class);
		Host.waitFor("my summary", () -> ((TextView) mine.findViewById(R.id.user_name)).length() > 0);
		return mine;
	}

	@Test
	public void theMineTabShowsMySummary() {
		MineActivity mine = mine();
		assertEquals("张明", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
		assertEquals(Host.PHONE, ((TextView) mine.findViewById(R.id.user_phone)).getText().toString());
		assertEquals("￥1280", ((TextView) mine.findViewById(R.id.tv_balance)).getText().toString());
	}
}
