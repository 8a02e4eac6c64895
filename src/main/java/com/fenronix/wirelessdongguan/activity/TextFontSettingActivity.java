/*
 * Shows a two-row list of body-text fonts and lets the user pick one, storing the choice as the
 * integer FontType in the wirelessDongguan preferences. onCreate inflates the layout, reports app
 * start to the push agent and attaches the inner adapter. The adapter draws each row in that row's
 * typeface. It labels the row's button 已使用 (in use) when FontType equals the row position and 使用
 * (use) otherwise. A click writes the row position back and redraws the list, so both labels flip.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.umeng.message.PushAgent;

/**
 * 正文字体设置页面
 */
public class TextFontSettingActivity extends Activity {

    private ListView textFontsList;
    private TextFontsAdapter textFontsAdapter; 
    /**
     * Shared preferences handle, reassigned on every getView call and read later, at click time,
     * by the row listeners.
     */
    SharedPreferences settings;
    /**
     * Row count returned by getCount; getView only assigns a font to positions 0 and 1.
     */
    int size = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textfont_setting);
        PushAgent.getInstance(this).onAppStart();
        textFontsList = (ListView)findViewById(R.id.textFontsList);
        textFontsAdapter = new TextFontsAdapter();
        textFontsList.setAdapter(textFontsAdapter);
    }
    
    private class TextFontsAdapter extends BaseAdapter{
        
        @Override
        public int getCount() {

            return size;
        }
    
        @Override
        public Object getItem(int position) {

            // The item is just the boxed position, since rows carry no data object.
            return position;
        }
    
        @Override
        public long getItemId(int position) {

            return position;
        }
    
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(TextFontSettingActivity.this).inflate(R.layout.cell_listview_textfonts, null);
            }
            TextView fontsItemTitle = (TextView)convertView.findViewById(R.id.fontsItemTitle);
            final Button fontsItemBtn = (Button)convertView.findViewById(R.id.fontsItemBtn);
            if(position==0){
                fontsItemTitle.setText("华文新宋");  
                // A new Typeface is loaded from the asset file each time the row is bound.
                Typeface face = Typeface.createFromAsset(getAssets(),"fonts/huawenxinsong.ttf");  
                fontsItemTitle.setTypeface(face);
            }else if(position==1){
                fontsItemTitle.setText("华文行楷");  
                Typeface face = Typeface.createFromAsset(getAssets(),"fonts/huawenxingkai.ttf");  
                fontsItemTitle.setTypeface(face);
            }
            settings =  getSharedPreferences("wirelessDongguan", 0);
            // FontType defaults to 0 when unset, so the first font shows as in use before any
            // choice is saved.
            fontsItemBtn.setText(settings.getInt("FontType", 0)==position ? "已使用" : "使用");
            fontsItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    switch (position) {
                    case 0:
                        SharedPreferences.Editor localEditor = settings.edit();
                        localEditor.putInt("FontType", 0);
                        localEditor.commit();
                        // commit writes synchronously, so the redraw triggered here already reads
                        // the new FontType and relabels every row.
                        textFontsAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        SharedPreferences.Editor localEditor2 = settings.edit();
                        localEditor2.putInt("FontType", 1);
                        localEditor2.commit();
                        textFontsAdapter.notifyDataSetChanged();
                        break;
                    }
                    
                }
            });
            return convertView;
        }
    }
    public void backBtn(View v) {
        finish();
    }
}
