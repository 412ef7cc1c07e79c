/*
 * Gson model holding a Modifier and a Register, read through getters. BoardContent, Comment and
 * CommentContent embed it.
 */
package com.zalravo.globalinnischool.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Auditor {

    @SerializedName("modifier")
    @Expose
    private Modifier modifier;
    @SerializedName("register")
    @Expose
    private Register register;

    public Modifier getModifier() {
        return modifier;
    }

    public Register getRegister() {
        return register;
    }
}
