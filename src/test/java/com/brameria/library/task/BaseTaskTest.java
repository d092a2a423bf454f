package com.brameria.library.task;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTaskTest {

	private volatile Thread backgroundThread;
	private Thread postThread;

	@Test
	public void runDoesWorkOffTheMainThreadAndDeliversOnIt() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		new BaseTask() {
			@Override
			protected Void doInBackground(Void... params) {
				backgroundThread = Thread.currentThread();
				done.countDown();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				postThread = Thread.currentThread();
			}
		}.run();

		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertNotSame(Looper.getMainLooper().getThread(), backgroundThread);
		// 后台完成后结果投递到主线程
		long end = System.currentTimeMillis() + 5000;
		while (postThread == null && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertSame(Looper.getMainLooper().getThread(), postThread);
	}
}
