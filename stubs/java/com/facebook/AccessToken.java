// Stand-in for com.facebook.AccessToken (Facebook login SDK, a sign-in service that is not
// reachable here): the token of a signed-in user; none is ever issued here.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
