/*
 * Serializable plain holder that pairs three title strings with three money strings and has no
 * behavior.
 */
package com.jalsalia.hhcws.home.model;

import java.io.Serializable;

public class SaleResultsModel implements Serializable {

    public String title_1;
    public String title_2;
    public String title_3;
    public String money_1;
    public String money_2;
    public String money_3;

}
