/*
 * An adapter that shows each string of the given list in one row, reusing recycled views.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;

/**
 * 测试页面ListView和GridView共用的文字列表适配器
 *
 */
public class ListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public ListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is recycled; the layout's root must be a TextView, because
        // the row is cast to one below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.analysis_list_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
