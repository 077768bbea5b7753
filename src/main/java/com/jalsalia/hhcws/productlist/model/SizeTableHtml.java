/*
 * Size table given both as an HTML string and as rows of string cells.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.ArrayList;

public class SizeTableHtml {
    public String SizeTableHtml;
    public ArrayList<ArrayList<String>> sizeTableJson;
}
