// Stand-in for achartengine's ChartFactory: makes the view that draws a chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {

    private ChartFactory() {
    }

    /** A bar chart of the dataset; DEFAULT, the only type, puts the series side by side. */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // Ignores type, unlike achartengine, where it picks side-by-side or stacked bars.
        return new GraphicalView(context, dataset, renderer);
    }
}
