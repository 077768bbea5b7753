/*
 * Adapter row describing a share template, with selection state, image count and colour-change
 * support, and it is the type handed to OnTemplateChooseListener.choose.
 */
package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.io.Serializable;

public class TemplateModel extends BaseAdapterModel implements Serializable {

    public String name;
    public int id;
    public boolean isSelect;
    public int imageCount;
    public boolean isSupportChangeColor;
}
