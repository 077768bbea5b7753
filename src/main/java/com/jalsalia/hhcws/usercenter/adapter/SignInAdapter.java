/*
 * Binds sign-in cells from UserSign entries: each cell shows two numbers and turns the isSigned
 * flag into enabled and selected states on the cell and both labels. State-dependent drawables or
 * colors in the layout can then give the cell three looks.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.UserSign;

import java.util.List;

public class SignInAdapter extends CommonRecyclerViewAdapter<UserSign> {
    public SignInAdapter(Context context) {
        super(context);
    }

    public SignInAdapter(Context context, List<UserSign> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext, parent, R.layout.adapter_sigin_item);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<UserSign> {

        private View mainView;
        private TextView cornerText;
        private TextView numText;

        public ItemHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            mainView = getView(R.id.main);
            cornerText = (TextView) getView(R.id.corner_text);
            numText = (TextView) getView(R.id.num_text);
        }

        @Override
        public void setData(UserSign model, int position) {
            // grouth goes to the main number and number to the corner label, both turned into text
            // with String.valueOf.
            numText.setText(String.valueOf(model.grouth));
            cornerText.setText(String.valueOf(model.number));
            // Three states: 1 is enabled and selected, 0 is disabled and unselected, and any other
            // value is enabled but unselected.
            if (model.isSigned == 1) {//已签到
                mainView.setEnabled(true);
                mainView.setSelected(true);
                numText.setEnabled(true);
                numText.setSelected(true);
                cornerText.setEnabled(true);
                cornerText.setSelected(true);
            } else if (model.isSigned == 0) {
                mainView.setEnabled(false);
                mainView.setSelected(false);
                numText.setEnabled(false);
                numText.setSelected(false);
                cornerText.setEnabled(false);
                cornerText.setSelected(false);
            } else {
                // Every value besides 0 and 1 ends up here, including negatives.
                mainView.setEnabled(true);
                mainView.setSelected(false);

                numText.setEnabled(true);
                numText.setSelected(false);

                cornerText.setEnabled(true);
                cornerText.setSelected(false);
            }
        }
    }
}
