/*
 * Response holding one flag that tells whether real-name verification passed.
 */
package com.jalsalia.hhcws.checkout.model;

public class CheckUserVerifiedResponse {

    /**
     * 实名认证是否通过
     */
    public boolean valid;

}
