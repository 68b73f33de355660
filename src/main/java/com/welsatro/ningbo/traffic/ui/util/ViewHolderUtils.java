package com.welsatro.ningbo.traffic.ui.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder helper for adapters: the views found under a row are cached in a SparseArray kept
 * on that row, so a recycled row is not searched again.
 */
public class ViewHolderUtils {

	/**
	 * Key of the keyed tag that holds the cache. The plain tag is left to the adapters (they
	 * store row positions in it), and so are R.id keys (OrderAdapter). setTag(int, Object) needs
	 * an application key (0x7f......); aapt never hands out the type byte 0xff, so this key can
	 * not be equal to a generated R.id.
	 */
	private static final int KEY_HOLDER = 0x7fff0001;

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag(KEY_HOLDER);
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(KEY_HOLDER, holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			// Only views that exist are cached, so a missing id is looked up again next time.
			if (child != null) {
				holder.put(id, child);
			}
		}
		return (T) child;
	}
}
