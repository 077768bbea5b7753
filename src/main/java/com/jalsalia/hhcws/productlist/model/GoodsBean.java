/*
 * Holds one product's data: brand, identity, price strings, stock, images, sizes, a price range
 * summary, store share settings, coupon lists and display flags, with nested types for each size,
 * price range, description pair, share setup and timed VIP tip. The outer bean and every nested
 * type implement Parcelable the same way: writeToParcel writes fields in a fixed order and a
 * protected Parcel constructor reads them back in that same order, so each pair must be edited
 * together. makeupSizeTable splits the goods-wide size table into a small table per size, which
 * that size's canShowSizeTable then checks. getVipLimited and getFirstSize both scan the size list
 * in order. Some fields, such as goodImage, goodProps, retailPrice, the size tables and the view
 * flags, are never written to the Parcel and come back as null, 0 or false after unparceling.
 */
package com.jalsalia.hhcws.productlist.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Java serialization, unlike the Parcel path, takes in every instance field, including those
 * writeToParcel leaves out.
 */
public class GoodsBean extends BaseAdapterModel implements Parcelable, Serializable, QuickItemModel.ItemModel {
    private String brandId;
    private String brandName;
    private String brandSn;
    private String brandCnName;
    private String brandEnName;
    private String brandLogo;
    private String logo;
    /**
     * Public and not part of the Parcel format, so it is null on a copy rebuilt from a Parcel.
     */
    public String saleNo;//已结束商品销售id
    private boolean follow;
    private String goodId;
    private String goodName;
    private int leftTime;
    private int saleNum;
    private String jalsaliaPrice;
    private String marketPrice;
    private String purchaseFee;
    private int stockState;
    private String goodImage;
    /**
     * The small and big image lists travel as string lists; only the first entry of goodBigImage
     * is used, by getDisplayGoodsImage.
     */
    private List<String> goodSmallImage;
    private List<String> goodBigImage;
    /**
     * Declared as ArrayList, unlike the other image lists, and parceled through its getter, which
     * returns the field directly.
     */
    private ArrayList<String> dcImageURLs;
    /**
     * sizes : [{"sizeId":"725800688","sizeName":"S","buyMinNum":"1","buyMaxNum":"25","purchaseFee":"0.0"}]
     */

    private List<SizesBean> sizes;
    /**
     * Not parceled; a copy rebuilt from a Parcel has a null map.
     */
    private Map<String, String> goodProps;
    private int stock;
    /**
     * Parceled with writeValue, so a null summary survives the round trip as null.
     */
    private PriceSummaryBean priceSummary;
    private String retailPrice;
    private List<DescriptionsBean> descriptions;
    /**
     * Not parceled, like hangTagImage and sizeTableId below.
     */
    private String sizeTableImage;
    /**
     * showName : 22cm
     * chestwaist : 22cm
     * stockId : 704780615
     */


    private ArrayList<ArrayList<String>> sizeTableJson;
    public String sizeTableId;
    private String hangTagImage;
    private String color;
    /**
     * 是否是多颜色,隐藏
     */
    public int isMultiColor;

    /**
     * Travels as one byte, placed right after follow and before hasBeauty in both Parcel methods.
     */
    private boolean hasMultiPrice;
    private boolean hasBeauty;

    /**
     * Parceled as an int 1 or 0; it reads back as true only for 1.
     */
    public boolean isSpecial;//是否收藏品type==35为收藏品
    public boolean fav;//收藏
    private String sn;

    /**
     * Parceled with writeValue, which tags the type and allows null.
     */
    private StoreShareInfo storeShareInfo;

    private String goodsType; //type=23为金钱鼠（获取不到），


    /**
     * Not parceled, so it is false on a copy rebuilt from a Parcel.
     */
    public boolean canRedirect;

    private String adId;//接口之外加的桥接id，通过detail接口获得

    /**
     * Not parceled either, so an expanded state is lost when the bean crosses a Parcel.
     */
    public boolean isDescExpanding;//标记商品详细描述的文字是否展开,默认false

    public int isSupportReturn; // 是否支持闪电退货 1表示支持 0表示不支持


    private int goodStatus; //商品状态：1有货 2正在补货，
    /**
     * startTime and endTime are longs written with writeLong, unlike leftTime, which is an int.
     */
    private long startTime;
    private long endTime;
    private String upgradeDesc;
    private int isNewPersonGift;
    private int upgradeBtn;//升级按钮是否可见(游客和vip显示升级按钮，mv/svip显示升级会员按钮)


    private List<String> serviceAssuranceLabels;
    private int pv;
    /**
     * Written with writeList and read with readArrayList using the CouponInfo class loader;
     * vipCouponList travels the same way.
     */
    private List<CouponInfo> couponList;
    private String cover;
    private String priceLabel;
    private String thumbnailImage;
    private String goodsCateId3;
    private int isSupportPurchase;
    public String areaName;
    private int mpFlag;
    private String noticeAdId;//商品列表中的推荐位id

