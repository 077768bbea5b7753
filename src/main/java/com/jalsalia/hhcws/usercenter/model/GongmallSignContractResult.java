/*
 * Signing response with an integer status, a message and the resulting sign id.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GongmallSignContractResult {
    
    public int status;
    public String message;
    //签约id
    public String signId;
}
