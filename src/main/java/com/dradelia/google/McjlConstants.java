/*
 * Shared string keys and integer codes for the SDK. They cover the submit-info field names, the
 * role submit types, account bind types, and the result and request codes used in callbacks.
 */
package com.dradelia.google;

import android.os.Build;

public class McjlConstants {
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER_";
    public static final String ENCRYPT_IV = "IV_PLACE";

    public static final String OS_NAME = "1";
    /**
     * Read from the device's Android release when the class is initialized, not fixed at build
     * time.
     */
    public static final String OS_VER = Build.VERSION.RELEASE;
    public static final String SDK_VERSION = "1.3.8";
    public static final String WEB_NAME = "fee";

    /**
     * SUBMIT_TYPE is the key, and the four values below it name which role event is being
     * submitted.
     */
    public static final String SUBMIT_TYPE = "submitType";
    public static final String SUBMIT_TYPE_ENTER = "roleEnter";
    public static final String SUBMIT_TYPE_CREATE = "roleCreate";
    public static final String SUBMIT_TYPE_UPGRADE = "roleUpgrade";
    public static final String SUBMIT_TYPE_UPDATE = "roleUpdate";
    /**
     * Field keys for the role and server details carried in a submit.
     */
    public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";
    public static final String SUBMIT_SERVER_ID = "serverId";
    public static final String SUBMIT_SERVER_NAME = "serverName";
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_BALANCE = "balance";
    public static final String SUBMIT_VIP = "vip";
    public static final String SUBMIT_PARTY_NAME = "partyName";
    public static final String SUBMIT_CREATE_TIME = "createTime";
    public static final String SUBMIT_EXT = "ext";
    public static final String SUBMIT_UP_TIME = "upTime";

    /**
     * Bind type identifiers: one per account kind, plus BIND_ALL.
     */
    public static final String BIND_TW = "bind_twitter";
    public static final String BIND_FB = "bind_facebook";
    public static final String BIND_GP = "bind_googlePlay";
    public static final String BIND_ALL = "bind_all";

    /**
     * 接口结果返回码
     */
    public static class ResultCode {
        /**
         * Success, cancel, failure and unknown are 0 to 3, while error sits apart at -1.
         */
        public static final int RESULT_SUCCESS = 0; // 成功
        public static final int RESULT_CANCEL = 1; // 取消
        public static final int RESULT_FAILURE = 2; // 失败
        public static final int RESULT_ERROR = -1; // 错误
        public static final int RESULT_UNKNOWN = 3; // 未知

        /**
         * Request codes run from 10001 to 10006, one per operation, so they never collide with the
         * result codes above.
         */
        public static final int REQUEST_LOGIN = 10001;
        public static final int REQUEST_PAY = 10002;
        public static final int REQUEST_SWITCH_ACCOUNT = 10003;
        public static final int REQUEST_LOGOUT = 10004;
        public static final int REQUEST_BIND = 10005;
        public static final int REQUEST_EXIT = 10006;

    }

}
