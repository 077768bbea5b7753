/*
 * Maps layout resource ids to generated binding classes and converts between layout tags, layout
 * ids and property names for the data binding runtime. A layout id is first turned into a small
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the exact
 * tag string for that layout, and only after that is the matching BindingImpl constructed. Two
 * nested tables answer the reverse queries: InnerLayoutIdLookup maps a tag to a layout id, and
 * InnerBrLookup maps a BR number to a property name. collectDependencies names one further mapper,
 * from the base adapters library.
 */
package com.jalsalia.hhcws;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.databinding.ActivityBrandSearchResultLayoutBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityEdlpBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityNewSearchProductListLayoutBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityRankingBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityRankingHomeBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityReturnPickupDetailBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityReturnPickupProcessBindingImpl;
import com.jalsalia.hhcws.databinding.ActivityTodaysaleHomeBindingImpl;
import com.jalsalia.hhcws.databinding.ItemDatabindingTestBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBRANDSEARCHRESULTLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYEDLP = 2;

  private static final int LAYOUT_ACTIVITYNEWSEARCHPRODUCTLISTLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYRANKING = 4;

  private static final int LAYOUT_ACTIVITYRANKINGHOME = 5;

  private static final int LAYOUT_ACTIVITYRETURNPICKUPDETAIL = 6;

  private static final int LAYOUT_ACTIVITYRETURNPICKUPPROCESS = 7;

  private static final int LAYOUT_ACTIVITYTODAYSALEHOME = 8;

  private static final int LAYOUT_ITEMDATABINDINGTEST = 9;

  /**
   * Filled once in the static block below; the capacity of 9 matches the nine layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // Maps each layout resource id to its local number, and the switch in getDataBinder depends on
    // these pairs.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_brand_search_result_layout, LAYOUT_ACTIVITYBRANDSEARCHRESULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edlp, LAYOUT_ACTIVITYEDLP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_search_product_list_layout, LAYOUT_ACTIVITYNEWSEARCHPRODUCTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ranking, LAYOUT_ACTIVITYRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ranking_home, LAYOUT_ACTIVITYRANKINGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_return_pickup_detail, LAYOUT_ACTIVITYRETURNPICKUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_return_pickup_process, LAYOUT_ACTIVITYRETURNPICKUPPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_todaysale_home, LAYOUT_ACTIVITYTODAYSALEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_databinding_test, LAYOUT_ITEMDATABINDINGTEST);
  }

  /**
   * Returns a new binding for a single root view, or null when layoutId is not one of the nine
   * layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layoutId not registered above yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every bound root view must carry a tag naming its layout; a missing tag is an error rather
      // than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBRANDSEARCHRESULTLAYOUT: {
          // The tag must match this exact string, including the _0 suffix; any other tag for a
          // known layout throws instead of falling back to a guess.
          if ("layout/activity_brand_search_result_layout_0".equals(tag)) {
            return new ActivityBrandSearchResultLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_brand_search_result_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDLP: {
          if ("layout/activity_edlp_0".equals(tag)) {
            return new ActivityEdlpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edlp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSEARCHPRODUCTLISTLAYOUT: {
          if ("layout/activity_new_search_product_list_layout_0".equals(tag)) {
            return new ActivityNewSearchProductListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_search_product_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANKING: {
          if ("layout/activity_ranking_0".equals(tag)) {
            return new ActivityRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANKINGHOME: {
          if ("layout/activity_ranking_home_0".equals(tag)) {
            return new ActivityRankingHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ranking_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETURNPICKUPDETAIL: {
          if ("layout/activity_return_pickup_detail_0".equals(tag)) {
            return new ActivityReturnPickupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_return_pickup_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETURNPICKUPPROCESS: {
          if ("layout/activity_return_pickup_process_0".equals(tag)) {
            return new ActivityReturnPickupProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_return_pickup_process is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTODAYSALEHOME: {
          if ("layout/activity_todaysale_home_0".equals(tag)) {
            return new ActivityTodaysaleHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_todaysale_home is invalid. Received: " + tag);
        }
        // The last layout follows the same pattern; each case either returns or throws, so none
        // falls through to the next.
        case  LAYOUT_ITEMDATABINDINGTEST: {
          if ("layout/item_databinding_test_0".equals(tag)) {
            return new ItemDatabindingTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_databinding_test is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Variant for layouts whose root is several views; it checks the tag of the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a multi-view binding, so a known layout with a tagged first view still
      // reaches return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Looks the tag up in InnerLayoutIdLookup and turns a missing entry into 0 rather than null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0 to 26, and that null is returned as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * A capacity of 27 covers ids 0 through 26, the same numbering as BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      // Each entry pairs a BR id with its field name, for example 9 with listData.
      sKeys.put(0, "_all");
      sKeys.put(1, "addressInfo");
      sKeys.put(2, "baseHasInit");
      sKeys.put(3, "baseTopInfo");
      sKeys.put(4, "categoryList");
      sKeys.put(5, "goodsList");
      sKeys.put(6, "homeHasInit");
      sKeys.put(7, "hourTime");
      sKeys.put(8, "inputKeyword");
      sKeys.put(9, "listData");
      sKeys.put(10, "loadMoreEnable");
      sKeys.put(11, "moreHasInit");
      sKeys.put(12, "moreTopInfo");
      sKeys.put(13, "recommendHasInit");
      sKeys.put(14, "recommendTopInfo");
      sKeys.put(15, "returnInfo");
      sKeys.put(16, "returnOrderPreview");
      sKeys.put(17, "selectCategory");
      sKeys.put(18, "shareEnabled");
      sKeys.put(19, "snapshotGoods");
      sKeys.put(20, "storeTabSwitcher");
      sKeys.put(21, "suggestCoolDown");
      sKeys.put(22, "suggestList");
      sKeys.put(23, "test");
      sKeys.put(24, "topId");
      sKeys.put(25, "viewModel");
      sKeys.put(26, "visitTime");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings like those checked in getDataBinder; values are the R.layout ids
     * themselves, not the local numbers.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_brand_search_result_layout_0", R.layout.activity_brand_search_result_layout);
      sKeys.put("layout/activity_edlp_0", R.layout.activity_edlp);
      sKeys.put("layout/activity_new_search_product_list_layout_0", R.layout.activity_new_search_product_list_layout);
      sKeys.put("layout/activity_ranking_0", R.layout.activity_ranking);
      sKeys.put("layout/activity_ranking_home_0", R.layout.activity_ranking_home);
      sKeys.put("layout/activity_return_pickup_detail_0", R.layout.activity_return_pickup_detail);
      sKeys.put("layout/activity_return_pickup_process_0", R.layout.activity_return_pickup_process);
      sKeys.put("layout/activity_todaysale_home_0", R.layout.activity_todaysale_home);
      sKeys.put("layout/item_databinding_test_0", R.layout.item_databinding_test);
    }
  }
}
