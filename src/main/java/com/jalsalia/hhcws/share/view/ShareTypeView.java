/*
 * Presents the choice of layouts for sharing or saving a product: three options for normal
 * products and two for beauty products. It remembers the last choice per product kind and per
 * save-or-share mode in preferences. Each option's listener routes into chooseShareMethod, which
 * records the type, notifies the external listener and toggles selection. setOnlySave must come
 * before setProductType, because the stored choice read there depends on the mode. Persisting a
 * choice is left to the caller through saveConfigInfo.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.widget.ChooseView;

public class ShareTypeView extends RelativeLayout {


    /**
     * Product kinds passed to setProductType. They are numbered apart from the share types below,
     * so the shared value 1 carries no link.
     */
    public static final int TYPE_PRODUCT_NORAML = 1;
    public static final int TYPE_PRODUCT_BEAUTY = 2;

    /**
     * Four keys, one for each pairing of save-only or share mode with normal or beauty products.
     */
    private static final String SELECT_SAVE_NORMAL_TYPE_KEY = "select_save_normal_type";
    private static final String SELECT_SHARE_NORMAL_TYPE_KEY = "select_share_normal_type";

    private static final String SELECT_SAVE_BEAUTY_TYPE_KEY = "select_save_beauty_type";
    private static final String SELECT_SHARE_BEAUTY_TYPE_KEY = "select_share_beauty_type";

    public static final int TYPE_NORMAL_SINGN_PRODUCT = 1;
    public static final int TYPE_NORMAL_SINGN_MSG = 2;
    public static final int TYPE_NORMAL_MUTI_PIC = 3;

    /**
     * Beauty types use 4 and 5, distinct from normal types 1 to 3, so saveConfigInfo can tell the
     * group from the type alone.
     */
    public static final int TYPE_BEAUTY_PIC = 4;
    public static final int TYPE_BEAUTY_PIC_AND_MSG = 5;

    private int mShareType = TYPE_NORMAL_SINGN_PRODUCT;

    private View iv_step_second;
    private TextView tv_choose_share;
    private ChooseView mSinglepicMainProduct;
    private ChooseView mSigingpicMainInfo;
    private ChooseView mMultiPicAllProduct;
    private ChooseView mBeatyBigPic;
    private ChooseView mBeatyPicAndPic;
    private View mNormalTypeContainer;
    private View mBeatyTypeContainer;
    private boolean isOnlySave;
    private Context context;

    public boolean isOnlySave() {
        return isOnlySave;
    }

    /**
     * Only a true value changes the UI, hiding iv_step_second and retitling the prompt. Passing
     * false clears the flag but leaves any earlier change in place.
     */
    public void setOnlySave(boolean onlySave) {
        if (onlySave) {
            iv_step_second.setVisibility(GONE);
            tv_choose_share.setText("选择保存方式");
        }

        isOnlySave = onlySave;
    }

    /**
     * This constructor is used when the view is created in code; it inflates the same layout.
     */
    public ShareTypeView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ShareTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires each of the five options to its share type
     * constant.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.share_type_layout, this);

        iv_step_second = findViewById(R.id.iv_step_second);
        tv_choose_share = (TextView)findViewById(R.id.tv_choose_share);
        mSinglepicMainProduct = (ChooseView) findViewById(R.id.cv_first);
        mSigingpicMainInfo = (ChooseView) findViewById(R.id.cv_second);
        mMultiPicAllProduct = (ChooseView) findViewById(R.id.cv_third);
        mBeatyBigPic = (ChooseView) findViewById(R.id.cv_beauty_first);
        mBeatyPicAndPic = (ChooseView) findViewById(R.id.cv_beauty_second);

        mNormalTypeContainer = findViewById(R.id.normal_type_container);
        mBeatyTypeContainer = findViewById(R.id.beauty_type_container);

        mBeatyBigPic.setChooseViewListener(new ChooseView.ChooseViewListener() {
            @Override
            public void chooseView() {
                chooseShareMethod(TYPE_BEAUTY_PIC);
            }
        });

        mBeatyPicAndPic.setChooseViewListener(new ChooseView.ChooseViewListener() {
            @Override
            public void chooseView() {
                chooseShareMethod(TYPE_BEAUTY_PIC_AND_MSG);
            }
        });

        mSinglepicMainProduct.setChooseViewListener(new ChooseView.ChooseViewListener() {
            @Override
            public void chooseView() {
                chooseShareMethod(TYPE_NORMAL_SINGN_PRODUCT);
            }
        });

        mSigingpicMainInfo.setChooseViewListener(new ChooseView.ChooseViewListener() {
            @Override
            public void chooseView() {
                chooseShareMethod(TYPE_NORMAL_SINGN_MSG);
            }
        });

        mMultiPicAllProduct.setChooseViewListener(new ChooseView.ChooseViewListener() {
            @Override
            public void chooseView() {
                chooseShareMethod(TYPE_NORMAL_MUTI_PIC);
            }
        });
    }

    public int getShareType() {
        return mShareType;
    }

    /**
     * Any value other than TYPE_PRODUCT_BEAUTY is treated as a normal product.
     */
    public void setProductType( int productType) {

        if (productType == TYPE_PRODUCT_BEAUTY) {
            mNormalTypeContainer.setVisibility(GONE);
            mBeatyTypeContainer.setVisibility(VISIBLE);
        } else {
            mNormalTypeContainer.setVisibility(VISIBLE);
            mBeatyTypeContainer.setVisibility(GONE);
        }

        // Restores the stored choice and applies it through chooseShareMethod. That call also
        // notifies the listener if one is already set, so setting the listener first lets the
        // caller receive the initial type.
        mShareType = getConfigType(productType);
        chooseShareMethod(mShareType);
    }

    /**
     * Reads the key for the current mode and product kind. It defaults to TYPE_BEAUTY_PIC for
     * beauty and TYPE_NORMAL_SINGN_PRODUCT otherwise, e.g. share mode with a beauty product and
     * nothing stored yields 4.
     */
    private int getConfigType(int productType) {

        if (isOnlySave) {
            return  productType == TYPE_PRODUCT_BEAUTY ? PreferenceUtils.getIntByKey(context, SELECT_SAVE_BEAUTY_TYPE_KEY, TYPE_BEAUTY_PIC)
                    : PreferenceUtils.getIntByKey(context, SELECT_SAVE_NORMAL_TYPE_KEY, TYPE_NORMAL_SINGN_PRODUCT);
        } else {
            return  productType == TYPE_PRODUCT_BEAUTY ? PreferenceUtils.getIntByKey(context, SELECT_SHARE_BEAUTY_TYPE_KEY, TYPE_BEAUTY_PIC)
                    : PreferenceUtils.getIntByKey(context, SELECT_SHARE_NORMAL_TYPE_KEY, TYPE_NORMAL_SINGN_PRODUCT);
        }
    }

    /**
     * The key comes from the share type, not the product kind. Types 4 and 5 go to a beauty key;
     * any other value, including an unknown one, goes to a normal key. The mode is read from
     * isOnlySave at call time.
     */
    public void saveConfigInfo(int shareType) {

        if (isOnlySave) {
            if (shareType == TYPE_BEAUTY_PIC || shareType == TYPE_BEAUTY_PIC_AND_MSG) {
                PreferenceUtils.addConfigInfo(context, SELECT_SAVE_BEAUTY_TYPE_KEY, shareType);
            } else {
                PreferenceUtils.addConfigInfo(context, SELECT_SAVE_NORMAL_TYPE_KEY, shareType);
            }
        } else {
            if (shareType == TYPE_BEAUTY_PIC || shareType == TYPE_BEAUTY_PIC_AND_MSG) {
                PreferenceUtils.addConfigInfo(context, SELECT_SHARE_BEAUTY_TYPE_KEY, shareType);
            } else {
                PreferenceUtils.addConfigInfo(context, SELECT_SHARE_NORMAL_TYPE_KEY, shareType);
            }
        }
    }

    private void chooseShareMethod(int type) {

        // The type is stored and reported before the switch, so an unknown value still becomes
        // current and reaches the listener while no option changes state.
        mShareType = type;

        if (onClickShareTypeListener != null) {
            onClickShareTypeListener.onClick(type);
        }

        // Each case updates only its own group and leaves the other group's states as they were.
        switch (type) {
            case TYPE_NORMAL_SINGN_PRODUCT:
                mSinglepicMainProduct.setStatus(true);
                mSigingpicMainInfo.setStatus(false);
                mMultiPicAllProduct.setStatus(false);
                break;
            case TYPE_NORMAL_SINGN_MSG:
                mSinglepicMainProduct.setStatus(false);
                mSigingpicMainInfo.setStatus(true);
                mMultiPicAllProduct.setStatus(false);
                break;
            case TYPE_NORMAL_MUTI_PIC:
                mSinglepicMainProduct.setStatus(false);
                mSigingpicMainInfo.setStatus(false);
                mMultiPicAllProduct.setStatus(true);
                break;
            case TYPE_BEAUTY_PIC:
                mBeatyBigPic.setStatus(true);
                mBeatyPicAndPic.setStatus(false);
                break;
            case TYPE_BEAUTY_PIC_AND_MSG:
                mBeatyBigPic.setStatus(false);
                mBeatyPicAndPic.setStatus(true);
                break;
        }
    }

    private OnClickShareTypeListener onClickShareTypeListener;
    public void setOnClickShareTypeListener(OnClickShareTypeListener onClickShareTypeListener) {
        this.onClickShareTypeListener = onClickShareTypeListener;
    }

    public interface OnClickShareTypeListener {
        void onClick(int shareType);
    }
}
