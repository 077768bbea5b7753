/*
 * Builds the rows of an invitation reward list, choosing one of four holders by view type: 1 gives
 * an advert header, 2 a totals summary, 4 an empty placeholder, and any other value a member row.
 * A member row builds its table at bind time inside a GridLayout: four title cells, then four
 * cells for each reward in the member's reward list. The column widths are computed once in the
 * adapter's constructor and shared by every member row, so every table lines up across rows. The
 * header image is downloaded on its own, then sized to the screen width with its aspect ratio
 * kept.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardAdapterModel;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardResult;

public class InvitationRewardAdapter extends CommonRecyclerViewAdapter<InvitationRewardAdapterModel> {

    /**
     * Usable table width: the display width minus a 12dp margin on each side. At a density of 3 on
     * a 1080px display, this is 1080 - 2 * 36 = 1008px.
     */
    private final int itemW;
    /**
     * Width of each of the first three columns, 26% of itemW; (int)(1008 * 0.26) gives 262px.
     */
    private final int columW;
    /**
     * Width of the fourth column: whatever the first three leave, so the four columns add up to
     * exactly itemW. With the numbers above, 1008 - 3 * 262 = 222px.
     */
    private final int lastColumW;
    /**
     * Height of every data cell, 37dp. Title cells use their own height of 21.5dp.
     */
    private final int itemHeight;
    /**
     * Kept for the inner holders, which read colors and strings and create cell views from it.
     */
    private Context context;

    public InvitationRewardAdapter(Context context) {
        super(context);
        this.context = context;
        itemW = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(context, 12) * 2;
        columW = (int) (itemW * 0.26);
        lastColumW = itemW - columW * 3;
        itemHeight = AndroidUtils.dip2px(context, 37);
    }

    /**
     * Maps the view type to a holder: 1 gives the header, 4 the empty placeholder, 2 the totals
     * summary, and any other value, such as 3, a member row.
     */
    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if (viewType == 1){
            return new HeaderHolder(mContext, parent, R.layout.item_invitation_reward_header_layout);
        }else if (viewType == 4){
            return new EmptyHolder(mContext, parent, R.layout.item_invitation_reward_empty_layout);
        }else if (viewType == 2){
            return new TotalHolder(mContext, parent, R.layout.item_invitation_reward_total_layout);
        }
        return new ItemHolder(mContext, parent, R.layout.item_invitation_reward_layout);
    }


    /**
     * Placeholder row whose layout is fully static; setData binds nothing.
     */
    private class EmptyHolder extends RecyclerViewAdapterItem<InvitationRewardAdapterModel> {
        public EmptyHolder(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public EmptyHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
        }

        @Override
        public void setData(InvitationRewardAdapterModel model, int position) {

        }
    }

    /**
     * Shows one advert image whose data is an AdvertModel; the image opens the advert when tapped.
     */
    private class HeaderHolder extends RecyclerViewAdapterItem<InvitationRewardAdapterModel> {
        private ImageView item_header_img;
        public HeaderHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public HeaderHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        /**
         * Binding happens only for a non-null model with a non-empty image URL. In that case the
         * bitmap is downloaded, and on success the view is resized and filled. When the URL is
         * empty, neither the image nor the click listener is touched on this bind.
         */
        @Override
        public void setData(InvitationRewardAdapterModel model, int position) {
            if (model != null){
                AdvertModel advertModel = (AdvertModel) model.getData();
                if (!TextUtils.isEmpty(advertModel.adImageUrl)){
                    GlideUtils.downloadImage(context, advertModel.adImageUrl, new GlideUtils.ImageDownloadCallback() {
                        @Override
                        public void finish(Bitmap bitmap) {
                            if (bitmap != null){
                                int width = AndroidUtils.getDisplayWidth();
                                // The height is scaled to keep the bitmap's aspect ratio at full
                                // screen width. The multiplication comes before the division so
                                // the integer result loses no precision: a 750x300 bitmap on a
                                // 1080px display gives 300 * 1080 / 750 = 432.
                                int height = bitmap.getHeight() * width / bitmap.getWidth();
                                // The cast assumes the image's parent is a LinearLayout. A view
                                // that has never been laid out can have no params yet, and the
                                // check below handles that case.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)item_header_img.getLayoutParams();
                                if (layoutParams == null){
                                    layoutParams  =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                layoutParams.width = width;
                                layoutParams.height = height;
                                item_header_img.setLayoutParams(layoutParams);
                                item_header_img.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void loadError(Drawable errorDrawable) {
                            // A failed download removes the image from the layout, so no empty gap
                            // is left.
                            item_header_img.setVisibility(View.GONE);
                        }
                    });
                    item_header_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdDispatchManager.dispatchAd(context, advertModel);
                        }
                    });
                }
            }

        }

        private void initView() {
            item_header_img = (ImageView) getView(R.id.item_header_img);
        }
    }

    
    /**
     * Summary row with three labels: the total member count, the issued reward and the unissued
     * reward. Each label is a formatted string resource with part of it colored in the app's main
     * color.
     */
    private class TotalHolder extends RecyclerViewAdapterItem<InvitationRewardAdapterModel> {
        private TextView left_tv;
        private TextView mid_tv;
        private TextView right_tv;

        public TotalHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public TotalHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        /**
         * Each label is set only when its field is non-empty. An empty field leaves that TextView
         * with the text it already had.
         */
        @Override
        public void setData(InvitationRewardAdapterModel model, int position) {
            InvitationRewardResult data = (InvitationRewardResult)model.getData();
            if (data != null){
                if (!TextUtils.isEmpty(data.totalMember)){

                    String text = String.format(context.getResources().getString(R.string.i_r_total), data.totalMember);
                    SpannableString spannableString = new SpannableString(text);
                    // Colors from character index 2 up to, but not including, the last character.
                    // The first two characters and the final one keep the default color.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)), 2, text.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    left_tv.setText(spannableString);
                }
                if (!TextUtils.isEmpty(data.issuedReward)){
                    String text = String.format(context.getResources().getString(R.string.i_r_pay), data.issuedReward);
                    SpannableString spannableString = new SpannableString(text);
                    // Colors from character index 7 to the end of the string. The unissued-reward
                    // label below uses the same range.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)), 7, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mid_tv.setText(spannableString);
                }
                if (!TextUtils.isEmpty(data.unissuedReward)){
                    String text = String.format(context.getResources().getString(R.string.i_r_un_pay), data.unissuedReward);
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_main_color)), 7, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    right_tv.setText(spannableString);
                }
            }
        }

        private void initView() {
            left_tv = (TextView) getView(R.id.left_tv);
            mid_tv = (TextView) getView(R.id.mid_tv);
            right_tv = (TextView) getView(R.id.right_tv);
        }
    }

    /**
     * Member row: avatar, nickname and number, plus a reward table built from the member's reward
     * list.
     */
    private class ItemHolder extends RecyclerViewAdapterItem<InvitationRewardAdapterModel> {
        private ImageView item_avatar;
        private TextView item_nick_name;
        private TextView item_user_number;
        private GridLayout item_table;
        public ItemHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        @Override
        public void setData(InvitationRewardAdapterModel model, int position) {
            InvitationRewardResult.Member member = (InvitationRewardResult.Member) model.getData();
            if (member != null){
                // A member with a null or empty reward list gets no data bound; the name, number,
                // avatar and table are cleared so a recycled row does not keep old content.
                if (member.rewardList != null && member.rewardList.size() > 0){
                    if (!TextUtils.isEmpty(member.userNick)){
                        item_nick_name.setText(member.userNick);
                    }else{
                        item_nick_name.setText("");
                    }
                    if (!TextUtils.isEmpty(member.userNumber)){
                        item_user_number.setText("编号：" + member.userNumber);
                    }else{
                        item_user_number.setText("");
                    }

                    // Loads the member's avatar as a circle, with the member_userpic image as its
                    // fallback.
                    GlideUtils.loadCircleImage(mContext, member.avator, R.mipmap.member_userpic, item_avatar, 1, Color.parseColor("#d8d8d8"));
                    int rowCount = member.rewardList.size();
                    boolean isLastRow = false;
                    // The holder is reused across members, so the old cells are removed first.
                    // Without this, each bind would append more cells to the previous table.
                    item_table.removeAllViews();
                    item_table.setRowCount(member.rewardList.size());
                    // Adds the four title cells that make up the first grid row. Only the fourth
                    // is flagged as last, so it gets lastColumW.
                    addOtionTitle(context.getResources().getString(R.string.i_r_option), false);
                    addOtionTitle(context.getResources().getString(R.string.i_r_sale), false);
                    addOtionTitle(context.getResources().getString(R.string.i_r_reward), false);
                    addOtionTitle(context.getResources().getString(R.string.i_r_state), true);
                    int index = 0;
                    // For each reward, adds the four cells in column order: name and date, sales,
                    // reward and status. Only the final reward, where index equals size - 1, is
                    // treated as the last row; with three rewards that is index 2.
                    for (InvitationRewardResult.Reward reward : member.rewardList){
                        isLastRow = isLastRow(index, rowCount);
                        addFristColum(reward, isLastRow);
                        // An empty sales value, or exactly "0", shows as "/". Any other value gets
                        // a currency prefix, so "12.5" becomes "¥12.5".
                        String sale = TextUtils.isEmpty(reward.sales) || reward.sales.equals("0") ? "/" : "¥" + reward.sales;
                        addRow(sale, 1, R.drawable.invitation_item_normal_bg);
                        String rewardMoney = TextUtils.isEmpty(reward.reward) || reward.reward.equals("0") ? "/" : "¥" + reward.reward;
                        addRow(rewardMoney, 2,  R.drawable.invitation_item_normal_bg);
                        // The status cell depends on the reward amount, not on the status field.
                        // Whenever the reward would show "/", the status shows "/" too.
                        String status = TextUtils.isEmpty(reward.reward) || reward.reward.equals("0") ? "/" : reward.status;
                        // The last row's status cell takes the bottom-right background and its
                        // first cell the bottom-left one, so the table's bottom corners match. The
                        // status cells of every other row use a different background from the
                        // middle columns.
                        addRow(status, 3, isLastRow(index, rowCount) ? R.drawable.invitation_item_butom_right_bg : R.drawable.invitation_item_sepci_bg);
                        index ++;
                    }
                }else{
                    item_nick_name.setText("");
                    item_user_number.setText("");
                    item_avatar.setImageResource(R.mipmap.member_userpic);
                    item_table.removeAllViews();
                }

            }
        }

        /**
         * Title cell: single line with an ellipsis, main-color text on the title background,
         * 21.5dp high. Its width is lastColumW when flagged as the last column, otherwise columW.
         */
        private void addOtionTitle(String title, boolean isLastColum) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(context.getResources().getColor(R.color.app_main_color));
            tv.setBackgroundColor(context.getResources().getColor(R.color.invitation_table_title_bg_color));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            if (isLastColum){
                layoutParams.width = lastColumW;
            }else{
                layoutParams.width = columW;
            }
            layoutParams.height = AndroidUtils.dip2px(context, 21.5f);
            item_table.addView(tv, layoutParams);
        }

        private void initView() {
            item_avatar = (ImageView) getView(R.id.item_avatar);
            item_nick_name = (TextView) getView(R.id.item_nick_name);
            item_user_number = (TextView) getView(R.id.item_user_number);
            item_table = (GridLayout) getView(R.id.item_table);
        }


        /**
         * Inflates the name-and-date cell with no parent, so the GridLayout params given to
         * addView decide its size: columW wide and itemHeight high. The flag, which the caller
         * passes as isLastRow, picks the bottom-left background.
         */
        private void addFristColum(InvitationRewardResult.Reward reward, boolean isLastColum) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_invitation_reward_option_layout, null);
            TextView item_name_reward_name = view.findViewById(R.id.item_name_reward_name);
            TextView item_name_reward_date = view.findViewById(R.id.item_name_reward_date);
            // The view is freshly inflated, so a null reward or empty field leaves the layout's
            // own default text.
            if (reward != null){

                if (!TextUtils.isEmpty(reward.rewardName)){
                    item_name_reward_name.setText(reward.rewardName);
                }
                if (!TextUtils.isEmpty(reward.date)){
                    item_name_reward_date.setText(reward.date);
                }
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            view.setBackgroundResource(isLastColum ? R.drawable.invitation_item_butom_left_bg : R.drawable.invitation_item_normal_bg);
            layoutParams.width = columW;
            layoutParams.height = itemHeight;
            item_table.addView(view, layoutParams );

        }

        /**
         * Data cell for columns 1 to 3. Column 3 takes lastColumW and any other column takes
         * columW; every data cell is itemHeight high.
         */
        private void addRow(String content, int colum, int bgResId) {
            TextView mv = new TextView(context);
            mv.setText(content);
            mv.setMaxLines(1);
            mv.setEllipsize(TextUtils.TruncateAt.END);
            mv.setTextColor(context.getResources().getColor(R.color.c_333333));
            mv.setBackgroundResource(bgResId);
            mv.setGravity(Gravity.CENTER);
            mv.setTextSize(12);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            if (colum == 3){
                layoutParams.width = lastColumW;
            }else{
                layoutParams.width = columW;
            }
            layoutParams.height = itemHeight;
            item_table.addView(mv, layoutParams);
        }

        /**
         * True only for the final index. Callers reach this only from the loop over a non-empty
         * list, so rowCount is at least 1.
         */
        private boolean isLastRow(int index, int rowCount) {
            return index == rowCount - 1;
        }

    }
}
