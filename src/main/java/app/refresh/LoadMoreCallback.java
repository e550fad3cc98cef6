package app.refresh;

/**
 * Separate start and end hooks for refresh and for load, plus one state-change hook carrying cause
 * flags.
 */
public interface LoadMoreCallback {

    /**
     * 刷新开始
     */
    void onRefreshStart();



    /**
     * 刷新结束
     */
    void onRefreshEnd();

    /**
     * 加载开始
     */
    void onLoadStart();

    /**
     * 加载结束
     */
    void onLoadEnd();

    /**
     * 上拉控件状态变化
     * @param state
     *          状态
     * @param forceLoadMore
     *          是否强制加载
     * @param changeByDrag
     *          是否拖拽改变了状态
     * @param hasMoreData
     *          是否应该加载更多
     */
    void onStateChanged(int state, boolean forceLoadMore, boolean changeByDrag, boolean hasMoreData);

}
