/*
 * Counts how many filter choices are ticked, for brands and for a two-level category tree, through
 * a lazily created singleton that holds no state of its own.
 */
package com.jalsalia.hhcws.productlist.service;

import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.productlist.model.FilterBrand;

import java.util.List;

public class FilterSupport {

	private static volatile FilterSupport mInstance;

	/**
	 * Double-checked locking: the volatile field makes the instance written inside the lock
	 * visible to threads that return after the outer check.
	 */
	public static FilterSupport getInstance(){
		if(mInstance == null){
			synchronized (FilterSupport.class) {
				if(mInstance == null){
					mInstance = new FilterSupport();
				}
			}
		}
		return mInstance;
	}

	/**
	 * dates must be non-null; each FilterBrand with isSelected true adds one.
	 */
	public int getSelectedBrandCount(List<FilterBrand> dates){
		int count = 0;
		for(FilterBrand fd : dates){
			if(fd.isSelected){
				count++;
			}
		}

		return count;
	}

	public int getSelectedcCategoryCount(List<ParentCatModel> dataList){
		int count = 0;
		if(dataList == null)
			return 0;

		// Each parent adds its selected headers plus, when child and catModels exist, its selected
		// child models; one selected header and two selected children give 3. headers must be
		// non-null.
		for(ParentCatModel parent : dataList){

			for(CatAdapterModel header : parent.headers){
				if(header.selected)
					count++;
			}

			if(parent.child != null && parent.child.catModels != null){
				for(CatAdapterModel child : parent.child.catModels){
					if(child.selected)
						count++;
				}
			}
		}

		return count;

	}
}
