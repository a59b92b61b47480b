/*
 * Exercises AccountStore's saved-account list and VisitorAccount's JSON forms under Robolectric,
 * without the SDK test base. names() renders the stored list in order as "name:password" pairs, so
 * each add, update and remove step is checked as one string.
 */
package com.dradelia.google.kernel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    private static VisitorAccount user(String id, String name, String password) {
        // The test relies on parseUserJson accepting single quotes and unquoted keys.
        return VisitorAccount.parseUserJson("{userId:'" + id + "',userName:'" + name + "',userPassword:'" + password + "'}");
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        for (VisitorAccount account : AccountStore.loadAccounts()) {
            names.append(account.getUserName()).append(':').append(account.getUserPassword()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void addPutsFirstAndReplacesSameIdUpdateAndRemove() {
        AccountStore.addAccount(user("1", "ann", "a1"));
        AccountStore.addAccount(user("2", "bob", "b1"));
        // Adding id 1 again replaces its entry and puts it first, so the list reads "anne:a2
        // bob:b1".
        AccountStore.addAccount(user("1", "anne", "a2"));
        assertEquals("anne:a2 bob:b1", names());

        // An empty field in the update keeps the stored value: an empty name keeps bob while the
        // password becomes b2, then an empty password keeps b2 while the name becomes robert.
        AccountStore.updateCredentials(user("2", "", "b2"));
        assertEquals("anne:a2 bob:b2", names());
        AccountStore.updateCredentials(user("2", "robert", ""));
        assertEquals("anne:a2 robert:b2", names());

        // Removal matches on user id alone; the name and password "x" match nothing stored.
        AccountStore.removeAccount(user("1", "x", "x"));
        assertEquals("robert:b2", names());
        AccountStore.removeAccount(user("2", "x", "x"));
        assertTrue(AccountStore.loadAccounts().isEmpty());
    }

    @Test
    public void visitorAccountJsonForms() throws Exception {
        VisitorAccount tied = VisitorAccount.parseUencryptJson(
                "{uencrypt:'tok',userid:'7',account:'bob',password:'pw',tiedid:'fb1',tiedtype:'2'}");
        // toJsonString writes the user form, which parseUserJson reads back with id, name,
        // password and both bind fields.
        VisitorAccount copy = VisitorAccount.parseUserJson(tied.toJsonString());
        assertEquals("7 bob pw fb1 2", copy.getUserId() + " " + copy.getUserName() + " "
                + copy.getUserPassword() + " " + copy.getBindId() + " " + copy.getBindType());
        JSONObject token = new JSONObject(tied.toTokenJson());
        assertEquals("tok 7 bob fb1 2", token.getString("token") + " " + token.getString("userId") + " "
                + token.getString("userName") + " " + token.getString("bindId") + " " + token.getString("bindType"));

        VisitorAccount guest = VisitorAccount.parseUencryptJson("{uencrypt:'tok',userid:'8',account:'guest'}");
        token = new JSONObject(guest.toTokenJson());
        // An account with no bind gives empty strings for bindId and bindType, not missing keys.
        assertEquals("", token.getString("bindId"));
        assertEquals("", token.getString("bindType"));
        // toJson gives null for this guest, and parseUencryptJson gives null when userid is
        // absent.
        assertNull(VisitorAccount.toJson(guest));
        assertNull(VisitorAccount.parseUencryptJson("{uencrypt:'tok',account:'guest'}"));
    }
}
