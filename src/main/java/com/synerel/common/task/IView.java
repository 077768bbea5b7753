/*
 * Contract for views that expose an Android Context to presenters.
 */
package com.synerel.common.task;

import android.content.Context;

public interface IView {

    Context getContext();

}
