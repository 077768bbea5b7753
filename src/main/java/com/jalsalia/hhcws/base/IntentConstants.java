/*
 * Shared string keys for Intent extras, so the screen that puts an extra and the screen that reads
 * it use the same name.
 */
package com.jalsalia.hhcws.base;

public class IntentConstants {

    public static final String INTENT_EXTRA_KEY1 = "intent_extra_key1";
    public static final String INTENT_EXTRA_KEY2 = "intent_extra_key2";
    public static final String INTENT_EXTRA_KEY3 = "intent_extra_key3";

    public static final String INTENT_ORIGIN_PAGE_KEY_V2 = "intent_origin_page_key_v2";
}
