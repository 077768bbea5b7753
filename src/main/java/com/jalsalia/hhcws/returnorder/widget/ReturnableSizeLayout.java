/*
 * One selectable size row on the return-request page. updataUI binds a ReturnGoods and one of its
 * ReturnSize entries and writes the user's choices straight back into that ReturnSize: selected,
 * selectedReason and selectCount. Count changes go to the IOpHandler passed in. Selection changes
 * are posted as a ToggleSelectedReturnEvent on the default EventBus. A size can be ticked only
 * after a reason is picked from ReasonDialog, and picking a reason also selects it. Every listener
 * is replaced on each bind, so a reused row acts only on the latest size.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.event.ToggleSelectedReturnEvent;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.widget.ReasonDialog;

import org.greenrobot.eventbus.EventBus;

public class ReturnableSizeLayout extends FrameLayout {

    ImageView checkBox;

    TextView name;

    TextView price;

    TextView num;

    ImageButton minBtn;

    ImageButton addBtn;

    TextView sizeCount;

    TextView returnReason;

    View divider;

    View reasonLayout;

    public ReturnableSizeLayout(Context context) {
        super(context);
        init();
    }

    public ReturnableSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReturnableSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.layout_returnorder_size, this);
        divider = container.findViewById(R.id.divider);
        checkBox = container.findViewById(R.id.checkbox);
        name = container.findViewById(R.id.size_name);
        price = container.findViewById(R.id.size_price);
        num = container.findViewById(R.id.size_nums);
        minBtn = container.findViewById(R.id.size_minus_button);
        addBtn = container.findViewById(R.id.size_add_button);
        sizeCount = container.findViewById(R.id.product_sizecount);
        returnReason = container.findViewById(R.id.return_reason);
        reasonLayout = container.findViewById(R.id.reason_layout);
    }


    public void updataUI(ReturnGoods goods, ReturnGoods.ReturnSize returnSize, int index, IOpHandler handler) {
        // With null goods or a null size the row keeps whatever text and listeners it had before.
        if (goods == null || returnSize == null) {
            return;
        }

        // INVISIBLE keeps the divider's space on the first row while hiding it.
        divider.setVisibility(index == 0 ? INVISIBLE : VISIBLE);

        name.setText(returnSize.name);
        num.setText("X" + returnSize.num);
        // A price is shown per size only when showSizePrice is true.
        if (goods.showSizePrice) {
            price.setVisibility(VISIBLE);
            price.setText(getContext().getResources().getString(R.string.money_format, returnSize.price));
        } else {
            price.setVisibility(GONE);
        }
        checkBox.setSelected(returnSize.selected);
        // If a reason is already set, the box just toggles. If not, ticking opens the reason
        // dialog, and the size becomes selected only when a reason is picked.
        checkBox.setOnClickListener(v -> {
            if (returnSize.selectedReason != null) {
                returnSize.selected = !returnSize.selected;
                checkBox.setSelected(returnSize.selected);
                toggleSelected(goods);
            } else {
                ReasonDialog dialog = new ReasonDialog(getContext(), goods.reasonList);
                dialog.show(reason -> {
                    returnSize.selected = true;
                    checkBox.setSelected(returnSize.selected);
                    returnSize.selectedReason = reason;
                    returnReason.setText(reason.reasonInfo);
                    returnReason.setTextColor(getContext().getResources().getColor(R.color.c_999999));
                    toggleSelected(goods);
                });
            }
        });

        // A chosen reason is shown in c_999999; with no reason, the placeholder "请选择" is shown in
        // c_333333.
        if (returnSize.selectedReason != null) {
            returnReason.setText(returnSize.selectedReason.reasonInfo);
            returnReason.setTextColor(getContext().getResources().getColor(R.color.c_999999));
        } else {
            returnReason.setTextColor(getContext().getResources().getColor(R.color.c_333333));
            returnReason.setText("请选择");
        }
        sizeCount.setText(String.valueOf(returnSize.selectCount));

        // The count is parsed back from the displayed text, not taken from selectCount. For
        // example, with num 3 and text "2", a tap gives 3; add is then disabled because 3 < 3 is
        // false, and minus stays enabled.
        addBtn.setOnClickListener(v -> {
            int count = NumberUtils.getInt(sizeCount.getText().toString()) + 1;
            sizeCount.setText(String.valueOf(count));
            returnSize.selectCount = count;
            addBtn.setEnabled(returnSize.selectCount < returnSize.num);
            minBtn.setEnabled(returnSize.selectCount > 1);
            handler.add(count);
        });
        // Minus is disabled at 1, so the buttons do not lower the count below 1. For example, a
        // tap at 2 gives 1 and disables minus.
        minBtn.setOnClickListener(v -> {
            int count = NumberUtils.getInt(sizeCount.getText().toString()) - 1;
            sizeCount.setText(String.valueOf(count));
            returnSize.selectCount = count;
            addBtn.setEnabled(returnSize.selectCount < returnSize.num);
            minBtn.setEnabled(returnSize.selectCount > 1);
            handler.min(count);
        });
        // The initial button state follows the same rules, so with num 1 and selectCount 1 both
        // buttons start disabled.
        addBtn.setEnabled(returnSize.selectCount < returnSize.num);
        minBtn.setEnabled(returnSize.selectCount > 1);

        // A tap on the reason row opens the dialog even when a reason is already set. The picked
        // reason replaces the old one and forces the size to selected.
        reasonLayout.setOnClickListener(v -> {
            ReasonDialog dialog = new ReasonDialog(getContext(), goods.reasonList);
            dialog.show(reason -> {
                returnSize.selected = true;
                checkBox.setSelected(returnSize.selected);
                returnSize.selectedReason = reason;
                returnReason.setText(reason.reasonInfo);
                returnReason.setTextColor(getContext().getResources().getColor(R.color.c_999999));
                toggleSelected(goods);
            });
        });
    }

    private void toggleSelected(ReturnGoods returnGoods) {
        // Any exception while building or posting the event is caught and dropped, so the click
        // handler does not throw.
        try {
            ToggleSelectedReturnEvent event = new ToggleSelectedReturnEvent();
            event.returnGoods = returnGoods;
            EventBus.getDefault().post(event);
        } catch (Exception e) {

        }
    }

    /**
     * Each method receives the new count after a plus or minus tap.
     */
    public interface IOpHandler {
        void add(int size);

        void min(int size);
    }
}
