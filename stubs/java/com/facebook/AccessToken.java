// Stand-in for com.facebook.AccessToken (Facebook login SDK, a sign-in service that is not
// reachable here): the token that LoginManager issues for the account it signed in; it carries
// that account's profile, which the /me request answers with.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
