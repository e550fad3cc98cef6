/*
 * Popup contract: show, dismiss, check visibility and expose its ListView.
 */
package app.menu;

import android.widget.ListView;

public interface ListPopupMenu {
    boolean isShowing();

    void dismiss();

    ListView getListView();

    void show();
}
