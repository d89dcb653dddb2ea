// Stand-in for com.facebook.login.LoginResult (Facebook login SDK, a sign-in service that is not
// reachable here): a successful sign-in with the token issued for the account.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
