/*
 * Callback the presenter uses to give profit load results to the view.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

public interface IProfitMonthsView {
    void getResults(String total);

}
