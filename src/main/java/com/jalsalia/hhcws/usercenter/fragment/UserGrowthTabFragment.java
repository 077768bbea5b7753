/*
 * Abstract base for growth tab fragments, adding nothing to VaryViewFragment.
 */
package com.jalsalia.hhcws.usercenter.fragment;

import com.synerel.sdk.ui.helper.VaryViewFragment;

public abstract class UserGrowthTabFragment extends VaryViewFragment {
}
