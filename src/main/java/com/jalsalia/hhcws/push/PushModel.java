/*
 * Holds a push message's fields plus a typed property whose Value subclasses report whether the
 * fields their target needs are present. Property pairs an int type with a Value. The base Value
 * is always valid, and each subclass overrides valid to check its own required fields.
 */
package com.jalsalia.hhcws.push;

import android.text.TextUtils;

public class PushModel {

    public String app_name;
    public String group_id;

    public String push_id;
    public String title;
    public String content;
    public String custom_property;


    public static class WebValue extends Value{
        public String link = "";

        public boolean valid() {
            // TextUtils.isEmpty treats null like "", so a link set to null is also invalid.
            return !TextUtils.isEmpty(link);
        }
    }

    public static class BrandValue extends Value{
        public String id = "";
        public String saleType = "";

        public boolean valid() {
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(saleType);
        }
    }

    public static class OrderValue extends Value{
        public String orderSn = "";
        public String notifyId = "";

        /**
         * Only orderSn is required; notifyId may stay empty.
         */
        public boolean valid() {
            return !TextUtils.isEmpty(orderSn);
        }
    }

    public static class V2BrandValue extends Value{
        public String adId = "";
        public String brandId = "";

        public boolean valid() {
            return !TextUtils.isEmpty(adId) && !TextUtils.isEmpty(brandId);
        }
    }




    /**
     * type is a plain int; nothing here maps it to a Value subclass.
     */
    public static class Property{
        public int type;
        public Value value;
    }

    public static class Value {

        public boolean valid() {
            return true;
        }

    }
}
