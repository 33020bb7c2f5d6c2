/*
 * RecyclerView scroll listener that asks a subclass for the next page. This happens when the last
 * visible item comes within visibleThreshold (10) items of the end of a LinearLayoutManager's
 * list. It tracks the largest item count seen and a loading flag, and numbers pages from 0 again
 * when the list shrinks.
 */
package lantevik.tamilaudiopro.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final int visibleThreshold = 10;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager
                .getItemCount();
        // A smaller count means the data was replaced or cleared, so page numbering restarts. An
        // empty list also sets loading, so the next growth is taken as newly loaded data.
        if (totalItemCount < previousTotal) {
            currentPage = this.startingPageIndex;
            previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // For example, with 20 items and position 10 last visible, 20 <= 10 + 10, so onLoadMore(1,
        // 20) is called. The page counter increments before the call, and any scroll event meeting
        // this test calls onLoadMore again.
        if (!loading && (totalItemCount <= (lastVisiblePos + visibleThreshold))) {
            onLoadMore(++currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
