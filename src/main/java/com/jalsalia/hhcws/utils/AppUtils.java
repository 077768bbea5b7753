/*
 * Static helpers for price strings, product data and share requests. Prices arrive as strings and
 * are compared through toDecimal, which maps null, empty or unparseable text to zero, so such
 * values compare equal to "0" instead of throwing. Share pricing is handled in two places.
 * getRetailPrice computes a marked-up price locally. getShareParam copies the same config into a
 * ShareBrandParam request, together with the FilterState criteria and the serialized sort.
 */
package com.jalsalia.hhcws.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用层的价格、商品与筛选工具。
 */
public class AppUtils {

    /** 分享加价方式：按售价乘以 value（打折或按比例加价） */
    private static final int SHARE_TYPE_RATIO = 0;
    /** 分享加价方式：售价加 value 元 */
    private static final int SHARE_TYPE_ADD = 1;
    /** 售罄的库存状态 */
    private static final int STOCK_STATE_SOLD_OUT = 2;
    /** 金额文字超过这个长度时调用方缩小字号 */
    private static final int MAX_PRICE_LENGTH = 8;

    // ------------------------------------------------------------------ 价格

    /**
     * 最低价与最高价都有且不相等时为 true（多价格商品）。
     */
    public static boolean hasMultiPrice(String minPrice, String maxPrice) {
        if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(maxPrice)) {
            return false;
        }
        // The comparison is numeric, so "12.5" and "12.50" count as one price and give false.
        return toDecimal(minPrice).compareTo(toDecimal(maxPrice)) != 0;
    }

    /**
     * 商品各尺码唯品价不同时为 true。
     */
    public static boolean hasMultiPrice(GoodsBean goodsBean) {
        return goodsBean != null && goodsBean.getPriceSummary() != null
                && hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMaxJalsaliaPrice());
    }

    /**
     * 区间价“min-max”，两者相同或只有一个时显示一个价。
     */
    public static String getIntervalPrice(String minPrice, String maxPrice) {
        if (TextUtils.isEmpty(minPrice)) {
            return maxPrice;
        }
        // Reached with a non-empty min. An empty max also returns min alone here. Example: "9.9"
        // and "19.9" give "9.9-19.9".
        if (!hasMultiPrice(minPrice, maxPrice)) {
            return minPrice;
        }
        return minPrice + "-" + maxPrice;
    }

    /**
     * 各尺码零售价的区间价，没有尺码或零售价时为 null。
     */
    public static String getIntervalPrice(List<GoodsBean.SizesBean> sizes) {
        String min = null;
        String max = null;
        if (sizes != null) {
            for (GoodsBean.SizesBean size : sizes) {
                String price = size.getRetailPrice();
                if (TextUtils.isEmpty(price)) {
                    continue;
                }
                // Compares numerically but keeps the original strings, so an equal value seen
                // later, such as "10.0" after "10", does not replace the first.
                if (min == null || toDecimal(price).compareTo(toDecimal(min)) < 0) {
                    min = price;
                }
                if (max == null || toDecimal(price).compareTo(toDecimal(max)) > 0) {
                    max = price;
                }
            }
        }
        // Null only when the list is null or empty or no size has a retail price.
        return min == null ? null : getIntervalPrice(min, max);
    }

    /**
     * 按分享配置算零售价：type 0 为 price × value，type 1 为 price + value 元，结果四舍五入保留 scale 位小数。
     */
    public static String getRetailPrice(String price, int type, double value, int scale) {
        BigDecimal base = toDecimal(price);
        // Any type other than 1 multiplies. Example: "100", type 1, value 9.9, scale 2 gives
        // "109.90". "100", type 0, value 0.85, scale 0 gives "85".
        BigDecimal result = type == SHARE_TYPE_ADD ? base.add(BigDecimal.valueOf(value)) : base.multiply(BigDecimal.valueOf(value));
        // A negative scale is treated as 0. With HALF_UP, 12.345 at two places becomes 12.35.
        return result.setScale(Math.max(0, scale), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * price 与 marketPrice 中较小的一个；市场价为空或不大于 0 时取 price。
     */
    public static String getSmallPrice(String price, String marketPrice) {
        if (TextUtils.isEmpty(marketPrice) || toDecimal(marketPrice).signum() <= 0) {
            return price;
        }
        if (TextUtils.isEmpty(price)) {
            return marketPrice;
        }
        // When the two values are equal, price is returned.
        return toDecimal(marketPrice).compareTo(toDecimal(price)) < 0 ? marketPrice : price;
    }

    /**
     * 去掉小数末尾的 0，如 "12.50" 为 "12.5"、"8.0" 为 "8"；不是数字时原样返回。
     */
    public static String getFormatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            BigDecimal value = new BigDecimal(price.trim()).stripTrailingZeros();
            // Stripping turns "100" into 1E+2 with scale -2. Setting scale 0 brings it back to a
            // plain "100" without losing digits.
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 金额保留两位小数，如 "12.5" 为 "12.50"。
     */
    public static String formatPrice(String price) {
        return NumberUtils.getPriceScaleResult(price, 2);
    }

    /**
     * 金额文字是否过长（超过 8 个字符）。
     */
    public static boolean isPriceTooLong(String price) {
        return price != null && price.length() > MAX_PRICE_LENGTH;
    }

    /**
     * 数量：一万以上显示为“x.x万”，如 12345 为 "1.2万"、20000 为 "2万"。
     */
    public static String formatTotal(int total) {
        if (total < 10000) {
            return String.valueOf(total);
        }
        // Divides by 10000, keeping one decimal and rounding down, so 19999 gives "1.9万", never
        // "2万". Stripping turns 2.0 into "2" and 10.0 into "10".
        BigDecimal value = BigDecimal.valueOf(total).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN).stripTrailingZeros();
        return value.toPlainString() + "万";
    }

    /**
     * 金额输入限制：最多两位小数。
     */
    public static InputFilter[] inputFilters() {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: the part before the replaced
                // range, then the new input, then the rest.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                // Rejects the whole edit when more than two digits follow the first dot or a
                // second dot appears. Typing "5" into "12.34" gives "12.345" and is dropped.
                // Returning null accepts the input unchanged.
                if (dot >= 0 && (result.length() - dot - 1 > 2 || result.indexOf('.', dot + 1) >= 0)) {
                    return "";
                }
                return null;
            }
        }};
    }

    // ------------------------------------------------------------------ 商品

    /**
     * 品牌名：中英文都有且不同时为“英文/中文”，否则取有的那个。
     */
    public static String getBrandName(String cnName, String enName) {
        if (TextUtils.isEmpty(cnName)) {
            return enName;
        }
        // Example: Chinese name "X" with English name "Y" gives "Y/X". Identical names give just
        // one.
        if (TextUtils.isEmpty(enName) || enName.equals(cnName)) {
            return cnName;
        }
        return enName + "/" + cnName;
    }

    /**
     * 有货尺码名，以空格隔开（跳过售罄的尺码）。
     */
    public static String getSizes2Str(List<GoodsBean.SizesBean> sizes) {
        StringBuilder builder = new StringBuilder();
        if (sizes != null) {
            for (GoodsBean.SizesBean size : sizes) {
                // Sizes with stock state 2 or no name are skipped. Separators go only between kept
                // names, so there is no leading or trailing space.
                if (size.getStockState() == STOCK_STATE_SOLD_OUT || TextUtils.isEmpty(size.getSizeName())) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(size.getSizeName());
            }
        }
        return builder.toString();
    }

    /**
     * 是否美妆商品（分享时只用单图模板）。
     */
    public static boolean isBeautyGoods(GoodsBean goodsBean) {
        return goodsBean != null && goodsBean.isHasBeauty();
    }

    /**
     * 商品大图列表，没有大图时用主图。
     */
    public static List<String> getProductImageUrls(GoodsBean goodsBean) {
        List<String> urls = new ArrayList<>();
        if (goodsBean == null) {
            return urls;
        }
        if (goodsBean.getGoodBigImage() != null) {
            for (String url : goodsBean.getGoodBigImage()) {
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        // The main image is used only when no non-empty big image was found.
        if (urls.isEmpty() && !TextUtils.isEmpty(goodsBean.getGoodImage())) {
            urls.add(goodsBean.getGoodImage());
        }
        return urls;
    }

    // ------------------------------------------------------------------ 筛选与分享参数

    /**
     * 是否设置了品牌、分类、价格或尺码筛选（排序不算）。
     */
    public static boolean hasFilter(FilterState filterState) {
        // Only emptiness of each field is checked; the sort field is ignored.
        return filterState != null && (!TextUtils.isEmpty(filterState.brandSns)
                || !TextUtils.isEmpty(filterState.catIds)
                || !TextUtils.isEmpty(filterState.minPrice)
                || !TextUtils.isEmpty(filterState.maxPrice)
                || !TextUtils.isEmpty(filterState.sizeIds));
    }

    /**
     * 排序参数：设置了方向的字段组成的 JSON，如 {"salecount":"desc"}；没有排序时为 null。
     */
    public static String formatSort(SortModel sortModel) {
        // A null model, or one reporting no sort, gives null, so the request carries no sort.
        if (sortModel == null || sortModel.noneSort()) {
            return null;
        }
        return JsonUtils.parseObj2Json(sortModel);
    }

    /**
     * 品牌分享请求：品牌、关键词、专场与筛选条件；有分享配置时带上加价（ratio 或 addPrice）和价格小数位。
     */
    public static ShareBrandParam getShareParam(ShareConfigModel shareConfig, String brandId, String keyword,
                                                String adId, FilterState filterState) {
        ShareBrandParam param = new ShareBrandParam();
        param.brandId = brandId;
        param.keyword = keyword;
        param.adId = adId;
        if (filterState != null) {
            param.brandSns = filterState.brandSns;
            param.cateIdThree = filterState.catIds;
            param.minPrice = filterState.minPrice;
            param.maxPrice = filterState.maxPrice;
            param.sizeIds = filterState.sizeIds;
            param.sort = formatSort(filterState.sort);
        }
        if (shareConfig != null) {
            // Types other than 0 or 1 set neither ratio nor addPrice, though priceFormat is still
            // copied.
            if (shareConfig.type == SHARE_TYPE_ADD) {
                param.addPrice = String.valueOf(shareConfig.value);
            } else if (shareConfig.type == SHARE_TYPE_RATIO) {
                param.ratio = String.valueOf(shareConfig.value);
            }
            param.priceFormat = shareConfig.scale;
        }
        return param;
    }

    /**
     * Trims before parsing. Any NumberFormatException yields zero, so callers never see parse
     * errors.
     */
    private static BigDecimal toDecimal(String value) {
        try {
            return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
