package frame;

import android.view.InputEvent;

/**
 * Receives every input event the gesture view gets from the input monitor.
 */
public interface InputEventListener {
    void onInputEvent(InputEvent event);
}
