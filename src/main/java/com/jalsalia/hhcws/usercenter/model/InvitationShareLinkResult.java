/*
 * Share content made of an image URL, a jump URL, a title and body text.
 */
package com.jalsalia.hhcws.usercenter.model;

public class InvitationShareLinkResult {
    public String imgUrl;
    public String jumpUrl;
    public String title;
    public String content;
}
