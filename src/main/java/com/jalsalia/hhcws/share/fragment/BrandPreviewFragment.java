/*
 * Hosts the preview of one brand share poster. newInstance packs brand info, the chosen images and
 * a template index into arguments, and initView reads them back to build one of four poster views.
 * Each public method forwards to that poster and returns 0, false or null, or does nothing, when
 * none was built. The preview ImageView is handed to the poster in show, and tapping it opens the
 * poster's share bitmap full size.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.activity.ShareShowBigImageDialog;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShopShareInfo;
import com.jalsalia.hhcws.share.view.brand.BaseBrandSharePosterView;
import com.jalsalia.hhcws.share.view.brand.BrandSharePosterDetailView1;
import com.jalsalia.hhcws.share.view.brand.BrandSharePosterDetailView2;
import com.jalsalia.hhcws.share.view.brand.BrandSharePosterDetailView3;
import com.jalsalia.hhcws.share.view.brand.BrandSharePosterDetailView4;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class BrandPreviewFragment extends BaseFragment {
    //海报模板数量
    public static final int POSTER_TEMPLETE_COUNT = 4;
    private ImageView mPreviewImageView;

    /**
     * This stays null when arguments or images are absent or the index matches no template; every
     * forwarding method checks it.
     */
    private BaseBrandSharePosterView brandPosterView;

    /**
     * These keys must match the ones read in initPosterTemplete. type is the template index, 0 to
     * 3, chosen between in its switch.
     */
    public static BrandPreviewFragment newInstance(BrandInfo brandInfo, ArrayList<BrandShareImage> shareImageSources, int type) {
        Bundle args = new Bundle();
        args.putSerializable("share_brand_brandinfo", brandInfo);
        args.putParcelableArrayList("share_images", shareImageSources);
        args.putInt("share_templete_pos", type);
        BrandPreviewFragment fragment = new BrandPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_brand_share_preview_layout;
    }

    @Override
    protected void initView(View parentView) {
        mPreviewImageView = findViewById(R.id.brand_share_preview_image);
        initPosterTemplete();
    }

    @Override
    protected void initListener() {
        mPreviewImageView.setOnClickListener(view -> {
            if (brandPosterView != null) {
                // The dialog shows the poster's own share bitmap, compressed to quality-100 JPEG
                // bytes, rather than what the preview image view currently displays.
                Bitmap brandShareImgBitmap = brandPosterView.getShareBitmap();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                brandShareImgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] brandShareImgContent = out.toByteArray();
                ShareShowBigImageDialog mCommissionDialog = new ShareShowBigImageDialog(getActivity(),brandShareImgContent);
                mCommissionDialog.show();
            }
        });
    }

    @Override
    protected void initData(View parentView, Bundle savedInstanceState) {

    }

    private void initPosterTemplete() {
        if (getArguments() == null) {
            return;
        }

        BrandInfo brandInfo = null;
        // Brand info is optional; when it is absent the poster is built with null.
        if (getArguments().getSerializable("share_brand_brandinfo") != null) {
            brandInfo = (BrandInfo) getArguments().getSerializable("share_brand_brandinfo");
        }
        ArrayList<BrandShareImage> images = null;
        // With no image list, no poster is built and brandPosterView stays null.
        if (getArguments().getSerializable("share_images") == null) {
            return;
        }
        images = getArguments().getParcelableArrayList("share_images");
        // 获取当前选中的模板位置
        int brandTempleteid = getArguments().getInt("share_templete_pos");
        // Index 0 picks DetailView1 through index 3 for DetailView4, matching
        // POSTER_TEMPLETE_COUNT. Any other value, e.g. 4, matches no case and leaves
        // brandPosterView null.
        switch (brandTempleteid) {
            case 0:
                brandPosterView = new BrandSharePosterDetailView1(getActivity(), brandInfo, images);
                break;
            case 1:
                brandPosterView = new BrandSharePosterDetailView2(getActivity(), brandInfo, images);
                break;
            case 2:
                brandPosterView = new BrandSharePosterDetailView3(getActivity(), brandInfo, images);
                break;
            case 3:
                brandPosterView = new BrandSharePosterDetailView4(getActivity(), brandInfo, images);
                break;
        }
    }

    public int getShareImageCount() {
        if (brandPosterView != null) {
            return brandPosterView.getShareImageCount();
        }
        return 0;
    }

    public void share() {
        if (brandPosterView != null) {
            brandPosterView.share();
        }
    }

    /**
     * The poster is refreshed first and only then asked to download its images.
     */
    public void refreshPoster() {
        if (brandPosterView != null) {
            brandPosterView.refreshPoster();
            brandPosterView.downloadImages();
        }
    }

    public View getShareRootView() {
        if (brandPosterView != null) {
            return brandPosterView.getRootView();
        }
        return null;
    }

    /**
     * Brand-result variant; the shop-info overload below differs only in its inputs. Both hand the
     * preview image view to the poster.
     */
    public void show(ShareConfigModel shareConfigModel, String entryType, ShareBrandResult shareBrandResult) {
        if (brandPosterView != null) {
            brandPosterView.show(shareConfigModel, mPreviewImageView, entryType, shareBrandResult);
        }
    }

    public void show(String entryType, ShopShareInfo shopShareInfo, boolean isContainLogo) {
        if (brandPosterView != null) {
            brandPosterView.show(mPreviewImageView, entryType, shopShareInfo, isContainLogo);
        }
    }

    /**
     * This replaces the poster's image sources while keeping the same template.
     */
    public void initImage(ArrayList<BrandShareImage> images) {
        if (brandPosterView != null) {
            brandPosterView.setImageSources(images);
        }
    }

    public boolean supportChooseColor() {
        if (brandPosterView != null) {
            return brandPosterView.supportChooseColor();
        }
        return false;
    }

    public void updateBackgroundColor(int btnBgColor) {
        if (brandPosterView != null) {
            brandPosterView.updateBackground(btnBgColor);
        }
    }

    /**
     * destory is called each time this page is reported hidden, e.g. when it is swiped away in a
     * pager. The field is not cleared, so later calls still reach the same poster object.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       if (!isVisibleToUser) {
            if (brandPosterView != null) {
                brandPosterView.destory();
            }
        }
    }

    public String getTemplateType() {
        if (brandPosterView != null) {
            return brandPosterView.getTemplateType();
        }
        return null;
    }

    public String getTemplateTitle() {
        if (brandPosterView != null) {
            return brandPosterView.getTemplateTitle();
        }
        return null;
    }
}
