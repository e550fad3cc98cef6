/*
 * Callback for an app row toggle, receiving its position and new state.
 */
package animation.picker;

public interface OnSelectionChangedListener
{
    void onSelectionChanged(int position, boolean selected);
}
