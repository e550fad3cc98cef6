/*
 * Contract for groups that collect widgets, clear them and apply themselves to a RootWidget.
 */
package solver.widgets;

public interface SolverHook
{
    void clearWidgets();
    void addWidget(DailyTaskRunner dailyTaskRunner);
    void apply(RootWidget rootWidget);
}
