/*
 * Recursive category node; subCategory holds child nodes of the same type.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

public class Category {
    public String id;
    public String name;
    public ArrayList<Category> subCategory;
}
