/*
 * Plain holder for a mini program share card; callers fill its public fields directly, and nothing
 * here checks or copies them.
 */
package com.synerel.sharesdk;

/**
 * A mini program card: the page path inside the mini program, the web page for old WeChat
 * versions, the card's title, description and picture, and the version to open
 * (0 release, 1 test, 2 preview).
 */
public class MiniObject {
    public String webpageUrl;
    public String title;
    public String path;
    public String description;
    public int miniprogramType;
    public byte[] thumbData;
}
