package com.melverio.router.uri;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A router address: {@code ComponentId://method/name?key=value} or {@code ComponentId://activity/name?key=value}.
 */
public class ACUri {
    private final String componentId;
    private final String type;
    private final String name;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ACUri(String uri) {
        Uri parsed = Uri.parse(uri);
        componentId = parsed.getScheme();
        // "mehtod" is how some callers spell "method"
        type = "mehtod".equals(parsed.getHost()) ? "method" : parsed.getHost();
        String path = parsed.getPath();
        name = path == null ? "" : path.replaceAll("^/+|/+$", "");
        if (parsed.getEncodedQuery() != null) {
            for (String key : parsed.getQueryParameterNames()) {
                params.put(key, parsed.getQueryParameter(key));
            }
        }
    }

    public String getComponentId() {
        return componentId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return componentId + "://" + type + "/" + name + params;
    }
}
