/*
 * Stand-in for the Medallia Digital SDK's callback (the SDK is served by no registry here).
 */
package com.medallia.digital.mobilesdk;

public interface MDResultCallback {

    void onSuccess();

    void onError(MDExternalError error);
}