    /**
     * Android looks this field up by name when unparceling; createFromParcel hands the whole read
     * to the Parcel constructor, where the read order is kept.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
        // creatorFromParcel(Parcel source) 与writeToParcel(Parcel dest, int flags) 对应
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };


    /**
     * Leaves every field at its Java default; the only other constructor fills fields from a
     * Parcel.
     */
    public GoodsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, removing or moving a
     * field in one method and not the other shifts every later read, so later fields take the
     * wrong values. Fields declared further down the class, such as vipPmsTipList and
     * goodsSubTitle, are still assigned here because declaration position does not matter in Java.
     */
    protected GoodsBean(Parcel in) {
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.brandSn = in.readString();
        this.brandCnName = in.readString();
        this.brandEnName = in.readString();
        this.brandLogo = in.readString();
        this.logo = in.readString();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        this.follow = in.readByte() != 0;
        this.hasMultiPrice = in.readByte() != 0;
        this.hasBeauty = in.readByte() != 0;
        this.goodId = in.readString();
        this.goodName = in.readString();
        this.leftTime = in.readInt();
        this.saleNum = in.readInt();
        this.jalsaliaPrice = in.readString();
        this.marketPrice = in.readString();
        this.purchaseFee = in.readString();
        this.stockState = in.readInt();
        // createStringArrayList gives null when writeStringList was given null, so these lists can
        // still be null after unparceling.
        this.goodSmallImage = in.createStringArrayList();
        this.goodBigImage = in.createStringArrayList();
        this.dcImageURLs = in.createStringArrayList();
        // The class loader lets readArrayList rebuild the Parcelable SizesBean elements that
        // writeList stored; the raw ArrayList is assigned without a checked cast.
        this.sizes = in.readArrayList(SizesBean.class.getClassLoader());
        this.stock = in.readInt();
        this.descriptions = in.readArrayList(DescriptionsBean.class.getClassLoader());
        // readValue returns null when writeValue wrote null, so the cast is fine for a missing
        // summary.
        this.priceSummary = (PriceSummaryBean) in.readValue(PriceSummaryBean.class.getClassLoader());
        this.color = in.readString();
        // Paired with writeInt(isSpecial ? 1 : 0); the next line decodes fav the same way.
        this.isSpecial = in.readInt() == 1;
        this.fav = in.readInt() == 1;
        this.sn = in.readString();
        this.storeShareInfo = (StoreShareInfo) in.readValue(StoreShareInfo.class.getClassLoader());
        this.goodsType = in.readString();
        this.adId = in.readString();
        this.isSupportReturn = in.readInt();
        this.goodStatus = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.upgradeDesc = in.readString();
        this.isNewPersonGift = in.readInt();
        this.upgradeBtn = in.readInt();
        this.isMultiColor = in.readInt();
        this.serviceAssuranceLabels = in.createStringArrayList();
        this.pv = in.readInt();
        this.couponList = in.readArrayList(CouponInfo.class.getClassLoader());
        this.cover = in.readString();
        this.priceLabel = in.readString();
        this.thumbnailImage = in.readString();
        this.goodsCateId3 = in.readString();
        this.isSupportPurchase = in.readInt();
        this.areaName = in.readString();
        this.mpFlag = in.readInt();
        this.noticeAdId = in.readString();
        // Both VIP lists are read with readArrayList, matching the writeList calls near the end of
        // writeToParcel.
        this.vipPmsTipList = in.readArrayList(VipActiveInfo.class.getClassLoader());
        this.vipCouponList = in.readArrayList(CouponInfo.class.getClassLoader());
        this.couponFavMax = in.readString();
        this.isHaitao = in.readByte() != 0;
        this.haitaoWarehouse = in.readString();
        this.transportDesc = in.readString();
        // readParcelable with TopInfo's loader pairs with writeParcelable; a null goodsTopInfo
        // comes back as null.
        this.goodsTopInfo = (TopInfo) in.readParcelable(TopInfo.class.getClassLoader());
        this.searchKeyWord = in.readString();
        this.goodsSaleTips = in.readString();
        this.goodsSubTitle = in.readString();
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandSn() {
        return brandSn;
    }

    public void setBrandSn(String brandSn) {
        this.brandSn = brandSn;
    }

    public String getBrandCnName() {
        return brandCnName;
    }

    public void setBrandCnName(String brandCnName) {
        this.brandCnName = brandCnName;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getBrandLogo() {
        return this.brandLogo;
    }

    /**
     * Falls back to the brand logo when logo is null or empty; for example, logo "" with brandLogo
     * "b.png" returns "b.png", while a non-empty logo always wins.
     */
    public String getLogo() {
        if (TextUtils.isEmpty(this.logo)) {
            return getBrandLogo();
        } else {
            return this.logo;
        }
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodImage() {
        return goodImage;
    }

    public void setGoodImage(String goodImage) {
        this.goodImage = goodImage;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getJalsaliaPrice() {
        return jalsaliaPrice;
    }

    public void setJalsaliaPrice(String jalsaliaPrice) {
        this.jalsaliaPrice = jalsaliaPrice;
    }

    public int getStockState() {
        return stockState;
    }

    public void setStockState(int stockState) {
        this.stockState = stockState;
    }

    public Map<String, String> getGoodProps() {
        return goodProps;
    }

    public void setGoodProps(Map<String, String> goodProps) {
        this.goodProps = goodProps;
    }

    public List<SizesBean> getSizes() {
        return sizes;
    }

    public void setSizes(List<SizesBean> sizes) {
        this.sizes = sizes;
    }

    public List<String> getGoodSmallImage() {
        return goodSmallImage;
    }

    public void setGoodSmallImage(List<String> goodSmallImage) {
        this.goodSmallImage = goodSmallImage;
    }

    public List<String> getGoodBigImage() {
        return goodBigImage;
    }

    public void setGoodBigImage(List<String> goodBigImage) {
        this.goodBigImage = goodBigImage;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * retailPrice has a setter and getter but is not in the Parcel format, so it is lost across a
     * Parcel.
     */
    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public StoreShareInfo getStoreShareInfo() {
        return storeShareInfo;
    }


    public void setStoreShareInfo(StoreShareInfo storeShareInfo) {
        this.storeShareInfo = storeShareInfo;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getUpgradeBtn() {
        return upgradeBtn;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public int getIsNewPersonGift() {
        return isNewPersonGift;
    }

    public List<String> getServiceAssuranceLabels() {
        return serviceAssuranceLabels;
    }

    public int getPv() {
        return pv;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public String getGoodsCateId3() {
        return goodsCateId3;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getIsSupportPurchase() {
        return isSupportPurchase;
    }

    public int getMpFlag() {
        return mpFlag;
    }

    public String getNoticeAdId() {
        return noticeAdId;
    }

    /**
     * Public field declared among the methods; writeToParcel reads it through its getter, which
     * returns the field itself.
     */
    public List<VipActiveInfo> vipPmsTipList;
    /**
     * 全网最低价优惠券
     */
    public List<CouponInfo> vipCouponList;

    public void setVipCouponList(List<CouponInfo> vipCouponList) {
        this.vipCouponList = vipCouponList;
    }

   public  void setVipPmsTipList(List<VipActiveInfo> vipPmsTipList){
       this.vipPmsTipList = vipPmsTipList;
   }

    public List<CouponInfo> getVipCouponList() {
        return vipCouponList;
    }

    public List<VipActiveInfo> getVipPmsTipList() {
        return vipPmsTipList;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A few fields go through
     * getters, which return the fields directly, so the bytes are the same. The flags value is
     * passed on only to goodsTopInfo's writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.brandSn);
        dest.writeString(this.brandCnName);
        dest.writeString(this.brandEnName);
        dest.writeString(this.brandLogo);
        dest.writeString(this.logo);
        // Each boolean becomes one byte, 1 or 0, matching the readByte calls.
        dest.writeByte(follow ? (byte) 1 : (byte) 0);
        dest.writeByte(hasMultiPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(hasBeauty ? (byte) 1 : (byte) 0);
        dest.writeString(this.goodId);
        dest.writeString(this.goodName);
        dest.writeInt(this.leftTime);
        dest.writeInt(this.saleNum);
        dest.writeString(this.jalsaliaPrice);
        dest.writeString(this.marketPrice);
        dest.writeString(this.purchaseFee);
        dest.writeInt(this.stockState);
        dest.writeStringList(this.goodSmallImage);
        dest.writeStringList(this.goodBigImage);
        dest.writeStringList(this.getDcImageURLs());
        // writeList writes each SizesBean element with its class name, which is why the reader
        // needs SizesBean's class loader.
        dest.writeList(this.sizes);
        dest.writeInt(this.stock);
        dest.writeList(this.descriptions);
        // writeValue accepts null as well as a Parcelable, so a missing summary does not break the
        // stream.
        dest.writeValue(getPriceSummary());
        dest.writeString(this.getColor());
        // isSpecial and fav go out as ints, not bytes, to match readInt() == 1 on the read side.
        dest.writeInt(this.isSpecial ? 1 : 0);
        dest.writeInt(this.fav ? 1 : 0);
        dest.writeString(this.sn);
        dest.writeValue(this.getStoreShareInfo());
        dest.writeString(this.goodsType);
        dest.writeString(this.adId);
        dest.writeInt(this.isSupportReturn);
        dest.writeInt(this.goodStatus);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.upgradeDesc);
        dest.writeInt(this.isNewPersonGift);
        dest.writeInt(this.upgradeBtn);
        dest.writeInt(this.isMultiColor);
        dest.writeStringList(this.serviceAssuranceLabels);
        dest.writeInt(this.pv);
        dest.writeList(this.couponList);
        dest.writeString(this.cover);
        dest.writeString(this.priceLabel);
        dest.writeString(this.thumbnailImage);
        dest.writeString(this.goodsCateId3);
        dest.writeInt(this.isSupportPurchase);
        dest.writeString(this.areaName);
        dest.writeInt(this.mpFlag);
        dest.writeString(this.noticeAdId);
        dest.writeList(this.getVipPmsTipList());
        dest.writeList(this.getVipCouponList());
        dest.writeString(this.couponFavMax);
        dest.writeInt(this.isHaitao ? 1 : 0);
        dest.writeString(this.haitaoWarehouse);
        dest.writeString(this.transportDesc);
        // writeParcelable writes a null marker for a missing goodsTopInfo, which readParcelable
        // turns back into null.
        dest.writeParcelable(this.goodsTopInfo, flags);
        dest.writeString(this.searchKeyWord);
        dest.writeString(this.goodsSaleTips);
        dest.writeString(this.goodsSubTitle);
    }

    public String getHangTagImage() {
        return hangTagImage;
    }

    public void setHangTagImage(String hangTagImage) {
        this.hangTagImage = hangTagImage;
    }

    public String getSizeTableImage() {
        return sizeTableImage;
    }

    public void setSizeTableImage(String sizeTableImage) {
        this.sizeTableImage = sizeTableImage;
    }

    public ArrayList<ArrayList<String>> getSizeTableJson() {
        return sizeTableJson;
    }

    public void setSizeTableJson(ArrayList<ArrayList<String>> sizeTableJson) {
        this.sizeTableJson = sizeTableJson;
    }

    public List<DescriptionsBean> getDescriptions() {
        return descriptions;
    }

    public void setDescriptionsBeans(List<DescriptionsBean> descriptions) {
        this.descriptions = descriptions;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPurchaseFee() {
        return purchaseFee;
    }

    public void setPurchaseFee(String purchaseFee) {
        this.purchaseFee = purchaseFee;
    }

    public ArrayList<String> getDcImageURLs() {
        return dcImageURLs;
    }

    public void setDcImageURLs(ArrayList<String> dcImageURLs) {
        this.dcImageURLs = dcImageURLs;
    }

    public PriceSummaryBean getPriceSummary() {
        return priceSummary;
    }

    public void setPriceSummary(PriceSummaryBean priceSummary) {
        this.priceSummary = priceSummary;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isHasMultiPrice() {
        return hasMultiPrice;
    }

    public void setHasMultiPrice(boolean hasMultiPrice) {
        this.hasMultiPrice = hasMultiPrice;
    }

    public boolean isHasBeauty() {
        return hasBeauty;
    }

    public void setHasBeauty(boolean hasBeauty) {
        this.hasBeauty = hasBeauty;
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getGoodStatus() {
        return goodStatus;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getCover() {
        return cover;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getGoodsSaleTips() {
        return goodsSaleTips;
    }

    public void setGoodsSaleTips(String goodsSaleTips) {
        this.goodsSaleTips = goodsSaleTips;
    }

    public String getGoodsSubTitle() {
        return goodsSubTitle;
    }

    public void setGoodsSubTitle(String goodsSubTitle) {
        this.goodsSubTitle = goodsSubTitle;
    }

    /**
     * Returns null when the big image list is null or empty. Otherwise only its first URL is
     * passed, with the requested width and height, to GlideUtils.getImageUrl, and that result is
     * returned as is. For example, big images [a, b] use only a; goodImage and the small images
     * are never looked at.
     */
    public String getDisplayGoodsImage(int wdps, int hdps) {
        List<String> bigImages = getGoodBigImage();
        if (bigImages == null || bigImages.isEmpty()) {
            return null;
        }
        String bigUrl = bigImages.get(0);
        String imageUrl = GlideUtils.getImageUrl(bigUrl, wdps, hdps);
        return imageUrl;
    }

    /**
     * Returns the tips of the first size, in list order, whose tips are not null. For example,
     * sizes [S(no tips), M(tips m), L(tips l)] give tips m. It returns null for a null or empty
     * list or when no size has tips.
     */
    public VipLimitPmsTips getVipLimited() {
        List<GoodsBean.SizesBean> sizes = getSizes();
        if (null != sizes && !sizes.isEmpty()) {
            for (SizesBean item : sizes) {
                if (null != item.getVipQuickPmsTips()) {
                    return item.getVipQuickPmsTips();
                }
            }
        }

        return null;
    }

    /**
     * The loop returns on its first pass, so this gives sizes.get(0), or null when the list is
     * null or empty.
     */
    public SizesBean getFirstSize() {
        List<GoodsBean.SizesBean> sizes = getSizes();
        if (null != sizes && !sizes.isEmpty()) {
            for (SizesBean item : sizes) {
                return item;
            }
        }

        return null;
    }

    /**
     * Pairs an image URL with an index; its only constructor reads from a Parcel.
     */
    public static class ColorItemImage implements Parcelable, Serializable {
        public String imageUrl;
        public int imageIndex;

        /**
         * Reads the URL and then the index, the same order writeToParcel uses.
         */
        protected ColorItemImage(Parcel in) {
            imageUrl = in.readString();
            imageIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeInt(imageIndex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ColorItemImage> CREATOR = new Creator<ColorItemImage>() {
            @Override
            public ColorItemImage createFromParcel(Parcel in) {
                return new ColorItemImage(in);
            }

            @Override
            public ColorItemImage[] newArray(int size) {
                return new ColorItemImage[size];
            }
        };
    }


    /**
     * Holds min and max price strings for each price kind plus a status int. The outer bean
     * parcels it with writeValue, which relies on the CREATOR below. Its only constructor reads
     * from a Parcel.
     */
    public static class PriceSummaryBean implements Parcelable, Serializable {
        private String minJalsaliaPrice;
        private String maxJalsaliaPrice;
        private String minMarketPrice;
        private String maxMarketPrice;
        private String minPurchaseFee;
        private String maxPurchaseFee;
        private String minCommission;
        private String maxCommission;
        private String minProxyPrice;
        private String maxProxyPrice;
        private String minCouponAfterPrice;
        private String maxCouponAfterPrice;
        private int status;

        private String allMinPrice;
        private String minDiscount;
        private String maxDiscount;
        private String minAddCommission;
        private String minBeforeCommission;

        /**
         * Order: ten min and max strings, the status int, five single strings, then the
         * coupon-after pair last, even though that pair is declared earlier. minBeforeCommission
         * is read before minAddCommission, matching the write side.
         */
        protected PriceSummaryBean(Parcel in) {
            setMinJalsaliaPrice(in.readString());
            setMaxJalsaliaPrice(in.readString());
            setMinMarketPrice(in.readString());
            setMaxMarketPrice(in.readString());
            setMinPurchaseFee(in.readString());
            setMaxPurchaseFee(in.readString());
            setMinCommission(in.readString());
            setMaxCommission(in.readString());
            setMinProxyPrice(in.readString());
            setMaxProxyPrice(in.readString());
            setStatus(in.readInt());
            allMinPrice = in.readString();
            minDiscount = in.readString();
            maxDiscount = in.readString();
            minBeforeCommission = in.readString();
            minAddCommission = in.readString();
            setMinCouponAfterPrice(in.readString());
            setMaxCouponAfterPrice(in.readString());
        }

        public static final Creator<PriceSummaryBean> CREATOR = new Creator<PriceSummaryBean>() {
            @Override
            public PriceSummaryBean createFromParcel(Parcel in) {
                return new PriceSummaryBean(in);
            }

            @Override
            public PriceSummaryBean[] newArray(int size) {
                return new PriceSummaryBean[size];
            }
        };

        /**
         * Returns the same static CREATOR field.
         */
        public static Creator<PriceSummaryBean> getCREATOR() {
            return CREATOR;
        }

        /**
         * Mirrors the constructor's order field for field; the two commission strings and the
         * coupon-after pair must stay in these positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getMinJalsaliaPrice());
            dest.writeString(getMaxJalsaliaPrice());
            dest.writeString(getMinMarketPrice());
            dest.writeString(getMaxMarketPrice());
            dest.writeString(getMinPurchaseFee());
            dest.writeString(getMaxPurchaseFee());
            dest.writeString(getMinCommission());
            dest.writeString(getMaxCommission());
            dest.writeString(getMinProxyPrice());
            dest.writeString(getMaxProxyPrice());
            dest.writeInt(getStatus());// 1 最小类型 2 中间类型
            dest.writeString(allMinPrice);
            dest.writeString(minDiscount);
            dest.writeString(maxDiscount);
            dest.writeString(minBeforeCommission);
            dest.writeString(minAddCommission);

            dest.writeString(getMinCouponAfterPrice());
            dest.writeString(getMaxCouponAfterPrice());
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public String getMinJalsaliaPrice() {
            return minJalsaliaPrice;
        }

        public void setMinJalsaliaPrice(String minJalsaliaPrice) {
            this.minJalsaliaPrice = minJalsaliaPrice;
        }

        public String getMaxJalsaliaPrice() {
            return maxJalsaliaPrice;
        }

        public void setMaxJalsaliaPrice(String maxJalsaliaPrice) {
            this.maxJalsaliaPrice = maxJalsaliaPrice;
        }

        public String getMinMarketPrice() {
            return minMarketPrice;
        }

        public void setMinMarketPrice(String minMarketPrice) {
            this.minMarketPrice = minMarketPrice;
        }

        public String getMaxMarketPrice() {
            return maxMarketPrice;
        }

        public void setMaxMarketPrice(String maxMarketPrice) {
            this.maxMarketPrice = maxMarketPrice;
        }

        public String getMinPurchaseFee() {
            return minPurchaseFee;
        }

        public void setMinPurchaseFee(String minPurchaseFee) {
            this.minPurchaseFee = minPurchaseFee;
        }

        public String getMaxPurchaseFee() {
            return maxPurchaseFee;
        }

        public void setMaxPurchaseFee(String maxPurchaseFee) {
            this.maxPurchaseFee = maxPurchaseFee;
        }

        public String getMinCommission() {
            return minCommission;
        }

        public void setMinCommission(String minCommission) {
            this.minCommission = minCommission;
        }

        public String getMaxCommission() {
            return maxCommission;
        }

        public void setMaxCommission(String maxCommission) {
            this.maxCommission = maxCommission;
        }

        public String getMinProxyPrice() {
            return minProxyPrice;
        }

        public void setMinProxyPrice(String minProxyPrice) {
            this.minProxyPrice = minProxyPrice;
        }

        public String getMaxProxyPrice() {
            return maxProxyPrice;
        }

        public void setMaxProxyPrice(String maxProxyPrice) {
            this.maxProxyPrice = maxProxyPrice;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAllMinPrice() {
            return allMinPrice;
        }

        public String getMinDiscount() {
            return minDiscount;
        }

        public String getMaxDiscount() {
            return maxDiscount;
        }

        public String getMinAddCommission() {
            return minAddCommission;
        }

        public String getMinBeforeCommission() {
            return minBeforeCommission;
        }

        /**
         * Passes the min and max price strings as they are, null included, to
         * AppUtils.hasMultiPrice; any parsing or null handling is up to that helper.
         */
        public boolean isShowQi() {
            return AppUtils.hasMultiPrice(getMinJalsaliaPrice(), getMaxJalsaliaPrice());
        }

        /**
         * Same check as isShowQi, applied to the after-coupon min and max strings.
         */
        public boolean isShowCouponPriceQi() {
            return AppUtils.hasMultiPrice(getMinCouponAfterPrice(), getMaxCouponAfterPrice());
        }

        /**
         * True only when both coupon-after strings are non-null and non-empty; for example, min
         * "9.9" with max null gives false. The values are not compared.
         */
        public boolean hasCouponPirce() {
            return !TextUtils.isEmpty(maxCouponAfterPrice) && !TextUtils.isEmpty(minCouponAfterPrice);
        }

        public String getMinCouponAfterPrice() {
            return minCouponAfterPrice;
        }

        public void setMinCouponAfterPrice(String minCouponAfterPrice) {
            this.minCouponAfterPrice = minCouponAfterPrice;
        }

        public String getMaxCouponAfterPrice() {
            return maxCouponAfterPrice;
        }

        public void setMaxCouponAfterPrice(String maxCouponAfterPrice) {
            this.maxCouponAfterPrice = maxCouponAfterPrice;
        }
    }

    /**
     * A name and value pair with package-private fields and no setters; its only constructor reads
     * from a Parcel.
     */
    public static class DescriptionsBean implements Parcelable, Serializable {
        String name;
        String value;

        /**
         * Name first, then value, matching writeToParcel.
         */
        protected DescriptionsBean(Parcel in) {
            name = in.readString();
            value = in.readString();
        }

        public static final Creator<DescriptionsBean> CREATOR = new Creator<DescriptionsBean>() {
            @Override
            public DescriptionsBean createFromParcel(Parcel in) {
                return new DescriptionsBean(in);
            }

            @Override
            public DescriptionsBean[] newArray(int size) {
                return new DescriptionsBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * One purchasable size with its own prices, limits, stock, commissions, optional timed VIP
     * tips and an optional per-size table. Its only constructor reads from a Parcel.
     */
    public static class SizesBean implements Parcelable, Serializable {
        private String sizeId;
        private String sizeName;
        private String buyMinNum;
        private String buyMaxNum;
        private String jalsaliaPrice;
        private String marketPrice;
        private String purchaseFee;
        private String finalPurchaseFee;
        private String retailPrice;
        private int stockState;
        private int stock;
        private String proxyPrice;
        private String commission; // 佣金
        private String allMinPrice; // 全网最低单品最低价
        private String discount;     // 全网最低单品折扣
        private String priceLabel;
        private String addCommission; //补贴佣金
        private String beforeCommission; //补贴前佣金
        /**
         * Not parceled; it is filled only by the outer bean's makeupSizeTable and is null on a
         * copy rebuilt from a Parcel.
         */
        private ArrayList<ArrayList<String>> sizeTableJson;
        /**
         * 限时抢购规格商品
         */
        private VipLimitPmsTips vipQuickPmsTips;

        private String couponAfterPrice;

        /**
         * Reads in the order writeToParcel writes: finalPurchaseFee comes right after purchaseFee,
         * and the tips object comes just before couponAfterPrice. sizeTableJson is not read, so
         * canShowSizeTable is false after unparceling.
         */
        protected SizesBean(Parcel in) {
            sizeId = in.readString();
            sizeName = in.readString();
            buyMinNum = in.readString();
            buyMaxNum = in.readString();
            jalsaliaPrice = in.readString();
            marketPrice = in.readString();
            purchaseFee = in.readString();
            setFinalPurchaseFee(in.readString());
            retailPrice = in.readString();
            stockState = in.readInt();
            stock = in.readInt();
            proxyPrice = in.readString();
            commission = in.readString();
            allMinPrice = in.readString();
            discount = in.readString();
            priceLabel = in.readString();
            addCommission = in.readString();
            beforeCommission = in.readString();
            // readValue returns null when no tips were written, so sizes without tips survive the
            // round trip.
            setVipQuickPmsTips((VipLimitPmsTips) in.readValue(VipLimitPmsTips.class.getClassLoader()));
            couponAfterPrice = in.readString();
        }

        public static final Creator<SizesBean> CREATOR = new Creator<SizesBean>() {
            @Override
            public SizesBean createFromParcel(Parcel in) {
                return new SizesBean(in);
            }

            @Override
            public SizesBean[] newArray(int size) {
                return new SizesBean[size];
            }
        };

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getBuyMinNum() {
            return buyMinNum;
        }

        public void setBuyMinNum(String buyMinNum) {
            this.buyMinNum = buyMinNum;
        }

        public String getBuyMaxNum() {
            return buyMaxNum;
        }

        public void setBuyMaxNum(String buyMaxNum) {
            this.buyMaxNum = buyMaxNum;
        }

        public String getJalsaliaPrice() {
            return jalsaliaPrice;
        }

        public void setJalsaliaPrice(String jalsaliaPrice) {
            this.jalsaliaPrice = jalsaliaPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getPurchaseFee() {
            return purchaseFee;
        }

        public void setPurchaseFee(String purchaseFee) {
            this.purchaseFee = purchaseFee;
        }

        public int getStockState() {
            return stockState;
        }

        public void setStockState(int stockState) {
            this.stockState = stockState;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getProxyPrice() {
            return proxyPrice;
        }

        public String getCommission() {
            return commission;
        }

        public String getAddCommission() {
            return addCommission;
        }

        public String getBeforeCommission() {
            return beforeCommission;
        }

        public String getAllMinPrice() {
            return allMinPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPriceLabel() {
            return priceLabel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the Parcel constructor; sizeTableJson is left out on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sizeId);
            dest.writeString(sizeName);
            dest.writeString(buyMinNum);
            dest.writeString(buyMaxNum);
            dest.writeString(jalsaliaPrice);
            dest.writeString(marketPrice);
            dest.writeString(purchaseFee);
            dest.writeString(finalPurchaseFee);
            dest.writeString(retailPrice);
            dest.writeInt(stockState);
            dest.writeInt(stock);
            dest.writeString(proxyPrice);
            dest.writeString(commission);
            dest.writeString(allMinPrice);
            dest.writeString(discount);
            dest.writeString(priceLabel);
            dest.writeString(addCommission);
            dest.writeString(beforeCommission);
            // writeValue allows a null tips object and tags the type for readValue.
            dest.writeValue(getVipQuickPmsTips());
            dest.writeString(couponAfterPrice);
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getFinalPurchaseFee() {
            return finalPurchaseFee;
        }

        public void setFinalPurchaseFee(String finalPurchaseFee) {
            this.finalPurchaseFee = finalPurchaseFee;
        }

        public ArrayList<ArrayList<String>> getSizeTableJson() {
            return sizeTableJson;
        }

        public void setSizeTableJson(ArrayList<ArrayList<String>> sizeTableJson) {
            this.sizeTableJson = sizeTableJson;
        }

        /**
         * True only for a table of exactly two rows, the header plus one matched row, as
         * makeupSizeTable builds it. For example, [[Size, Chest], [M, 92]] gives true, while a
         * header-only table, a null table or a three-row table gives false.
         */
        public boolean canShowSizeTable() {
            if (getSizeTableJson() != null && getSizeTableJson().size() == 2) {
                return true;
            } else {
                return false;
            }
        }


        public void setVipQuickPmsTips(VipLimitPmsTips vipQuickPmsTips) {
            this.vipQuickPmsTips = vipQuickPmsTips;
        }

        public VipLimitPmsTips getVipQuickPmsTips() {
            return vipQuickPmsTips;
        }

        public void setCouponAfterPrice(String couponAfterPrice) {
            this.couponAfterPrice = couponAfterPrice;
        }

        public String getCouponAfterPrice() {
            return couponAfterPrice;
        }
    }


    /**
     * Store and share settings with package-private fields. Only some fields have setters; the
     * rest are set by the Parcel constructor or by code in this package.
     */
    public static class StoreShareInfo implements Parcelable, Serializable {
        boolean showStoreChannel;
        String storeName;
        String shareUrl;
        String shareTitle;
        String shareContent;
        String shareImage;

        long startTime;
        long endTime;
        int isOnsale;
        String gid;

        int showMiniChannel;
        String miniStorePath;
        String miniStoreUrl;
        String miniCodeImage;
        int shareStauts;
        String shareTips;
        String shareCodeImage;

        public boolean isShowStoreChannel() {
            return showStoreChannel;
        }

        public void setShowStoreChannel(boolean showStoreChannel) {
            this.showStoreChannel = showStoreChannel;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String url) {
            this.shareUrl = url;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public void setIsOnsale(int isOnsale) {
            this.isOnsale = isOnsale;
        }

        public int getIsOnsale() {
            return this.isOnsale;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getMiniStorePath() {
            return miniStorePath;
        }

        public String getMiniStoreUrl() {
            return miniStoreUrl;
        }

        public String getMiniCodeImage() {
            return miniCodeImage;
        }

        public int getShowMiniChannel() {
            return showMiniChannel;
        }

        public int getShareStauts() {
            return shareStauts;
        }

        public String getShareTips() {
            return shareTips;
        }

        public String getShareCodeImage() {
            return shareCodeImage;
        }


        /**
         * Reads showStoreChannel as a byte, then the strings, times, sale state and mini-channel
         * fields in exactly the order writeToParcel uses.
         */
        protected StoreShareInfo(Parcel in) {
            showStoreChannel = in.readByte() != 0;
            storeName = in.readString();
            shareUrl = in.readString();
            shareTitle = in.readString();
            shareContent = in.readString();
            shareImage = in.readString();

            startTime = in.readLong();
            endTime = in.readLong();
            isOnsale = in.readInt();
            gid = in.readString();

            showMiniChannel = in.readInt();
            miniStorePath = in.readString();
            miniStoreUrl = in.readString();
            miniCodeImage = in.readString();
            shareStauts = in.readInt();
            shareTips = in.readString();
            shareCodeImage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean becomes a single byte, matching readByte() != 0 on the read side.
            dest.writeByte((byte) (showStoreChannel ? 1 : 0));
            dest.writeString(storeName);
            dest.writeString(shareUrl);
            dest.writeString(shareTitle);
            dest.writeString(shareContent);
            dest.writeString(shareImage);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeInt(isOnsale);
            dest.writeString(gid);
            dest.writeInt(showMiniChannel);
            dest.writeString(miniStorePath);
            dest.writeString(miniStoreUrl);
            dest.writeString(miniCodeImage);
            dest.writeInt(shareStauts);
            dest.writeString(shareTips);
            dest.writeString(shareCodeImage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StoreShareInfo> CREATOR = new Creator<StoreShareInfo>() {
            @Override
            public StoreShareInfo createFromParcel(Parcel in) {
                return new StoreShareInfo(in);
            }

            @Override
            public StoreShareInfo[] newArray(int size) {
                return new StoreShareInfo[size];
            }
        };

    }

    /**
     * Gives each size its own table: the goods-wide header row plus the first row whose first cell
     * equals that size's name. Call it once sizes and sizeTableJson are both set, and before a
     * size's canShowSizeTable is checked. Null sizes or a null table make it do nothing.
     */
    public void makeupSizeTable() {
        // Any exception, such as a null size name or an empty row, is caught below. That stops the
        // loop, so sizes already handled keep their new tables and later sizes keep their old
        // ones.
        try {
            ArrayList<ArrayList<String>> sizeTableJson = getSizeTableJson();
            List<GoodsBean.SizesBean> sizes = getSizes();
            if (sizes != null && sizeTableJson != null) {
                for (GoodsBean.SizesBean item : sizes) {
                    // The goods table does not change inside the loop, so either every size gets a
                    // new table or, with fewer than two rows, none does and existing per-size
                    // tables stay as they were.
                    if (sizeTableJson.size() >= 2) {
                        // A new outer list for each size. The row lists added to it are the goods
                        // table's own rows, not copies, so editing a row changes it everywhere.
                        ArrayList<ArrayList<String>> tSizeTableJson = new ArrayList<>();
                        tSizeTableJson.add(sizeTableJson.get(0));
                        // The scan includes the header row and keeps only the first match. For
                        // example, with rows [[Size, Chest], [S, 88], [M, 92]], size M gets
                        // [[Size, Chest], [M, 92]] and size XL gets only the header.
                        for (ArrayList<String> list : sizeTableJson) {
                            // Throws when getSizeName() is null or a row is empty; the catch below
                            // absorbs it.
                            if (item.getSizeName().equals(list.get(0))) {
                                tSizeTableJson.add(list);
                                break;
                            }
                        }
                        // Replaces whatever table this size held before.
                        item.setSizeTableJson(tSizeTableJson);
                    }
                }
            }
        } catch (Exception e) {
            // Only prints the stack trace; the caller gets no signal that some sizes were skipped.
            e.printStackTrace();
        }

    }



    /**
     * Timed VIP tip data with public fields, attached to a SizesBean and found by getVipLimited.
     * Its only constructor reads from a Parcel.
     */
    public static class VipLimitPmsTips implements Parcelable, Serializable {
        /**
         * 提示语
         */
        public String vipLimitPmsTips;
        /**
         * 限时抢卡片提示语
         */
        public String vipLimitPmsShortTips;

        public int vipTotalQuota;

        /**
         * 悔差价，求差价，“标准金额”-实付金额
         */
        public String regretPrice;

        /**
         * 是否开启返钱（标准金额给到返钱基础金额）标志位
         */
        public int adStatus;

        /**
         * 是否开启返钱识别标志位
         */
        public int adRate;

        /**
         * 返钱开始时间
         */
        public long adStartTime;

        /**
         * 返钱结束时间
         */
        public long adEndTime;


        /**
         * Two strings, the quota int, the string, two ints and two longs, in the same order
         * writeToParcel writes them.
         */
        protected VipLimitPmsTips(Parcel in) {
            vipLimitPmsTips = in.readString();
            vipLimitPmsShortTips = in.readString();
            vipTotalQuota = in.readInt();
            regretPrice = in.readString();
            adStatus = in.readInt();
            adRate = in.readInt();
            adStartTime = in.readLong();
            adEndTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vipLimitPmsTips);
            dest.writeString(vipLimitPmsShortTips);
            dest.writeInt(vipTotalQuota);
            dest.writeString(regretPrice);
            dest.writeInt(adStatus);
            dest.writeInt(adRate);
            dest.writeLong(adStartTime);
            dest.writeLong(adEndTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VipLimitPmsTips> CREATOR = new Creator<VipLimitPmsTips>() {
            @Override
            public VipLimitPmsTips createFromParcel(Parcel in) {
                return new VipLimitPmsTips(in);
            }

            @Override
            public VipLimitPmsTips[] newArray(int size) {
                return new VipLimitPmsTips[size];
            }
        };
    }


    /**
     * These public fields are declared at the end of the class, yet they are read and written near
     * the end of the outer Parcel sequence, after noticeAdId and the two VIP lists.
     */
    public String couponFavMax;
    public boolean isHaitao;
    //商品直邮 1直邮 0保税
    public String haitaoWarehouse;
    public String transportDesc;
    public TopInfo goodsTopInfo;//商品角标信息
    /**
     * Public, yet it also has a getter and setter above; it is parceled just before goodsSaleTips
     * and goodsSubTitle.
     */
    public String searchKeyWord;

    /**
     * The last two fields written to and read from the Parcel; a new field appended to the format
     * must go after goodsSubTitle in both methods.
     */
    public String goodsSaleTips;
    public String goodsSubTitle;
}
