/*
 * Shows a list of pages, each an inner RecyclerView inflated from a page layout. On bind, the
 * inner list gets an item decoration chosen by mode, a non-scrolling horizontal layout manager,
 * night mode 0 through ReflectHelper, and the adapter of the matching RecyclerView in pages. The
 * constructor used fixes mode: the SpacingItemDecoration one sets 1 and the ItemDecoration one
 * sets 3.
 */
package animation.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import decoration.SpacingItemDecoration;

import com.vivo.globalanimation.R;

import java.util.List;

public class RecyclerPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文
    private Context context;
    //页面列表
    private List<RecyclerView> pages;
    //页面
    private View view;
    //页面监听
    private SpacingItemDecoration pageListener;
    /**
     * Decoration used in mode 3; pageListener is used in mode 1.
     */
    private RecyclerView.ItemDecoration gestureListener;
    private int  mode; //页监听或手势监听

    public RecyclerPagerAdapter(Context context, List<RecyclerView> pages, SpacingItemDecoration pageListener) {
        this.pages = pages;
        this.context = context;
        this.pageListener = pageListener;
        this.mode = 1;
    }

    public RecyclerPagerAdapter(Context context, List<RecyclerView> pages, RecyclerView.ItemDecoration gestureListener) {
        this.pages = pages;
        this.context = context;
        this.gestureListener = gestureListener;
        this.mode = 3;
    }

    @Override
    public int getItemCount() {
        // A null pages list yields zero pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        switch (this.mode) {
            case 1: //页监听
                viewHolder.recyclerView.addItemDecoration(pageListener);
                break;
            case 2: //页监听释放
                viewHolder.recyclerView.addItemDecoration(null);
                break;
            case 3: //手势监听
                viewHolder.recyclerView.addItemDecoration(gestureListener);
                break;
            default:
                break;
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; a new manager is set on every bind.
        NonScrollingLinearLayoutManager layoutManager = new NonScrollingLinearLayoutManager(RecyclerPagerAdapter.this, context, 0, false);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        //关闭白天/黑夜
        app.animation.ReflectHelper.setNightMode(viewHolder.recyclerView, 0);
        // Only the adapter is taken from the stored page; the stored RecyclerView itself is never
        // attached to the layout.
        viewHolder.recyclerView.setAdapter(pages.get(position).getAdapter());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 inflates item_recycler_page, mode 2 item_empty_page and mode 3
        // item_recycler_page_fullscreen. Any other mode reuses whatever view was inflated last.
        switch (this.mode) {
            case 1:
                view =  LayoutInflater.from(context).inflate(R.layout.item_recycler_page, parent, false);
                break;
            case 2:
                view =  LayoutInflater.from(context).inflate(R.layout.item_empty_page, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_page_fullscreen, parent, false);
                break;
            default:
                break;
        }
        return new RecyclerViewHolder(view);
    }
}
