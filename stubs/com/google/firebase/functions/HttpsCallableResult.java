// Stand-in for com.google.firebase.functions.HttpsCallableResult (firebase-functions, not served
// here). As in the real SDK, an object result is a Map; here its toString() is the JSON text.
package com.google.firebase.functions;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    static class JsonMap extends LinkedHashMap<String, Object> {
        @Override
        public String toString() {
            return new Gson().toJson(new LinkedHashMap<>(this));
        }
    }
}
