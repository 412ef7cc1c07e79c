/*
 * Two public string constants for other classes to share.
 */
package com.zalravo.globalinnischool.fcm;

public class GCMPreferences
{
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
