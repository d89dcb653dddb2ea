// Stand-in for com.facebook.FacebookException (Facebook login SDK, a sign-in service that is not
// reachable here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
