/*
 * Callback through which a caller hands a URL string to the view.
 */
package com.jalsalia.hhcws.acs.view;

public interface IAcsMpView {
    void getUrl(String url);
}
