package com.zalravo.globalinnischool.common.network.model;

/**
 * A member's profile image. ProfileActivity copies an uploaded image's metadata into it before the
 * member is sent back to the server.
 */
public class Profile extends Image {
}
