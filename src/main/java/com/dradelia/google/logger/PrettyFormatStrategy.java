package com.dradelia.google.logger;

/**
 * Formats a line as one log entry: the thread name (when asked), the nearest calling frames
 * outside the logging code, then the message. The tag is the strategy's tag, followed by
 * "-" and the caller's tag when there is one (e.g. "mt-proxy").
 */
public class PrettyFormatStrategy implements FormatStrategy {

    /**
     * Frames of classes in these packages are the logging code itself and are skipped.
     */
    private static final String LOGGER_PACKAGE = "com.dradelia.google.logger.";
    private static final String LOG_PACKAGE = "com.dradelia.google.log.";

    private final boolean showThreadInfo;
    private final int methodCount;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String formatTag(String callerTag) {
        if (callerTag == null || callerTag.isEmpty() || callerTag.equals(tag)) {
            return tag;
        }
        return tag + "-" + callerTag;
    }

    @Override
    public String formatMessage(String message) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int first = 0;
        while (first < trace.length && isLoggingFrame(trace[first])) {
            first++;
        }
        for (int i = first; i < trace.length && i < first + methodCount; i++) {
            text.append("  at ").append(trace[i]).append('\n');
        }
        return text.append(message).toString();
    }

    private static boolean isLoggingFrame(StackTraceElement element) {
        String className = element.getClassName();
        return className.startsWith(LOGGER_PACKAGE) || className.startsWith(LOG_PACKAGE);
    }

    public static class Builder {
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        /**
         * Number of calling frames shown above the message; 0 shows none.
         */
        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
