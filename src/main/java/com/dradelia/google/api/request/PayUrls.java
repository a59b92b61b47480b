package com.dradelia.google.api.request;

import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.open.McjlPayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the pay page URL that PaymentDialog loads.
 */
public class PayUrls {

    private PayUrls() {
        // no instance
    }

    /**
     * Appends the order and the account as URL-encoded query parameters to the page URL the
     * server gave ("tips"). A null account leaves userid, account and uencrypt empty; login is
     * "1" when the SDK is logged in, else "0".
     */
    public static String buildPayUrl(String url, McjlPayInfo payInfo, VisitorAccount account, boolean loggedIn) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("purchasenumber=").append(encode(payInfo.getPayMoid()));
        sb.append("&price=").append(encode(payInfo.getPayMMoney()));
        sb.append("&purchaseid=").append(encode(payInfo.getPayGoodsId()));
        sb.append("&serverid=").append(encode(payInfo.getPayServerId()));
        sb.append("&playerid=").append(encode(payInfo.getPayRoleId()));
        sb.append("&userid=").append(encode(account == null ? null : account.getUserId()));
        sb.append("&account=").append(encode(account == null ? null : account.getUserName()));
        sb.append("&uencrypt=").append(encode(account == null ? null : account.getToken()));
        sb.append("&login=").append(loggedIn ? "1" : "0");
        return sb.toString();
    }

    // null becomes an empty value
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
