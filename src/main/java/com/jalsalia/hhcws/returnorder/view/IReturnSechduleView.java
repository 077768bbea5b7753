/*
 * Callback that receives the list of return progress entries when loading succeeds.
 */
package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.returnorder.model.ReturnSechduleInfo;

import java.util.List;

public interface IReturnSechduleView{
    void onSuccess (List<ReturnSechduleInfo> data);
}
