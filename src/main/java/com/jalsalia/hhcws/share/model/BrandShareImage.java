/*
 * Goods entry for brand image sharing that can serve as a list adapter row and be passed between
 * Android components through a Parcel or through Java serialization. Each Parcelable class writes
 * its fields in a fixed order in writeToParcel and reads them back in that same order in its
 * Parcel constructor, which its CREATOR calls. The nested PriceSummary is written inside the outer
 * parcel as a Parcelable, so the orders in both classes must stay matched.
 */
package com.jalsalia.hhcws.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.io.Serializable;

public class BrandShareImage extends BaseAdapterModel implements Parcelable,Serializable {
    public String goodId;
    public String goodBigImage;
    public String goodImage;
    public boolean isSelected;
    public PriceSummary priceSummary;


    public static class PriceSummary implements Parcelable,Serializable {
        public String minJalsaliaPrice;
        public String maxMarketPrice;
        public String minProxyPrice;
        public String minMarketPrice;

        public PriceSummary() {
        }

        /**
         * Reads the four strings in exactly the order writeToParcel writes them; reordering either
         * side silently swaps values, e.g. maxMarketPrice would land in minJalsaliaPrice.
         */
        public PriceSummary(Parcel in) {
            minJalsaliaPrice = in.readString();
            maxMarketPrice = in.readString();
            minProxyPrice = in.readString();
            minMarketPrice = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(minJalsaliaPrice);
            dest.writeString(maxMarketPrice);
            dest.writeString(minProxyPrice);
            dest.writeString(minMarketPrice);
        }

        @Override
        public int describeContents() {
            return 0;
        }



        public static final Creator<PriceSummary> CREATOR = new Creator<PriceSummary>() {
            @Override
            public PriceSummary createFromParcel(Parcel in) {
                return new PriceSummary(in);
            }

            @Override
            public PriceSummary[] newArray(int size) {
                return new PriceSummary[size];
            }
        };
    }

    /**
     * Read order is goodBigImage, goodImage, goodId, then the flag and the summary, matching
     * writeToParcel rather than the declaration order.
     */
    protected BrandShareImage(Parcel in) {
        goodBigImage = in.readString();
        goodImage = in.readString();
        goodId = in.readString();
        // The flag travels as one byte: 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        isSelected = in.readByte() != 0;
        // The class loader lets the parcel instantiate the nested PriceSummary from the class name
        // that writeParcelable recorded.
        priceSummary = in.readParcelable(PriceSummary.class.getClassLoader());
    }

    public BrandShareImage() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodBigImage);
        dest.writeString(goodImage);
        dest.writeString(goodId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(priceSummary, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild single instances and to allocate typed arrays when unparcelling.
     */
    public static final Creator<BrandShareImage> CREATOR = new Creator<BrandShareImage>() {
        @Override
        public BrandShareImage createFromParcel(Parcel in) {
            return new BrandShareImage(in);
        }

        @Override
        public BrandShareImage[] newArray(int size) {
            return new BrandShareImage[size];
        }
    };

}
