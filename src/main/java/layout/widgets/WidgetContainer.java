/*
 * Extends a constraint widget with a public list of child widgets so that resets and visitor
 * passes also reach the children. K clears the list before the base reset runs. N visits the
 * container itself first, then each child in list order.
 */
package layout.widgets;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

import visitor.Visitor;

public class WidgetContainer extends ConstraintWidget {

    /**
     * Public and mutable, so callers fill it directly and can even set it to null.
     */
    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public WidgetContainer() {
    }


    public WidgetContainer(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public WidgetContainer(int width, int height) {
        super(width, height);
    }

    @Override
    public void K() {
        children.clear();
        super.K();
    }

    @Override
    public void N(Visitor visitor) {
        super.N(visitor);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            children.get(i).N(visitor);
        }
    }

    /**
     * Recurses depth-first into children that are themselves containers and skips the rest. A null
     * list ends the walk instead of throwing.
     */
    public void updateNestedChildren() {
        if (children == null) {
            return;
        }
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).updateNestedChildren();
            }
        }
    }
}
