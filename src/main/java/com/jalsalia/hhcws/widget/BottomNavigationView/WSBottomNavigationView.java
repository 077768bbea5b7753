/*
 * A bottom navigation bar that builds its tabs from a fixed list of five MenuItems, adds them with
 * equal weight and tracks which tab is selected. All tab views share one click listener. A tap on
 * the current tab goes to the reselect listener, and a tap on any other tab goes to the click
 * listener; neither changes the selection. Selection moves only through onTabChanged or state
 * restoration, and both call tabChangedState. The selected index is saved and restored through
 * SavedState.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.view.AbsSavedState;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.widget.GrayLinearLayout;

import java.util.ArrayList;

public class WSBottomNavigationView extends GrayLinearLayout implements OnTabChangedListener {
    private Context mContext;

    /**
     * Tab definitions in display order; filled once by createMenus and read only during init.
     */
    private ArrayList<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Tab views in the same order as mMenuItems, so a position in this list is the index used by
     * tabChangedState and saved state.
     */
    private ArrayList<ITabMenu> mITabMenus = new ArrayList<>();
    /**
     * View id of the selected tab, compared with a tapped view's getMenuId to tell a reselect from
     * a new tab.
     */
    private int mSelectedId;
    /**
     * Position of the selected tab in mITabMenus; this is the value onSaveInstanceState stores.
     */
    private int mSelectedIndex;

    private OnNavigationItemReselectedListener mOnItemReselectedListener;
    private OnNavigationItemClickListener mOnNavigationItemClickListener;
    /**
     * The view built from the last non-labelled MenuItem; createMenus defines exactly one, so this
     * is set after construction.
     */
    private WSBottomNavigationItemViewV2 mStoreMenuItemView;
    private View.OnClickListener mOnClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ITabMenu) {
                ITabMenu itemView = (ITabMenu) v;
                // The selection stays as it is here; it changes only if something later calls
                // onTabChanged.
                if (itemView.getMenuId() == getSelectedId()) {
                    if(mOnItemReselectedListener != null){
                        mOnItemReselectedListener.onNavigationItemReselected(itemView);
                    }
                } else{
                    if(mOnNavigationItemClickListener != null){
                        mOnNavigationItemClickListener.onClick(itemView);
                    }
                }
            }
        }
    };

    public WSBottomNavigationView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WSBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WSBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The menu list must be filled before the loop, which creates one view per MenuItem in
        // list order.
        createMenus();

        for (MenuItem menuItem : mMenuItems) {
            // Labelled items get WSBottomNavigationItemView; any other type gets the ad-capable
            // center view.
            if (menuItem.type == MenuItem.TYPE_MENU_WITH_LABEL) {
                WSBottomNavigationItemView itemView = new WSBottomNavigationItemView(mContext);
                itemView.setIconRes(menuItem.iconRes);
                itemView.setTitle(menuItem.title);
                // The MenuItem id becomes the view id, which getMenuId returns for click and
                // selection checks.
                itemView.setId(menuItem.id);
                itemView.setOnClickListener(mOnClickListener);
                addIntervalView(itemView);
                mITabMenus.add(itemView);
            } else {
                mStoreMenuItemView = new WSBottomNavigationItemViewV2(mContext);
                mStoreMenuItemView.setIconRes(menuItem.iconRes);
                mStoreMenuItemView.setTitle(menuItem.title);
                mStoreMenuItemView.setId(menuItem.id);
                mStoreMenuItemView.setOnClickListener(mOnClickListener);
                addIntervalView(mStoreMenuItemView);
                mITabMenus.add(mStoreMenuItemView);
            }
        }
        mSelectedIndex = 0;
        // Selects the first tab at construction, so mSelectedId becomes R.id.tab_home.
        tabChangedState(0);
    }

    private void addIntervalView(View view) {
        // Weight 1 on every child splits the leftover space along the layout's orientation equally
        // among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        addView(view, lp);
    }

    private void createMenus() {
        // This order is both the on-screen order and the index space of tabChangedState: 0 is
        // R.id.tab_home, 2 is R.id.tab_center, 4 is R.id.tab_profile.
        mMenuItems.add(new MenuItem("精选", R.drawable.main_tab_home, R.id.tab_home, MenuItem.TYPE_MENU_WITH_LABEL));
        mMenuItems.add(new MenuItem("品牌", R.mipmap.main_tab_brand, R.id.tab_find, MenuItem.TYPE_MENU_WITH_LABEL));
        mMenuItems.add(new MenuItem("闪购", R.mipmap.main_tab_center, R.id.tab_center, MenuItem.TYPE_MENU_NONE_LABEL));
        mMenuItems.add(new MenuItem("进货单", R.drawable.main_tab_cart, R.id.tab_cart, MenuItem.TYPE_MENU_WITH_LABEL));
        mMenuItems.add(new MenuItem("我的", R.drawable.main_tab_profile, R.id.tab_profile, MenuItem.TYPE_MENU_WITH_LABEL));
    }

    private int getSelectedId() {
        return mSelectedId;
    }

    private void tabChangedState(int index) {
        // Calls selected on every tab, true for the one at index and false for the rest. Example:
        // index 2 selects the center view and sets mSelectedId to R.id.tab_center and
        // mSelectedIndex to 2. An index outside 0..size-1 deselects every tab and leaves both
        // fields unchanged.
        int size = mITabMenus.size();
        for (int i = 0; i < size; i++) {
            ITabMenu menu = mITabMenus.get(i);
            boolean selected = i == index;
            menu.selected(selected);
            if (selected) {
                mSelectedId = menu.getMenuId();
                mSelectedIndex = i;
            }
        }
    }

    public ArrayList<ITabMenu> getTabMenus() {
        // Returns the live list, not a copy; changing it changes what tabChangedState walks.
        return mITabMenus;
    }

    public void setCenterTabIconDynamically(AdvertModel unselectedAd, AdvertModel selectedAd) {
        // Forwards to the center tab view, which stores both ads and refreshes at once.
        mStoreMenuItemView.setCenterTabIconDynamically(unselectedAd, selectedAd);
    }

    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener listener) {
        mOnItemReselectedListener = listener;
    }

    public void setOnNavigationItemClickListener(OnNavigationItemClickListener listener){
        mOnNavigationItemClickListener = listener;
    }

    @Override
    public void onTabChanged(int id) {
        // The value is used as a list position, not matched against view ids, so it selects a tab
        // only if it is from 0 to 4 in createMenus order.
        tabChangedState(id);
    }

    private void restoreInstanceState(Parcelable state){
        // Only reached after the instanceof check in onRestoreInstanceState, so this cast does not
        // fail.
        SavedState savedState = (SavedState) state;
        mSelectedIndex = savedState.index;
        if(mITabMenus != null){
            tabChangedState(mSelectedIndex);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the index is saved; mSelectedId is rebuilt from the tab at that index on restore.
        savedState.index = mSelectedIndex;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState goes straight to the superclass unchanged.
        if(!(state instanceof SavedState)){
            super.onRestoreInstanceState(state);
            return;
        }
        // The unwrapped super state reaches the superclass before the saved index is applied.
        super.onRestoreInstanceState(((SavedState)state).getSuperState());
        restoreInstanceState(state);
    }

    /**
     * Wraps the superclass state and adds the selected index; the write and read order must match:
     * super state first, then one int.
     */
    static class SavedState extends AbsSavedState {
        int index;
        public static final Creator<SavedState> CREATOR
                = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        protected SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the super state, matching the read order in the Parcel constructor.
            dest.writeInt(index);
        }

        private void readFromParcel(Parcel in, ClassLoader loader) {
            in.readInt();
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads the index that writeToParcel wrote last; super(in) must consume the super
            // state first or the int would be misread.
            index = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    public interface OnNavigationItemReselectedListener {
        /**
         * Receives the tab view that was tapped while it was already selected.
         */
        void onNavigationItemReselected(ITabMenu menu);
    }

    public interface OnNavigationItemClickListener {
        /**
         * Receives a tapped tab view whose menu id differs from the selected id.
         */
        void onClick(ITabMenu menu);
    }
}
