/*
 * Response holding the goods offered for brand image sharing, plus channel visibility flags.
 */
package com.jalsalia.hhcws.share.model;

import java.util.ArrayList;

public class ShareBrandImageResult {

    public ArrayList<BrandShareImage> goods;

    public int showChannel;// 1：显示朋友圈 ,2 隐藏朋友圈

    public int showMiniChannel;// 0：隐藏小程序入口；1：显示小程序入口；
}
