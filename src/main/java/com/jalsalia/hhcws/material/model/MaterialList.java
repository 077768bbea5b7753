/*
 * One page of materials, with the page number and the total page count.
 */
package com.jalsalia.hhcws.material.model;

import java.util.ArrayList;

public class MaterialList {

    public ArrayList<Material> list;
    public int pageTotal;
    public int pageNum;
}
