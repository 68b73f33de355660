/*
 * Shows one line book as two lists, the route step texts and the video items, with both adapters
 * built in the constructor and attached to the list views once the activity exists. onCreateView
 * inflates the layout, then onActivityCreated fills the injected views, shows the no-video label
 * for a null or empty video list, and wires a video tap to open LinePlayerActivity. Before the
 * player starts, the tapped item is also stored in GlobalBean's cur_point.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult.VideoItem;
import com.welsatro.ningbo.traffic.ui.view.adapter.LineBookListAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.LineVideoListAdapter;
import com.welsatro.ningbo.traffic.ui.view.widget.TextViewVertical;

import java.util.LinkedList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Holds its data in constructor fields instead of arguments, so when the system rebuilds it after
 * process death it comes back without its data; the lint check for that is suppressed here.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class LineBookFragment extends Fragment {
	
	private View mFragmentView;
	
	@InjectView(id=R.id.lv_line_book)
	private ListView lv_line_book;
	
	@InjectView(id=R.id.lv_line_video)
	private ListView lv_line_video;
	
	@InjectView(id=R.id.tv_no_video)
	private TextViewVertical tv_no_video;
	
	private LineBookListAdapter lineBookListAdapter;
	private LineVideoListAdapter videoListAdapter;
	
	// Position of this line book in its caller's list; it is only passed on to the player as
	// line_book_index.
	private int index;
	private LinkedList<VideoItem> videoItems;
	
	public LineBookFragment() {
	}
	
	// The adapters are built here, before any view exists, and are only attached to the lists in
	// onActivityCreated.
	public LineBookFragment(Context mContext,LinkedList<String> steps,LinkedList<VideoItem> videoItems,int index) {
		this.index=index;
		this.videoItems=videoItems;
		lineBookListAdapter=new LineBookListAdapter(mContext, steps);
		lineBookListAdapter.setData(steps);
		lineBookListAdapter.notifyDataSetChanged();
		videoListAdapter=new LineVideoListAdapter(mContext, videoItems);
		videoListAdapter.setData(videoItems);
		videoListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The @InjectView fields are filled only by this call, so every access to the lists and
		// the label below depends on it running first.
		InjectUtil.inject(this);
		// The label is only ever made visible here, never hidden, so with videos present its
		// visibility is whatever the layout sets.
		if(videoItems==null||videoItems.size()==0)
			tv_no_video.setVisibility(View.VISIBLE);
		lv_line_book.setAdapter(lineBookListAdapter);
		lv_line_video.setAdapter(videoListAdapter);
		lv_line_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GlobalBean.getInstance().cur_point=(VideoItem) parent.getAdapter().getItem(position);
				Intent intent=new Intent(getActivity(),LinePlayerActivity.class);
				// The full list goes along with the tapped position as video_index, so the player
				// gets both the list and the chosen entry.
				intent.putExtra("videos", videoItems);
				intent.putExtra("line_book_index", index);
				intent.putExtra("video_index", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so the root element's layout params are not resolved against
		// the container.
		mFragmentView = inflater.inflate(R.layout.line_book, null);

		return mFragmentView;
	}
}
