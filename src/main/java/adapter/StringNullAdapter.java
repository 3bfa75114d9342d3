package adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A String that the server sends as null reads as "" and a null String is written as ""; other values as
 * StringTypeAdapter reads them.
 */
public class StringNullAdapter extends StringTypeAdapter {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        return super.read(in);
    }
}
