/*
 * Stand-in for xUtils 2 ViewUtils: sets an activity's @ContentView layout and fills @ViewInject fields
 * with findViewById on the activity, the view or the given root view.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView content = activity.getClass().getAnnotation(ContentView.class);
		if (content != null) {
			activity.setContentView(content.value());
		}
		injectFields(activity, activity, null);
	}

	public static void inject(View view) {
		injectFields(view, null, view);
	}

	public static void inject(Object holder, View root) {
		injectFields(holder, null, root);
	}

	private static void injectFields(Object holder, Activity activity, View root) {
		for (Class<?> c = holder.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View v = activity != null ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
				try {
					f.setAccessible(true);
					f.set(holder, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
