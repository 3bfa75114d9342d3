package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The answer to a request: the server's envelope {"success", "code", "message", "data"}. The response string is the
 * envelope's data as JSON (empty when the request failed); the code is 1 when the server reports success.
 */
public class HttpResponse {
    private final boolean serverResponse;
    private final int code;
    private final String message;
    private final String responseString;

    public HttpResponse(String body) {
        JsonObject envelope = null;
        try {
            JsonElement parsed = body == null ? null : JsonParser.parseString(body);
            envelope = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            envelope = null;
        }
        serverResponse = envelope != null && envelope.has("success");
        boolean success = serverResponse && envelope.get("success").getAsBoolean();
        code = success ? 1 : serverResponse && envelope.has("code") ? envelope.get("code").getAsInt() : -1;
        message = serverResponse && envelope.has("message") && !envelope.get("message").isJsonNull()
                ? envelope.get("message").getAsString() : "";
        JsonElement data = success ? envelope.get("data") : null;
        responseString = data == null || data.isJsonNull() ? ""
                : data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public boolean isServerResponse() {
        return serverResponse;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseString() {
        return responseString;
    }
}
