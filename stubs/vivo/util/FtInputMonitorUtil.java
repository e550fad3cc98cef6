// Stand-in for the maker's vivo.util.FtInputMonitorUtil: hands the registered view's touch events to it as input events.
package vivo.util;

import android.content.Context;
import android.view.InputEvent;
import android.view.View;

public class FtInputMonitorUtil {
    public interface MonitorInputListener {
        boolean onInputEvent(InputEvent event);
    }

    private View view;

    public FtInputMonitorUtil(Context context) {
    }

    public void registerInputMoniter(View view) {
        if (!(view instanceof MonitorInputListener)) {
            throw new IllegalArgumentException("view must implement MonitorInputListener");
        }
        unRegisterInputMoniter();
        this.view = view;
        MonitorInputListener listener = (MonitorInputListener) view;
        view.setOnTouchListener((v, event) -> listener.onInputEvent(event));
    }

    public void unRegisterInputMoniter() {
        if (view != null) {
            view.setOnTouchListener(null);
            view = null;
        }
    }
}
