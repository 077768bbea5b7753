/*
 * Single callback that passes a success flag together with the team model result.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.MyTeamModel;

public interface IMyTeamSalesView {
   void getResults( boolean isSuccess,MyTeamModel myTeamModel);

}
