/*
 * A tab item view made of a name label and a selection bar. Its text and selected state come from
 * XML attributes or from PopTabMenuView.PopMenuItemData through setData. The held item data lets
 * isKey find the item for a given key.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;

public class MenuItemView extends RelativeLayout {
    private TextView menuName;
    private View selection;

    public MenuItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * When the menu_name attribute is absent or empty, the label keeps the text from the layout.
     * The selection attribute defaults to false, so the item starts unselected.
     */
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        String name = typedArray.getString(R.styleable.MenuItemView_menu_name);
        boolean selection = typedArray.getBoolean(R.styleable.MenuItemView_selection, false);
        // The values are copied out first because the TypedArray must not be read after recycle.
        typedArray.recycle();
        if (!TextUtils.isEmpty(name)) {
            setName(name);
        }
        setSelection(selection);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.chat2_pop_menu_item, this);
        if (menuName == null) {
            menuName = (TextView) findViewById(R.id.menu_item_name);
        }
        if (selection == null) {
            selection = findViewById(R.id.menu_item_selection);
        }
    }

    public void setName(String name) {
        menuName.setText(name);
    }

    /**
     * When selected, the label and the bar share one color and the bar is shown. Otherwise the
     * label gets the normal text color and the bar is INVISIBLE, so it keeps its space and the row
     * does not shift.
     */
    public void setSelection(boolean selection) {
        if (selection) {
            int color = getContext().getResources().getColor(R.color.chat2_pop_menu_item_selected);
            menuName.setTextColor(color);
            this.selection.setBackgroundDrawable(new ColorDrawable(color));
            this.selection.setVisibility(VISIBLE);
        } else {
            menuName.setTextColor(getContext().getResources().getColor(R.color.chat2_text));
            this.selection.setVisibility(INVISIBLE);
        }
    }

    private PopTabMenuView.PopMenuItemData itemData;

    /**
     * itemData must not be null. A state of 1 selects the item; any other state leaves it
     * unselected.
     */
    public void setData(PopTabMenuView.PopMenuItemData itemData) {
        this.itemData = itemData;
        setName(itemData.getTitle());
        setSelection(itemData.getState() == 1);
    }

    public PopTabMenuView.PopMenuItemData getData() {
        return itemData;
    }


    /**
     * Returns false when no data is set or the item has no key; a null key argument never matches.
     */
    public boolean isKey(String key) {
        return itemData != null && itemData.getKey() != null && itemData.getKey().equals(key);
    }
}
