/*
 * Builds a fixed in-memory list of six HomeCategory entries with hard-coded names, ids, totals,
 * on-sale counts and not-on-sale counts, with no network call. A new list and new entries are made
 * on each call, so callers may change them without affecting later calls.
 */
package com.jalsalia.hhcws.base;

import com.jalsalia.hhcws.home.model.HomeCategory;

import java.util.ArrayList;
import java.util.List;

public class Mocks {

    public static List<HomeCategory> test(){
        List<HomeCategory> dto = new ArrayList<>();
        HomeCategory categoryDto = new HomeCategory();
        // In this entry onSaleCount plus notSaleCount equals total: 90 + 10 = 100.
        categoryDto.total = 100;
        categoryDto.onSaleCount = 90;
        categoryDto.notSaleCount = 10;
        categoryDto.name = "全部";
        // The first entry, named 全部, has id -1, which sets it apart from the other five.
        categoryDto.categoryId = -1L;
        dto.add(categoryDto);

        HomeCategory categoryDto2 = new HomeCategory();
        categoryDto2.total = 200;
        categoryDto2.onSaleCount = 190;
        categoryDto2.notSaleCount = 10;
        categoryDto2.name = "潮流女装";
        // Entries two to six all use id 1001, so they can be told apart only by name and counts,
        // not by categoryId.
        categoryDto2.categoryId = 1001L;
        dto.add(categoryDto2);

        HomeCategory categoryDto3 = new HomeCategory();
        categoryDto3.total = 300;
        categoryDto3.onSaleCount = 280;
        categoryDto3.notSaleCount = 20;
        categoryDto3.name = "时尚男装";
        categoryDto3.categoryId = 1001L;
        dto.add(categoryDto3);

        HomeCategory categoryDto4 = new HomeCategory();
        categoryDto4.total = 220;
        categoryDto4.onSaleCount = 200;
        categoryDto4.notSaleCount = 20;
        categoryDto4.name = "高返佣";
        categoryDto4.categoryId = 1001L;
        dto.add(categoryDto4);

        HomeCategory categoryDto5 = new HomeCategory();
        categoryDto5.total = 800;
        categoryDto5.onSaleCount = 870;
        categoryDto5.notSaleCount = 30;
        categoryDto5.name = "童装母婴";
        categoryDto5.categoryId = 1001L;
        dto.add(categoryDto5);

        HomeCategory categoryDto6 = new HomeCategory();
        categoryDto6.total = 1000;
        categoryDto6.onSaleCount = 900;
        categoryDto6.notSaleCount = 100;
        categoryDto6.name = "鞋靴";
        categoryDto6.categoryId = 1001L;
        dto.add(categoryDto6);

        return dto;
}

}
