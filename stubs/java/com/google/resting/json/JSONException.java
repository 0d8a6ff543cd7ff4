// Stands in for the Resting REST client (com.google.resting), which Maven does not serve;
// written from the callers in src/main/java.
package com.google.resting.json;

/** Malformed JSON, or a missing value or a value of another type than asked for. */
public class JSONException extends Exception {

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
