// Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers, built by populate() from
// the subclass's createItem, drawn with one marker image; a tap on a marker goes to onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private volatile List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        marker = defaultMarker;
    }

    /** Sets the image's bounds so that its bottom centre sits on the item's position. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int w = Math.max(drawable.getIntrinsicWidth(), 0);
        int h = Math.max(drawable.getIntrinsicHeight(), 0);
        drawable.setBounds(-w / 2, -h, w - w / 2, 0);
        return drawable;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Called with the index of the tapped item; true when the tap is taken. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Reads the items again through size() and createItem. */
    protected final void populate() {
        List<Item> built = new ArrayList<Item>();
        int n = size();
        for (int i = 0; i < n; i++) {
            built.add(createItem(i));
        }
        items = built;
    }

    /** The item at the index, as the last populate() read it. */
    public final Item getItem(int index) {
        return items.get(index);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || marker == null) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point p = new Point();
        for (Item item : items) {
            projection.toPixels(item.getPoint(), p);
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** Finds the item whose marker covers the tapped position, the nearest if several do. */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        List<Item> current = items;
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        Rect bounds = marker == null ? new Rect() : marker.getBounds();
        Point p = new Point();
        int best = -1;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < current.size(); i++) {
            projection.toPixels(current.get(i).getPoint(), p);
            int dx = tap.x - p.x, dy = tap.y - p.y;
            if (dx < bounds.left || dx > bounds.right || dy < bounds.top || dy > bounds.bottom) {
                continue;
            }
            long distance = (long) dx * dx + (long) dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best >= 0 && onTap(best);
    }
}
