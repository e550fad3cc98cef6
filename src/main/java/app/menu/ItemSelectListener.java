/*
 * Single-method callback that receives a selected item and returns a boolean.
 */
package app.menu;

import androidx.appcompat.view.menu.o_2;

public interface ItemSelectListener {
    boolean onItemSelected(o_2 item);
}
