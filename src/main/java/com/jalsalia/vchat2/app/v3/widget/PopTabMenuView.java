/*
 * Shows a row of tabs above a content area with a progress bar, a failure view, a close button and
 * a refresh link, and reports user actions to a PopTabMenuListener. A caller builds
 * PopTabMenuParams with obtain, either from a JSON tabList or from the configured default URLs,
 * and passes them to onShow, which turns each entry into an equal-width MenuItemView in insertion
 * order. Tapping a tab updates the selection and sends that tab's PopMenuItemData to onTabClick,
 * and refresh resends the tab at currentIndex. The caller then reports load state back through
 * setWebContent, updateProgress, showErrorView and reload.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopTabMenuView extends LinearLayout implements View.OnClickListener, ChatPopMenu.PopMenuInterface<PopTabMenuView, PopTabMenuView.PopTabMenuParams> {
    public static final String KEY_MY_CART = "mycart";
    public static final String KEY_MY_FAV = "mycollect";
    public static final String KEY_MY_HISTORY = "myhist";
    public static final String KEY_MY_ORDER = "myorder";
    /**
     * Tab state values read by getSelectedItem: 1 marks the tab to open first and 0 a tab that is
     * only shown. JSON tabState defaults to 0.
     */
    private static final int MEMU_STATE_SELECTED = 1;
    private static final int MEMU_STATE_SHOW = 0;
    private View closeBtn;
    private View failView;
    private PopTabMenuListener listener;
    private LinearLayout menuContainer;
    private ProgressBar progress;
    private TextView refresh;
    private RelativeLayout wevViewContainer;
    /**
     * Index in menuContainer of the selected tab. updateSelection sets it, and the refresh link
     * uses it to pick which tab to resend. It starts at 0, so a refresh before any selection
     * resends the first tab.
     */
    private int currentIndex = 0;

    interface PopTabMenuListener {
        void onCloseClick();

        void onDismiss();

        void onTabClick(PopMenuItemData popMenuItemData);
    }

    public PopTabMenuView(Context context) {
        super(context);
        initView();
    }

    public PopTabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The null checks make each lookup happen once. The close icon and the refresh text get this
     * view as their click listener, and onClick tells them apart by id.
     */
    private void initView() {
        inflate(getContext(), R.layout.chat2_pop_menu, this);
        if (this.closeBtn == null) {
            this.closeBtn = findViewById(R.id.close_icon);
            this.closeBtn.setOnClickListener(this);
        }
        if (this.wevViewContainer == null) {
            this.wevViewContainer = (RelativeLayout) findViewById(R.id.web_view_container);
        }
        if (this.progress == null) {
            this.progress = (ProgressBar) findViewById(R.id.web_progress);
        }
        if (this.refresh == null) {
            this.refresh = (TextView) findViewById(R.id.tv_refresh);
            this.refresh.setOnClickListener(this);
        }
        if (this.menuContainer == null) {
            this.menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        }
        if (this.failView == null) {
            this.failView = findViewById(R.id.fail_view);
        }
    }

    private MenuItemView obtainMenuItemView(PopMenuItemData data) {
        MenuItemView item = new MenuItemView(getContext());
        item.setData(data);
        item.setOnClickListener(this);
        // A width of 0 with weight 1 splits the row evenly. For example, four tabs each get a
        // quarter of the container width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        item.setLayoutParams(params);
        return item;
    }

    @Override
    public void onClick(View v) {
        // A click can come from a tab, the close icon or the refresh text. Tabs are matched by
        // type and the other two by id.
        int id = v.getId();
        if (v instanceof MenuItemView) {
            MenuItemView item = (MenuItemView) v;
            updateSelection(item);
            if (this.listener != null) {
                this.listener.onTabClick(item.getData());
            }
        }
        if (id == R.id.close_icon) {
            if (this.listener != null) {
                this.listener.onCloseClick();
            }
        } else if (id == R.id.tv_refresh) {
            if (this.listener != null) {
                // Refresh asks the listener to load the current tab again with the same data,
                // without going through updateSelection.
                this.listener.onTabClick(((MenuItemView) this.menuContainer.getChildAt(this.currentIndex)).getData());
            }
        }
    }

    /**
     * Marks only the tab equal to target as selected and records its index. If target is not a
     * child, every tab is cleared and currentIndex is left unchanged.
     */
    private void updateSelection(MenuItemView target) {
        int childCount = this.menuContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuItemView itemView = (MenuItemView) this.menuContainer.getChildAt(i);
            // With a single tab nothing is drawn as selected, and currentIndex keeps its value.
            if (childCount == 1) {
                itemView.setSelection(false);
            } else if (itemView.equals(target)) {
                itemView.setSelection(true);
                this.currentIndex = i;
            } else {
                itemView.setSelection(false);
            }
        }
    }

    /**
     * Selects the first tab whose key matches, without notifying the listener. An unknown key
     * changes nothing.
     */
    public void selectTab(String tabKey) {
        int childCount = this.menuContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MenuItemView itemView = (MenuItemView) this.menuContainer.getChildAt(i);
            if (itemView.isKey(tabKey)) {
                updateSelection(itemView);
                return;
            }
        }
    }

    public void updateProgress(int progress) {
        // Values below 100 show the bar at that progress. 100 or more hides it, so a finished load
        // needs no separate call.
        if (progress < 100) {
            this.progress.setVisibility(View.VISIBLE);
            this.progress.setProgress(progress);
            return;
        }
        this.progress.setVisibility(View.GONE);
    }

    public void showErrorView() {
        this.progress.setVisibility(View.GONE);
        this.failView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the failure view. The progress bar comes back on the next updateProgress call
     * below 100.
     */
    public void reload() {
        this.failView.setVisibility(View.GONE);
    }

    public void setWebContent(View view) {
        if (view == null) {
            return;
        }
        // When the container already holds more than one child, the child at index 0 is removed
        // before the new one is added there. With one child or none, nothing is removed.
        if (this.wevViewContainer.getChildCount() > 1) {
            this.wevViewContainer.removeViewAt(0);
        }
        this.wevViewContainer.addView(view, 0);
    }

    @Override
    public PopTabMenuView getView() {
        return this;
    }

    @Override
    public void onDismiss() {
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public void onShow(PopTabMenuParams data) {
        if (data == null) {
            return;
        }
        // Tabs are built only while the container is empty, so later calls keep the first set of
        // tabs and ignore new params.
        if (this.menuContainer.getChildCount() == 0) {
            for (String key : data.menuParams.keySet()) {
                PopMenuItemData item = data.menuParams.get(key);
                this.menuContainer.addView(obtainMenuItemView(item));
            }
        }
    }

    public void setListener(PopTabMenuListener listener) {
        this.listener = listener;
    }

    public static class PopTabMenuParams {
        private String closeFlag;
        /**
         * LinkedHashMap keeps insertion order, which sets the tab order and decides what
         * getFirstItemData returns. Putting an existing key again replaces its data but keeps its
         * first position.
         */
        private HashMap<String, PopMenuItemData> menuParams = new LinkedHashMap();

        private PopTabMenuParams() {
        }

        void addParams(String key, PopMenuItemData params) {
            this.menuParams.put(key, params);
        }

        /**
         * A non-null extInfo gives one tab per object in tabList and skips entries that are not
         * objects. If tabList is missing, the result has no tabs. A null extInfo builds a default
         * tab for each configured URL that is non-empty, with the order tab selected and the rest
         * shown. Example: with only the history and cart URLs set, the tabs are history then cart,
         * and neither is selected.
         */
        public static PopTabMenuParams obtain(JSONObject extInfo) {
            PopTabMenuParams params = new PopTabMenuParams();
            if (extInfo != null) {
                params.closeFlag = extInfo.optString("closeFlag");
                JSONArray tabList = extInfo.optJSONArray("tabList");
                if (tabList != null) {
                    for (int index = 0; index < tabList.length(); index++) {
                        JSONObject data = tabList.optJSONObject(index);
                        if (data == null) {
                            continue;
                        }
                        PopMenuItemData menuData = new PopMenuItemData(data);
                        params.addParams(menuData.key, menuData);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(JSConfiger.singleton().getMyOrderURL())) {
                    params.addParams(PopTabMenuView.KEY_MY_ORDER, new PopMenuItemData(PopTabMenuView.KEY_MY_ORDER, "我的订单", MEMU_STATE_SELECTED, JSConfiger.singleton().getMyOrderURLCookies()));
                }
                if (!TextUtils.isEmpty(JSConfiger.singleton().getMyHistURL())) {
                    params.addParams(PopTabMenuView.KEY_MY_HISTORY, new PopMenuItemData(PopTabMenuView.KEY_MY_HISTORY, "我的足迹", MEMU_STATE_SHOW, JSConfiger.singleton().getMyHistURLCookies()));
                }
                if (!TextUtils.isEmpty(JSConfiger.singleton().getMyCollectURL())) {
                    params.addParams(PopTabMenuView.KEY_MY_FAV, new PopMenuItemData(PopTabMenuView.KEY_MY_FAV, "我的收藏", MEMU_STATE_SHOW, JSConfiger.singleton().getMyCollectURLCookies()));
                }
                if (!TextUtils.isEmpty(JSConfiger.singleton().getMyCartUrl())) {
                    params.addParams(PopTabMenuView.KEY_MY_CART, new PopMenuItemData(PopTabMenuView.KEY_MY_CART, "购物车", MEMU_STATE_SHOW, JSConfiger.singleton().getMyCartURLCookies()));
                }
            }
            return params;
        }

        public PopMenuItemData getItemData(String key) {
            return this.menuParams.get(key);
        }

        public PopMenuItemData getFirstItemData() {
            if (this.menuParams.size() > 0) {
                // Returns the value of the first key added, or null when there are no tabs.
                return this.menuParams.get(this.menuParams.keySet().iterator().next());
            }
            return null;
        }

        public String getCloseFlag() {
            return this.closeFlag;
        }

        /**
         * Copies content from other into tabs that already exist here under the same key. Keys
         * found only in other are ignored, so no tab is added or removed. isAsync is reset to 0
         * instead of copied, and the key and tab order stay as they are.
         */
        public void merge(PopTabMenuParams other) {
            if (other == null) {
                return;
            }
            for (String key : other.menuParams.keySet()) {
                PopMenuItemData item = this.menuParams.get(key);
                PopMenuItemData srcItem = other.menuParams.get(key);
                if (item != null && srcItem != null) {
                    item.url = srcItem.url;
                    item.html = srcItem.html;
                    item.title = srcItem.title;
                    item.state = srcItem.state;
                    item.isAsync = 0;
                    item.tabCookies = srcItem.tabCookies;
                }
            }
        }

        /**
         * Returns the first tab, in insertion order, whose state is 1. When no tab has that state
         * it falls back to the first tab, and it gives null only when there are no tabs.
         */
        public PopMenuItemData getSelectedItem() {
            PopMenuItemData item = null;
            for (String key : this.menuParams.keySet()) {
                PopMenuItemData candidate = this.menuParams.get(key);
                if (candidate.getState() == MEMU_STATE_SELECTED) {
                    item = candidate;
                    break;
                }
            }
            if (item == null) {
                return getFirstItemData();
            }
            return item;
        }
    }

    static class PopMenuItemData {
        private String html;
        private int isAsync;
        private String key;
        private int state;
        private String tabCookies;
        private String title;
        private String url;

        public String getTitle() {
            return this.title;
        }

        public int getState() {
            return this.state;
        }

        public PopMenuItemData(String key, String title, int state, String tabCookies) {
            this.key = key;
            this.title = title;
            this.state = state;
            this.tabCookies = tabCookies;
        }

        /**
         * Reads one tabList entry. Missing numbers default to 0, and tabHtmlUrl is used only when
         * tabURL is empty.
         */
        public PopMenuItemData(JSONObject data) {
            this.key = data.optString("tabKey");
            this.state = data.optInt("tabState", 0);
            this.title = data.optString("tabCustomTitle");
            this.url = data.optString("tabURL");
            this.html = data.optString("tabHTML");
            this.isAsync = data.optInt("tabAsyncLoad");
            if (TextUtils.isEmpty(this.url)) {
                this.url = data.optString("tabHtmlUrl");
            }
            this.tabCookies = data.optString("tabCookies");
        }

        public String getUrl() {
            // Falls back to the configured URL for this key when no url is set, as with tabs made
            // by the four-argument constructor.
            return !TextUtils.isEmpty(this.url) ? this.url : JSConfiger.singleton().getUrlByKey(this.key);
        }

        public String getKey() {
            return this.key;
        }

        public String getHtml() {
            return this.html;
        }

        public int isAsync() {
            return this.isAsync;
        }

        public String getTabCookies() {
            return this.tabCookies;
        }
    }
}
