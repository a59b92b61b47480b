package com.dradelia.google.xutils.common;

/**
 * Callbacks of {@code x.http()} requests.
 */
public interface Callback {

    /**
     * Called on the main thread: onSuccess or onError, then onFinished.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * isOnCallback is false when the request failed, true when onSuccess itself threw.
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
