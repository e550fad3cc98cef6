package solver.widgets;

import java.util.ArrayList;

import solver.Cache;

/**
 * Widget that owns a list of child widgets, becomes their parent, and passes resets down the tree.
 */
public class WidgetContainer extends DailyTaskRunner {

    public ArrayList<DailyTaskRunner> children = new ArrayList();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        // Resets this widget's variables first, then each direct child's; children that are
        // containers recurse further through this same override.
        super.resetSolverVariables(cache);
        int length = children.size();
        for (int i = 0; i < length; i++) {
            DailyTaskRunner dailyTaskRunner = children.get(i);
            dailyTaskRunner.resetSolverVariables(cache);
        }
    }

    /**
     * The child is appended first and then removed from its previous parent, which is cast to
     * WidgetContainer. If that parent is already this container, remove deletes the earlier entry,
     * so the child ends up listed once, at the end.
     */
    public void addChild(DailyTaskRunner dailyTaskRunner) {
        children.add(dailyTaskRunner);
        if (dailyTaskRunner.parent != null) {
            WidgetContainer widgetContainer = (WidgetContainer) dailyTaskRunner.parent;
            widgetContainer.children.remove(dailyTaskRunner);
            dailyTaskRunner.parent = null;
        }

        dailyTaskRunner.parent = this;
    }

    public void resetChildren() {
        ArrayList<DailyTaskRunner> arrayList = children;
        if (arrayList == null) {
            return;
        }
        int length = arrayList.size();
        for (int i = 0; i < length; i++) {
            DailyTaskRunner dailyTaskRunner = children.get(i);
            if (dailyTaskRunner instanceof WidgetContainer) {
                WidgetContainer widgetContainer = (WidgetContainer) dailyTaskRunner;
                widgetContainer.resetChildren();
            }
        }
    }
}
