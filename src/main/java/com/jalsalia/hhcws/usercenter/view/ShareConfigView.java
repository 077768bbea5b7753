/*
 * Hosts a grid of share pricing options backed by ShareConfigPresenter, plus optional tip, title
 * and description texts, a price-scale switch and an overlay that can block taps. Construction
 * inflates the layout, builds the adapter on the presenter's data source and then asks the
 * presenter to load; the presenter reports back through getResults, which refreshes the grid.
 * Tapping an option with value 0 opens ShareConfigEditView. Any other option, or a confirmed edit,
 * is marked selected through the presenter, passed to the caller's listener and recorded in a
 * string map that getCurCpProperty returns. getSelectedConfig and resetSelected read and clear
 * each model's isDefault flag.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.ShareConfigAdapter;
import com.jalsalia.hhcws.usercenter.interfaces.IShareConfigView;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.presenter.ShareConfigPresenter;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;

import java.util.HashMap;
import java.util.List;

public class ShareConfigView extends FrameLayout implements IShareConfigView {
    private ShareConfigAdapter mAdapter;
    private ShareConfigPresenter mPresenter;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTipsTV;
    private Switch mPriceScaleSwitch;
    private View mShareTitleEnableView;

    private TextView mTitleTV;
    private TextView mDescripitonTV;
    private int mPriceScale;//0=非等比 1=等比
    /**
     * Text values for the last chosen option, created on the first setCpProperty call and null
     * until then.
     */
    private HashMap<String, String> curCpProperty;

    public ShareConfigView(Context context) {
        this(context, null);
    }

    public ShareConfigView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shareconfig, this);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        // Four columns. The span lookup gives the last item two of them: with seven items,
        // positions 0 to 5 take one column each and position 6 takes two.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == mAdapter.getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        mPresenter = new ShareConfigPresenter(getContext(), this);
        mAdapter = new ShareConfigAdapter(getContext(), mPresenter.getDataSource());
        mRecyclerView.setAdapter(mAdapter);
        // Items with value 0 open the edit dialog instead of being selected. For other items, the
        // property map is updated only when a listener is set. The "10010" item with a title gets
        // isCustom set after the listener has already received it, so only the recorded title
        // carries the custom prefix.
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            BaseAdapterModel model = mAdapter.getDataSource().get(position);
            if (model != null) {
                ShareConfigModel shareConfig = (ShareConfigModel) model.getData();
                if (shareConfig.value == 0) {
                    showEditConfigDialog(shareConfig);
                } else {
                    mPresenter.setShareConfigSelected(false, shareConfig.id);
                    mAdapter.notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(shareConfig);
                        if (!TextUtils.isEmpty(shareConfig.title) && shareConfig.id.equals("10010")) {
                            shareConfig.isCustom = true;
                        }
                        setCpProperty(shareConfig);
                    }
                }
            }
        });

        mTipsTV = findViewById(R.id.premium_tips);
        mTitleTV = findViewById(R.id.premium_title);
        mDescripitonTV = findViewById(R.id.premium_descripiton);

        TextView mEditTV = findViewById(R.id.premium_edit);
        // The edit link always edits the presenter's custom model, whatever option is currently
        // selected.
        mEditTV.setOnClickListener(v -> showEditConfigDialog(mPresenter.getCustomConfigModel()));

        mShareTitleEnableView = findViewById(R.id.premium_enable);
        mPriceScaleSwitch = findViewById(R.id.share_price_switch);
        mPriceScaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mPriceScale = isChecked ? 1 : 0);

        // Loading runs last, after the adapter exists, so that getResults can refresh it.
        mPresenter.loadData();
    }

    /**
     * A new dialog is built on each call. On confirm, the presenter saves the edited model and
     * selects it by id. The listener receives it with isCustom set to true and the property map is
     * updated, both only when a listener is set.
     */
    public void showEditConfigDialog(ShareConfigModel shareConfig) {
        ShareConfigEditView mEditView = new ShareConfigEditView(getContext());
        mEditView.show(shareConfig, shareConfig1 -> {
            mPresenter.saveCustomShareConfig(shareConfig1);
            mPresenter.setShareConfigSelected(false, shareConfig1.id);
            mAdapter.notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                shareConfig1.isCustom = true;
                mOnItemClickListener.onItemClick(shareConfig1);
                setCpProperty(shareConfig1);
            }
        });
    }

    /**
     * A null model leaves the map as it is. Values are stored as text: type 0 and value 1.2 become
     * "0" and "1.2", and a null title is written as "null".
     */
    public void setCpProperty(ShareConfigModel shareConfig) {
        if (curCpProperty == null) {
            curCpProperty = new HashMap<>();
        }
        if (shareConfig != null) {
            curCpProperty.put("title", shareConfig.isCustom ? "自定义金额：" + shareConfig.title
                    : String.valueOf(shareConfig.title));
            curCpProperty.put("type", String.valueOf(shareConfig.type));
            curCpProperty.put("value", String.valueOf(shareConfig.value));
        }
    }

    public void setSelectedConfig(String id) {
        mPresenter.setShareConfigSelected(false, id);
        mAdapter.notifyDataSetChanged();
    }

    public HashMap<String, String> getCurCpProperty() {
        return curCpProperty;
    }

    @Override
    public void getResults() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the model in the ShareConfigSupport singleton and has the presenter save its id as
     * the default; a null model is ignored.
     */
    public void saveCurrentConfig(ShareConfigModel configModel) {
        if (configModel == null) {
            return;
        }
        ShareConfigSupport.getInstance().setCurrentConfig(configModel);
        mPresenter.saveShareConfigDefault(configModel.id);
        mAdapter.notifyDataSetChanged();
    }

    public void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mTipsTV.setText(tips);
            mTipsTV.setVisibility(View.VISIBLE);
        } else {
            mTipsTV.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleTV.setText(title);
            mTitleTV.setVisibility(View.VISIBLE);
        } else {
            mTitleTV.setVisibility(View.GONE);
        }
    }

    public void setTitleTextColor(int color) {
        mTitleTV.setTextColor(color);
    }

    public void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            mDescripitonTV.setText(description);
            mDescripitonTV.setVisibility(View.VISIBLE);
        } else {
            mDescripitonTV.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling shows the overlay with a do-nothing click listener, which makes it clickable so
     * that taps on it are consumed. Enabling hides the overlay and removes the listener.
     */
    public void setConfigClickable(boolean enable) {
        if (enable) {
            mShareTitleEnableView.setVisibility(View.GONE);
            mShareTitleEnableView.setOnClickListener(null);
        } else {
            mShareTitleEnableView.setVisibility(View.VISIBLE);
            mShareTitleEnableView.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Returns the first model in the presenter's list whose isDefault is set, or null when there
     * is no presenter, no data or no match.
     */
    public ShareConfigModel getSelectedConfig() {
        if (mPresenter == null) {
            return null;
        }
        List<BaseAdapterModel> adapterModels = mPresenter.getDataSource();
        if (adapterModels == null || adapterModels.isEmpty()) {
            return null;
        }
        for (BaseAdapterModel adapterModel : adapterModels) {
            if (adapterModel.getData() instanceof ShareConfigModel) {
                ShareConfigModel current = (ShareConfigModel) adapterModel.getData();
                if (current.isDefault) {
                    return current;
                }
            }
        }
        return null;
    }

    /**
     * Clears isDefault on every model and redraws, so getSelectedConfig returns null until an
     * option is marked again.
     */
    public void resetSelected() {
        List<BaseAdapterModel> adapterModels = mPresenter.getDataSource();
        if (adapterModels != null && !adapterModels.isEmpty()) {
            for (BaseAdapterModel adapterModel : adapterModels) {
                if (adapterModel.getData() instanceof ShareConfigModel) {
                    ShareConfigModel current = (ShareConfigModel) adapterModel.getData();
                    current.isDefault = false;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getPriceScale() {
        return mPriceScale;
    }

    /**
     * Keeps the field and the switch in step. If the state changes, setChecked fires the switch
     * listener, which writes the same value again.
     */
    public void setPriceScale(int priceScale) {
        mPriceScale = priceScale;
        mPriceScaleSwitch.setChecked(priceScale == 1);
    }

    public interface OnItemClickListener {
        void onItemClick(ShareConfigModel share);
    }
}
