/*
 * Renders one store's details into eleven template views, turns each rendered template into an
 * image Uri, and shows the images in a looping gallery pager that the share button shares from.
 * startMe passes the StoreDetail as a serializable extra, which initData reads before it starts
 * every render. Each render callback stores its Uri and calls drawBitmapAfterFinishingWork, which
 * builds the pager adapter only after checkUris finds all eleven Uris set. The ConnectionActivity
 * callbacks do nothing.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.widget.shareview.GalleryTransformer;
import com.jalsalia.hhcws.store.widget.shareview.InfinitePagerAdapter;
import com.jalsalia.hhcws.store.widget.shareview.InfiniteViewPager;
import com.jalsalia.hhcws.store.widget.shareview.StoreTemplateAdapter;
import com.jalsalia.hhcws.store.widget.storetemplate.Template;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StoreShareActivity extends ConnectionActivity {

    /**
     * Template views located in initView, all rendered from the same StoreDetail; the numbering
     * skips 3.
     */
    private Template mTemplate_0, mTemplate0, mTemplate1, mTemplate2,
            mTemplate4, mTemplate5, mTemplate6, mTemplate7,
            mTemplate8, mTemplate9, mTemplate10;

    /**
     * One Uri per template, null until that template's render callback stores it; checkUris needs
     * all eleven non-null.
     */
    private Uri mUri_0, mUri0, mUri1, mUri2, mUri4, mUri5, mUri6, mUri7,
            mUri8, mUri9, mUri10;
    private StoreDetail mStoreDetail;
    private InfiniteViewPager mInfiniteViewPager;
    private StoreTemplateAdapter mAdapter;

    /**
     * The extra key must match the one initData reads, or the activity finishes at once.
     */
    public static void startMe(Context context, StoreDetail storeDetail) {
        Intent intent = new Intent(context, StoreShareActivity.class);
        intent.putExtra("intent_extra_key1", storeDetail);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_share;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTemplate_0 = (Template) findViewById(R.id.template_0);
        mTemplate0 = (Template) findViewById(R.id.template0);
        mTemplate1 = (Template) findViewById(R.id.template1);
        mTemplate2 = (Template) findViewById(R.id.template2);
        mTemplate4 = (Template) findViewById(R.id.template4);
        mTemplate5 = (Template) findViewById(R.id.template5);
        mTemplate6 = (Template) findViewById(R.id.template6);
        mTemplate7 = (Template) findViewById(R.id.template7);
        mTemplate8 = (Template) findViewById(R.id.template8);
        mTemplate9 = (Template) findViewById(R.id.template9);
        mTemplate10 = (Template) findViewById(R.id.template10);

        mInfiniteViewPager = (InfiniteViewPager) findViewById(R.id.viewPager);
        mInfiniteViewPager.setOffscreenPageLimit(3);
        mInfiniteViewPager.setPageTransformer(true, new GalleryTransformer());
        // The pager's height is zero before its first layout, so the padding is computed in a
        // layout listener that removes itself once the height is positive, so it applies only
        // once. For example, a height of 1000 gives 180 px top and bottom padding, leaving 640 px
        // for the page.
        mInfiniteViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mInfiniteViewPager.getHeight();
                if (height > 0) {
                    int padding = (int) (height * 0.18);
                    mInfiniteViewPager.setPadding(0, padding, 0, padding);
                    mInfiniteViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Does nothing until drawBitmapAfterFinishingWork has built mAdapter. The pager position
        // is turned into a Uri by the adapter; the tracking event (position plus one) is sent even
        // when no Uri comes back.
        findViewById(R.id.share_button).setOnClickListener(v -> {
            if (mAdapter != null && mInfiniteViewPager != null) {
                int currentItem = mInfiniteViewPager.getCurrentItem();
                Uri shareBitmap = mAdapter.getCurrentUri(currentItem);
                if (shareBitmap != null) {
                    ShareViewUtils.singleShareIntent(this, shareBitmap, null);
                }

                Map<String, String> map = new TreeMap<>();
                map.put("share_template", String.valueOf(currentItem + 1));
                CpEvent.trig(CpBaseDefine.EVENT_SHARE_SHOP_TEMPLATE, map);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mStoreDetail = (StoreDetail) getIntent().getSerializableExtra("intent_extra_key1");
        // Without the extra, the activity finishes before any template is rendered.
        if (mStoreDetail == null) {
            finish();
            return;
        }

        // An empty description is replaced with fixed default text before rendering, so every
        // template receives non-empty text.
        if (TextUtils.isEmpty(mStoreDetail.storeDesc)) {
            mStoreDetail.storeDesc = "精选好货,质量保障";
        }

        // Only template1's callback dismisses this dialog, so it closes when that template
        // finishes, whatever the state of the others.
        SimpleProgressDialog.show(this);
        mTemplate0.renderUi(mStoreDetail, () -> {
            mUri0 = mTemplate0.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate_0.renderUi(mStoreDetail, () -> {
            mUri_0 = mTemplate_0.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate1.renderUi(mStoreDetail, () -> {
            SimpleProgressDialog.dismiss();
            mUri1 = mTemplate1.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate2.renderUi(mStoreDetail, () -> {
            mUri2 = mTemplate2.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate4.renderUi(mStoreDetail, () -> {
            mUri4 = mTemplate4.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate5.renderUi(mStoreDetail, () -> {
            mUri5 = mTemplate5.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate6.renderUi(mStoreDetail, () -> {
            mUri6 = mTemplate6.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate7.renderUi(mStoreDetail, () -> {
            mUri7 = mTemplate7.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate8.renderUi(mStoreDetail, () -> {
            mUri8 = mTemplate8.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate9.renderUi(mStoreDetail, () -> {
            mUri9 = mTemplate9.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });

        mTemplate10.renderUi(mStoreDetail, () -> {
            mUri10 = mTemplate10.createBitmapUri();
            drawBitmapAfterFinishingWork();
            return null;
        });
    }

    /**
     * True only when every template has produced its Uri.
     */
    private boolean checkUris() {
        return mUri_0 != null && mUri0 != null && mUri1 != null && mUri2 != null && mUri4 != null && mUri5 != null && mUri6 != null
                && mUri7 != null && mUri8 != null && mUri9 != null && mUri10 != null;

    }

    /**
     * Runs after each render callback and does nothing until the last one completes. The list
     * order fixes the pager order: _0 first, then 0 to 10. Each call made after all Uris exist
     * builds a new adapter.
     */
    private void drawBitmapAfterFinishingWork() {
        if (checkUris()) {
            List<Uri> uris = new ArrayList<>();
            uris.add(mUri_0);
            uris.add(mUri0);
            uris.add(mUri1);
            uris.add(mUri2);
            uris.add(mUri4);
            uris.add(mUri5);
            uris.add(mUri6);
            uris.add(mUri7);
            uris.add(mUri8);
            uris.add(mUri9);
            uris.add(mUri10);
            mAdapter = new StoreTemplateAdapter();
            mAdapter.setBitmapUris(uris);
            mInfiniteViewPager.setAdapter(new InfinitePagerAdapter(mAdapter));
            // The transition overlay is taken off the window only once the pager has content.
            View transitionView = findViewById(R.id.transition);
            ((ViewGroup) getWindow().getDecorView()).removeView(transitionView);
        }
    }

    /**
     * Connection callbacks are empty; onConnection always returns null.
     */
    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... args) throws Exception {

    }

    @Override
    public void onException(int action, Exception e, Object... args) {

    }

    @Override
    public void onCancel(int action, Object... args) {

    }
}
