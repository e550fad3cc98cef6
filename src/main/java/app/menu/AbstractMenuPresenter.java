/*
 * Shows a menu's items as child views of an inflated container, reusing existing children where it
 * can. getMenuView inflates the container once, calls initialize with the stored menu, then fills
 * it through updateMenuView. updateMenuView calls k() on the menu and walks the list from r(),
 * letting subclasses filter items (shouldIncludeItem), bind them (bindItemView) and trim leftovers
 * (removeUnusedView). Close and sub-menu events are forwarded to the PresenterCallback given to
 * setCallback. The menu is normally set through initForMenu before the view is built; with no
 * menu, updateMenuView only trims children.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.c0_2;
import androidx.appcompat.view.menu.l_2;
import androidx.appcompat.view.menu.o_2;

import java.util.ArrayList;

public abstract class AbstractMenuPresenter implements MenuPresenter {
    private PresenterCallback callback;
    public l_2 menu;
    /**
     * Must also be a ViewGroup, because updateMenuView and the add step cast it to one.
     */
    public MenuViewInitializer menuView;

    protected Context context;
    protected Context menuContext;
    protected LayoutInflater inflater;

    /**
     * menuLayoutRes is inflated once by getMenuView, while itemLayoutRes is inflated for every
     * item slot that has no reusable MenuItemView child.
     */
    private int menuLayoutRes;
    private int itemLayoutRes;

    /**
     * childIndex is the slot the item would take; returning false skips the item without using up
     * that slot.
     */
    public abstract boolean shouldIncludeItem(int childIndex, o_2 item);

    public abstract void bindItemView(o_2 item, MenuItemView itemView);


    public AbstractMenuPresenter(Context context, int menuLayout, int itemLayout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        menuLayoutRes = menuLayout;
        itemLayoutRes = itemLayout;
    }

    @Override
    public void onCloseMenu(l_2 menu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onSubMenuSelected(c0_2 subMenu) {
        if (callback != null) {
            // A null sub-menu falls back to this presenter's own menu.
            return callback.onOpenSubMenu(subMenu != null ? subMenu : menu);
        }
        return false;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        ViewGroup parent = (ViewGroup) menuView;
        if (parent == null) {
            return;
        }

        // Counts the child slots filled so far, which is also where the next included item goes.
        int childIndex = 0;
        if (menu != null) {
            menu.k();
            ArrayList<o_2> visibleItems = menu.r();
            int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++) {
                o_2 item = (o_2) visibleItems.get(i);
                if (shouldIncludeItem(childIndex, item)) {
                    View convertView;
                    // getChildAt returns null past the last child, so getItemView then inflates a
                    // new view.
                    View itemView = parent.getChildAt(childIndex);
                    o_2 itemData = (itemView instanceof MenuItemView) ? ((MenuItemView) itemView).getItemData() : null;
                    convertView = getItemView(item, itemView, parent);
                    // When the slot showed a different item or was empty, pressed state and
                    // drawable animations are reset so the old visuals don't carry over.
                    if (item != itemData) {
                        convertView.setPressed(false);
                        convertView.jumpDrawablesToCurrentState();
                    }
                    // A newly inflated view must be detached from any former parent before addView
                    // accepts it at this slot.
                    if (convertView != itemView) {
                        ViewGroup oldParent = (ViewGroup) convertView.getParent();
                        if (oldParent != null) {
                            oldParent.removeView(convertView);
                        }
                        ((ViewGroup) menuView).addView(convertView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Trims children past the last used slot; a removal shifts the next child into the same
        // index, so the index only advances when the subclass keeps the view. Example: 5 children,
        // 3 used, so indexes 3 and 4 are offered.
        while (childIndex < parent.getChildCount()) {
            if (!removeUnusedView(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    protected abstract boolean removeUnusedView(ViewGroup parent, int childIndex);

    @Override
    public void setCallback(PresenterCallback cb) {
        callback = cb;
    }

    @Override
    public void initForMenu(Context context, l_2 menu) {
        menuContext = context;
        LayoutInflater.from(menuContext);
        this.menu = menu;
    }

    @Override
    public boolean expandItem(l_2 itemImpl, o_2 item) {
        return false;
    }

    @Override
    public boolean collapseItem(l_2 itemImpl, o_2 item) {
        return false;
    }

    public PresenterCallback getCallback() {
        return callback;
    }


    public View getItemView(o_2 item, View convertView, ViewGroup parent) {
        MenuItemView itemView;
        if (convertView instanceof MenuItemView) {
            itemView = (MenuItemView) convertView;
        } else {
            // The item layout's root must implement MenuItemView, or this cast throws
            // ClassCastException.
            itemView = (MenuItemView) inflater.inflate(itemLayoutRes, parent, false);
        }
        bindItemView(item, itemView);
        return (View) itemView;
    }

    public MenuViewInitializer getMenuView(ViewGroup parent) {
        // Built only on the first call; later calls return the cached view whatever parent is
        // passed.
        if (menuView == null) {
            menuView = (MenuViewInitializer) inflater.inflate(menuLayoutRes, parent, false);
            menuView.initialize(menu);
            updateMenuView(true);
        }
        return menuView;
    }
}
