/*
 * Receives the close events and sub-menu open requests that AbstractMenuPresenter forwards.
 */
package app.menu;

import androidx.appcompat.view.menu.l_2;

public interface PresenterCallback {
    void onCloseMenu(l_2 menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(l_2 subMenu);
}
