package com.welsatro.ningbo.traffic.ui.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds an activity's view fields by name: a field called tv_title gets findViewById(R.id.tv_title).
 */
public class RefreshUtils {

	private static final String TAG = "RefreshUtils";

	/**
	 * Call after setContentView. Only the fields declared by the activity's own class are bound;
	 * non-View, static and final fields, fields without a matching id and ids of another view
	 * type are skipped.
	 */
	public static void initGui(Activity activity) {
		String packageName = activity.getPackageName();
		for (Field field : activity.getClass().getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!View.class.isAssignableFrom(field.getType())
					|| Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			int id = activity.getResources().getIdentifier(field.getName(), "id", packageName);
			if (id == 0) {
				continue;
			}
			View view = activity.findViewById(id);
			if (view == null || !field.getType().isInstance(view)) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(activity, view);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "cannot bind " + field.getName(), e);
			}
		}
	}
}
