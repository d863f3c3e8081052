/*
 * Draws a circular gauge of the remaining data percentage. The constructor loads the outer ring
 * bitmap, exposes its size as width and height for the caller's minimum size, converts the
 * percentage into a used angle and centres the bitmap within the widthx by heighty box. onDraw
 * layers the outer bitmap, an inner bitmap, a filled sweep for the remaining share, a top bitmap
 * and finally a white "N%" label, all placed relative to those centring offsets.
 */
package com.tordefen.ms.ui.infoSearch.flowdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.View;

import com.tordefen.ms.ui.R;
import com.tordefen.ms.util.DataUtil;

public class FlowRingView extends View {
	/**
	 * Five copies of one colour, so the sweep gradient paints a uniform fill.
	 */
	private int[] colors = {
			getResources().getColor(R.color.color_flow),
			getResources().getColor(R.color.color_flow),
			getResources().getColor(R.color.color_flow),
			getResources().getColor(R.color.color_flow),
			getResources().getColor(R.color.color_flow),};
	private float angle = 0;
	Bitmap bitmap = null;
	private float offset_x = 0;
	private float offset_y = 0;
	private float sepOffsetx =0;
	private float sepoffsety=0;
	private int persent = 0;
	/**
	 * Set to the outer bitmap's pixel size, not to widthx and heighty.
	 */
	public float width = 0;
	public float height = 0;
	private Context mcontext;
	private float widthx,heighty;

	public FlowRingView(Context context, float remainder, float widthx, float heighty,float sepOffsetx,float sepoffsety) {
		super(context);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.break_line_w);
		this.mcontext = context;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	    this.widthx=widthx;
	    this.heighty=heighty;
		// The label truncates the percentage, so 24.99 shows 24; angle is the used share in
		// degrees, so remainder 24 gives 273.6.
		this.persent = (int) remainder;
		angle = 360 * (100 - remainder) / 100;
		
		// Centres the outer bitmap in the requested box, clamped to 0 when the bitmap is larger.
		offset_x = (widthx - width) / 2;
		this.sepOffsetx=sepOffsetx;
		this.sepoffsety=sepoffsety;
		if(offset_x<0)
			offset_x=0;
		offset_y = (heighty - height) / 2;
		if(offset_y<0)
			offset_y=0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float offset_angle=90;
		canvas.drawBitmap(bitmap, (float) (offset_x-sepOffsetx-0.6),
				(float) (offset_y + 0.5), paint);
		// These locals shadow the fields: the unqualified offsets centre the inner bitmap within
		// the outer one, while this.offset_x and this.offset_y place the outer bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.break_line);
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		float offset_x = (this.width - width) / 2;
		float offset_y = (this.height - height) / 2;
		canvas.drawBitmap(bitmap, (float) (this.offset_x-sepOffsetx+offset_x-0.5),
				(float) (this.offset_y +offset_y), paint);

		Shader shader = new SweepGradient(
				(float) (width / 2 + this.offset_x - this.sepOffsetx-1), (float) (height / 2 + this.offset_y), colors,
				null);
		paint.setShader(shader);
		RectF oval2 = new RectF((float) (this.offset_x - this.sepOffsetx + offset_x+1),
				(float) (this.offset_y + offset_y + 0.5), (float) ((float) (this.offset_x-this.sepOffsetx)
						+ offset_x + width-1.5), (float) (this.offset_y + offset_y
						+ height-0.5));
		// Both branches sweep 360 minus angle, the remaining share, and end at 270 degrees, the
		// top: remainder 24 gives start 183.6 and sweep 86.4. Angles just above 0 or just below
		// 360 are clamped to 1 and 359, so the sweep never falls below 1 or between 359 and 360,
		// and the clamp persists in the field.
		if (angle < offset_angle) {
			if (angle > 0 && angle < 1) {
				angle = 1;
			}
			canvas.drawArc(oval2, (float) (270 + angle),
					(float) ((270 + offset_angle) - angle), true, paint);
		} else {
			if (angle > 359 && angle < 360) {
				angle = 359;
			}
			canvas.drawArc(oval2, (float) (angle - offset_angle),
					(float) ((270 - angle) + offset_angle), true, paint);
		}

		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.emerald_persent);
		float width1 = bitmap1.getWidth();
		float height1 = bitmap1.getHeight();
		float offset_x1 = (this.width - width1) / 2;
		float offset_y1 = (this.height - height1) / 2;
		canvas.drawBitmap(bitmap1, (float) ((this.offset_x -this.sepOffsetx)+offset_x1),
				(float) (this.offset_y + offset_y1 ), paint);
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(Color.WHITE);
		paint1.setFakeBoldText(true);
		// Two-digit values such as "24%" take the middle branch, sized by getTextSize with 3 but
		// offset using the size for 1; others such as "5%" or "100%" use size 2.
		String persent_str = Integer.toString(persent);
		persent_str = persent_str + "%";
		float offset_y2=0;
		
		offset_y2=sepoffsety;
		if (persent_str.length() == 1) {
			float textszie = DataUtil.getTextSize(mcontext, 1);
			paint1.setTextSize(textszie);
			paint1.measureText(persent_str);
			offset_y2+=(float)(3*textszie/4);
		} else if (persent_str.length() == 3) {
			float textszie = DataUtil.getTextSize(mcontext, 3);
			paint1.setTextSize(textszie);
			offset_y2+=(float)(3*(DataUtil.getTextSize(mcontext, 1))/4);
		} else {
			float textszie = DataUtil.getTextSize(mcontext, 2);
			paint1.setTextSize(textszie);
			offset_y2+=(float)(3*textszie/4);
		}
		// Centred horizontally across widthx by the measured text width; the baseline is
		// sepoffsety plus three quarters of a text size, minus the outer bitmap's vertical offset.
		canvas.drawText(persent_str,(float) (((this.widthx - paint1.measureText(persent_str))/2)+1),
                (float) (offset_y2-this.offset_y), paint1);
	
	}

}
