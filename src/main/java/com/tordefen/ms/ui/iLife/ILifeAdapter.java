/*
 * Adapts a list of strings to list rows. Text colour cycles through four colour resources by
 * position, and the left padding varies for the first five rows. Rows reuse recycled views through
 * a ViewHolder stored as the view tag. The file also declares CB, a wrapper that pairs a
 * ContentBean with an integer rank and sorts by rank in descending order.
 */
package com.tordefen.ms.ui.iLife;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.ViewUtil;

import java.util.List;

public class ILifeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Set only through loadData; getCount treats null as an empty list.
     */
    private List<String> contents;
    private Context mContext;

    public ILifeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }
    
    public void loadData(List<String> contents){
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ilife_list_item, null);
            // Set once, when the row is first inflated; recycled rows keep it.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.ilife_list_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position % 4 picks the colour in the order blue, orange, red, green. For example,
        // position 6 gives 2, which is red.
        int random = position % 4;
        int backgroundid = 0;
        if(0 == random){
            backgroundid = R.drawable.style_ilife_color_blue;
        }else if(1 == random){
            backgroundid = R.drawable.style_ilife_color_orange;
        }else if(2 == random){
            backgroundid = R.drawable.style_ilife_color_red;
        }else if(3 == random){
            backgroundid = R.drawable.style_ilife_color_green;
        }else{
            backgroundid = R.drawable.style_ilife_color_blue;
        }
        // Left padding in dip by position: 0 gives 85, 1 and 2 give 75, 3 gives 85, 4 gives 95,
        // and every later row gives 0. The value is converted to pixels below.
        int dipnum = 0;
        if(position == 0){
            dipnum = 85;
        }else if(1 == position){
            dipnum = 75;
        }else if(2 == position){
            dipnum = 75;
        }else if(3 == position){
            dipnum = 85;
        }else if(4 == position){
            dipnum = 95;
        }
        int dipvalue = ViewUtil.dipToPx(dipnum, mContext.getResources());
        int dvalue = ViewUtil.dipToPx(3, mContext.getResources());
        holder.text.setPadding(dipvalue, dvalue, 0, 0); 
          holder.text.setTextSize(18);
        Resources xresource = mContext.getResources();
        // The id chosen above is loaded as a ColorStateList and applied as the text colour, not as
        // a background.
        ColorStateList csl = (ColorStateList) xresource.getColorStateList(backgroundid);
        holder.text.setTextColor(csl);
        holder.text.setText(contents.get(position));
        
        return convertView;
    }

    /**
     * Pairs a ContentBean with a rank so that lists of content can be sorted by rank.
     */
    public class CB implements Comparable<CB>{

        ContentBean cb;

        int rk;

        public CB(ContentBean cb, int rk) {
            this.cb = cb;
            this.rk = rk;
        }

        public ContentBean getcb() {
            return cb;
        }

        public int getrk() {
            return rk;
        }

        @Override
        public int compareTo(CB o) {
            // Returns 1 when this rank is lower and -1 otherwise, so sorting puts higher ranks
            // first. For example, rk 5 compared with rk 3 gives -1, so 5 comes first; equal ranks
            // also give -1.
            return rk < o.rk ? 1 : -1;
        }
    }
    
    /**
     * Caches the title view so that getView does not search the row again on reuse.
     */
    static class ViewHolder {

        TextView text;

    }

}
