/*
 * Subclasses GridItemDecoration without changing its behaviour. Its Builder fixes the generic self
 * type to itself, so chained setters keep returning this Builder and build() yields a
 * SearchGridItemDecoration.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;

/**
 * Cell spacing of the product grids (search results and brand flow pages), as {@link GridItemDecoration}.
 */
public class SearchGridItemDecoration extends GridItemDecoration {

    private SearchGridItemDecoration(Builder builder) {
        super(builder);
    }

    public static class Builder extends GridItemDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public SearchGridItemDecoration build() {
            return new SearchGridItemDecoration(this);
        }
    }
}
