/*
 * Abstract source of a ListPopupMenu, obtained through getPopup.
 */
package app.menu;

public abstract class PopupProvider {
    public abstract ListPopupMenu getPopup();
}
