package com.brameria.Legaland.data;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalCacheTest {
	@Test
	public void aNewInstallIsAFirstLogin() {
		assertTrue(LocalCache.getInstance(RuntimeEnvironment.getApplication()).getIsFirstLogin());
		assertTrue(RuntimeEnvironment.getApplication().getString(com.brameria.Legaland.R.string.app_name).length() > 0);
	}
}
