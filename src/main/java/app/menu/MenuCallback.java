/*
 * Callback told when a menu changes or one of its MenuItems is selected.
 */
package app.menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.l_2;

public interface MenuCallback {

    void onMenuChanged(l_2 menu);

    boolean onMenuItemSelected(l_2 menu, MenuItem menuItem);
}
