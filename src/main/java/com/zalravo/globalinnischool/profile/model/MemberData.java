/*
 * Gson fills the fields from the member JSON by their serialized keys and writes them all back
 * when the object is sent. Name, Profile and the two Info fields are nested objects, and setEmail
 * is the only setter.
 */
package com.zalravo.globalinnischool.profile.model;

import com.zalravo.globalinnischool.common.network.model.Info;
import com.zalravo.globalinnischool.common.network.model.Name;
import com.zalravo.globalinnischool.common.network.model.Profile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in member as GET /membership/member returns it. ProfileActivity edits the email and
 * the profile image and sends the same object back with PUT /membership/member.
 */
public class MemberData {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private Name name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * store and responsibility share the Info type and have getters only.
     */
    @SerializedName("store")
    @Expose
    private Info store;
    @SerializedName("responsibility")
    @Expose
    private Info responsibility;

    public String getUserId() {
        return userId;
    }

    public Name getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Profile getProfile() {
        return profile;
    }

    public Info getStore() {
        return store;
    }

    public Info getResponsibility() {
        return responsibility;
    }

    /**
     * Leaves store and responsibility out of the log line; name and profile print through their
     * own toString.
     */
    @Override
    public String toString() {
        return "MemberData{" +
                "userId='" + userId + '\'' +
                ", name=" + name +
                ", email='" + email + '\'' +
                ", profile=" + profile +
                '}';
    }
}
