/*
 * Wraps the single user of a profile reply; getUser returns null until a user is set.
 */
package com.velbeno.solar.entity;

import java.io.Serializable;

/** Reply of the user profile request. */
public class ProfileApiResponse implements Serializable {
    private UserProfile user;

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}
