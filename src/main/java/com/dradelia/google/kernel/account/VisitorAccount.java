/*
 * Holds one account's user id, name, password, token and bind id and type, and converts it to and
 * from several JSON shapes. One compact three-field shape is what AccountStore persists. The parse
 * methods map server field names, or the shape written by toJsonString, onto the fields. Instances
 * come only from these static factories because the constructor is private. A separate static
 * visitor id is kept both in SdkSessionStore and in an encrypted file on external storage named
 * after the device maker.
 */
package com.dradelia.google.kernel.account;

import android.os.Environment;
import android.text.TextUtils;

import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.safe.TJEncrypt;
import com.dradelia.google.utils.DeviceUtils;
import com.dradelia.google.utils.FileUtils;
import com.dradelia.google.utils.SDCardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorAccount {
    /**
     * The folder under the external storage root that holds the visitor-id file. It is public and
     * mutable, so changing it redirects later reads and writes.
     */
    public static String storageDir = ".US_lz";
    private String bindId;
    private static final String visitorSuffix = "_Visitor";
    private String token = null;
    private String userId = null;
    private String userName = null;
    private String userPassword = null;
    /**
     * "0" counts as unset. The JSON writers omit it, or in toTokenJson write an empty string.
     */
    private String bindType = "0";
    /**
     * The same key is passed to TJEncrypt for both writing and reading the visitor file.
     */
    private static final String encryptKey = "YOUR_ENCRYPT_KEY";

    private VisitorAccount() {
    }

    /**
     * The compact store shape stores the password under "userPwd". It returns null unless the id,
     * name and password are all non-empty, which is how AccountStore drops incomplete entries.
     */
    public static JSONObject toJson(VisitorAccount account) {
        if(account != null && !TextUtils.isEmpty(account.getUserId()) && !TextUtils.isEmpty(account.getUserName()) && !TextUtils.isEmpty(account.getUserPassword())) {
            try {
                JSONObject json = new JSONObject();
                json.put("userName", account.getUserName());
                json.put("userId", account.getUserId());
                json.put("userPwd", account.getUserPassword());
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The reverse of toJson. A missing key makes getString throw, which is caught, and a blank
     * field also gives null, so only complete three-field entries come back. Token and bind fields
     * stay at their defaults.
     */
    public static VisitorAccount fromJson(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                VisitorAccount account = new VisitorAccount();
                account.userName = json.getString("userName");
                account.userId = json.getString("userId");
                account.userPassword = json.getString("userPwd");
                if(!TextUtils.isEmpty(account.getUserId()) && !TextUtils.isEmpty(account.getUserPassword()) && !TextUtils.isEmpty(account.getUserName())) {
                    return account;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Maps "uencrypt" to the token, "userid" to userId and "account" to userName. All three are
     * required, since a missing one throws and gives null. The password, "tiedid" and "tiedtype"
     * are optional, and blank values keep the defaults. Unlike fromJson, the result may have no
     * password.
     */
    public static VisitorAccount parseUencryptJson(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                VisitorAccount account = new VisitorAccount();
                JSONObject jobj = new JSONObject(json);
                account.token = jobj.getString("uencrypt");
                account.userId = jobj.getString("userid");
                account.userName = jobj.getString("account");
                if(jobj.has("password") && !TextUtils.isEmpty(jobj.getString("password"))) {
                    account.userPassword = jobj.getString("password");
                }

                if(jobj.has("tiedid") && !TextUtils.isEmpty(jobj.getString("tiedid"))) {
                    account.bindId = jobj.getString("tiedid");
                }

                if(jobj.has("tiedtype") && !TextUtils.isEmpty(jobj.getString("tiedtype"))) {
                    account.bindType = jobj.getString("tiedtype");
                }

                return account;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads the shape written by toJsonString and toFullJson, so their output parses back. The
     * token is not part of that shape and stays null.
     */
    public static VisitorAccount parseUserJson(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                VisitorAccount account = new VisitorAccount();
                JSONObject jobj = new JSONObject(json);
                account.userId = jobj.getString("userId");
                account.userName = jobj.getString("userName");
                if(jobj.has("userPassword") && !TextUtils.isEmpty(jobj.getString("userPassword"))) {
                    account.userPassword = jobj.getString("userPassword");
                }

                if(jobj.has("bindId") && !TextUtils.isEmpty(jobj.getString("bindId"))) {
                    account.bindId = jobj.getString("bindId");
                }

                if(jobj.has("bindType") && !TextUtils.isEmpty(jobj.getString("bindType"))) {
                    account.bindType = jobj.getString("bindType");
                }

                return account;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * For example, an empty manufacturer gives the file name "Device_Visitor". The session copy is
     * written even when the file write fails.
     */
    public static void saveVisitorId(String visitorId) {
        SdkSessionStore.setGuestData(visitorId);
        String fileName = getDeviceName() + visitorSuffix;
        writeEncryptedFile(fileName, visitorId);
    }

    /**
     * The session store is checked first and the file only as a fallback. The result is never
     * null, since a missing value becomes "". A value read from the file is not copied back into
     * the session store.
     */
    public static String getVisitorId() {
        String visitorId = SdkSessionStore.getGuestData();
        if(!TextUtils.isEmpty(visitorId)) {
            return visitorId;
        } else {
            String fileName = getDeviceName() + visitorSuffix;
            visitorId = readEncryptedFile(fileName);
            return !TextUtils.isEmpty(visitorId)?visitorId:"";
        }
    }

    private static String getDeviceName() {
        String name = DeviceUtils.getManufacturer();
        return TextUtils.isEmpty(name)?"Device":name;
    }

    /**
     * Reads only when external storage is mounted. Any failure, or an empty file, returns null.
     */
    private static String readEncryptedFile(String fileName) {
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = getStorageFile(fileName);
                String content = "";
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line;
                    while((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so the ciphertext is expected on one
                        // line.
                        content = content + line;
                    }

                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(content.equals("")) {
                    return null;
                }

                return TJEncrypt.decryptInfo(encryptKey, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Overwrites the file instead of appending and encrypts before writing. All errors are printed
     * and swallowed.
     */
    private static void writeEncryptedFile(String fileName, String data) {
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File file = getStorageFile(fileName);
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    data = TJEncrypt.encryptInfo(encryptKey, data);
                    writer.write(data);
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The path is the card path, then storageDir, then the file name, with the file created if
     * needed. It returns null for an empty name, an unavailable card or a failed create.
     */
    private static File getStorageFile(String fileName) {
        if(!TextUtils.isEmpty(fileName) && SDCardUtils.isSDCardEnable()) {
            try {
                String path = SDCardUtils.getSDCardPath() + File.separator + storageDir + File.separator + fileName;
                if(FileUtils.createOrExistsFile(path)) {
                    return new File(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * With org.json, putting a null value removes the key, so a null id or name is left out. The
     * password and bindId appear only when non-empty, bindType only when it is not "0", and the
     * token never does.
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", this.userId);
            json.put("userName", this.userName);
            if(!TextUtils.isEmpty(this.userPassword)) {
                json.put("userPassword", this.userPassword);
            }

            if(!TextUtils.isEmpty(this.bindId)) {
                json.put("bindId", this.bindId);
            }

            if(!TextUtils.isEmpty(this.bindType) && !this.bindType.equals("0")) {
                json.put("bindType", this.bindType);
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the same keys and rules as toJsonString, so both give identical output.
     */
    public String toFullJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", this.userId);
            json.put("userName", this.userName);
            if(!TextUtils.isEmpty(this.userPassword)) {
                json.put("userPassword", this.userPassword);
            }

            if(!TextUtils.isEmpty(this.bindId)) {
                json.put("bindId", this.bindId);
            }

            if(!TextUtils.isEmpty(this.bindType) && !this.bindType.equals("0")) {
                json.put("bindType", this.bindType);
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Includes the token and never the password. The bindId and bindType keys are always present,
     * so for example a bindType of "0" is written as "bindType":"".
     */
    public String toTokenJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("token", this.token);
            json.put("userId", this.userId);
            json.put("userName", this.userName);
            if(!TextUtils.isEmpty(this.bindId)) {
                json.put("bindId", this.bindId);
            } else {
                json.put("bindId", "");
            }

            if(!TextUtils.isEmpty(this.bindType) && !this.bindType.equals("0")) {
                json.put("bindType", this.bindType);
            } else {
                json.put("bindType", "");
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getBindType() {
        return this.bindType;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
