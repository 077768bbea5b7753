/*
 * Gives each bindable property name a fixed int id, with 0 for _all and the rest numbered in
 * alphabetical order up to 26 for visitTime. DataBinderMapperImpl's InnerBrLookup maps the same
 * numbers back to these names, so the two tables must stay in step.
 */
package com.jalsalia.hhcws;

public class BR {
  public static final int _all = 0;

  public static final int addressInfo = 1;

  public static final int baseHasInit = 2;

  public static final int baseTopInfo = 3;

  public static final int categoryList = 4;

  public static final int goodsList = 5;

  public static final int homeHasInit = 6;

  public static final int hourTime = 7;

  public static final int inputKeyword = 8;

  public static final int listData = 9;

  public static final int loadMoreEnable = 10;

  public static final int moreHasInit = 11;

  public static final int moreTopInfo = 12;

  public static final int recommendHasInit = 13;

  public static final int recommendTopInfo = 14;

  public static final int returnInfo = 15;

  public static final int returnOrderPreview = 16;

  public static final int selectCategory = 17;

  public static final int shareEnabled = 18;

  public static final int snapshotGoods = 19;

  public static final int storeTabSwitcher = 20;

  public static final int suggestCoolDown = 21;

  public static final int suggestList = 22;

  public static final int test = 23;

  public static final int topId = 24;

  public static final int viewModel = 25;

  public static final int visitTime = 26;
}
