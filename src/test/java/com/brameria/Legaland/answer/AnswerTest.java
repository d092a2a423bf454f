package com.brameria.Legaland.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The question pool's jobs, each from Home after a real login, against the backend stand-in's seeded questions. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
	@Before
	public void server() {
		Host.server();
		Host.login(Host.PHONE, Host.PASSWORD);
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.xlistview);
	}

	private static int rows(Activity a) {
		return Host.rows(list(a));
	}

	private static void waitRows(Activity a, int n) {
		Host.waitFor(n + " rows", () -> rows(a) == n);
	}

	/** The texts of list row n (1 = the first question; 0 is the pull-to-refresh header). */
	private static List<String> row(Activity a, int n) {
		return Host.row(list(a), n);
	}

	private static void tapRow(Activity a, int n) {
		ListView list = list(a);
		list.setSelection(n);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The topmost window (a popup) that holds the view with this id. */
	private static View window(int id) {
		List<View> windows = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (windows.get(i).findViewById(id) != null) {
				return windows.get(i);
			}
		}
		throw new AssertionError("no window shows " + id);
	}

	/** Opens the filter popup, taps the field at grid position field and the given toggles, then submits. */
	private static void filter(Activity pool, int field, int... toggles) {
		Host.click(pool, R.id.ll_right_img);
		AdapterView<?> grid = window(R.id.gridview).findViewById(R.id.gridview);
		Host.waitFor("the fields", () -> grid.getAdapter() != null && grid.getChildCount() == 11);
		assertEquals("全部", ((TextView) grid.getChildAt(0)).getText().toString());
		grid.getChildAt(field).performClick();
		for (int t : toggles) {
			window(t).findViewById(t).performClick();
		}
		window(R.id.tv_submit).findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePoolPagesWithLoadMoreAndPullToRefresh() {
		Activity pool = Host.launch(AnswerActivity.class);
		waitRows(pool, 10);
		assertTrue(row(pool, 1).containsAll(List.of("孙小姐", "2015-07-08 12:35", " 抢首答", "劳动纠纷", "四川", "成都",
				"公司不给交社保，可以辞职要求经济补偿吗？")));
		Host.loadMore(list(pool), 12);
		assertTrue(row(pool, 12).containsAll(List.of("离婚时房产怎么分？婚前男方付的首付，婚后一起还贷。", "已有满意答案")));
		assertFalse("a short last page ends load-more", Host.texts(list(pool)).contains("查看更多"));

		Host.server("question|ID=3013|user=2001|FIID=8|Content=公司股东能否查阅账簿？|province=440000|city=440100|CreatTime=2015-07-09 09:00|images=");
		Host.pullDown(list(pool));
		Host.waitFor("the new question on top", () -> rows(pool) == 10 && row(pool, 1).contains("公司股东能否查阅账簿？"));
	}

	@Test
	public void theFilterReloadsThePoolFromPageOneByFieldAndHotAndShowsTheEmptyImage() {
		Activity pool = Host.launch(AnswerActivity.class);
		waitRows(pool, 10);
		Host.click(pool, R.id.ll_right_img);
		window(R.id.switchButton_hot).findViewById(R.id.switchButton_hot).performClick();
		window(R.id.view).findViewById(R.id.view).performClick(); // closed without submitting
		Host.loadMore(list(pool), 12);
		View nothing = pool.findViewById(R.id.img_nothing);

		filter(pool, 8); // 公司法务: nobody asked yet
		Host.waitFor("the empty image", () -> rows(pool) == 0 && nothing.isShown());

		filter(pool, 1, R.id.switchButton_hot); // 婚姻家庭, hot
		waitRows(pool, 1);
		assertFalse(nothing.isShown());
		assertTrue(row(pool, 1).contains("离婚时房产怎么分？婚前男方付的首付，婚后一起还贷。"));

		filter(pool, 1, R.id.switchButton_hot); // the same field with hot switched off again
		waitRows(pool, 3);
		assertTrue(row(pool, 3).contains("离婚时房产怎么分？婚前男方付的首付，婚后一起还贷。"));

		filter(pool, 0, R.id.switchButton_cold); // all fields, unanswered only
		waitRows(pool, 9);
	}

	@Test
	public void aLawyerAnswersAQuestionRepliesUnderHisAnswerAndThePoolShowsItReplied() {
		Activity pool = Host.launch(AnswerActivity.class);
		waitRows(pool, 10);
		assertTrue(row(pool, 1).contains(" 抢首答"));
		tapRow(pool, 1);
		Intent open = Host.started(AnswerItemDetailActivity.class);
		assertEquals("3012", open.getStringExtra("bean"));
		Activity detail = Host.launch(open);
		Host.waitFor("the question", () -> Host.texts(list(detail)).contains("公司不给交社保，可以辞职要求经济补偿吗？"));
		assertEquals(0, rows(detail));

		Host.type(detail, R.id.edt_content, "可以，用人单位未依法缴纳社保，劳动者可解除合同并要求经济补偿。");
		Host.click(detail, R.id.tv_send);
		waitRows(detail, 1);
		assertTrue(row(detail, 2).containsAll(List.of("张明", "回答", "可以，用人单位未依法缴纳社保，劳动者可解除合同并要求经济补偿。")));
		Host.type(detail, R.id.edt_content, "补缴的社保也可以向社保稽核部门投诉。");
		Host.click(detail, R.id.tv_send);
		waitRows(detail, 2);
		assertTrue(row(detail, 3).containsAll(List.of("张明", "补缴的社保也可以向社保稽核部门投诉。")));

		detail.finish();
		Host.result(pool, detail, open);
		Host.waitFor("the question replied", () -> rows(pool) == 10 && !row(pool, 1).contains(" 抢首答"));
		assertTrue(row(pool, 1).contains("公司不给交社保，可以辞职要求经济补偿吗？"));
	}

	@Test
	public void recommendedQuestionsAreTheUnansweredOnesOfMyFieldsAndOpenTheirDetail() {
		Activity recommend = Host.launch(RecommendAnswerActivity.class);
		waitRows(recommend, 4);
		assertTrue(row(recommend, 1).contains("公司不给交社保，可以辞职要求经济补偿吗？"));
		assertTrue(row(recommend, 4).contains("离婚后孩子的抚养权一般怎么判？孩子六岁。"));
		tapRow(recommend, 4);
		Activity detail = Host.launch(Host.started(AnswerItemDetailActivity.class));
		Host.waitFor("the question", () -> Host.texts(list(detail)).contains("离婚后孩子的抚养权一般怎么判？孩子六岁。"));
	}

	@Test
	public void myRepliesShowTheLatestFollowUpAndOpenTheThread() {
		Activity mine = Host.launch(AnswerMyReplyActivity.class);
		waitRows(mine, 1);
		List<String> first = row(mine, 1);
		assertTrue(first.contains("公司拖欠三个月工资不发，我该怎么维权？"));
		assertTrue(first.contains("追问：申请仲裁需要准备哪些证据？"));
		tapRow(mine, 1);
		Activity detail = Host.launch(Host.started(AnswerItemDetailActivity.class));
		waitRows(detail, 2);
		assertTrue(row(detail, 2).containsAll(List.of("回答", "可以先向劳动监察大队投诉，也可以直接申请劳动仲裁。")));
		assertTrue(row(detail, 3).containsAll(List.of("追问", "刘先生", "申请仲裁需要准备哪些证据？")));
	}

	@Test
	public void aQuestionsImagesOpenFullScreenAndPage() {
		Activity pool = Host.launch(AnswerActivity.class);
		waitRows(pool, 10);
		Host.loadMore(list(pool), 12);
		tapRow(pool, 12);
		Activity detail = Host.next(AnswerItemDetailActivity.class);
		AdapterView<?> images = detail.findViewById(R.id.gridview);
		Host.waitFor("the images", () -> images.getChildCount() == 2);
		images.performItemClick(images.getChildAt(1), 1, 1);
		Intent open = Host.started(ImagePagerActivity.class);
		List<String> urls = open.getStringArrayListExtra("image_urls");
		assertEquals(2, urls.size());
		assertTrue(urls.get(0).endsWith("q3001a.png"));
		Activity pager = Host.launch(open);
		TextView indicator = pager.findViewById(R.id.indicator);
		assertEquals("2/2", indicator.getText().toString());
		ViewPager pages = pager.findViewById(R.id.pager);
		pages.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", indicator.getText().toString());
		assertTrue(pages.getChildCount() > 0);
	}
}
