/*
 * Adapter that shows each ContentBean's name as one TextView row, reusing rows through a
 * ViewHolder kept in the view tag. loadData stores the list reference and does not call
 * notifyDataSetChanged, so the caller must trigger a redraw. Each row's text color and left indent
 * depend only on its position. The nested CB pairs a bean with a rank for sorting.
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

public class EfficientAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ContentBean>  contents;
	private Context mContext;

	public EfficientAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void loadData(List<ContentBean> data) {
		contents = data;
	}

	@Override
	public int getCount() {
		// Before loadData, or after loading null, the count is zero.
		return contents != null ? contents.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates only when no recycled row is supplied; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ilife_list_item, null);
			// 设置颜色透明
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.ilife_list_item_title);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
        int color;
        // Colors cycle every four rows; for example, position 6 gives 6 % 4 = 2, which selects the
        // red list.
        int colortype = position%4;
        if(colortype == 0){
        	color = R.drawable.style_ilife_color_blue;
        }else if(1 == colortype){
        	color = R.drawable.style_ilife_color_orange;
        }else if(2 == colortype){
        	color = R.drawable.style_ilife_color_red;
        }else if(3 == colortype){
        	color = R.drawable.style_ilife_color_green;
        }else{
        	color = R.drawable.style_ilife_color_blue;
        }
		
		// Indent in dp is 135 at row 0 and drops by 20 per row to 15 at row 6. It then rises back
		// to 155 at row 13 and is 170 at row 14; rows from 15 on get 0.
		int left = 0;
		if(0 == position){
			left = 135;
		}else if(1 == position){
			left = 115;
		}else if(2 == position){
			left = 95;
		}else if(3 == position){
			left = 75;
		}else if(4 == position){
			left = 55;
		}else if(5 == position){
			left = 35;
		}else if(6 == position){
			left = 15;
		}else if(7 == position){
			left = 35;
		}else if(8 == position){
			left = 55;
		}else if(9 == position){
			left = 75;
		}else if(10 == position){
			left = 95;
		}else if(11 == position){
			left = 115;
		}else if(12 == position){
			left = 135;
		}else if(13 == position){
			left = 155;
		}else if(14 == position){
			left = 170;
		}
		// The dp values are converted to pixels with the context's resources, so the indent scales
		// with screen density.
		int x = ViewUtil.dipToPx(left,mContext.getResources());
		int y = ViewUtil.dipToPx(3.0F,mContext.getResources());
		holder.text.setPadding(x, y, 0, 0);
		holder.text.setTextSize(18);
		Resources resource = mContext.getResources();
		ColorStateList csl = resource.getColorStateList(color);
		holder.text.setTextColor(csl);
		holder.text.setText(contents.get(position).name);

		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
	
	/**
	 * compareTo returns 1 when this rank is lower, so a sort puts higher ranks first; for example,
	 * ranks 2 and 5 sort as 5, 2.
	 */
	public class CB implements Comparable<CB>{
		ContentBean cb;
		int rk;
		public CB(ContentBean c,int r){
			cb = c;
			rk = r;
		}
		public ContentBean getcb(){
			return cb;
		}
		public int getrk(){
			return rk;
		}
		@Override
		public int compareTo(CB o) {
			if(rk < o.rk)
			{
				return 1;
			}else
			{
				return -1;
			}
		}
		
	}
	
}
