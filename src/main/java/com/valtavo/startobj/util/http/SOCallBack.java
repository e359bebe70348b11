package com.valtavo.startobj.util.http;

/**
 * Callbacks of {@link SOHttpConnection}. All of them run on the main thread: exactly one of
 * onSuccess, onHttpError and onCodeError, then always onFinished.
 */
public interface SOCallBack {

    interface SOCommonCallBack<T> {
        /** HTTP 200; the result is the response body. */
        void onSuccess(T result);

        /**
         * The request failed (no connection, timeout, unreadable body), or onSuccess threw, in
         * which case isOnCallback is true.
         */
        void onHttpError(Throwable ex, boolean isOnCallback);

        /** The server answered with an HTTP status other than 200. */
        void onCodeError(CodeErrorException ex);

        void onFinished();
    }

    /**
     * An HTTP status other than 200; the message is "HTTP &lt;code&gt; &lt;reason&gt;".
     */
    class CodeErrorException extends Exception {
        public CodeErrorException(String message) {
            super(message);
        }
    }
}
