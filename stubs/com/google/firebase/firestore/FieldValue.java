// Stand-in for com.google.firebase.firestore.FieldValue (firebase-firestore, not served here):
// the sentinels the app writes, applied to the stored field when the document is written.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class FieldValue {

    abstract Object apply(Object previous);

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(Object previous) {
                List<Object> list = previous instanceof List ? new ArrayList<>((List<?>) previous) : new ArrayList<>();
                for (Object element : Arrays.asList(elements)) {
                    if (!list.contains(element)) {
                        list.add(element);
                    }
                }
                return list;
            }
        };
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object apply(Object previous) {
                // The device clock at write time stands in for the server's time.
                return new Timestamp(new Date());
            }
        };
    }
}
