/*
 * Keeps an ordered, growable array of widgets for a helper widget, filled by addWidget and emptied
 * by reset. resolveChildren registers every held widget with the solver container before resolving
 * any of them. k rebuilds the list from another helper through a widget-to-widget map.
 */
package layout.widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.layout.Resolver;
import app.layout.WidgetSolver;

public class WidgetHelper extends ConstraintWidget implements LayoutHelper {

    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    /**
     * Only the first widgetCount slots are live; after k, later slots may still hold earlier
     * entries.
     */
    public int widgetCount = 0;

    public WidgetHelper() {
    }

    @Override
    public void reset() {
        widgetCount = 0;
        // The array keeps its current length, so a helper that grew stays at its larger size.
        Arrays.fill(widgets, null);
    }

    public void resolveChildren(ArrayList<WidgetSolver> solverVariables, int optimizationLevel, WidgetSolver container) {
        // All widgets are added before any is resolved, so each resolve can see the full set in
        // the container.
        for (int i = 0; i < widgetCount; i++) {
            container.add(widgets[i]);
        }
        for (int i = 0; i < widgetCount; i++) {
            Resolver.resolve(widgets[i], optimizationLevel, solverVariables, container);
        }
    }

    @Override
    public void addWidget(ConstraintWidget widget) {
        // Self and null are ignored, so the helper never holds itself.
        if (widget == this || widget == null) return;
        // Grow the backing array by doubling when full
        if (widgetCount + 1 > widgets.length) {
            // Starting from 4 slots, adding a fifth widget grows the array to 8.
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[widgetCount] = widget;
        widgetCount = widgetCount + 1;
    }

    @Override
    public void applyLayout(d_2 layout) {}

    @Override
    public void k(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.k(src, map);
        // src must be a WidgetHelper, and widgets missing from map come back null and are skipped,
        // so the copy can hold fewer widgets than src.
        WidgetHelper c = (WidgetHelper) src;
        widgetCount = 0;
        for (int i = 0; i < c.widgetCount; i++) {
            addWidget(map.get(c.widgets[i]));
        }
    }
}
