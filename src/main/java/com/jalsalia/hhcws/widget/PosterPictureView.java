/*
 * Draws an invitation poster holding the signed-in user's avatar, name, invitation code and QR
 * image, scaled from a 750 by 1334 design. onMeasure fixes the view's height to that proportion of
 * its width. onSizeChanged then resizes the header, avatar, texts and QR image for the new width
 * and schedules another layout. updateUi fills the content from Session and its arguments and does
 * not depend on the current size.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;

public class PosterPictureView extends FrameLayout {

    static final String TAG = "PosterPictureView";

    private View mPosterMainView;
    private View mHeaderInfoLayout;

    private ImageView mQRImageView;
    private ImageView mAvatarImg;

    private TextView mNameTv;
    private TextView mTipsTv;
    private TextView mQRCodeTv;

    /**
     * Design width in pixels that every size in resizeElements is scaled against; the matching
     * design height is 1334.
     */
    private final static int BASE_WIDTH = 750;


    public PosterPictureView(Context context) {
        super(context);
        init();
    }

    public PosterPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PosterPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the poster layout into this view. Because the layout is attached to a non-null
     * root, inflate returns this same view, so both lookup styles search the same tree.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_poster_picture, this);

        mPosterMainView = this.findViewById(R.id.poster_main);

        mHeaderInfoLayout = view.findViewById(R.id.header_info_layout);
        mQRImageView = view.findViewById(R.id.invitation_code_pic);
        mAvatarImg = view.findViewById(R.id.avator);
        mNameTv = view.findViewById(R.id.name);
        mTipsTv = view.findViewById(R.id.tips);
        mQRCodeTv = view.findViewById(R.id.qr_code);
    }

    /**
     * qrCodeBigPic holds base64 image data, and a null or empty value leaves the current QR image
     * in place. A decode exception shows a toast, and bytes that BitmapFactory cannot read give a
     * null bitmap.
     */
    public void updateUi(String qrCode, String qrCodeBigPic) {
        GlideUtils.loadCircleImage(getContext(),
                Session.userAvator(),
                R.mipmap.member_userpic,
                mAvatarImg);

        mNameTv.setText(getContext().getResources().getString(R.string.invitation_user_name, Session.userName()));
        mQRCodeTv.setText("邀请码: " + qrCode);

        if(!TextUtils.isEmpty(qrCodeBigPic)){
            try {
                byte[] decoded = Base64.decode(qrCodeBigPic);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                mQRImageView.setImageBitmap(bitmap);
            } catch (Exception e){
                ToastUtils.showToast("二维码解析异常");
            }
        }
    }

    /**
     * Scales each element from design pixels by ratio = designWidth / 750. For example, 1080 gives
     * ratio 1.44, poster height 1920, header 950 by 172 with top margin 97, avatar 144 with left
     * margin 14, and QR 298 with bottom margin 288. Each cast assumes the parent layout type it
     * names, and missing params are created before they are set.
     */
    private void resizeElements(int designWidth) {
        // 适配各机型 width, height, margins
        float ratio = designWidth * 1.0f / BASE_WIDTH;
        // 海报图和文字区域开始高度
        int designHeight = (int) (1334 * designWidth * 1.f / BASE_WIDTH);

        // 适用FrameLayout的布局
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPosterMainView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = designWidth;
        lp.height = designHeight;
        mPosterMainView.setLayoutParams(lp);

        int headerInfoWidth = (int) (660 * ratio);
        int headerInfoHeight = (int) (120 * ratio);
        int headerInfoMarginTop = (int) (68 * ratio);
        MyLog.v(TAG, ratio + "  " + headerInfoWidth + "  " + headerInfoHeight + "  " + headerInfoMarginTop);

        RelativeLayout.LayoutParams lpHeaderInfo = (RelativeLayout.LayoutParams) mHeaderInfoLayout.getLayoutParams();
        if (lpHeaderInfo == null) {
            lpHeaderInfo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lpHeaderInfo.width = headerInfoWidth;
        lpHeaderInfo.height = headerInfoHeight;
        lpHeaderInfo.topMargin = headerInfoMarginTop;
        mHeaderInfoLayout.setLayoutParams(lpHeaderInfo);

        int ivAvatarWidth = (int) (100 * ratio);
        RelativeLayout.LayoutParams lpAvator = (RelativeLayout.LayoutParams) mAvatarImg.getLayoutParams();
        if (lpAvator == null) {
            lpAvator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lpAvator.width = ivAvatarWidth;
        lpAvator.height = ivAvatarWidth;
        lpAvator.leftMargin = (int) (10 * ratio);
        mAvatarImg.setLayoutParams(lpAvator);

        // Integer arithmetic runs before the float conversion, so sizes are truncated to whole
        // pixels. For example, 1080 gives 32*1080/750 = 46 and 24*1080/750 = 34.
        float nameTextSize = 32 * designWidth / BASE_WIDTH;
        mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

        float tipsTextSize = 24 * designWidth / BASE_WIDTH;
        mTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize);
        mQRCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize);

        int qrCodeWidth = (int) (207 * ratio);
        int qrCodeMarginBottom = (int) (200 * ratio);
        LinearLayout.LayoutParams lpQrCode = (LinearLayout.LayoutParams) mQRImageView.getLayoutParams();
        if (lpQrCode == null) {
            lpQrCode = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lpQrCode.width = qrCodeWidth;
        lpQrCode.height = qrCodeWidth;
        lpQrCode.bottomMargin = qrCodeMarginBottom;
        mQRImageView.setLayoutParams(lpQrCode);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that getMeasuredWidth holds FrameLayout's own result for the
        // non-exact case below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth;
        int desiredHeight;
        // A non-exact width uses FrameLayout's measured width, falling back to the spec size when
        // that is zero or less. Height is always width*1334/750 in integer math, so 750 gives 1334
        // and 1080 gives 1920.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            desiredWidth = getMeasuredWidth();
            if (desiredWidth <= 0) {
                desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
            desiredHeight = desiredWidth * 1334 / BASE_WIDTH;
        } else {
            desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            desiredHeight = desiredWidth * 1334 / BASE_WIDTH;
        }

        MyLog.v(TAG, "onMeasure  --> " + desiredWidth + "  " + desiredHeight);
        super.setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLog.v(TAG, "onSizeChanged  --> " + w + " " + h + " " + oldw + " " + oldh);
        // The width passed excludes horizontal padding. For example, a view 1100 wide with 10
        // padding on each side scales its children for 1080.
        resizeElements(w - this.getPaddingLeft() - this.getPaddingRight());
        // Posting defers the layout request until after the current pass, so the new child params
        // are measured in a fresh layout pass.
        post(() -> requestLayout());
    }
}
