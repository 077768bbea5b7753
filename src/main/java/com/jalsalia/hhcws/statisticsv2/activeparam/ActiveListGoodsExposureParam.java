/*
 * Collects the goods paths read in a list into read_goods_path, together with an Area that copies
 * the three area levels from a CpPageV2.AreaStack. isEmpty reports whether any path was added, so
 * a caller can tell whether anything was collected before sending.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

import com.jalsalia.hhcws.statisticsv2.CpPageV2;

import java.util.ArrayList;
import java.util.List;

public class ActiveListGoodsExposureParam extends CpEventParam {

	public Area area;
	public List<String> read_goods_path = new ArrayList<>();

	public void add(String strList) {
		read_goods_path.add(strList);
	}

	public boolean isEmpty() {
		return read_goods_path.isEmpty();
	}

	public static class Area {
		public CpPageV2.Area area_one; // 必须
		public CpPageV2.Area area_two;
		public CpPageV2.Area area_three;

		public Area(CpPageV2.AreaStack areaStack) {
			area_one = areaStack.area_one;
			area_two = areaStack.area_two;
			area_three = areaStack.area_three;
		}
	}
}
