/*
 * Response holding a list of VirtualProduct entries.
 */
package com.jalsalia.hhcws.order.model;

import java.util.ArrayList;

public class VirtualProductResult {
    public ArrayList<VirtualProduct> list;
}
