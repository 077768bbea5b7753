/*
 * Captcha picture string with its pid, a field that GetBusinessLicenseParam also carries.
 */
package com.jalsalia.hhcws.productlist.model;

public class GetPicCaptchaResult {
    public String captchaPic;
    public String pid;
}
