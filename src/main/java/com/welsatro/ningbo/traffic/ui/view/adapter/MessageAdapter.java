/*
 * Fills the rows of a message list from MessageBean records. Each row gets a title chosen from
 * ContentType, a short date cut from MessageDate, the message body and an unread marker. addData
 * replaces the current list and redraws; it does not append.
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

public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MessageResult.MessageBean> mMessageBean;

	public MessageAdapter( Context context) {
		mContext = context;
	}

	public void addData(ArrayList<MessageResult.MessageBean> messageBean) {
		this.mMessageBean = messageBean;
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
		return (position < getCount() ? mMessageBean.get(position
				) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching applies the row's XML layout params,
			// and the list attaches the view itself.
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
		MessageResult.MessageBean messageBean = mMessageBean.get(position);
		if (messageBean != null) {
			// Type "1" gives the vehicle-care title, "2" the designated-driver title, and any
			// other value, including null, the system-notice title.
			if ("1".equals(messageBean.ContentType)) {
				message_title.setText("车辆养护");
			} else if ("2".equals(messageBean.ContentType)) {
				message_title.setText("代驾");
			} else {
				message_title.setText("系统公告");
			}
			if(!TextUtils.isEmpty(messageBean.MessageDate)){
				// Takes characters 5 to 9, so for "yyyy-MM-dd..." text it shows "MM-dd"; a value
				// shorter than 10 characters throws StringIndexOutOfBoundsException.
				message_date.setText(messageBean.MessageDate.substring(5, 10));
			}
			message_content.setText(messageBean.MessageContent);
			/**
			 * 已读不显示，未读为ＮＥＷ
			 */
			if(messageBean.BeRead!=null){
				// "0" means unread and shows the marker; any other non-null value hides it. When
				// BeRead is null, the marker keeps the visibility the reused view already had.
				if (messageBean.BeRead.equals("0")) {
					message_state.setVisibility(TextView.VISIBLE);
				} else {
					message_state.setVisibility(TextView.GONE);
				}
			}
			
		}
		return convertView;
	}
}
