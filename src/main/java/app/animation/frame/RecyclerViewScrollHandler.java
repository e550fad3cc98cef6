package app.animation.frame;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical edge check for a RecyclerView child.
 */
public class RecyclerViewScrollHandler extends ScrollViewHandler {

    public RecyclerViewScrollHandler(RecyclerView view) {
        super(view);
    }
}
