// Stand-in for the Helpshift SDK's Metadata: custom data sent along with a support request.
package com.helpshift.support;

import java.util.Map;

public class Metadata {
    private final Map<String, Object> data;

    public Metadata(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
