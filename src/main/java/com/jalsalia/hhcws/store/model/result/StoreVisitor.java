package com.jalsalia.hhcws.store.model.result;

/**
 * One visitor row; visitTime is kept as the server string.
 */
public class StoreVisitor {

    /**
     * "avatar":  头像,
     * "userNick": 昵称,
     * "visitTime": "访问时间"
     */
    public String avatar;
    public String userNick;
    public String visitTime;

}
