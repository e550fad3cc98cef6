/*
 * Single-method callback that an implementer supplies to react to pull-down refresh.
 */
package app.refresh;

public interface RefreshCallback {

    /**
     * 下拉刷新
     */
    void onRefresh();

}
