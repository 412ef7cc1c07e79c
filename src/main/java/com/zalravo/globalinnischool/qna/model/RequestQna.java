/*
 * Payload that requestWriteQna and requestEditQna pass to HttpService, built from two QnaType
 * fields and the QnaContent.
 */
package com.zalravo.globalinnischool.qna.model;

public class RequestQna{

    public QnaType notifyType;
    public QnaContent contents;
    public QnaType category;

}
