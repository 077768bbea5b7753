/*
 * Coupon record that can travel as either Serializable or Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two methods must always change
 * together. If the order drifts, every later value lands in the wrong field.
 */
package com.jalsalia.hhcws.productlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponInfo implements Serializable, Parcelable {
    public String couponName;
    public String couponDesc;
    public String activateBeginTime;
    public String activateEndTime;
    public long surplusSecond;
    public String fav;
    public String couponNo;
    public int status;
    public String couponSn;
    public String reason;
    public String adId;

    public int bindStatus;// 1是已绑定，0是未绑定
    public String bindMsg;
    public String useBeginTime;
    public String useEndTime;
    public long useSurplusSecond;

    public int shareType;
    public String shareFav;
    public String goodsId;
    public int hasLimit;

    /**
     * No-arg constructor for code that creates the object and then sets its public fields
     * directly.
     */
    public CouponInfo() {

	}

	/**
	 * Reads all twenty fields in write order: strings, then surplusSecond as a long and status as
	 * an int, and so on through hasLimit. Each read type must match the type written at the same
	 * position.
	 */
	protected CouponInfo(Parcel in) {
        couponName = in.readString();
        couponDesc = in.readString();
        activateBeginTime = in.readString();
        activateEndTime = in.readString();
        surplusSecond = in.readLong();
        fav = in.readString();
        couponNo = in.readString();
        status = in.readInt();
		couponSn = in.readString();
		reason = in.readString();
		adId = in.readString();
		bindStatus = in.readInt();
		bindMsg = in.readString();
        useBeginTime = in.readString();
        useEndTime = in.readString();
        useSurplusSecond = in.readLong();

        shareType = in.readInt();
        shareFav = in.readString();
        goodsId = in.readString();
        hasLimit = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            return new CouponInfo(in);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(couponName);
        parcel.writeString(couponDesc);
        parcel.writeString(activateBeginTime);
        parcel.writeString(activateEndTime);
        parcel.writeLong(surplusSecond);
        parcel.writeString(fav);
        parcel.writeString(couponNo);
        parcel.writeInt(status);
        parcel.writeString(couponSn);
        parcel.writeString(reason);
        parcel.writeString(adId);
        parcel.writeInt(bindStatus);
        parcel.writeString(bindMsg);
        parcel.writeString(useBeginTime);
        parcel.writeString(useEndTime);
        parcel.writeLong(useSurplusSecond);

        parcel.writeInt(shareType);
        parcel.writeString(shareFav);
        parcel.writeString(goodsId);
        parcel.writeInt(hasLimit);
    }
}
