/*
 * Models one ranking entry with its display texts, its rank and the goods it lists. It can serve
 * as a QuickItemModel item and can be either serialized or written to a Parcel. The Parcel
 * constructor and writeToParcel must handle the fields in the same order. goodsList is nested as
 * its own Parcelable, GoodsList, which writes its GoodsBean list through GoodsBean.CREATOR.
 */
package com.jalsalia.hhcws.ranking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.io.Serializable;
import java.util.List;

public class TopInfo implements Serializable, QuickItemModel.ItemModel , Parcelable {
    public static final String DEFAULT_TOP_ID="topId_0_0";
    public String topId;
    public String goodsSubTitle;
    public String salesMsg;
    public String topName;
    public String topSubName;
    public String topGoodsImg;
    public int rank;//位置排名
    public GoodsList goodsList;


    /**
     * Reads fields in exactly the order writeToParcel writes them: goodsSubTitle, salesMsg, rank,
     * topId, topName, topSubName, topGoodsImg, goodsList. A new field must go in at the same
     * position in both methods, or every later field is read from the wrong bytes.
     */
    protected TopInfo(Parcel in) {
        goodsSubTitle = in.readString();
        salesMsg = in.readString();
        rank = in.readInt();
        topId = in.readString();
        topName = in.readString();
        topSubName = in.readString();
        topGoodsImg = in.readString();
        // The GoodsList class loader lets readParcelable find GoodsList.CREATOR; a goodsList
        // written as null reads back as null.
        goodsList = in.readParcelable(GoodsList.class.getClassLoader());
    }

    public static final Creator<TopInfo> CREATOR = new Creator<TopInfo>() {
        @Override
        public TopInfo createFromParcel(Parcel in) {
            return new TopInfo(in);
        }

        @Override
        public TopInfo[] newArray(int size) {
            return new TopInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsSubTitle);
        dest.writeString(salesMsg);
        dest.writeInt(rank);
        dest.writeString(topId);
        dest.writeString(topName);
        dest.writeString(topSubName);
        dest.writeString(topGoodsImg);
        dest.writeParcelable(goodsList, flags);
    }

    /**
     * Wraps the goods list so it travels as a single Parcelable field of TopInfo; the no-arg
     * constructor leaves goods null.
     */
    public static class GoodsList implements Parcelable,Serializable{
        public List<GoodsBean> goods;

        public GoodsList() {}


        protected GoodsList(Parcel in) {
            // Rebuilds each GoodsBean through GoodsBean.CREATOR; writeTypedList marks a null list
            // with a negative count, so a null goods reads back as null.
            goods = in.createTypedArrayList(GoodsBean.CREATOR);
        }

        public static final Creator<GoodsList> CREATOR = new Creator<GoodsList>() {
            @Override
            public GoodsList createFromParcel(Parcel in) {
                return new GoodsList(in);
            }

            @Override
            public GoodsList[] newArray(int size) {
                return new GoodsList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(goods);
        }
    }
}
