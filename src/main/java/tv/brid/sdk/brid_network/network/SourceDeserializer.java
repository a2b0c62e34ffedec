/*
 * Gson adapter that maps a missing element and an explicit JSON null to an empty Source rather
 * than null.
 */
package tv.brid.sdk.brid_network.network;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import tv.brid.domain.Source;

@Keep
public final class SourceDeserializer implements JsonDeserializer<Source> {
    @Override
    public Source deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if(json == null) return new Source();
        if(json instanceof JsonNull) return new Source();
        // A fresh Gson without this adapter does the parsing, so deserialize is not re-entered;
        // nested fields get only Gson's default handling.
        return new Gson().fromJson(json.toString(), Source.class);
    }
}
