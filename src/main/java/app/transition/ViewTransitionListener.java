/*
 * Callbacks for a view transition's start, progress, end and state-id changes.
 */
package app.transition;

import android.view.View;

public interface ViewTransitionListener {

  void onViewProgress(View mView, float progress);

  void onStateChange(int stateId);

  void onViewStart(View mView);

  void onViewEnd(View mView);

}
