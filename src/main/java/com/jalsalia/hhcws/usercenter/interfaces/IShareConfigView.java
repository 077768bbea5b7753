/*
 * Callback with one method that takes no arguments, so it passes no results to the implementer.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

public interface IShareConfigView {

	void getResults();

}
