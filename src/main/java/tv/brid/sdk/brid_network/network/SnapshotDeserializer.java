/*
 * Gson adapter that maps a missing element and an explicit JSON null to an empty Snapshots rather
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

import tv.brid.domain.Snapshots;

@Keep
public final class SnapshotDeserializer implements JsonDeserializer<Snapshots> {
    @Override
    public Snapshots deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if(json == null) return new Snapshots();
        if(json instanceof JsonNull) return new Snapshots();
        // A fresh Gson without this adapter does the parsing, so deserialize is not re-entered;
        // nested fields get only Gson's default handling.
        return new Gson().fromJson(json.toString(), Snapshots.class);
    }
}
