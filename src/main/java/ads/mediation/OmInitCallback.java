/*
 * Receives the OpenMediation init result. Neither success nor error changes provider state, so
 * readiness comes only from OmRewardedListener's availability events.
 */
package ads.mediation;

import com.openmediation.sdk.InitCallback;

public class OmInitCallback implements InitCallback {
    public final OmInitTask initTask;
    public OmInitCallback(OmInitTask initTask) {
        this.initTask = initTask;
    }
    @Override
    public void onSuccess() {
    }
    @Override
    public void onError(com.openmediation.sdk.utils.error.Error error) {
    }
}
