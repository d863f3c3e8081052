/*
 * Feeds a list of strings to a list widget, one row per string, each row inflated from a layout
 * the caller gives whose root is a TextView. setdate swaps in a new list and tells the widget to
 * redraw.
 */
package com.tordefen.ms.ui.infoSearch.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: CommonDialogAdapter
 * @Description: 通用列表窗口的适配器，每行用给定布局显示一个字符串
 *
 */
public class CommonDialogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**  条目布局 */
	private int itemLayout;
	/**  集合*/
	private List<String> strlist = new ArrayList<String>();

	/**
	 * @param context 上下文
	 * @param itemLayout 条目布局，根View为TextView
	 */
	public CommonDialogAdapter(Context context, int itemLayout) {
		inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
	}

	/**
	 * 
	 * @Title: setdate
	 * @Description: 设置显示条目内容
	 * @return void
	 */
	public void setdate(List<String> strlist) {
		// Stores the passed list itself. Until the first call the adapter shows an empty list.
		this.strlist = strlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return strlist.size();
	}

	@Override
	public Object getItem(int position) {
		return strlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is handed in. attachToRoot false lets the list
			// add the row itself while parent still supplies the layout params.
			convertView = inflater.inflate(itemLayout, parent, false);
		}
		((TextView) convertView).setText(strlist.get(position));
		return convertView;
	}
}
