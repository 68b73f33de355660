/*
 * Shows one numbered row per entry of the poiInfo list taken from GlobalBeanNoSer, and fills each
 * row's grid with the line names whose StationName, once its digits are removed, equals that
 * entry's name. Line records arrive through addData, which does not refresh the list, so the
 * caller must trigger a redraw afterwards. A row with no matching lines hides its grid and gets a
 * notice TextView tagged "busNameNotice"; otherwise the grid height is chosen from the match
 * count. Tapping a name in the inner GridViewAdapter either opens GongJiaoBusStopActivity or shows
 * a message through GongJiaoCircumMapActivity, so the context must be that activity.
 */
package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.util.ViewHolderUtils;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.GongJiaoCircumMapActivity;

import java.util.ArrayList;
import java.util.List;

public class GongJiaoCircumMapAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The reference is captured once in the constructor: later changes made inside that same list
     * are seen here, but reassigning the singleton's field afterwards is not.
     */
    public List<PoiInfo> poiInfo;
    /**
     * Stays null until addData is called; while null, every row gets an empty grid at the one-row
     * height and no notice.
     */
    private ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> mArroundBusStationAllLineInfo;

    /**
     * Holds the position of the row bound most recently, since getView rewrites it on every bind.
     */
    public int tag = 0;
    /**
     * Refers to the notice view created last; earlier notices stay reachable only through their
     * parent rows.
     */
    TextView tv;

    public GongJiaoCircumMapAdapter(Context context) {
        super();
        this.mContext = context;
        poiInfo = GlobalBeanNoSer.getInstance().poiInfo;
    }

    /**
     * Only the reference is stored, with no notifyDataSetChanged, so rows already on screen keep
     * their old grids until the list redraws.
     */
    public void addData(ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> data) {
        this.mArroundBusStationAllLineInfo = data;
    }

    @Override
    public int getCount() {
        // The row count comes from the POI list alone; line records only decide what each row's
        // grid holds.
        return poiInfo != null ? poiInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? poiInfo.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.gongjiao_circumsearch_map_item, parent, false);
        }

        TextView tv_circumsearch_map = ViewHolderUtils.get(convertView, R.id.tv_circumsearch_item_map);
        LinearLayout ll_circumsearch_map_item = ViewHolderUtils.get(convertView, R.id.ll_circumsearch_map_item);
        tv_circumsearch_map.setTag(position);
        // The position round-trips through the view tag, so tag ends up equal to position.
        tag = (int) tv_circumsearch_map.getTag();
        // Labels are 1-based, so position 0 shows "1".
        tv_circumsearch_map.setText(position + 1 + "");
        GridView gv_circumsearch_map = ViewHolderUtils.get(convertView, R.id.gv_circumsearch_item_map);

        List<String> busName = new ArrayList<String>();
        if (mArroundBusStationAllLineInfo != null && mArroundBusStationAllLineInfo.size() > 0) {           //判断全路线集合非空
            for (int i = 0; i < mArroundBusStationAllLineInfo.size(); i++) {

                Log.v("nb3", (poiInfo.get(tag).name) + " <==>" + mArroundBusStationAllLineInfo.get(i).StationName.replaceAll("\\d+", ""));
                // replaceAll strips every run of digits, so a station "Abc12" becomes "Abc" and
                // matches a POI named "Abc"; the comparison is exact and case-sensitive, and
                // duplicate records add the same LineName more than once.
                if(poiInfo.get(tag).name.equals(mArroundBusStationAllLineInfo.get(i).StationName.replaceAll("\\d+", ""))){
                    busName.add(mArroundBusStationAllLineInfo.get(i).LineName);
                }
            }
            Log.v("nb3", busName.size() + "集合信息" + busName.toString());
            // Any notice left from an earlier bind of this row is removed before a fresh TextView
            // is added for a bind with no matches.
            View oldNotice;
            while ((oldNotice = ll_circumsearch_map_item.findViewWithTag("busNameNotice")) != null) {
                ((ViewGroup) oldNotice.getParent()).removeView(oldNotice);
            }
            // Reached only when records exist but none matched this row's POI name.
            if (busName.size() <= 0) {
                gv_circumsearch_map.setVisibility(View.GONE);
                tv = new TextView(mContext);
                // The notice takes the full width and the same height as one grid item row.
                LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.gongjiao_hoterea_grid_item_height2));

                tv.setText("");
                // The text was set to empty just above, so this branch runs on every no-match
                // bind.
                if (TextUtils.isEmpty(tv.getText().toString())) {
                    tv.setText("公交线路正在收集中");
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(15);

                    tv.setLayoutParams(LP_WW);
                    // This tag is what the removal loop looks for when a recycled row is bound
                    // again.
                    tv.setTag("busNameNotice");
                    ll_circumsearch_map_item.addView(tv);
                }
            } else {
                // Restores visibility on a recycled row whose grid an earlier bind had hidden.
                gv_circumsearch_map.setVisibility(View.VISIBLE);
            }
        }

        // Height buckets: more than 6 lines uses the tall height, 4 to 6 the medium one, 0 to 3
        // one item row.
        if (busName != null && busName.size() > 6) {

            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) gv_circumsearch_map.getLayoutParams();
            // For example, 8 matches give this tall height, although the inner adapter shows at
            // most 10 cells.
            linearParams0.height = (int) mContext.getResources().getDimension(R.dimen.gongjiao_hoterea_grid_height);
            gv_circumsearch_map.setLayoutParams(linearParams0);

        } else if (busName.size() > 3 && busName.size() <= 6) {

            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) gv_circumsearch_map.getLayoutParams();
            linearParams0.height = (int) mContext.getResources().getDimension(R.dimen.gridviewitemheight1);
            gv_circumsearch_map.setLayoutParams(linearParams0);

        } else if (busName.size() <= 3) {

            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) gv_circumsearch_map.getLayoutParams();
            // An empty list also lands here, including the case where addData was never called.
            linearParams0.height = (int) mContext.getResources().getDimension(R.dimen.gongjiao_hoterea_grid_item_height2);
            gv_circumsearch_map.setLayoutParams(linearParams0);

        } else {

            LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) gv_circumsearch_map.getLayoutParams();
            linearParams0.height = ViewGroup.LayoutParams.MATCH_PARENT;
            gv_circumsearch_map.setLayoutParams(linearParams0);
        }
        if (busName != null) {
            // A new inner adapter is built on every bind, so the grid always reflects the names
            // just computed.
            GridViewAdapter mGridViewAdapter = new GridViewAdapter(busName);
            gv_circumsearch_map.setAdapter(mGridViewAdapter);
        }

        return convertView;
    }

    /**
     * Backs one row's grid with the line names matched for that row and starts the stop screen
     * when a name is tapped.
     */
    private class GridViewAdapter extends BaseAdapter {

        private List<String> busName;

        public GridViewAdapter(List<String> data) {
            busName = data;
        }

        public List<String> getBusName() {
            return busName;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (busName != null) {
                // Caps the grid at 10 cells: 14 names show only the first 10.
                count = busName.size() > 10 ? 10 : busName.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position < getCount() ? busName.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.common_item, parent, false);
            }
            TextView tv_common_item = ViewHolderUtils.get(convertView, R.id.tv_common_item);
            if (busName != null && busName.size() > 0) {
                // Names are always present when this runs, because an empty list gives a count of
                // 0 and no cells are bound.
                tv_common_item.setText(busName.get(position));
            }
            // The position is kept on the view so that a recycled cell's listener reads the
            // position of its current bind.
            tv_common_item.setTag(position);
            tv_common_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The tag is parsed back from its string form to find the tapped name.
                    int position = Integer.valueOf(arg0.getTag().toString());

                    Intent it = new Intent(GongJiaoCircumMapAdapter.this.mContext, GongJiaoBusStopActivity.class);
                    it.putExtra("busName", busName.get(position));
                    it.putExtra("upDownLink", "0");
                    boolean bIn = false;
                    // A null mAllBusLineInfo means the global line list is not loaded, and the
                    // else branch reports a busy message.
                    if (!(GlobalBean.getInstance().mAllBusLineInfo == null)) {
                        for (int i = 0; i < GlobalBean.getInstance().mAllBusLineInfo.size(); i++) {
                            String busAllName = busName.get(position);
                            // This is a linear search by exact LineName, and it stops at the first
                            // match.
                            if (busAllName.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName)) {
                                bIn = true;
                                break;
                            } else {
                                bIn = false;
                            }
                        }
                        // The activity starts only for a name found in the loaded list; otherwise
                        // the host activity shows a notice instead.
                        if (bIn) {
                            GongJiaoCircumMapAdapter.this.mContext.startActivity(it);
                        } else {
                            ((GongJiaoCircumMapActivity) mContext).show_message("公交线路正在收集中，敬请期待");
                        }

                    } else {
                        ((GongJiaoCircumMapActivity) mContext).show_message("服务目前繁忙，请稍后再试!");
                    }

                }
            });

            return convertView;
        }
    }
}
