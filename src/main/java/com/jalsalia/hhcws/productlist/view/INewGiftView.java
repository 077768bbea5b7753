/*
 * Declares two view callbacks, each taking one boolean flag.
 */
package com.jalsalia.hhcws.productlist.view;

public interface INewGiftView {
    void loadMore(boolean last_page);

    void refresh(boolean refresh_tag);
}
