/*
 * Home-page toolbar that inflates a logo and a search box into itself. Tapping the logo opens a
 * fixed guide page in the shared web activity, titled with the app name. Tapping the search box
 * starts the product search screen. refreshLogo lets callers swap the logo image at any time after
 * construction.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;

public class HomeSearchView  extends Toolbar {

    private ImageView mLogoView;

    public HomeSearchView(Context context) {
        this(context, null);
    }

    public HomeSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_home_search, this);
        mLogoView = findViewById(R.id.logo);
        mLogoView.setOnClickListener(view -> {
            CommonWebActivity.startCommonWebActivity(getContext(), "https://promo.example/guide.php?_src=mst&nova=1&nova_platform=1&mst_page_type=guide", getContext().getString(R.string.app_name));
        });
        // Starts the search screen from this view's own context, with no extras.
        findViewById(R.id.home_search_layout).setOnClickListener(view -> getContext().startActivity(new Intent(getContext(), NewSearchProductListActivity.class)));
    }

    public void refreshLogo(int imageId) {
        mLogoView.setImageResource(imageId);
    }
}
