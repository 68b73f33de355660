/*
 * Feeds a grid of menu entries with the item_grid layout. Each cell shows a MenuInfo name and an
 * icon parsed from mIcon. Tapping the icon finds the entry through getItem and the position tag.
 * The click reaches MainActivity.onMenuItemClick only when the context's class name is exactly
 * MainActivity's.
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

public class MenuGridAdapter extends BaseAdapter {
	private LinkedList<MenuInfo> mMenuInfos = null;
	public int mMenuCount = 4;
	private Context mContext;

	public MenuGridAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Replaces the list by reference and redraws; passing null empties the grid.
	 */
	public void setDate(LinkedList<MenuInfo> menuinfos) {
		this.mMenuInfos = menuinfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMenuInfos != null ? mMenuInfos.size() : 0;
	}

	@Override
	public MenuInfo getItem(int arg0) {
		// Out-of-range or missing data gives null, which makes the click handler do nothing.
		return mMenuInfos != null && arg0 < getCount() ? mMenuInfos.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			// A null parent means the grid's layout parameters are not applied to the inflated
			// root.
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_grid, null);
		}
		TextView titleView = ViewHolderUtils.get(arg1, R.id.tv_wode_item);
		ImageView img = ViewHolderUtils.get(arg1, R.id.iv_wode_item);

		MenuInfo menuInfo = mMenuInfos.get(arg0);

		if (menuInfo != null) {
			titleView.setText(menuInfo.mName);

			// Throws NumberFormatException unless mIcon is a decimal int string.
			img.setImageResource(Integer.parseInt(menuInfo.mIcon));

			img.setTag(arg0);

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position tag is set on every getView call, so reused cells always point
					// at their current entry.
					int tag_int = Integer.valueOf(v.getTag().toString());
					MenuInfo menu = getItem(tag_int);
					// Any context whose class is not exactly MainActivity, subclasses included,
					// makes the click do nothing.
					if (menu != null && mContext != null
							&& mContext.getClass().getName().equals(MainActivity.class.getName())) {
						((MainActivity) mContext).onMenuItemClick(menu.mId);
					}
				}
			});

		}

		return arg1;
	}
}
