// Stand-in for com.facebook.GraphRequest (Facebook login SDK, a sign-in service that is not
// reachable here): the /me request answers, on the main thread, with the profile of the account
// the token was issued for (id, name, email, picture, those of them that "fields" asks for; the
// account has no picture, so its url is empty); with no token it answers with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookException("No user is signed in")));
                return;
            }
            callback.onCompleted(me(), new GraphResponse(null));
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields");
        // With no "fields" this stub answers with all four, unlike the Graph API, whose /me
        // answers with id and name.
        List<String> asked = Arrays.asList((fields == null ? "id,name,email,picture" : fields).split(","));
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.getUserId());
            if (asked.contains("name")) {
                me.put("name", accessToken.name);
            }
            if (asked.contains("email") && !accessToken.email.isEmpty()) {
                me.put("email", accessToken.email);
            }
            if (asked.contains("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
