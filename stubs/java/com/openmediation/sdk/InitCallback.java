// Stand-in for OpenMediation (InitCallback), not the maker's code: told how OmAds.init ended.
package com.openmediation.sdk;

import com.openmediation.sdk.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
