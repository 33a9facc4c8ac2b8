/*
 * Stand-in for OneSignal's Continue helper: wraps a Java callback as the continuation that the
 * SDK's asynchronous calls answer through.
 */
package com.onesignal;

import java.util.function.Consumer;

public final class Continue {

    private Continue() {
    }

    /**
     * Returns the callback unchanged as a Consumer; OneSignal's own with() wraps it in a Kotlin
     * Continuation.
     */
    public static <R> Consumer<Result<R>> with(Consumer<Result<R>> onFinished) {
        return onFinished;
    }

    public static final class Result<R> {
        private final boolean success;
        private final R data;

        Result(boolean success, R data) {
            this.success = success;
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public R getData() {
            return data;
        }
    }
}
