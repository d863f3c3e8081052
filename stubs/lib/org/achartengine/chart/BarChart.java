// Stand-in for achartengine's BarChart: only its Type, which ChartFactory.getBarChartView takes.
package org.achartengine.chart;

public final class BarChart {
    /** DEFAULT: the series' bars stand side by side in each x slot. */
    public enum Type {
        /**
         * achartengine's Type also has STACKED; only DEFAULT exists here.
         */
        DEFAULT
    }

    private BarChart() {
    }
}
