/*
 * Callback contract through which home screens report their on-sale, pre-sale and hot item counts.
 */
package com.jalsalia.hhcws.home;

public interface IHomeMediator {
    void setOnSaleNums(int onSaleNums);

    void setPreSaleNums(int preSaleNums);

    void setHotNums(int nums);
}
