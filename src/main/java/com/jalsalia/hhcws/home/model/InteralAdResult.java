/*
 * Response wrapper that holds a list of ads.
 */
package com.jalsalia.hhcws.home.model;

import java.util.List;

/**
 * @ClassName: InteralAdResult
 */
public class InteralAdResult {
    public List<AdvertModel> list;
}
