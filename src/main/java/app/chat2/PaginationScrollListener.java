/*
 * Loads the next page when a list scrolls near its end. onScrolled compares the layout manager's
 * item count with the count recorded at the last load: a larger count means that load arrived and
 * clears loading, a smaller one resets page to 1. When not loading and the last visible position
 * is within 3 of the count, it bumps page, asks the owning screen's view model for more using the
 * current count, and sets loading until the count grows again. mode, set by the constructor used,
 * picks between the conversation detail screen and the reply detail screen.
 */
package app.chat2;

import app.conversation.ReplyDetailFragment;
import app.conversation.ConversationListViewModel;
import app.chat.conversation.IgnoreErrorLambda;
import app.ui.BaseFragment;

public final class PaginationScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    /**
     * 0 for the conversation detail screen and 1 for the reply detail screen; onScrolled casts
     * callback according to this value.
     */
    public int mode;
    public BaseFragment callback;
    public final androidx.recyclerview.widget.LinearLayoutManager layoutManager;
    /**
     * Starts true, so the first positive item count clears it and becomes lastVisible before any
     * load can fire.
     */
    public boolean loading;
    public int page;
    /**
     * Holds the item count recorded when loading last cleared, not a view position.
     */
    public int lastVisible;

    public PaginationScrollListener(ConversationDetailFragment callback, androidx.recyclerview.widget.LinearLayoutManager layoutManager) {
        this(layoutManager);
        this.mode = 0;
        this.callback = callback;
    }

    public PaginationScrollListener(androidx.recyclerview.widget.LinearLayoutManager layoutManager) {
        this.loading = true;
        this.layoutManager = layoutManager;
        this.page = 1;
    }

    public PaginationScrollListener(androidx.recyclerview.widget.LinearLayoutManager layoutManager, ReplyDetailFragment callback) {
        this(layoutManager);
        this.mode = 1;
        this.callback = callback;
    }

    @Override
    public final void onScrolled(androidx.recyclerview.widget.RecyclerView view, int totalItemCount, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = this.layoutManager;
        int visibleItemCount = layoutManager.getItemCount();
        // Both branches call findLastVisibleItemPosition, since GridLayoutManager extends
        // LinearLayoutManager.
        int itemCount = layoutManager instanceof androidx.recyclerview.widget.GridLayoutManager ? ((androidx.recyclerview.widget.GridLayoutManager) layoutManager).findLastVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
        // A shrunken list, e.g. after a reload, restarts paging at page 1; an empty list also
        // re-arms loading, so the next nonempty count becomes the new baseline.
        if (visibleItemCount < this.lastVisible) {
            this.page = 1;
            this.lastVisible = visibleItemCount;
            if (visibleItemCount == 0) {
                this.loading = true;
            }
        }
        if (this.loading && visibleItemCount > this.lastVisible) {
            this.loading = false;
            this.lastVisible = visibleItemCount;
        }
        // Example: with 20 items and position 17 last visible, 17 + 3 = 20 is not above 20, so
        // nothing loads; position 18 gives 21 and starts a load.
        if (!this.loading && itemCount + 3 > visibleItemCount) {
            this.page++;
            switch (this.mode) {
                case 0:
                    ChatViewModel conversationViewModel = (ChatViewModel) ((ConversationDetailFragment) this.callback).getViewModel();
                    // The conversation screen's view model launches a PageLoadJob that receives
                    // the current item count.
                    conversationViewModel.launchQuietly(new PageLoadJob(conversationViewModel, visibleItemCount, null, 0), IgnoreErrorLambda.instance);
                    break;
                default:
                    ((ConversationListViewModel) ((ReplyDetailFragment) this.callback).getViewModel()).loadMore(visibleItemCount);
                    break;
            }
            // Set after the request so no further loads fire until the item count grows past
            // lastVisible.
            this.loading = true;
        }
    }
}
