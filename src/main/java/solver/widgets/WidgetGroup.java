package solver.widgets;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Widget that also collects other widgets in an array that grows on demand; addWidget fills it and
 * copyFrom rebuilds it from a source group.
 */
public class WidgetGroup extends DailyTaskRunner implements SolverHook {
    /**
     * Starts with room for 4 and doubles when full, so adding a fifth widget grows it to 8; only
     * the first widgetCount slots are in use.
     */
    public DailyTaskRunner[] widgets = new DailyTaskRunner[4];
    public int widgetCount = 0;

    @Override
    public void clearWidgets() {
        widgetCount = 0;
        Arrays.fill(widgets, null);
    }

    @Override
    public void addWidget(DailyTaskRunner dailyTaskRunner) {
        // Null and the group itself are skipped, so the group never contains itself.
        if (dailyTaskRunner == this || dailyTaskRunner == null) {
            return;
        }
        if (widgetCount + 1 > widgets.length) {
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[widgetCount] = dailyTaskRunner;
        widgetCount++;
    }

    @Override
    public void apply(RootWidget rootWidget) {
    }

    @Override
    public void copyFrom(DailyTaskRunner copiedComponent,
                         HashMap<DailyTaskRunner, DailyTaskRunner> usageRunners) {
        super.copyFrom(copiedComponent, usageRunners);
        WidgetGroup sourceWidgetGroup = (WidgetGroup) copiedComponent;
        widgetCount = 0;
        int size = sourceWidgetGroup.widgetCount;
        for (int i = 0; i < size; i++) {
            // Each source widget is replaced by its copy from the map; a widget with no entry maps
            // to null, which addWidget skips.
            addWidget(usageRunners.get(sourceWidgetGroup.widgets[i]));
        }

    }
}
