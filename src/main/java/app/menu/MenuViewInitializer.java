/*
 * Implemented by the menu container; getMenuView calls initialize once, right after inflation.
 */
package app.menu;

import androidx.appcompat.view.menu.l_2;

public interface MenuViewInitializer {
    void initialize(l_2 menu);
}
