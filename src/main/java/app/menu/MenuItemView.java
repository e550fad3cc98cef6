/*
 * Item view contract; getItemData lets presenters check which item a reused view shows.
 */
package app.menu;

import androidx.appcompat.view.menu.o_2;

public interface MenuItemView {
    boolean prefersCondensedTitle();

    void initialize(o_2 data, int menuType);

    o_2 getItemData();
}
