/*
 * Builds the list of share configurations shown on a settings screen and tracks which one is
 * selected. loadData fetches configs through UserCenterService only when the ShareConfigSupport
 * singleton holds none. Otherwise, and after a fetch, dataToBaseAdapterModel turns the cached
 * configs plus one custom row into adapter models in mDataSource. The selected row is the one
 * whose isDefault is true. A default id saved in SharedPreferences overrides the server flags, and
 * the matching row becomes the current config of ShareConfigSupport.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.interfaces.IShareConfigView;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareConfigPresenter extends BaseTaskPresenter {

    private static final int GET_SHARE_CONFIG = 0x10010;
    private IShareConfigView iShareConfigView;
    private Context mContext;
    private List<BaseAdapterModel> mDataSource = new ArrayList<>();
    /**
     * Custom row added by the latest build, returned by getCustomConfigModel.
     */
    private ShareConfigModel mCustomConfigModel;

    public ShareConfigPresenter(Context context, IShareConfigView iShareConfigView) {
        this.iShareConfigView = iShareConfigView;
        this.mContext = context;
    }


    public void loadData() {
        // With a cached list no request is made, and the view is notified synchronously from
        // dataToBaseAdapterModel.
        if(ShareConfigSupport.getInstance().getConfigs() == null || ShareConfigSupport.getInstance().getConfigs().isEmpty()) {
            asyncTask(GET_SHARE_CONFIG);
        }else {
            dataToBaseAdapterModel();
        }
    }

    public List<BaseAdapterModel> getDataSource() {
        return mDataSource;
    }

    @Override
    public Object onConnection(int taskId, Object... param) throws Exception {
        Object result = null;
        switch (taskId) {
            case GET_SHARE_CONFIG:
                result = UserCenterService.getShareConfig(mContext);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... param) throws Exception {
        SimpleProgressDialog.dismiss();
        switch (taskId) {
            case GET_SHARE_CONFIG:
                ArrayList<ShareConfigModel> configs = (ArrayList<ShareConfigModel>) data;
                // The fetched list is cached in the singleton before rows are built, so later
                // loadData calls skip the request.
                ShareConfigSupport.getInstance().setConfigs(configs);
                dataToBaseAdapterModel();
                break;

        }
        super.onProcessData(taskId, data, param);
    }

    @Override
    public void onException(int taskId, Exception exception, Object... param) {
        SimpleProgressDialog.dismiss();
        super.onException(taskId, exception, param);
    }

    private void dataToBaseAdapterModel() {
        List<ShareConfigModel> list = null;
        try {
            list = Utils.deepCopy(ShareConfigSupport.getInstance().getConfigs());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If Utils.deepCopy throws or returns null, the list is empty and only the custom row is
        // shown.
        if(list == null) {
            list = new ArrayList<>();
        }
        List<BaseAdapterModel> dataSource = new ArrayList<>();
        for(ShareConfigModel config : list) {
            BaseAdapterModel model = new BaseAdapterModel();
            model.setData(config);
            dataSource.add(model);
            // Server defaults set the current config first; if several are flagged the last one
            // wins, and initShareConfig may replace it below.
            if(config.isDefault) {
                ShareConfigSupport.getInstance().setCurrentConfig(config);
            }
        }
        ShareConfigModel customConfig = getCustomShareConfig();
        // Without a stored custom config a new row with id "10010" and a localized title is used;
        // a stored one starts unselected so only the saved default id can select it.
        if(customConfig == null) {
            customConfig = new ShareConfigModel();
            customConfig.id = "10010";
            customConfig.title=mContext.getString(R.string.shareconfig_set_amount);
        }else {
            customConfig.isDefault = false;
        }
        mCustomConfigModel = customConfig;
        BaseAdapterModel baseAdapterModel = new BaseAdapterModel<>();
        baseAdapterModel.setData(customConfig);
        dataSource.add(baseAdapterModel);
        // Rows are appended, so a second build on the same presenter repeats them.
        mDataSource.addAll(dataSource);
        initShareConfig();
        if (iShareConfigView != null) {
            iShareConfigView.getResults();
        }
    }

    private ShareConfigModel getCustomShareConfig() {
        String pref_custom = SharePreferencesUtil.getString("pref_shareconfig_custom", null);
        if(!TextUtils.isEmpty(pref_custom)) {
            return JsonUtils.parseJson2Obj(pref_custom, ShareConfigModel.class);
        }
        return null;
    }

    private void initShareConfig() {
        String defaultId = SharePreferencesUtil.getString("pref_shareconfig_defaultid", null);
        // If no default id was saved, setShareConfigSelected returns at once and the server flags
        // set above stay in force.
        setShareConfigSelected(true, defaultId);
    }

    public void setShareConfigSelected(boolean isSave, String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        // Every row here holds a ShareConfigModel, including the custom one. Example: with id
        // "10010" and no stored custom config, only the custom row gets isDefault true and, when
        // isSave is true, becomes the current config.
        for (BaseAdapterModel model : mDataSource) {
            ShareConfigModel data = (ShareConfigModel) model.getData();
            data.isDefault = id.equals(data.id);
            if (data.isDefault && isSave) {
                ShareConfigSupport.getInstance().setCurrentConfig(data);
            }
        }
    }

    /**
     * Only persists the JSON; the list picks it up at the next build through getCustomShareConfig.
     */
    public void saveCustomShareConfig(ShareConfigModel configModel) {
        String json = JsonUtils.parseObj2Json(configModel);
        SharePreferencesUtil.saveString("pref_shareconfig_custom", json);
    }

    public void saveShareConfigDefault(String id) {
        SharePreferencesUtil.saveString("pref_shareconfig_defaultid", id);
        // Re-runs the selection so the rows and the current config follow the new id at once.
        initShareConfig();
    }

    public ShareConfigModel getCustomConfigModel() {
        return mCustomConfigModel;
    }
}
