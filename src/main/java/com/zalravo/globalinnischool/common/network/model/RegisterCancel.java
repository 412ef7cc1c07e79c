package com.zalravo.globalinnischool.common.network.model;

/**
 * The period in which an enrolment can be cancelled, in epoch milliseconds.
 */
public class RegisterCancel extends Period {
}
