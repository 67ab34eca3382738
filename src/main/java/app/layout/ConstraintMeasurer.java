/*
 * Drives measurement of child widgets for a constraint layout container. measureWidget fills a
 * shared Measure from the widget, hands it to the measurer callback and writes the results back
 * onto the widget. applyLayoutBounds gives a container its size and runs layout on the stored
 * layout. collectMatchConstraints gathers the children that use MATCH_CONSTRAINT on either side.
 * Every measureWidget call reuses the one Measure instance, so calls must not overlap.
 */
package app.layout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class ConstraintMeasurer {

    /**
     * Scratch object overwritten by each measureWidget call; values read from it after a call
     * describe only the last widget measured.
     */
    public Measure measure = new Measure();
    public androidx.constraintlayout.core.widgets.d_2 layout;
    /**
     * Refilled by collectMatchConstraints with children whose horizontal or vertical behaviour is
     * MATCH_CONSTRAINT.
     */
    public final ArrayList<ConstraintWidget> matchConstraintWidgets = new ArrayList<>();

    /**
     * Record passed to the measurer callback. measureWidget sets the behaviour, dimension and
     * measureFlags fields before the call and reads measuredWidth, measuredHeight,
     * measuredHasBaseline, baseline and needsMeasure back after it.
     */
    public static class Measure {
        public ConstraintWidget.DimensionBehaviour horizontalBehavior;
        public ConstraintWidget.DimensionBehaviour verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int baseline;
        public boolean needsMeasure;
        public int measureFlags;
    }

    /**
     * Empty type; measureWidget casts whatever it receives to ConstraintLayout.b_2, so any other
     * implementation throws ClassCastException.
     */
    public interface MeasureCallback {

    }

    public ConstraintMeasurer(androidx.constraintlayout.core.widgets.d_2 container) {
        layout = container;
    }

    /**
     * Returns the needsMeasure value left by the callback. Example: with horizontal
     * MATCH_CONSTRAINT, b0 = 2 and u[0] == 4, the callback sees FIXED. With b0 = 0 the behaviour
     * stays MATCH_CONSTRAINT. Both sides test the same b0.
     */
    public final boolean measureWidget(MeasureCallback measurer, ConstraintWidget constraintWidget, int level) {
        DimensionBehaviour fixed = ConstraintWidget.DimensionBehaviour.FIXED;
        measure.horizontalBehavior = constraintWidget.r();
        measure.verticalBehavior = constraintWidget.y();
        measure.horizontalDimension = constraintWidget.z();
        measure.verticalDimension = constraintWidget.q();
        // Cleared before the callback so the returned flag reflects only this measurement.
        measure.needsMeasure = false;
        measure.measureFlags = level;
        DimensionBehaviour horizontalBehavior = measure.horizontalBehavior;
        DimensionBehaviour verticalBehavior = measure.verticalBehavior;
        boolean horizontalDependent = horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalDependent = verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatchConstraintsDimension =
                horizontalDependent
                        && constraintWidget.b0 > 0;
        boolean verticalMatchConstraintsDimension =
                verticalDependent
                        && constraintWidget.b0 > 0;
        // a side whose match-constraint mode is 4 is measured with a fixed size
        if (horizontalMatchConstraintsDimension && constraintWidget.u[0] == 4) {
            measure.horizontalBehavior = fixed;
        }
        if (verticalMatchConstraintsDimension && constraintWidget.u[1] == 4) {
            measure.verticalBehavior = fixed;
        }

        ((ConstraintLayout.b_2) measurer).b(constraintWidget, measure);
        constraintWidget.Y(measure.measuredWidth);
        constraintWidget.T(measure.measuredHeight);
        constraintWidget.H = measure.measuredHasBaseline;
        constraintWidget.Q(measure.baseline);
        // Reset after the callback so the level does not linger in the shared Measure until the
        // next call.
        measure.measureFlags = 0;
        return measure.needsMeasure;
    }

    /**
     * Applies the given size to a container while keeping its minimum dimensions,
     * then lays out the measured layout.
     *
     * @param widget the container to apply the size to
     * @param level  the value stored in the layout before it is laid out
     * @param width  the width to apply
     * @param height the height to apply
     */
    public final void applyLayoutBounds(androidx.constraintlayout.core.widgets.d_2 widget, int level, int width, int height) {
        int oldWidth = widget.k0;
        int oldHeight = widget.l0;
        // The comparisons below read k0 and l0 as they stand after W(0) and V(0). Example: width
        // 100 with k0 at 150 gives Z = 150, and the saved values are passed back to W and V
        // afterwards.
        widget.W(0);
        widget.V(0);
        widget.Z = width;
        if (width < widget.k0) {
            widget.Z = widget.k0;
        }
        widget.a0 = height;
        if (height < widget.l0) {
            widget.a0 = widget.l0;
        }
        widget.W(oldWidth);
        widget.V(oldHeight);
        // The size goes on the widget argument, but R0 and b0() act on the layout field given to
        // the constructor. They are the same object only if the caller passes that layout.
        layout.R0 = level;
        layout.b0();
    }

    /**
     * Will collect all the match_constraint widgets in a first pass
     *
     * @param layout the layout to look into
     */
    public void collectMatchConstraints(androidx.constraintlayout.core.widgets.d_2 layout) {
        // Cleared first so the list holds only children of this layout from this pass.
        matchConstraintWidgets.clear();
        int childCount = layout.O0.size();
        for (int i = 0; i < childCount; i++) {

            final ConstraintWidget child = layout.O0.get(i);
            final DimensionBehaviour horizontalBehavior = child.r();
            final DimensionBehaviour verticalBehavior = child.y();
            if (horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT || verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                matchConstraintWidgets.add(child);
            }
        }
        // j0() runs after collection whether or not any child matched.
        layout.j0();
    }
}
