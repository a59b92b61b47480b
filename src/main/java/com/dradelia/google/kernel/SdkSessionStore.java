/*
 * Holds the SDK's session data in two layers. One layer is a preferences file, where most values
 * go through TJEncrypt on every write and read. The other is static in-memory fields, which start
 * empty in each process and are lost when it ends. Every member is static, so all callers share
 * one copy with no locking. clearSession and clearCurrentAccount reset parts of the memory layer
 * only, and nothing here removes a persisted value. McjlSdkImpl writes the app key and clears the
 * account at init, and CallbackDispatcher reads the tracking flags and the current order id when
 * it reports a purchase.
 */
package com.dradelia.google.kernel;

import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.log.LogFactory;
import com.dradelia.google.safe.TJEncrypt;
import com.dradelia.google.utils.SPUtils;

/**
 * SDK 运行时会话数据仓库。
 */
public class SdkSessionStore {

    /**
     * Reads look only under these names, so renaming the file or any key below leaves earlier
     * stored data unreachable.
     */
    private static final String PREFS_NAME = "mcjl_sdk_data";
    private static final String GUEST_DATA_KEY = "guest_data";
    private static final String LAST_LOGIN_KEY = "last_login_man";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String ADVERTISING_ID_KEY = "AdvertisingID";
    private static final String USER_LIST_KEY = "user_list";
    private static final String FB_USER_LIST_KEY = "fb_user_list";
    private static final String GP_USER_LIST_KEY = "gp_user_list";

    /**
     * Opened once when the class loads, so it is usable before init runs.
     */
    private static final SPUtils prefs = SPUtils.getInstance(PREFS_NAME);

    // 用户信息
    private static String gameId = null;
    /**
     * Set by sdkInit after it rejects a null or empty key, and cleared again by clearSession.
     */
    private static String appKey = null;
    private static String ptId = null;
    private static String refer = null;
    private static String sdkVersion = null;
    /**
     * Held apart from the flat fields above. clearCurrentAccount resets only this one.
     */
    private static VisitorAccount currentAccount;

    // SDK 状态
    private static boolean accountReady = false;
    /**
     * Changed only through setSdkReady.
     */
    private static boolean sdkReady = false;

    // 游戏数据
    private static String orderNo = null;
    private static String productId = null;
    private static String channelCode = null;
    private static String gameServer = null;
    private static String roleId = null;
    private static String roleName = null;
    private static String roleLevel = null;
    private static String vipLevel = null;
    private static String serverId = null;
    private static String partnerId = null;
    private static String extraData = null;

    private static String sessionId = null;
    /**
     * Read by reportPurchase as the order id of the Adjust revenue event.
     */
    private static String currentOrderId = null;
    private static String marquee = null;
    /**
     * Starts false. initSdkCore keeps it true only when it is already true and an Adjust token is
     * configured, so it must be set true before init completes to stay enabled.
     */
    private static boolean adjustEnabled = false;
    /**
     * Gates only the Facebook purchase log in reportPurchase and starts false in each process.
     */
    private static boolean fbLoggingEnabled = false;
    /**
     * Set by McjlAppProxy before init; decides whether init logs.
     */
    private static boolean debug = false;

