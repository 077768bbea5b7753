/*
 * Response holding a list of AtmosphereInfo entries, plus pvCount and its string form pvStr.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class AtmosphereResult {
    public List<AtmosphereInfo> list;
    public int pvCount;
    public String pvStr;
}
