/*
 * Share response fields: code image, environment flag, share path and URL, and owner name and
 * avatar.
 */
package com.jalsalia.hhcws.home.model;

/**
 * @ClassName: GetShareV1Result
 */
public class GetShareV1Result {

    public String miniCodeImage;
    public int miniEnv;
    public String miniSharePath;
    public String miniShareUrl;
    public String ownerAvatar;
    public String ownerName;
}
