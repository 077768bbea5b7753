/*
 * Shows a size chart for a product, either as an image from a URL passed in the intent or as data
 * fetched by size-table id. When an image URL is present it is loaded directly and then resized to
 * the screen width once the bitmap arrives. Otherwise the id is passed to async with
 * GET_SIZETABLE, onConnection builds a SizeTableParam and calls SizeTableService, and
 * onProcessData shows the reply either in SizeTableView or in a web view inflated from a ViewStub.
 * onException and onProcessData both dismiss the progress dialog shown before the request.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.base.param.SizeTableParam;
import com.jalsalia.hhcws.productlist.model.SizeTableHtml;
import com.jalsalia.hhcws.productlist.service.SizeTableService;
import com.jalsalia.hhcws.widget.SizeTableView;

/**
 * 查看尺码表
 */
public class ViewSizeTableActivity extends ConnectionActivity {

    /**
     * Request code that ties the async call in initData to the matching branches in onConnection
     * and onProcessData.
     */
    public final int GET_SIZETABLE = 65552;

    public static final String EXTRA_SIZETABLEID = "extra_sizetableid";

    public static final String EXTRA_SIZE_IMAGEURL = "extra_size_imageurl";

    private CordovaWebView mWebView;

    private ViewStub mViewStub;

    private ImageView mSizeTableImage;

    private SizeTableView mSizeTableView;

    /**
     * Passes a null image URL, so initData falls through to loading the chart by id.
     */
    public static void startMe(Context context, String sizeTableId){
        startMe(context,sizeTableId,null);
    }

    public static void startMe(Context context, String sizeTableId, String iamgeUrl){
        Intent mIntent = new Intent(context,ViewSizeTableActivity.class);
        mIntent.putExtra(EXTRA_SIZETABLEID,sizeTableId);
        mIntent.putExtra(EXTRA_SIZE_IMAGEURL,iamgeUrl);
        context.startActivity(mIntent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_sizetable;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewStub = (ViewStub)findViewById(R.id.web_viewstub);
        mSizeTableImage = (ImageView)findViewById(R.id.sizetable_image);
        mSizeTableView =(SizeTableView)findViewById(R.id.sizetable_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getIntent() == null){
            return;
        }
        String sizeTableUrl = getIntent().getStringExtra(EXTRA_SIZE_IMAGEURL);
        // A non-empty image URL takes priority, and the size-table id is then ignored entirely.
        if(!TextUtils.isEmpty(sizeTableUrl)){
            mSizeTableImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImageCompat(this,sizeTableUrl, R.mipmap.ic_logo_default_large,mSizeTableImage);
            // The bitmap is downloaded separately so the view can be sized from its real
            // proportions rather than wrapped.
            GlideUtils.downloadImage(this, sizeTableUrl, new GlideUtils.ImageDownloadCallback() {
                @Override
                public void finish(Bitmap resource) {
                    if(resource != null){
                        int displayWidth = AndroidUtils.getDisplayWidth();
                        // Keeps the image's aspect ratio at full screen width, e.g. display 1080
                        // and bitmap 750x1500 gives 1080*1500/750 = 2160; integer division drops
                        // any fraction.
                        int displayHeight = displayWidth * resource.getHeight()/resource.getWidth();
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSizeTableImage.getLayoutParams();
                        // Falls back to fresh wrap-content params if the view has none, before
                        // both sizes are overwritten below.
                        if ( lp == null ) {
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                        lp.width = displayWidth;
                        lp.height = displayHeight;
                        mSizeTableImage.setLayoutParams(lp);
                        mSizeTableImage.setImageBitmap(resource);
                    }
                }

                @Override
                public void loadError(Drawable drawable) {
                    mSizeTableImage.setImageResource(R.mipmap.ic_logo_default_large);
                }
            });
        }else {
            // Without an id either, nothing is requested and the screen stays empty.
            String sizeTableId = getIntent().getStringExtra(EXTRA_SIZETABLEID);
            if(!TextUtils.isEmpty(sizeTableId)){
                // The dialog shown here is dismissed in onProcessData or onException.
                SimpleProgressDialog.show(ViewSizeTableActivity.this);
                async(GET_SIZETABLE,sizeTableId);
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public Object onConnection(int requestCode, Object... params) throws Exception {
        switch (requestCode){
            case GET_SIZETABLE:
                SizeTableParam param = new SizeTableParam();
                // params[0] is the size-table id string passed to async in initData.
                param.sizeTableId = (String)params[0];
                return SizeTableService.getSizeTable(this,param);
        }
        return null;
    }

    @Override
    public void onProcessData(int requestCode, Object result, Object... params) {
        // Dismissed before the request-code check, since this dialog is only shown for
        // GET_SIZETABLE.
        SimpleProgressDialog.dismiss();
        if(requestCode == GET_SIZETABLE){
            ApiResponseObj responseObj = (ApiResponseObj) result;
            if(responseObj.isSuccess()){
                SizeTableHtml sizeTableHtml = (SizeTableHtml)responseObj.data;
                if(sizeTableHtml == null){
                    return;
                }
                // Structured size data wins; the HTML is used only when sizeTableJson is null and
                // the HTML string is non-empty.
                if(sizeTableHtml.sizeTableJson != null){
                    mSizeTableView.setVisibility(View.VISIBLE);
                    mSizeTableView.setSizeArray(sizeTableHtml.sizeTableJson);
                }else if(!TextUtils.isEmpty(sizeTableHtml.SizeTableHtml)) {
                    // A ViewStub can be inflated only once, so this branch relies on a single
                    // GET_SIZETABLE reply per screen.
                    mWebView = (CordovaWebView) mViewStub.inflate();
                    mWebView.setVisibility(View.VISIBLE);
                    // Loads the HTML string with no base URL, so relative links in it have nothing
                    // to resolve against.
                    mWebView.loadDataWithBaseURL(null, sizeTableHtml.SizeTableHtml, "text/html", "utf-8", null);
                }
            }else {
                // A failed reply shows the server's message as a toast.
                ToastUtils.showToast(responseObj.msg);
            }
        }
    }

    @Override
    public void onCancel(int requestCode, Object... params) {

    }

    @Override
    public void onException(int requestCode, Exception e, Object... params) {
        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // mWebView is set only when the HTML branch ran, so the image and SizeTableView paths
            // skip this cleanup.
            if(mWebView != null) {
                mWebView.clearSslPreferences();
                mWebView.clearFormData();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.clearMatches();
                mWebView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
