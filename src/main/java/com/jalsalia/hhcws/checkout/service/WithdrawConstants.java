/*
 * Holds the withdraw endpoint constants and builds the bank-card binding page address with its
 * query string.
 */
package com.jalsalia.hhcws.checkout.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WithdrawConstants {
  public static final String CHECK_USER_VERIFIED = "https://api.shop.example/wdg/virtual/checkout/check_real_name/v2";
  public static final String BINDCARD_URL = "https://pay.shop.example/realname_bin.html";
  public static final String BIND_BANKCARD_CALLBACK = "shopapp://shop.example?m=bindBankCard";
  public static final String GET_TXSIGN_URL = "https://api.shop.example/wdg/cash/create/tx/sign/v2";
  public static final String IDCARD_CERTIFICATION_URL = "https://api.shop.example/wdg/cash/idcard/certification/v1";

  public static String getBindCardUrl() {
    StringBuffer buffer = new StringBuffer(BINDCARD_URL);
    try {
      // Encoding turns the callback's ':', '/', '?' and '=' into %3A, %2F, %3F and %3D, so its own
      // query stays inside the single callbackUrl value instead of splitting the outer query.
      String URL = URLEncoder.encode(BIND_BANKCARD_CALLBACK, "utf-8");
      buffer.append("?callbackUrl=").append(URL);
      buffer.append("&req_systemId=").append("wpc");
      buffer.append("&debitCardOnly=1");
    } catch (UnsupportedEncodingException e) {
    }
    return buffer.toString();
  }
}
