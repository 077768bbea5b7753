/*
 * Activity record that can travel as either Parcelable or Serializable. Its only constructor takes
 * a Parcel and reads the five strings in the same order writeToParcel writes them. Adding a field
 * therefore means changing both methods at the same position, or later values shift into the wrong
 * fields.
 */
package com.jalsalia.hhcws.productlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VipActiveInfo implements Parcelable, Serializable {
    public String activityNo;
    public String activityMainNo;
    public String msg;
    public String shortMsg;
    public String type;//'MERG_BUY：拼团，FLASH_SALE：品牌秒杀'


    protected VipActiveInfo(Parcel in) {
        activityNo = in.readString();
        activityMainNo = in.readString();
        msg = in.readString();
        shortMsg = in.readString();
        type = in.readString();
    }

    public static final Creator<VipActiveInfo> CREATOR = new Creator<VipActiveInfo>() {
        @Override
        public VipActiveInfo createFromParcel(Parcel in) {
            return new VipActiveInfo(in);
        }

        @Override
        public VipActiveInfo[] newArray(int size) {
            return new VipActiveInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(activityNo);
        parcel.writeString(activityMainNo);
        parcel.writeString(msg);
        parcel.writeString(shortMsg);
        parcel.writeString(type);
    }
}
