/*
 * One page of brand materials, with the page number and the total page count that the presenter
 * uses.
 */
package com.jalsalia.hhcws.material.model;

import java.util.ArrayList;

public class BrandMaterialList {

    public ArrayList<BrandMaterial> list;
    public int pageTotal;
    public int pageNum;
}
