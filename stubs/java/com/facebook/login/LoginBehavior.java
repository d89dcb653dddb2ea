// Stand-in for com.facebook.login.LoginBehavior (Facebook login SDK, a sign-in service that is not
// reachable here).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
