/*
 * Base class for the pages of a home pager: every hook is empty and getLastVisibleItemPosision
 * returns 0, so a subclass overrides only what its page supports. The host sets the mediator
 * through setMediator, and mMediator stays null until then, so a page has to check it before
 * reporting.
 */
package com.jalsalia.hhcws.home.ui;

import com.synerel.sdk.ui.helper.VaryViewFragment;

/**
 * A page of a home pager (a category's list): its host (the {@link IMediator}) is told when the
 * back-to-top button should show, and asks the page to refresh or scroll to the top.
 */
public abstract class HomeTabFragment extends VaryViewFragment {

    /**
     * The home page that holds the pages.
     */
    public interface IMediator {
        void onBackVisible(HomeTabFragment fragment, boolean isShow);
    }

    protected IMediator mMediator;

    public void setMediator(IMediator mediator) {
        this.mMediator = mediator;
    }

    /**
     * Pull to refresh on the host page.
     */
    public void pullToRefresh() {
    }

    /**
     * The delivery warehouse changed.
     */
    public void warehouseChanged() {
    }

    /**
     * The host pager moved to this page.
     */
    public void onPageChanged() {
    }

    /**
     * Scrolls the page's list back to the top.
     */
    public void slidingTop() {
    }

    /**
     * Position of the last visible list item, which decides whether back-to-top shows.
     */
    public int getLastVisibleItemPosision() {
        // Pages without a list keep this default of 0.
        return 0;
    }
}
