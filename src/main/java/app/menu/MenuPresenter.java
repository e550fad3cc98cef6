/*
 * Operations a presenter offers its menu: setup, view refresh, close and sub-menu events, item
 * expand and collapse, and action-item flagging. AbstractMenuPresenter implements all of them
 * except flagActionItems, which is left to its subclasses.
 */
package app.menu;

import android.content.Context;

import androidx.appcompat.view.menu.c0_2;
import androidx.appcompat.view.menu.l_2;
import androidx.appcompat.view.menu.o_2;

public interface MenuPresenter {
    boolean onSubMenuSelected(c0_2 subMenu);

    boolean flagActionItems();

    void updateMenuView(boolean cleared);

    boolean expandItem(l_2 menuItemImpl, o_2 item);

    void setCallback(PresenterCallback cb);

    void onCloseMenu(l_2 menu, boolean allMenusAreClosing);

    void initForMenu(Context context, l_2 menu);

    boolean collapseItem(l_2 menuItemImpl, o_2 item);
}
