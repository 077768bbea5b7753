/*
 * Pairs the background and foreground drawable resource ids for one guide page.
 */
package com.jalsalia.hhcws.base.activity.adapter;

public class GuideItemImage {
    public int backgroundImg;
    public int frontgruondImg;

    public GuideItemImage(int backgroundImg, int frontgruondImg) {
        this.backgroundImg = backgroundImg;
        this.frontgruondImg = frontgruondImg;
    }
}
