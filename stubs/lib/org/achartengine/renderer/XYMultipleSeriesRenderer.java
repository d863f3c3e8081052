// Stand-in for achartengine's XYMultipleSeriesRenderer, flat: the series renderers, axis
// ranges, labels, grid and colours of an XY chart. An axis bound left unset (NaN) is taken from
// the data. Pan, zoom, scroll and legend settings are taken and dropped: the chart view
// neither pans, zooms nor draws a legend.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
    private double xAxisMin = Double.NaN, xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN, yAxisMax = Double.NaN;
    private int xLabels = 5, yLabels = 5;
    private int xLabelsColor = Color.LTGRAY;
    private final Map<Integer, Integer> yLabelsColors = new HashMap<Integer, Integer>();
    private float labelsTextSize = 10;
    private final SortedMap<Double, String> xTextLabels = new TreeMap<Double, String>();
    private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;
    private int axesColor = Color.LTGRAY;
    private boolean showCustomTextGrid, showGrid;
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK, marginsColor = Color.BLACK;
    private double barSpacing;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    /** How many evenly spaced numeric labels the x axis gets (0: none). */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColors.put(scale, color);
    }

    public int getYLabelsColor(int scale) {
        Integer color = yLabelsColors.get(scale);
        return color == null ? Color.LTGRAY : color;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    /** A text label written under the x axis at x. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public SortedMap<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    /** Vertical grid lines at the x text labels. */
    public void setShowCustomTextGrid(boolean show) {
        showCustomTextGrid = show;
    }

    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    /** Horizontal grid lines at the y labels (and vertical ones at numeric x labels). */
    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * These bodies are empty in this stub, while achartengine stores each of these settings and
     * its chart view honours them when it handles touch.
     */
    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanLimits(double[] limits) {
    }

    /**
     * achartengine shows a legend by default and hides it when this is set to false; here no
     * legend is ever drawn, whatever is set.
     */
    public void setShowLegend(boolean show) {
    }

    /** Whether the background colour fills the plot area (the margins get the margins colour). */
    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    /** The gap between neighbouring bars, as a fraction of a bar's width. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }
}
