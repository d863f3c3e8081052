/*
 * Shows each Bitmap of a list as the background of a square ImageView sized for two columns;
 * recycled views keep their size, so only new ones compute it.
 */
package com.tordefen.ms.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordefen.ms.util.ViewUtil;

import java.util.List;

public class BitmapAdapter extends BaseAdapter {
	
	private Context context;
	private List<Bitmap> images;
	
	public BitmapAdapter(Context context, List<Bitmap> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {		
		return images.size();
	}

	@Override
	public Object getItem(int position) {		
		// Returns the position, not the bitmap; callers index images themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			int width = d.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			// Worked size: if the width converts to 360 dip, (360 - 20) / 2 = 170 dip per side,
			// converted back to pixels for both width and height.
			int i = ViewUtil.px2dip(width, dm.density);
			int result = (i - 20 )/2; // 减去边距后按两列等分
			int result1 = ViewUtil.dipToPx(result, context.getResources());
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					result1, result1));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE); // 居中
		} else {
			imageView = (ImageView) convertView;
		}
		// Set on every call, so a recycled view always shows the bitmap for its new position.
		imageView.setBackgroundDrawable(new BitmapDrawable(
				images.get(position)));
		return imageView;
	}

} // end Adapter
