/*
 * Response carrying a single targetContent string.
 */
package com.jalsalia.hhcws.home.model;

public class TurnLinkResult {
    public String targetContent;
}
