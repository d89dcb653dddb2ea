// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the generated list of linked packages. No outside React Native package is linked, so it starts empty.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost host) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Empty in this stub; the generated list always holds MainReactPackage.
        return new ArrayList<>();
    }
}
