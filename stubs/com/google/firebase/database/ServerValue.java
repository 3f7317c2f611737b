// Local stand-in for Firebase (not the real SDK): TIMESTAMP is written as the write time in ms.
// Setting: system property firebase.local.dir, the root folder (see LocalServer).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP =
            Collections.singletonMap(".sv", "timestamp");
}
