package com.jalsalia.hhcws.share.event;

/**
 * 多商品赚钱 分享产生 模板  item点击 事件
 */
public class MultProPremiumEvent extends PremiumEvent {
    //是否是小程序
    public boolean isShareMini;
    //是否加价
    public boolean isAddPrice;
    //是否通过多个商品+单品 分享出去
    public boolean isMultShare;

    //模板商品类型
    public String shareTemplateGoodsType;

    //模板id,名字
    public int shareTemplateId;
    public String shareTemplateName;

    //分享店铺
    public boolean isShareShop;
    //是否进入  多商品分享页面
    public boolean isMultSave;

    //底色
    public int backgroundColor;
}
