/*
 * Stand-in for Google Play services' exception of that name (Google Play services is not on any
 * machine here); the project only catches it.
 */
package com.google.android.gms.common;

/**
 * No errorCode, unlike Google Play services.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
