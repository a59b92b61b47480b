/*
 * Checks that after a guest login each value SdkSessionStore hands out is written to the
 * "mcjl_sdk_data" preferences in a form that neither equals nor contains what the getter returns.
 * Each key is read raw and compared with its getter; AccountStore must still read the plain
 * account back.
 */
package com.dradelia.google.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.kernel.account.AccountStore;
import com.dradelia.google.kernel.account.VisitorAccount;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkSessionStoreTest extends AppTestBase {

    @Test
    public void persistedValuesAreKeptEncrypted() {
        loginAsGuest();
        VisitorAccount account = SdkSessionStore.getCurrentAccount();
        SharedPreferences raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mcjl_sdk_data", Context.MODE_PRIVATE);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("user_list", SdkSessionStore.getUserList());
        values.put("last_login_man", SdkSessionStore.getLastLoginUser());
        values.put("guest_data", SdkSessionStore.getGuestData());
        values.put("deviceId", SdkSessionStore.getDeviceId());
        for (Map.Entry<String, String> value : values.entrySet()) {
            String stored = raw.getString(value.getKey(), "");
            // Requiring a non-empty getter value first makes each failure name the key whose
            // getter came back empty.
            assertFalse(value.getKey(), value.getValue().isEmpty());
            assertFalse(value.getKey(), stored.isEmpty() || stored.contains(value.getValue()));
        }
        // The user name is checked on its own as well, since the user list holds it inside a
        // larger record.
        assertFalse(raw.getString("user_list", "").contains(account.getUserName()));
        // Reading through AccountStore turns the stored list back into accounts, with the
        // logged-in account first.
        assertEquals(account.getUserId(), AccountStore.loadAccounts().getFirst().getUserId());
        assertEquals(account.getUserName(), AccountStore.loadAccounts().getFirst().getUserName());
    }
}
