/*
 * Flips a view in depth around its vertical centre line, using a reused Camera to build each
 * frame's matrix. Each frame's progress is reported to an optional listener, so a caller can swap
 * content midway.
 */
package com.tordefen.ms.ui.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D翻转动画。前半程转到侧面，后半程从另一侧转回正面，中途（interpolatedTime过0.5）可换上新内容而不会显示成镜像
 */
public class RotateAnimation extends Animation {

	/** 方向值为true时角度递减翻转，false时递增 */
	private static final boolean ROTATE_DECREASE = true;
	/** 动画时长 */
	private static final long DURATION = 800L;
	/** 翻到侧面时在Z轴上后退的最大距离 */
	private static final float DEPTH_Z = 310.0f;

	private final float centerX;
	private final float centerY;
	private final boolean type;
	private final Camera camera = new Camera();
	private InterpolatedTimeListener listener;

	/**
	 * @param cX 旋转中心X，一般为View宽度的一半
	 * @param cY 旋转中心Y，一般为View高度的一半
	 * @param type 翻转方向，true时角度递减
	 */
	public RotateAnimation(float cX, float cY, boolean type) {
		centerX = cX;
		centerY = cY;
		this.type = type;
		setDuration(DURATION);
	}

	/**
	 * 设置每帧的进度监听，传null取消监听
	 */
	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Called once per frame, before the transform is computed, with the interpolated progress.
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// Trace: progress 0.25 gives 45 degrees and 0.5 gives 90 (edge-on). Progress 0.75 gives
		// 135, minus 180 is -45, and 1.0 gives 0. Depth follows the same arc: 155, 310, 155, 0.
		float degree = 180.0f * interpolatedTime;
		// 过半后补回180度，从另一侧转回正面
		if (interpolatedTime > 0.5f) {
			degree -= 180.0f;
		}
		if (type == ROTATE_DECREASE) {
			degree = -degree;
		}
		// 侧面时离得最远，两端时回到原位
		float depth = DEPTH_Z * (0.5f - Math.abs(interpolatedTime - 0.5f)) * 2.0f;

		final Matrix matrix = t.getMatrix();
		// save and restore stop the shared Camera's transforms from piling up across frames.
		camera.save();
		camera.translate(0.0f, 0.0f, depth);
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the camera matrix and back after it makes the
		// flip pivot on centerX, centerY instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 动画进度监听，每帧调用一次
	 */
	public static interface InterpolatedTimeListener {
		public void interpolatedTime(float interpolatedTime);
	}
}
