/*
 * Stand-in for the Medallia Digital SDK's error (the SDK is served by no registry here).
 */
package com.medallia.digital.mobilesdk;

public class MDExternalError {
    private final String message;

    public MDExternalError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
