/*
 * Shows a route as a vertical list of step strings. getView compares each row's position with
 * steps.size(). The first and last steps get start and end icons, 16sp yellow text and no number.
 * Middle steps get a node icon, 14sp white text and their position as a prefix.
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
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class LineBookListAdapter extends BaseAdapter {

	/**
	 * Never null after construction; setData may put null back, and getCount then gives 0.
	 */
	private List<String> steps;
	private Context mContext;

	public LineBookListAdapter(Context context, List<String> step) {
		this.mContext = context;
		this.steps = step;
		if (this.steps == null) {
			this.steps = new ArrayList<String>();
		}
	}

	/**
	 * Only replaces the list and does not call notifyDataSetChanged.
	 */
	public void setData(List<String> step) {
		this.steps = step;
	}

	@Override
	public int getCount() {
		return steps == null ? 0 : steps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return steps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.line_book_item, arg2, false);
		}

		ImageView iv_line_img = ViewHolderUtils.get(convertView, R.id.iv_line_img);
		TextView tv_line_content = ViewHolderUtils.get(convertView, R.id.tv_line_content);

		// Each tag is set and then read straight back, so img_tag and content_tag both equal
		// position.
		iv_line_img.setTag(position);
		tv_line_content.setTag(position);
		int img_tag = (Integer) iv_line_img.getTag();
		int content_tag = (Integer) tv_line_content.getTag();

		// The first check wins, so with a single step position 0 gets the start icon, not the end
		// icon. With 5 steps, position 4 is the end and positions 1 to 3 get node points.
		if (img_tag == 0) {
			iv_line_img.setBackgroundResource(R.drawable.line_start_icon);
		} else if (img_tag == steps.size() - 1) {
			iv_line_img.setBackgroundResource(R.drawable.line_end_icon);
		} else {
			iv_line_img.setBackgroundResource(R.drawable.line_node_point);
		}

		if (content_tag == 0) {
			tv_line_content.setText(steps.get(position));
			tv_line_content.setTextSize(16);
			tv_line_content.setTextColor(mContext.getResources().getColor(R.color.yellow_word));
		} else if (content_tag == steps.size() - 1) {
			tv_line_content.setText(steps.get(position));
			tv_line_content.setTextSize(16);
			tv_line_content.setTextColor(mContext.getResources().getColor(R.color.yellow_word));
		} else {
			// With steps A, B and C, the middle row at position 1 shows "1  B".
			tv_line_content.setText(position + "  " + steps.get(position));
			tv_line_content.setTextSize(14);
			tv_line_content.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		return convertView;
	}

}
