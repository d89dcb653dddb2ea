// Stand-in for com.facebook.GraphResponse (Facebook login SDK, a sign-in service that is not
// reachable here): the answer to a graph request, with its error if it failed (else null).
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    public GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
