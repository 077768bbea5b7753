/*
 * Response wrapper whose only field is the list of contract models.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.List;

public class GongmallContactResult {
    
    public List<GongmallContractModel> contractList;
    
}
