/*
 * Binds AbstractBuilder to UserProfile, with itself as the builder type, and adds nothing.
 */
package app.usercenter;

import app.usercenter.model.UserProfile;

import app.base.AbstractBuilder;

public class UserProfileHolder extends AbstractBuilder<UserProfile, UserProfileHolder> {
}
