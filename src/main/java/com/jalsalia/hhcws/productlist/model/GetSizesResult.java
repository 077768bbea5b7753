/*
 * Response wrapping the list of FilterSize options.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class GetSizesResult {
    public List<FilterSize> sizeList;
}
