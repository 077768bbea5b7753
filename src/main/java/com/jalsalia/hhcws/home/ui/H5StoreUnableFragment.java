package com.jalsalia.hhcws.home.ui;

/**
 * The store-unavailable page as StoreUnableActivity shows it: the same page as the store tab's.
 */
public class H5StoreUnableFragment extends StoreUnableFragment {
}
