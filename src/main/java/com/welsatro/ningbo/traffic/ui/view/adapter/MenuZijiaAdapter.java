/*
 * Supplies the cells of the self-drive menu, using the item_zijia layout. Each cell shows a
 * MenuInfo's name and an icon whose resource id is parsed from mIcon. Tapping the icon sends that
 * item's mId to MainActivity.onMenuZijiaItemClick. setDate replaces the whole list and triggers a
 * redraw; before it is called the count is zero.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.MenuInfo;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.MainActivity;

import java.util.LinkedList;

/**
 * 自驾 menu 选项适配器
 */
public class MenuZijiaAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private LinkedList<MenuInfo> mMenuInfos = null;
	public int mMenuCount = 4;

	public MenuZijiaAdapter(Context context) {
		mContext = context;
	}

	public void setDate(LinkedList<MenuInfo> menuinfos) {
		this.mMenuInfos = menuinfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns zero when setDate has not been called or was given null.
		return mMenuInfos != null ? mMenuInfos.size() : 0;
	}

	@Override
	public MenuInfo getItem(int position) {
		// Returns null for positions at or past the end, so a stale tag from a shrunk list yields
		// no callback.
		return ((mMenuInfos != null && position < getCount()) ? mMenuInfos
				.get(position) : null);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = (View) LayoutInflater.from(mContext).inflate(
					R.layout.item_zijia, null);
		}
		TextView titleView = ViewHolderUtils.get(convertView,
				R.id.tv_wode_item);
		ImageView img = ViewHolderUtils.get(convertView, R.id.iv_wode_item);
		MenuInfo menuInfo = mMenuInfos.get(position);
		if (menuInfo != null) {
			titleView.setText(menuInfo.mName);
			// The icon text must parse as an int resource id, otherwise NumberFormatException is
			// thrown while binding.
			img.setImageResource(Integer.parseInt(menuInfo.mIcon));
			// The position is stored on the icon and read back in onClick, tying each tap to the
			// row last bound to that view.
			img.setTag(position);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.valueOf(v.getTag().toString());
					MenuInfo menuInfo = getItem(position);
					// The callback fires only when the context is exactly MainActivity, compared
					// by class name, not by instanceof.
					if (menuInfo != null && mContext != null
							&& ((Object) mContext).getClass().getName()
									.equals(MainActivity.class.getName())) {
						((MainActivity) mContext)
								.onMenuZijiaItemClick(menuInfo.mId);
					}

				}
			});
		}
		return convertView;
	}

}
