// Stand-in for com.google.firebase.database.ServerValue (firebase-database, not served here): the
// placeholder is replaced by the current time in milliseconds when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
