// Stand-in for achartengine's GraphicalView, as a bar chart: draws each series' values as bars
// in the series renderer's colour, scaled to the renderer's axis ranges, with axes, grid, the
// y labels, the x text labels and (if asked) each value over its bar.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Unlike achartengine's GraphicalView, which is built from a chart object and hands all drawing to
 * it, this view is built from a dataset and a renderer and always draws them as bars.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    /**
     * No touch handling is added here, so the chart never pans or zooms whatever the renderer
     * says, whereas achartengine's view handles touch and can draw zoom buttons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float text = renderer.getLabelsTextSize();
        RectF plot = new RectF(text * 3, text, getWidth() - text, getHeight() - text * 2);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        double[] range = range();
        double xMin = range[0], xMax = range[1], yMin = range[2], yMax = range[3];
        float xScale = (float) (plot.width() / (xMax - xMin));
        float yScale = (float) (plot.height() / (yMax - yMin));

        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        paint.setTextSize(text);
        int yLabels = renderer.getYLabels();
        for (int k = 0; yLabels > 0 && k <= yLabels; k++) {
            double v = yMin + k * (yMax - yMin) / yLabels;
            float y = (float) (plot.bottom - (v - yMin) * yScale);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getAxesColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(renderer.getYLabelsColor(0));
            Paint.Align align = renderer.getYLabelsAlign();
            paint.setTextAlign(align);
            float x = align == Paint.Align.RIGHT ? plot.left - text / 4
                    : align == Paint.Align.CENTER ? plot.left / 2 : 0;
            canvas.drawText(format(v), x, y + text / 3, paint);
        }

        paint.setTextAlign(renderer.getXLabelsAlign());
        float labelY = plot.bottom + text * 1.2f;
        int xLabels = renderer.getXLabels();
        for (int k = 0; xLabels > 0 && k <= xLabels; k++) {
            double v = xMin + k * (xMax - xMin) / xLabels;
            drawXLabel(canvas, plot, (float) (plot.left + (v - xMin) * xScale), labelY, format(v),
                    renderer.isShowGrid());
        }
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            double v = label.getKey();
            if (v >= xMin && v <= xMax) {
                drawXLabel(canvas, plot, (float) (plot.left + (v - xMin) * xScale), labelY, label.getValue(),
                        renderer.isShowCustomTextGrid());
            }
        }

        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        int seriesCount = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        float group = (float) (xScale / (1 + renderer.getBarSpacing()));
        float barWidth = seriesCount == 0 ? 0 : group / seriesCount;
        float base = (float) (plot.bottom - (Math.max(yMin, Math.min(0, yMax)) - yMin) * yScale);
        canvas.save();
        canvas.clipRect(plot.left, 0, plot.right, getHeight());
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float left = (float) (plot.left + (series.getX(i) - xMin) * xScale) - group / 2 + s * barWidth;
                float top = (float) (plot.bottom - (Math.min(series.getY(i), yMax) - yMin) * yScale);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
                    canvas.drawText(format(series.getY(i)), left + barWidth / 2, Math.min(top, base) - 4, paint);
                }
            }
        }
        canvas.restore();
    }

    private void drawXLabel(Canvas canvas, RectF plot, float x, float y, String label, boolean grid) {
        if (grid) {
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(x, plot.top, x, plot.bottom, paint);
        }
        paint.setColor(renderer.getXLabelsColor());
        canvas.drawText(label, x, y, paint);
    }

    /** xMin, xMax, yMin, yMax: the renderer's, or from the data where it set none. */
    private double[] range() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = maxX = 0;
        }
        double xMin = Double.isNaN(renderer.getXAxisMin()) ? minX - 0.5 : renderer.getXAxisMin();
        double xMax = Double.isNaN(renderer.getXAxisMax()) ? maxX + 0.5 : renderer.getXAxisMax();
        double yMin = Double.isNaN(renderer.getYAxisMin()) ? minY : renderer.getYAxisMin();
        double yMax = Double.isNaN(renderer.getYAxisMax()) ? maxY : renderer.getYAxisMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        return new double[] { xMin, xMax, yMin, yMax };
    }

    private static String format(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
