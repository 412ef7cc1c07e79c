/*
 * Wraps one string value; RequestQna uses it for notifyType and category, and QnaContent for type.
 */
package com.zalravo.globalinnischool.qna.model;

public class QnaType {

    public String value;

}
