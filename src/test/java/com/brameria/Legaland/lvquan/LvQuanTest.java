package com.brameria.Legaland.lvquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.view.sort.ScrollListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LvQuanTest {
	@Before
	public void server() {
		Host.server();
	}

	private ActivityController<LvQuanMineActivity> feed() {
		android.app.TabActivity main = (android.app.TabActivity) Host.launch(Host.login(Host.PHONE, Host.PASSWORD));
		Host.waitFor("my profile saved by the home tab", () -> com.brameria.Legaland.data.LocalCache.getInstance(main).getUIName().length() > 0);
		main.getTabHost().setCurrentTab(3);
		ActivityController<LvQuanMineActivity> feed = Robolectric.buildActivity(LvQuanMineActivity.class).setup();
		System.out.println("CUR " + main.getLocalActivityManager().getCurrentActivity());
		LinearLayout tags = feed.get().findViewById(R.id.mRadioGroup_content);
		ScrollListView list = feed.get().findViewById(R.id.scrolllistview);
		Host.waitFor("the tags and the posts", () -> tags.getChildCount() > 0 && list.getAdapter().getCount() > 2);
		return feed;
	}

	@Test
	public void theFeedShowsPostsByTag() {
		LvQuanMineActivity feed = feed().get();
		System.out.println(Host.texts(feed.getWindow().getDecorView()));
	}
}
