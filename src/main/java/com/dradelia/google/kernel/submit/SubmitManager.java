package com.dradelia.google.kernel.submit;

import com.dradelia.google.McjlConstants;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.result.SubmitEvent;
import com.dradelia.google.xbus.Bus;

/**
 * Keeps the role data the game submits in SdkSessionStore and answers with a SubmitEvent on the
 * Bus.
 */
public class SubmitManager {

    private SubmitManager() {

    }

    private static class InstanceHolder {
        private final static SubmitManager instance = new SubmitManager();
    }

    public static SubmitManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each submit overwrites the stored game data, a key the game left out included (it becomes
     * null). Success carries the submitted data as JSON.
     */
    public void submit(MtSubmitInfo info) {
        SdkSessionStore.setRoleId(info.get(McjlConstants.SUBMIT_ROLE_ID));
        SdkSessionStore.setRoleName(info.get(McjlConstants.SUBMIT_ROLE_NAME));
        SdkSessionStore.setRoleLevel(info.get(McjlConstants.SUBMIT_ROLE_LEVEL));
        SdkSessionStore.setVipLevel(info.get(McjlConstants.SUBMIT_VIP));
        SdkSessionStore.setServerId(info.get(McjlConstants.SUBMIT_SERVER_ID));
        SdkSessionStore.setGameServer(info.get(McjlConstants.SUBMIT_SERVER_NAME));
        SdkSessionStore.setExtraData(info.get(McjlConstants.SUBMIT_EXT));
        Bus.getDefault().post(SubmitEvent.ofSuccess(info.toString()));
    }
}
