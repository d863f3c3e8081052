/*
 * Scans QR codes from the camera preview. The surface callbacks and onResume open the camera, and
 * onPause closes it. Each decode attempt asks for exactly one preview frame: a frame without a
 * code asks for the next one, while a found code stops the requests, beeps, shows the text and
 * opens web links in a browser screen. Because onPause releases the camera, coming back to this
 * screen reopens it and scanning starts again.
 */
package com.tordefen.ms.ui.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tordefen.ms.bean.ContentBean;
import com.tordefen.ms.ui.R;
import com.tordefen.ms.ui.iLife.ServiceUseBrowserActivity;

/**
 * QR code scanner started from the iLife tab (二维码扫描). Shows the camera preview, decodes one
 * preview frame at a time, beeps and shows the text on success; an http(s) link is opened in
 * ServiceUseBrowserActivity.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView previewView;
	private TextView statusView;
	/**
	 * Tracks whether the preview surface exists, since the camera can only be attached to a live
	 * surface.
	 */
	private boolean hasSurface;

	private Camera camera;
	private int previewWidth;
	private int previewHeight;

	private final QRCodeReader reader = new QRCodeReader();

	private SoundPool soundPool;
	private int beepId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);

		previewView = (SurfaceView) findViewById(R.id.zxing_preview_view);
		statusView = (TextView) findViewById(R.id.zxing_status_view);
		SurfaceHolder holder = previewView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The sound loads in the background; its id is kept for handleDecode to play.
		beepId = soundPool.load(this, R.raw.beep, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first start the surface does not exist yet; surfaceCreated opens the camera then.
		if (hasSurface) {
			openCamera(previewView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Also covers the case where onResume ran first and found no surface.
		hasSurface = true;
		openCamera(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		// Prevents a second open when onResume and surfaceCreated both fire while the surface
		// already exists.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open returns null on a device without a back camera, which falls through to
			// the error text.
			camera = Camera.open();
			if (camera != null) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				previewWidth = size.width;
				previewHeight = size.height;
				camera.setPreviewDisplay(holder);
				camera.startPreview();
				// One-shot, so only the next frame is delivered; each frame is decoded before
				// another is requested, and frames cannot pile up.
				camera.setOneShotPreviewCallback(this);
				return;
			}
		} catch (Exception e) {
			// in use by another app, no permission, or the preview display could not be set
			closeCamera();
		}
		// Reached on a null camera or after an exception. The camera has already been released, so
		// a later onResume can try again.
		statusView.setText(R.string.zxing_msg_camera_error);
	}

	private void closeCamera() {
		if (camera != null) {
			// Detaches the preview callback before stopping, so no frame is delivered for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Gets one NV21 frame of the preview size; asks for the next frame until a code is found.
	 */
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Drops a frame that arrives after closeCamera.
		if (camera == null) {
			return;
		}
		String text = decode(data, previewWidth, previewHeight);
		if (text == null) {
			// Requests the next frame; the loop runs until a code is found or the camera closes.
			camera.setOneShotPreviewCallback(this);
		} else {
			// No new frame is requested on success, so scanning pauses until the camera is
			// reopened.
			handleDecode(text);
		}
	}

	/**
	 * Returns the text of the QR code in the frame's luminance (Y) plane, or null if none is found.
	 */
	private String decode(byte[] data, int width, int height) {
		// An NV21 frame begins with width*height luminance bytes, which is all the reader uses.
		// The crop covers the whole frame, unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Resets the reader's state so the next frame starts fresh, whether or not this one
			// decoded.
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		soundPool.play(beepId, 1.0f, 1.0f, 0, 0, 1.0f);
		statusView.setText(text);
		// Only http and https text opens the browser screen; any other text just stays in the
		// status view.
		if (URLUtil.isHttpUrl(text) || URLUtil.isHttpsUrl(text)) {
			ContentBean contentBean = new ContentBean();
			contentBean.url = text;
			contentBean.name = "二维码扫描";
			Intent intent = new Intent(this, ServiceUseBrowserActivity.class);
			intent.putExtra(ServiceUseBrowserActivity.PARAM_CONTENT, contentBean);
			startActivity(intent);
		}
	}
}
