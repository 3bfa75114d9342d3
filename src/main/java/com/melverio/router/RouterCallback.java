package com.melverio.router;

/**
 * Receives the answer of a router call or the notifications of a subscribed subject.
 */
public interface RouterCallback<T> {

    void callback(Result<T> result);

    class Result<T> {
        private final int code;
        private final String msg;
        private final T data;

        public Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }
    }
}
