// Stand-in for the WeBank SDK's response base (com.webank.normal.net.BaseResponse, vendor AAR only):
// the fields every OCR server answer carries.
package com.webank.normal.net;

public class BaseResponse {
    public String code;
    public String msg;
}
