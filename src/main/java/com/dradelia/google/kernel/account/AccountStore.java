/*
 * Keeps an ordered list of accounts as one JSON array string in SdkSessionStore's user list. Each
 * change loads the whole list through loadAccounts, edits it in memory, and writes the whole array
 * back. New accounts go to the front, so the list runs newest first. Entries that
 * VisitorAccount.toJson rejects, those missing an id, name or password, are left out at write time
 * and vanish from storage.
 */
package com.dradelia.google.kernel.account;

import android.text.TextUtils;

import com.dradelia.google.kernel.SdkSessionStore;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountStore {

	/**
	 * Removes any entry with the same non-empty user id, then puts the new one first. For example,
	 * stored [A, B] plus B' with B's id gives [B', A]. A new account with an empty id skips the
	 * duplicate check and is then left out by toJson.
	 */
	public static void addAccount(VisitorAccount newAccount) {
		LinkedList<VisitorAccount> accounts = loadAccounts();
		// loadAccounts always returns a list, so only the newAccount check can fail here.
		if (accounts != null && newAccount != null) {
			if (!accounts.isEmpty()) {
				Iterator<VisitorAccount> iter = accounts.iterator();

				while (iter.hasNext()) {
					VisitorAccount account = iter.next();
					if (!TextUtils.isEmpty(newAccount.getUserId()) && !TextUtils.isEmpty(account.getUserId())
							&& newAccount.getUserId().equals(account.getUserId())) {
						iter.remove();
					}
				}
			}

			accounts.addFirst(newAccount);
		}

		if (accounts != null && !accounts.isEmpty()) {
			try {
				JSONArray array = new JSONArray();

				for (int i = 0; i < accounts.size(); ++i) {
					JSONObject jsonObject = VisitorAccount.toJson(accounts.get(i));
					if (jsonObject != null) {
						array.put(jsonObject);
					}
				}

				// If no entry serializes, nothing is written and the previous stored string stays.
				if (array.length() > 0) {
					SdkSessionStore.setUserList(array.toString());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Matches by user id; a null account or empty id makes this a no-op. Removing the last entry
	 * stores an empty string, which loadAccounts reads back as an empty list.
	 */
	public static void removeAccount(VisitorAccount removedAccount) {
		LinkedList<VisitorAccount> accounts = loadAccounts();
		if (accounts != null && !accounts.isEmpty() && removedAccount != null
				&& !TextUtils.isEmpty(removedAccount.getUserId())) {
			Iterator<VisitorAccount> iter = accounts.iterator();

			while (iter.hasNext()) {
				VisitorAccount account = iter.next();
				if (!TextUtils.isEmpty(removedAccount.getUserId())
						&& !TextUtils.isEmpty(account.getUserId())
						&& removedAccount.getUserId().equals(account.getUserId())) {
					iter.remove();
				}
			}

			if (!accounts.isEmpty()) {
				try {
					JSONArray array = new JSONArray();

					for (int i = 0; i < accounts.size(); ++i) {
						JSONObject jsonObject = VisitorAccount.toJson(accounts.get(i));
						if (jsonObject != null) {
							array.put(jsonObject);
						}
					}

					if (array.length() > 0) {
						SdkSessionStore.setUserList(array.toString());
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else {
				SdkSessionStore.setUserList("");
			}
		}

	}

	/**
	 * Always returns a new list, empty when nothing is stored or the string does not parse. A
	 * parse failure partway through keeps the entries read before it. Each element goes through
	 * VisitorAccount.fromJson, which drops entries missing any of the three fields, and the stored
	 * order is kept.
	 */
	public static LinkedList<VisitorAccount> loadAccounts() {
		LinkedList<VisitorAccount> accounts = new LinkedList<>();
		String json = SdkSessionStore.getUserList();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);

				for (int i = 0; i < array.length(); ++i) {
					JSONObject jsonObject = array.getJSONObject(i);
					if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
						VisitorAccount account = VisitorAccount.fromJson(jsonObject.toString());
						if (account != null) {
							accounts.addLast(account);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return accounts;
	}

	/**
	 * Matches by user id and keeps the entry's position. Name and password are overwritten only
	 * with non-empty values, so passing just a new name leaves the saved password as it is.
	 */
	static void updateCredentials(VisitorAccount account) {
		LinkedList<VisitorAccount> accounts = loadAccounts();
		if (accounts != null && !accounts.isEmpty() && account != null && !TextUtils.isEmpty(account.getUserId())) {
			Iterator<VisitorAccount> iter = accounts.iterator();

			while (iter.hasNext()) {
				VisitorAccount previousAccount = iter.next();
				if (!TextUtils.isEmpty(account.getUserId()) && !TextUtils.isEmpty(previousAccount.getUserId())
				 && account.getUserId().equals(previousAccount.getUserId())) {
					if (!TextUtils.isEmpty(account.getUserName())) {
						previousAccount.setUserName(account.getUserName());
					}

					if (!TextUtils.isEmpty(account.getUserPassword())) {
						previousAccount.setUserPassword(account.getUserPassword());
					}
				}
			}
		}

		if (accounts != null && !accounts.isEmpty()) {
			try {
				JSONArray array = new JSONArray();

				for (int i = 0; i < accounts.size(); ++i) {
					JSONObject jsonObject = VisitorAccount.toJson(accounts.get(i));
					if (jsonObject != null) {
						array.put(jsonObject);
					}
				}

				if (array.length() > 0) {
					SdkSessionStore.setUserList(array.toString());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}

	/**
	 * Matches by user name, not id, and sets the password even when it is empty. An entry whose
	 * password becomes empty is then dropped by toJson on save. The account must not be null
	 * whenever a stored entry has a name.
	 */
	static void replacePassword(VisitorAccount account) {
		LinkedList<VisitorAccount> accounts = loadAccounts();
		if (accounts != null && !accounts.isEmpty()) {
			Iterator<VisitorAccount> iter = accounts.iterator();

			while (iter.hasNext()) {
				VisitorAccount previousAccount = iter.next();
				if (!TextUtils.isEmpty(previousAccount.getUserName()) && !TextUtils.isEmpty(account.getUserName())
				 && previousAccount.getUserName().equals(account.getUserName())) {
					previousAccount.setUserPassword(account.getUserPassword());
				}
			}
		}

		if (accounts != null && !accounts.isEmpty()) {
			try {
				JSONArray array = new JSONArray();

				for (int i = 0; i < accounts.size(); ++i) {
					JSONObject jsonObject = VisitorAccount.toJson(accounts.get(i));
					if (jsonObject != null) {
						array.put(jsonObject);
					}
				}

				if (array.length() > 0) {
					SdkSessionStore.setUserList(array.toString());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

	}
}
