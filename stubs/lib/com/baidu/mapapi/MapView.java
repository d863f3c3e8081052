// Stand-in for the Baidu map SDK's MapView: no map tiles, a plain background with its overlays
// drawn on top. The projection is linear: at zoom level z one pixel spans 360/(256 * 2^z)
// degrees both ways, with the map centre at the middle of the view. A drag pans the map; a tap
// goes to the zoom buttons (when built-in zoom controls are on) or to the overlays, topmost first.
// It starts where the hall map screen's defaults say (centre 39.908815, 116.397228; level 15).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends View {
    static final int MIN_ZOOM = 3, MAX_ZOOM = 19;

    // Overlays are added and removed from worker threads while the view draws.
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new LinearProjection();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile int latitudeE6 = 39908815, longitudeE6 = 116397228, zoom = 15;
    private boolean builtInZoomControls;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(latitudeE6, longitudeE6);
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
        postInvalidate();
    }

    int setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        postInvalidate();
        return zoom;
    }

    void setCenter(GeoPoint point) {
        latitudeE6 = point.getLatitudeE6();
        longitudeE6 = point.getLongitudeE6();
        postInvalidate();
    }

    /** Micro-degrees per pixel at the current zoom level. */
    private double scale() {
        return 360e6 / (256.0 * (1 << zoom));
    }

    // Before the first layout the view has no size; the screen's size stands in for it.
    private int centreX() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return w / 2;
    }

    private int centreY() {
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return h / 2;
    }

    private class LinearProjection implements Projection {
        public GeoPoint fromPixels(int x, int y) {
            double s = scale();
            double lat = latitudeE6 - (y - centreY()) * s;
            double lon = longitudeE6 + (x - centreX()) * s;
            lat = Math.max(-90e6, Math.min(90e6, lat));
            return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
        }

        public Point toPixels(GeoPoint in, Point out) {
            if (out == null) {
                out = new Point();
            }
            double s = scale();
            out.x = centreX() + (int) Math.round((in.getLongitudeE6() - longitudeE6) / s);
            out.y = centreY() - (int) Math.round((in.getLatitudeE6() - latitudeE6) / s);
            return out;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
        if (builtInZoomControls) {
            drawZoomButton(canvas, zoomButton(false), "-");
            drawZoomButton(canvas, zoomButton(true), "+");
        }
    }

    private void drawZoomButton(Canvas canvas, Rect r, String label) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.height() * 0.6f);
        canvas.drawText(label, r.exactCenterX(), r.bottom - r.height() * 0.3f, paint);
    }

    /** The zoom-in or zoom-out square, side by side at the bottom right. */
    private Rect zoomButton(boolean in) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int right = getWidth() - size / 4 - (in ? 0 : size);
        int bottom = getHeight() - size / 4;
        return new Rect(right - size, bottom - size, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    double s = scale();
                    longitudeE6 += (int) Math.round((lastX - event.getX()) * s);
                    latitudeE6 -= (int) Math.round((lastY - event.getY()) * s);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(int x, int y) {
        if (builtInZoomControls) {
            if (zoomButton(true).contains(x, y)) {
                setZoom(zoom + 1);
                return;
            }
            if (zoomButton(false).contains(x, y)) {
                setZoom(zoom - 1);
                return;
            }
        }
        GeoPoint point = projection.fromPixels(x, y);
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).onTap(point, this)) {
                invalidate();
                return;
            }
        }
    }
}
