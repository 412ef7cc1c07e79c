/*
 * Request body for an attendance call, carrying an index and a code string.
 */
package com.zalravo.globalinnischool.offline.model;

public class OfflineAttendanceRequest {

    public Integer idx;

    public String code;
}
