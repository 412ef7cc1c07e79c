/*
 * Plain holder with public fields: a Category and two strings named A and Q, with no behavior of
 * its own.
 */
package com.zalravo.globalinnischool.qna.model;

import com.zalravo.globalinnischool.common.network.model.Category;

public class FaqData {

    public Category category;
    public String A;
    public String Q;

}
