/*
 * Immutable holder of the signed-in user's uid.
 */
package com.dralelin.sdk.base;

public class AimiLoginResult {
    private String uid;

    public AimiLoginResult(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
