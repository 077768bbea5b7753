/*
 * Subclasses GridItemDecoration without changing its behaviour. Its Builder fixes the generic self
 * type to itself, so chained setters keep returning this Builder and build() yields a
 * NormalGridItemDecoration.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;

/**
 * Cell spacing of the product grids (goods lists), as {@link GridItemDecoration}.
 */
public class NormalGridItemDecoration extends GridItemDecoration {

    private NormalGridItemDecoration(Builder builder) {
        super(builder);
    }

    public static class Builder extends GridItemDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public NormalGridItemDecoration build() {
            return new NormalGridItemDecoration(this);
        }
    }
}
