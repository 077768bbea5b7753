/*
 * Data holder of string fields with no logic, plus a list of per-size entries that repeat the fee
 * and price fields.
 */
package com.jalsalia.hhcws.share.model;

import java.util.ArrayList;

public class ShareCpModel {
    public String good_id;
    public String good_name;
    public String brand_id;
    public String brand_name;
    public String default_purchasefee;
    public String share_mode_id;
    public String buying_price;
    public String fina_purchasefeel;
    /**
     * Never initialised here, so it stays null until assigned; check before iterating.
     */
    public ArrayList<SizeModel> sizeList;

    public static class SizeModel {
        public String size_id;
        public String size_name;
        public String default_purchasefee;
        public String buying_price;
        public String fina_purchasefeel;
    }
}
