/*
 * Immutable pay outcome: a code (11 marks a failed order or check) and a message.
 */
package com.dralelin.sdk.base;

public class AimiPayResult {
    private int code;
    private String msg;

    public AimiPayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
