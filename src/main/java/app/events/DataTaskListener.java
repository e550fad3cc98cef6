/*
 * Callback pair signalled when a task starts and when it produces results.
 */
package app.events;

import solver.widgets.DailyTaskRunner;

public interface DataTaskListener {
    void onStart();

    void onResult(DailyTaskRunner runner, MeasureState state);
}
