/*
 * Response wrapper that holds the top-level category list.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

public class CategoryResult {

    public ArrayList<Category> categorys;

}