    /**
     * Called once from McjlAppProxy.onCreate. The preferences file is already open (it opens when
     * the class loads) and every other value starts empty, so nothing more is loaded here; in
     * debug mode the call is logged.
     */
    public static void init() {
        LogFactory.getLog("store", debug).print("session store ready, prefs --> " + PREFS_NAME);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    // ==================== 持久化数据 Getter / Setter ====================

    public static String getGuestData() {
        // Nothing is cached in memory. Every call reads the preferences and decrypts the stored
        // text.
        return TJEncrypt.decryptInfo(prefs.getString(GUEST_DATA_KEY));
    }

    public static void setGuestData(String guestData) {
        // Encrypts before writing, so this value must be read back through the matching getter to
        // be decrypted.
        prefs.put(GUEST_DATA_KEY, TJEncrypt.encryptInfo(guestData));
    }

    public static String getLastLoginUser() {
        return TJEncrypt.decryptInfo(prefs.getString(LAST_LOGIN_KEY));
    }

    public static void setLastLoginUser(String lastLoginUser) {
        prefs.put(LAST_LOGIN_KEY, TJEncrypt.encryptInfo(lastLoginUser));
    }

    public static String getDeviceId() {
        // Each call reads and decrypts the stored value, so a setDeviceId call is seen by every
        // later read, including in later processes.
        return TJEncrypt.decryptInfo(prefs.getString(DEVICE_ID_KEY));
    }

    public static void setDeviceId(String deviceId) {
        prefs.put(DEVICE_ID_KEY, TJEncrypt.encryptInfo(deviceId));
    }

    public static String getAdvertisingId() {
        // Unlike the other persisted values, the advertising id is stored as plain text. A missing
        // key returns the given default without going through decryption.
        return prefs.getString(ADVERTISING_ID_KEY, "");
    }

    public static void setAdvertisingId(String id) {
        prefs.put(ADVERTISING_ID_KEY, id);
    }

    // ==================== 会话清理 ====================

    /**
     * 清理当前会话数据（用户信息、游戏数据、SDK 状态等），但保留持久化层的数据。
     */
    public static void clearSession() {
        // Resets in-memory fields only. Persisted values, sdkReady, currentOrderId and both
        // tracking flags survive. appKey is cleared too, so the app key given to sdkInit is gone
        // afterwards.
        gameId = null;
        appKey = null;
        ptId = null;
        refer = null;
        sdkVersion = null;
        // currentAccount is reset here too, so clearSession covers everything clearCurrentAccount
        // does.
        currentAccount = null;
        accountReady = false;
        orderNo = null;
        productId = null;
        channelCode = null;
        gameServer = null;
        roleId = null;
        roleName = null;
        roleLevel = null;
        vipLevel = null;
        serverId = null;
        partnerId = null;
        extraData = null;
        sessionId = null;
        marquee = null;
    }

    /**
     * Called by sdkInit and sdkLogout. It leaves the flat fields and the persisted lists as
     * they are.
     */
    public static void clearCurrentAccount() {
        currentAccount = null;
    }

    // ==================== 用户信息 Getter / Setter ====================

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String id) {
        gameId = id;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getPtId() {
        return ptId;
    }

    public static void setPtId(String id) {
        ptId = id;
    }

    public static String getRefer() {
        return refer;
    }

    public static void setRefer(String referrer) {
        refer = referrer;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static VisitorAccount getCurrentAccount() {
        return currentAccount;
    }

    public static void setCurrentAccount(VisitorAccount account) {
        // Replaces the account as a whole. sdkInit and sdkLogout set it back to null through
        // clearCurrentAccount.
        currentAccount = account;
    }

    // ==================== SDK 状态 Getter / Setter ====================

    public static boolean isAccountReady() {
        return accountReady;
    }

    public static void setAccountReady(boolean accountReady) {
        // Cleared by clearSession and otherwise changed only here.
        SdkSessionStore.accountReady = accountReady;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void setSdkReady(boolean sdkReady) {
        SdkSessionStore.sdkReady = sdkReady;
    }

    // ==================== 游戏数据 Getter / Setter ====================

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        SdkSessionStore.orderNo = orderNo;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String productId) {
        SdkSessionStore.productId = productId;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static void setChannelCode(String channelCode) {
        SdkSessionStore.channelCode = channelCode;
    }

    public static String getGameServer() {
        return gameServer;
    }

    public static void setGameServer(String gameServer) {
        SdkSessionStore.gameServer = gameServer;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        SdkSessionStore.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        SdkSessionStore.roleName = roleName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(String roleLevel) {
        SdkSessionStore.roleLevel = roleLevel;
    }

    public static String getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(String vipLevel) {
        SdkSessionStore.vipLevel = vipLevel;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        SdkSessionStore.serverId = serverId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static void setPartnerId(String partnerId) {
        SdkSessionStore.partnerId = partnerId;
    }

    public static String getExtraData() {
        return extraData;
    }

    public static void setExtraData(String extraData) {
        SdkSessionStore.extraData = extraData;
    }

    // ==================== 会话 Getter / Setter ====================

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SdkSessionStore.sessionId = sessionId;
    }

    public static boolean isFbLoggingEnabled() {
        return fbLoggingEnabled;
    }

    public static void setFbLoggingEnabled(boolean fbLoggingEnabled) {
        SdkSessionStore.fbLoggingEnabled = fbLoggingEnabled;
    }

    public static boolean isAdjustEnabled() {
        return adjustEnabled;
    }

    public static void setAdjustEnabled(boolean adjustEnabled) {
        SdkSessionStore.adjustEnabled = adjustEnabled;
    }

    public static String getMarquee() {
        return marquee;
    }

    public static void setMarquee(String marquee) {
        SdkSessionStore.marquee = marquee;
    }

    // ==================== 用户列表持久化 Getter / Setter ====================

    public static String getUserList() {
        // The three account lists are kept under separate keys, each encrypted like the guest
        // data. Writing one list leaves the other two as they are.
        return TJEncrypt.decryptInfo(prefs.getString(USER_LIST_KEY));
    }

    public static void setUserList(String userList) {
        // Overwrites the whole stored list, with no merge with the previous value.
        prefs.put(USER_LIST_KEY, TJEncrypt.encryptInfo(userList));
    }

    public static String getFbUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(FB_USER_LIST_KEY));
    }

    public static void setFbUserList(String fbUserList) {
        prefs.put(FB_USER_LIST_KEY, TJEncrypt.encryptInfo(fbUserList));
    }

    public static String getGpUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(GP_USER_LIST_KEY));
    }

    public static void setGpUserList(String gpUserList) {
        prefs.put(GP_USER_LIST_KEY, TJEncrypt.encryptInfo(gpUserList));
    }

    // ==================== 当前订单 ====================

    public static String getCurrentOrderId() {
        return currentOrderId;
    }

    public static void setCurrentOrderId(String currentOrderId) {
        // Survives clearSession, so a later reportPurchase sends whatever order id was last set
        // here.
        SdkSessionStore.currentOrderId = currentOrderId;
    }
}
