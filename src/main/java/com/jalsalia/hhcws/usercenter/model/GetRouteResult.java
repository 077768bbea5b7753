package com.jalsalia.hhcws.usercenter.model;

/**
 * The route value decides which withdraw flow opens, one of 1 to 4.
 */
public class GetRouteResult  {

    /**
     *   1=拼好货提现   2=以前得客提现  3=原币得客提现  4=拼好货公码提现
     * */
    public int route ;

}
