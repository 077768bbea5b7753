/*
 * Response wrapper that lists home ad entries.
 */
package com.jalsalia.hhcws.home.model;

import java.util.List;

/**
 * @ClassName: HomeAdvertResult
 */
public class HomeAdvertResult {
    public List<HomeAdvertInfo> list;
}
