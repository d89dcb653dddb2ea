// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): starts the component of an activity in an (empty) root view, with its
// launch options; the root view keeps both where an example can read them.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private Bundle startedLaunchOptions;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /** The launch options the component was started with. */
    public Bundle getStartedLaunchOptions() {
        return startedLaunchOptions;
    }

    protected void onCreate(Bundle savedInstanceState) {
        startedLaunchOptions = getLaunchOptions();
        FrameLayout rootView = new FrameLayout(activity);
        rootView.setContentDescription(mainComponentName);
        activity.setContentView(rootView);
    }
}
