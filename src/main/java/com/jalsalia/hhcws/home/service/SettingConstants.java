/*
 * Holds a single public string constant for other classes to reference.
 */
package com.jalsalia.hhcws.home.service;

public class SettingConstants {

    public static final String SETTING_PUSH_PREF = "setting_push_pref";

}
