/*
 * Lets a subclass fill a list by giving only a row count and one view per row, with each position
 * also serving as the item and its id.
 */
package com.tordefen.ms.ui.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 单列表的Adapter，子类给出行数和每行的View
 */
public abstract class CommonAdapter extends BaseAdapter {

	// pure virtual
	public abstract int numberOfRows();

	public abstract View viewOfRow(int row);

	@Override
	public int getCount() {
		return numberOfRows();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertTo, ViewGroup viewGroup) {
		// convertView is ignored, so nothing is recycled here; viewOfRow alone decides whether a
		// view is reused.
		return viewOfRow(i);
	}
}
