/*
 * An ArrayAdapter whose filter ignores the typed constraint: performFiltering reports getCount()
 * and the data field as they are, and publishResults only calls notifyDataSetChanged, so filtering
 * never changes which items are held.
 */
package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

public class MyAdaper<T> extends ArrayAdapter<T>{
	private T[] data;
	private Filter mFilter;
	public MyAdaper(Context context, int resource) {
		
		super(context,resource);
	}
	
	
	@Override
	public Filter getFilter() {
		if(mFilter == null){
			mFilter = new ArratFilter();
		}
		return mFilter;
	}
	
	class ArratFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			results.count = getCount();
			results.values = data;
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			notifyDataSetChanged();
		}
		
	}
	
	
	
}
