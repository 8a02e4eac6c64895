/*
 * Binds a two-level service list. Each row shows a name and description from its map and embeds a
 * FixedGridView whose items come from that row's "itemsData" list through a new
 * ServiceItemAdapter. The serviceItemAdapter and fixGridview fields are overwritten on every
 * getView call, so they only refer to the row bound last.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.FixedGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<HashMap<String, Object>> dataSource;
    ServiceItemAdapter serviceItemAdapter;
    private FixedGridView fixGridview;

    public ServiceAdapter(Context mContext, ArrayList<HashMap<String, Object>> dataSource) {
        this.mContext = mContext;
        this.dataSource = dataSource;
    }

    public int getCount() {
        return dataSource.size();
    }

    public Object getItem(int position) {
        return dataSource.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_service_item, null);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.serviceItemTitle);
        TextView serviceItemSmallTitle = (TextView) convertView.findViewById(R.id.serviceItemSmallTitle);
        titleText.setText(dataSource.get(position).get("name").toString());
        serviceItemSmallTitle.setText(dataSource.get(position).get("descp").toString());
        // This local shadows the dataSource field, which is why the row lookup goes through
        // this.dataSource. The cast assumes "itemsData" holds a list of maps.
        ArrayList<HashMap<String, Object>> dataSource = (ArrayList<HashMap<String, Object>>) this.dataSource.get(
                position).get("itemsData");
        fixGridview = (FixedGridView) convertView.findViewById(R.id.fixGridview);
        // A transparent selector hides the grid's press and focus highlight.
        fixGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new child adapter is made on every bind, recycled view or not, so the grid always
        // shows the current row's items.
        serviceItemAdapter = new ServiceItemAdapter(mContext, dataSource);
        fixGridview.setAdapter(serviceItemAdapter);
        
        return convertView;

    }

}
