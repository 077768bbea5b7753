/*
 * Saves turn-link content as a string preference under a single fixed key using
 * SharePreferencesUtil.
 */
package com.jalsalia.hhcws.utils;

import com.synerel.sdk.base.utils.SharePreferencesUtil;

public class TurnLinkUtils {
    private static final String PREF_TURNLINK_CONTENT = "pref_turnlink_content";

    private static final String TURNLINK = "www.link-one.example,www.link-two.example";


    public static void saveContent(String content){
        SharePreferencesUtil.saveString(PREF_TURNLINK_CONTENT, content);
    }
}
