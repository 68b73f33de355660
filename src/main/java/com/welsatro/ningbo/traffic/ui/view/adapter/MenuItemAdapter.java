/*
 * Supplies the grid cells of a menu. Each cell shows a MenuInfo's name and an icon whose drawable
 * resource id is parsed from the text in mIcon. Tapping the icon passes that item's mId to
 * MainActivity.onItemClick. The list is supplied through setDate; until then the grid has no
 * cells.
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

public class MenuItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private LinkedList<MenuInfo> mMenuInfos = null;
	public int mMenuCount = 4;

	public MenuItemAdapter(Context context) {
		mContext = context;
	}

	public void setDate(LinkedList<MenuInfo> menuinfos) {
		this.mMenuInfos = menuinfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so a grid attached before setDate is called draws nothing.
		return mMenuInfos != null ? mMenuInfos.size() : 0;
	}

	@Override
	public MenuInfo getItem(int position) {
		// Positions at or past the end return null instead of throwing, which the click handler
		// relies on.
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
					R.layout.item_grid, null);
		}
		TextView titleView = ViewHolderUtils.get(convertView,
				R.id.tv_wode_item);
		ImageView img = ViewHolderUtils.get(convertView, R.id.iv_wode_item);
		MenuInfo menuInfo = mMenuInfos.get(position);
		if (menuInfo != null) {
			titleView.setText(menuInfo.mName);
			// mIcon holds a resource id as decimal text, so a non-numeric value throws
			// NumberFormatException.
			img.setImageResource(Integer.parseInt(menuInfo.mIcon));
			// The tag carries the row position to the click handler, which parses it back from its
			// string form.
			img.setTag(position);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.valueOf(v.getTag().toString());
					MenuInfo menuInfo = getItem(position);
					// The exact class names are compared, so a subclass of MainActivity used as
					// the context gets no callback.
					if (menuInfo != null && mContext != null
							&& ((Object) mContext).getClass().getName()
									.equals(MainActivity.class.getName())) {
						((MainActivity) mContext).onItemClick(menuInfo.mId);
					}

				}
			});
		}
		return convertView;
	}

}
