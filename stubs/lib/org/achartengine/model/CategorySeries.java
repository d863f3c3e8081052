// Stand-in for achartengine's CategorySeries: a list of values, one per category. The title is
// not kept: the chart view draws no legend.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final List<Double> values = new ArrayList<Double>();

    /**
     * The title is dropped here, while achartengine's CategorySeries keeps it and returns it from
     * getTitle.
     */
    public CategorySeries(String title) {
    }

    public void add(double value) {
        values.add(value);
    }

    /** The values as points: the n-th value (counting from 1) at x = n. */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries();
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}
