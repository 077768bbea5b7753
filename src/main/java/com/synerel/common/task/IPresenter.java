/*
 * Contract for presenters that can hand back the view they drive.
 */
package com.synerel.common.task;

public interface IPresenter {

    IView getView();

}
