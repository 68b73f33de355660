/*
 * Fills the rows of the system-notice message list from MessageBean records. It uses the same row
 * layout and field mapping as the general message list, but it always hides the read-state marker.
 * addData replaces the list and redraws.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 系统公告
 */
public class MessageAdapterXiTong extends BaseAdapter {
	private Context mContext;
	private ArrayList<MessageResult.MessageBean> mMessageBean;

	public MessageAdapterXiTong(Context context) {
		mContext = context;
	}

	public void addData(ArrayList<MessageResult.MessageBean> messageBean) {
		mMessageBean = messageBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return (mMessageBean != null && mMessageBean.size() > 0 ? mMessageBean
				.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or past the end.
		return (position < getCount() ? mMessageBean.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated against the parent without attaching, so the row's layout
			// params from XML take effect.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gerenzhongxin_message_listview_item, parent, false);
		}
		TextView message_title = ViewHolderUtils.get(convertView,
				R.id.message_title);
		TextView message_date = ViewHolderUtils.get(convertView,
				R.id.message_date);
		TextView message_state = ViewHolderUtils.get(convertView,
				R.id.message_state);
		TextView message_content = ViewHolderUtils.get(convertView,
				R.id.message_content);
		// 系统公告不显示已读状态
		message_state.setVisibility(TextView.GONE);
		// The marker was hidden before this point, so even a null record leaves no stale marker on
		// a recycled view.
		MessageResult.MessageBean messageBean = mMessageBean.get(position);
		if (messageBean != null) {
			// The title still follows ContentType: "1" is vehicle care, "2" is designated driver,
			// and anything else is the system notice.
			if ("1".equals(messageBean.ContentType)) {
				message_title.setText("车辆养护");
			} else if ("2".equals(messageBean.ContentType)) {
				message_title.setText("代驾");
			} else {
				message_title.setText("系统公告");
			}
			if (!TextUtils.isEmpty(messageBean.MessageDate)) {
				// Shows characters 5 to 9, the "MM-dd" part of a "yyyy-MM-dd..." value; text
				// shorter than 10 characters throws StringIndexOutOfBoundsException.
				message_date.setText(messageBean.MessageDate.substring(5, 10));
			}
			message_content.setText(messageBean.MessageContent);
		}
		return convertView;
	}
}
