/*
 * Unchecked exception whose message always begins with a fixed not-initialized prefix, followed by
 * either the given detail or a default hint.
 */
package com.evsatec.insights.exception;

public class NetworkSdkException extends RuntimeException {

  public NetworkSdkException() {
    super(buildMessage("Please call the initialize method of SDK Manager"));
  }

  public NetworkSdkException(String detailMessage) {
    super(buildMessage(detailMessage));
  }

  private static String buildMessage(String errorMessage) {
    return "Network SDK is not initialized : " + errorMessage;
  }
}
