// Stand-in for androidx RecyclerView.OnScrollListener under its short name: a = onScrollStateChanged, b = onScrolled.
package androidx.recyclerview.widget;

public abstract class h1 {
    public void a(RecyclerView recyclerView, int newState) {
    }

    public void b(RecyclerView recyclerView, int dx, int dy) {
    }
}
