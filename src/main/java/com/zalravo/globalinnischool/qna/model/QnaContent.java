/*
 * Question fields carried inside RequestQna as its contents: subject, body, a QnaType and an image
 * array.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.model.Image;

public class QnaContent {

    public String subject;
    public QnaType type;
    public String body;
    public Image[] images;

}
