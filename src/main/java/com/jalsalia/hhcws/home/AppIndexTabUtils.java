/*
 * Builds the home page's horizontal tab strip on a MagicIndicator from a list of adverts, and
 * provides two reflective helpers that empty a FragmentManager's internal fragment collections.
 * setIndexTab gives each advert either an image tab or a white text tab. An image tab shows its
 * image while the tab is away from the selection and its title text while it enters it. Clicking
 * any tab only reports its index to the listener. The clear helpers reach private fields or
 * methods by name inside the FragmentManager implementation, and any exception, such as a missing
 * field, is caught and printed.
 */
package com.jalsalia.hhcws.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.view.IAppIndexTabChangeListener;
import com.jalsalia.hhcws.home.widget.ScaleTransitionPagerTitleView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AppIndexTabUtils {
    /**
     * A null context returns before any navigator is set. models must be non-null. The adapter
     * keeps this list reference rather than a copy, so getCount and getTitleView read it each time
     * they run.
     */
    public static void setIndexTab(Context context, IAppIndexTabChangeListener tabChangeListener, MagicIndicator magicIndicator, List<AdvertModel> models) {
        if (context == null) {
            return;
        }
        final List<AdvertModel> advertModels = models;
        CommonNavigator commonNavigator = new CommonNavigator(context);
        //增加滑动比例
        commonNavigator.setScrollPivotX(0.25f);
        //左右边距
        commonNavigator.setRightPadding(AndroidUtils.dip2px(context, 10));
        commonNavigator.setLeftPadding(AndroidUtils.dip2px(context, 10));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return advertModels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The final copy is captured by the click listeners below, so each tab reports its
                // own position.
                final int tempIndex = index;
                AdvertModel advertModel = advertModels.get(tempIndex);
                // A non-empty adImageUrl chooses the image tab; an empty one falls through to a
                // plain text tab.
                if (!TextUtils.isEmpty(advertModel.adImageUrl)){
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    // The layout is inflated without a parent; its size comes from the params
                    // passed to setContentView below.
                    View view =  LayoutInflater.from(context).inflate(R.layout.view_index_tabitem_layout,null);
                    ImageView tabImage = view.findViewById(R.id.tab_image);
                    GlideUtils.loadGifNoneScaleType(context,advertModel.adImageUrl,tabImage);
                    TextView tabTitle = view.findViewById(R.id.tab_title);
                    tabTitle.setText(advertModel.adDesc);
                    int height = AndroidUtils.dip2px(context,40);
                    // Width keeps the image aspect ratio at a 40dp height, e.g. 300x120 at 120px
                    // height gives 300px. An adImageHeight of 0 falls back to wrap_content width.
                    int width = advertModel.adImageHeight != 0
                            ? advertModel.adImageWidth * height / advertModel.adImageHeight
                            : FrameLayout.LayoutParams.WRAP_CONTENT;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
                    params.gravity = Gravity.CENTER;
                    // The content is centred inside the title view at the computed width and a
                    // fixed 40dp height.
                    commonPagerTitleView.setContentView(view, params);
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        // onSelected and onDeselected do nothing, so the image and text swap is
                        // driven only by onEnter and onLeave.
                        @Override
                        public void onSelected(int index, int totalCount) {
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {

                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                            tabTitle.setVisibility(View.GONE);
                            tabImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            tabTitle.setVisibility(View.VISIBLE);
                            tabImage.setVisibility(View.GONE);
                        }
                    });
                    // A click does not select the tab here; the listener has to move the page, and
                    // with it the indicator.
                    commonPagerTitleView.setOnClickListener(v -> tabChangeListener.onChange(tempIndex));
                    return commonPagerTitleView;
                }else {
                    // Normal and selected colours are both white, so colour does not mark the
                    // selected text tab.
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(advertModels.get(tempIndex).adDesc);
                    simplePagerTitleView.setNormalColor(Color.WHITE);
                    simplePagerTitleView.setSelectedColor(Color.WHITE);
                    simplePagerTitleView.setTextSize(18);
                    simplePagerTitleView.setOnClickListener(v -> tabChangeListener.onChange(tempIndex));
                    return simplePagerTitleView;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY with setLineWidth draws a fixed-width line: 16dp wide, 2.5dp high,
                // 1.5dp corner radius, white, offset 3dp.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.WHITE);
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                return indicator;
            }
        });
        // Attaches the adapter to the indicator; no ViewPager is bound here, so page changes must
        // be forwarded to the indicator elsewhere.
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * A null manager returns. getDeclaredField sees only fields declared on the manager's runtime
     * class, not on its superclasses, and NoSuchFieldException is caught below. The collections
     * are cleared in place; no fragment transaction or lifecycle callback is issued from here.
     */
    public static void clearFragmentManager(FragmentManager fragmentManager){
        if (fragmentManager == null){
            return;
        }
        Class clazz = fragmentManager.getClass();
        try {
            Field mAdded = clazz.getDeclaredField("mAdded");
            mAdded.setAccessible(true);
            if (mAdded.get(fragmentManager) instanceof  ArrayList){
                ArrayList<Fragment> fragments = (ArrayList<Fragment>)mAdded.get(fragmentManager);
                if (fragments != null){
                    fragments.clear();
                }
            }
            // Reached only after the mAdded lookup succeeds; a missing mAdded aborts before
            // mActive is touched.
            Field mActive = clazz.getDeclaredField("mActive");
            mActive.setAccessible(true);
            // The field is read up to three times, and both a SparseArray and a Map keyed by
            // String are accepted. Any other type is left alone.
            if (mActive.get(fragmentManager) instanceof  SparseArray){
                SparseArray<Fragment> fragments = (SparseArray<Fragment>)mActive.get(fragmentManager);
                if (fragments != null){
                    fragments.clear();
                }
            }else if (mActive.get(fragmentManager) instanceof  Map){
                Map<String,Fragment> fragments = (Map<String,Fragment>)mActive.get(fragmentManager);
                if (fragments != null){
                    fragments.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no null check: a null manager throws NullPointerException inside the try, and it is
     * printed. The field is looked up on the superclass of the runtime class, and the store's
     * resetActiveFragments method is then invoked by name.
     */
    public static void clearFragmentManagerV2(FragmentManager fragmentManager){
        try {
            Field mFragmentStore = fragmentManager.getClass().getSuperclass().getDeclaredField("mFragmentStore");
            mFragmentStore.setAccessible(true);
            Object fragmentStoreObj = mFragmentStore.get(fragmentManager);

            Method resetActiveFragmentsMethod = fragmentStoreObj.getClass().getDeclaredMethod("resetActiveFragments");
            resetActiveFragmentsMethod.setAccessible(true);
            resetActiveFragmentsMethod.invoke(fragmentStoreObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
