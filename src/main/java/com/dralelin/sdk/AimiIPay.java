/*
 * Channel payment hook; AimiProxy calls pay on the UI thread.
 */
package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiPayParams;

public interface AimiIPay {
    void pay(AimiPayParams payParams);
}
