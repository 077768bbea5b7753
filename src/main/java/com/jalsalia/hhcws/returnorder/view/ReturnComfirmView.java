/*
 * Empty class implementing IBaseView; it declares no members of its own.
 */
package com.jalsalia.hhcws.returnorder.view;

import com.jalsalia.hhcws.base.view.IBaseView;

public class ReturnComfirmView implements IBaseView {
}
