/*
 * Binds shopper entries, each a MyShopperInfo inside a generic BaseAdapterModel, to rows. Each row
 * shows an avatar, nickname, registration date, order count, masked mobile number, sales total and
 * commission total. Views are resolved once per holder. setData then formats the values with
 * string resources and wires a copy link that puts the full, unmasked account on the clipboard.
 */
package com.jalsalia.hhcws.mini.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.mini.model.entity.MyShopperInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;

import java.util.List;

public class MyShopperListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<MyShopperInfo>>{

    public MyShopperListAdapter(Context context, List<BaseAdapterModel<MyShopperInfo>> data) {
        super(context, data);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new MyShopperItemViewHolder(mContext,parent,R.layout.adapter_myshopper_item);
    }

    private class MyShopperItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<MyShopperInfo>>{

        /**
         * Field initializers run right after the super constructor returns, so getView can already
         * find these views in the row; the other four are resolved in the constructor body.
         */
        TextView userNameTV = getView(R.id.myshopper_item_username);
        TextView registerDateTV = getView(R.id.myshopper_item_registerdate);
        TextView orderNumTV = getView(R.id.myshopper_item_ordernum);
        TextView mobileTV = getView(R.id.myshopper_item_mobile);
        TextView copyMobileTV;
        TextView saleAmountTV;
        TextView shareAmountTV;
        ImageView avatarIV;

        public MyShopperItemViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            copyMobileTV = getView(R.id.myshopper_item_copy_mobile);
            // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG, which drops
            // anti-aliasing, so the next line turns it back on.
            copyMobileTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            copyMobileTV.getPaint().setAntiAlias(true);
            saleAmountTV = getView(R.id.myshopper_item_saleamount);
            shareAmountTV = getView(R.id.myshopper_item_shareamount);
            avatarIV = getView(R.id.myshopper_item_avatar_Iv);
        }

        @Override
        public void setData(BaseAdapterModel<MyShopperInfo> myShopperInfoBaseAdapterModel, int position) {
            final MyShopperInfo myShopperInfo = myShopperInfoBaseAdapterModel.getData();
            userNameTV.setText(myShopperInfo.userNick);
            // String.format fills the myshopper_registerdate resource with registerTime; orderCnt
            // goes into myshopper_ordernum the same way.
            registerDateTV.setText(String.format(mContext.getString(R.string.myshopper_registerdate),myShopperInfo.registerTime));
            orderNumTV.setText(String.format(mContext.getString(R.string.myshopper_ordernum),myShopperInfo.orderCnt));
            // Only accounts of 11 or more characters are masked and shown. For example,
            // 12345678901 becomes 123****8901, keeping the first three characters and everything
            // from index 7 on. Shorter or empty accounts leave mobileTV's text unchanged.
            if (!TextUtils.isEmpty(myShopperInfo.account) && myShopperInfo.account.length() >= 11){
                // Mask the middle digits of the phone number
                String shortAccount = myShopperInfo.account.substring(0,3) + "****" + myShopperInfo.account.substring(7);
                mobileTV.setText(shortAccount);
            }
            // The account is checked again at click time, and the full account is copied with the
            // message 手机号已经复制到粘贴板 passed along.
            copyMobileTV.setOnClickListener(view->{
                if (!TextUtils.isEmpty(myShopperInfo.account)){
                    ShareViewUtils.copy2Clipboard(mContext,myShopperInfo.account,"手机号已经复制到粘贴板");
                }
            });
            // money_format is filled with saleSum here and with commissionSum on the next line.
            saleAmountTV.setText(String.format(mContext.getString(R.string.money_format),myShopperInfo.saleSum));
            shareAmountTV.setText(String.format(mContext.getString(R.string.money_format),myShopperInfo.commissionSum));
            // Loads the avatar cropped to a circle, with member_userpic as the default image
            // resource.
            GlideUtils.loadCircleImage(mContext,myShopperInfo.avator,R.mipmap.member_userpic,avatarIV);
        }
    }
}
