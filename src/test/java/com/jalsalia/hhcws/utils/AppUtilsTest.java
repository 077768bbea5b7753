/*
 * Checks AppUtils helpers under Robolectric, which provides the Android text classes the input
 * filter needs. The helpers covered are the share retail price with markup and scale, and the
 * market-price cap. They also include multi-price and interval strings compared as numbers, size
 * names filtered by stock, display formats, the two-decimal input filter, and the brand share
 * parameter built from a FilterState and ShareConfigModel.
 */
package com.jalsalia.hhcws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.InputFilter;

import com.google.gson.Gson;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Worked numbers: 99.5 × 0.85 = 84.575 rounds to 85 at scale 0, 99.5 × 1.2 = 119.4 is padded
     * to 119.40 at scale 2, and type 1 adds, so 99.5 + 10 = 109.5.
     */
    @Test
    public void shareRetailPriceAppliesTheMarkupRoundsToTheScaleAndNeverExceedsTheMarketPrice() {
        // 按售价 8.5 折 (type 0), whole yuan
        assertEquals("85", AppUtils.getRetailPrice("99.5", 0, 0.85, 0));
        // 加价 20%, two decimals
        assertEquals("119.40", AppUtils.getRetailPrice("99.5", 0, 1.2, 2));
        // 售价加 10 元 (type 1), one decimal
        assertEquals("109.5", AppUtils.getRetailPrice("99.5", 1, 10, 1));

        // getSmallPrice returns the lower of the two numbers. An empty or zero second value is
        // ignored and the first one comes back, so a missing market price never caps.
        assertEquals("109", AppUtils.getSmallPrice("119.4", "109"));
        assertEquals("89", AppUtils.getSmallPrice("89", "109"));
        assertEquals("119.4", AppUtils.getSmallPrice("119.4", ""));
        assertEquals("119.4", AppUtils.getSmallPrice("119.4", "0"));
    }

    @Test
    public void multiPriceAndIntervalCompareNumbersNotText() {
        // 12.0 and 12.00 are equal as numbers, so there is no multi-price, and a null second price
        // also counts as single. getIntervalPrice then keeps only the first string.
        assertFalse(AppUtils.hasMultiPrice("12.0", "12.00"));
        assertTrue(AppUtils.hasMultiPrice("12", "15.5"));
        assertFalse(AppUtils.hasMultiPrice("12", null));
        assertEquals("12", AppUtils.getIntervalPrice("12", "12.00"));
        assertEquals("12-15.5", AppUtils.getIntervalPrice("12", "15.5"));

        // The list form spans the lowest and highest retail price over all sizes, whatever their
        // stock: 30, 8.5 and 12 give 8.5-30. A size without a price gives null.
        assertEquals("8.5-30", AppUtils.getIntervalPrice(Arrays.asList(size("S", "30", 1), size("M", "8.5", 1), size("L", "12", 2))));
        assertNull(AppUtils.getIntervalPrice(Arrays.asList(size("S", null, 1))));
    }

    @Test
    public void sizeListNamesOnlyTheSizesInStock() {
        // Sizes with stockState 1 and 0 are named and joined by a space, while M with state 2 is
        // left out.
        assertEquals("S L", AppUtils.getSizes2Str(Arrays.asList(size("S", "1", 1), size("M", "1", 2), size("L", "1", 0))));
    }

    /**
     * sizeName and stockState are filled through Gson from JSON, and retailPrice through its
     * setter.
     */
    private static GoodsBean.SizesBean size(String name, String retailPrice, int stockState) {
        GoodsBean.SizesBean size = new Gson().fromJson("{\"sizeName\":\"" + name + "\",\"stockState\":" + stockState + "}",
                GoodsBean.SizesBean.class);
        size.setRetailPrice(retailPrice);
        return size;
    }

    @Test
    public void displayFormats() {
        // getFormatPrice drops trailing zeros and a bare point, and returns non-numbers unchanged,
        // while formatPrice pads to two decimals.
        assertEquals("12.5", AppUtils.getFormatPrice("12.50"));
        assertEquals("8", AppUtils.getFormatPrice("8.0"));
        assertEquals("abc", AppUtils.getFormatPrice("abc"));
        assertEquals("12.50", AppUtils.formatPrice("12.5"));
        // 9999 stays as it is. 12345 becomes 1.2 in units of 万, and 20000 gives 2万 with the zero
        // decimal dropped.
        assertEquals("9999", AppUtils.formatTotal(9999));
        assertEquals("1.2万", AppUtils.formatTotal(12345));
        assertEquals("2万", AppUtils.formatTotal(20000));
        // The second argument comes first, joined by a slash. When it is empty only the first is
        // returned.
        assertEquals("NIKE/耐克", AppUtils.getBrandName("耐克", "NIKE"));
        assertEquals("耐克", AppUtils.getBrandName("耐克", ""));
    }

    @Test
    public void feeInputKeepsAtMostTwoDecimals() {
        // In filter(source, start, end, dest, dstart, dend), null keeps the typed text and an
        // empty result drops it. A second decimal after 12.3 is kept, but a third after 12.34 and
        // a second point are dropped.
        InputFilter filter = AppUtils.inputFilters()[0];
        SpannableStringBuilder dest = new SpannableStringBuilder("12.3");
        assertNull(filter.filter("4", 0, 1, dest, 4, 4));
        dest = new SpannableStringBuilder("12.34");
        assertEquals("", filter.filter("5", 0, 1, dest, 5, 5).toString());
        assertEquals("", filter.filter(".", 0, 1, new SpannableStringBuilder("1.2"), 3, 3).toString());
    }

    @Test
    public void brandShareParamCarriesTheFilterAndTheMarkup() {
        FilterState state = new FilterState();
        state.catIds = "3,4";
        state.minPrice = "10";
        state.sort = new SortModel();
        state.sort.salecount = "desc";
        ShareConfigModel config = new ShareConfigModel();
        config.type = 1;
        config.value = 5;
        config.scale = 0;

        ShareBrandParam param = AppUtils.getShareParam(config, "b1", "裙", "ad9", state);

        assertEquals("b1", param.brandId);
        assertEquals("ad9", param.adId);
        assertEquals("3,4", param.cateIdThree);
        assertEquals("10", param.minPrice);
        // The sort is sent as JSON of its set fields only, and an empty SortModel formats to null.
        assertEquals("{\"salecount\":\"desc\"}", param.sort);
        // With type 1 the value goes to addPrice as the double's string, 5.0, and ratio stays
        // null.
        assertEquals("5.0", param.addPrice);
        assertNull(param.ratio);

        // A category or price filter counts as a filter, but a sort alone does not.
        assertTrue(AppUtils.hasFilter(state));
        FilterState sortOnly = new FilterState();
        sortOnly.sort = state.sort;
        assertFalse(AppUtils.hasFilter(sortOnly));
        assertNull(AppUtils.formatSort(new SortModel()));
    }
}
