// Stand-in for the Facebook SDK (FacebookCallback), not the maker's code: the three ways a Facebook operation can end.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
