// Stands in for the Resting REST client (com.google.resting), which Maven does not serve;
// written from the callers in src/main/java.
package com.google.resting.component;

import java.util.Map;

/** The query parameters of a request, in the order they were added. */
public interface RequestParams {

    /** Adds a parameter; a second value under the same name replaces the first. */
    void add(String name, String value);

    Map<String, String> getParams();
}
