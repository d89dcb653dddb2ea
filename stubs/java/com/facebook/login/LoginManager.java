// Stand-in for com.facebook.login.LoginManager (Facebook login SDK, a sign-in service that is not
// reachable here): signs in the account that the system property "hiprint.facebook.account" names
// as "id,name" or "id,name,e-mail" (the e-mail only when the "email" permission is asked for),
// answering onSuccess with a new token for it on the main thread; with no account set the attempt
// ends as cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String ACCOUNT_PROPERTY = "hiprint.facebook.account";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // This stub ignores the callback manager and posts results itself; the SDK delivers them
        // through it from onActivityResult.
        this.callback = callback;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        String[] account = System.getProperty(ACCOUNT_PROPERTY, "").split(",", 3);
        Handler main = new Handler(Looper.getMainLooper());
        if (account[0].trim().isEmpty()) {
            main.post(target::onCancel);
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), account[0].trim(),
                account.length > 1 ? account[1].trim() : "",
                account.length > 2 && permissions.contains("email") ? account[2].trim() : "");
        main.post(() -> target.onSuccess(new LoginResult(token)));
    }
}
