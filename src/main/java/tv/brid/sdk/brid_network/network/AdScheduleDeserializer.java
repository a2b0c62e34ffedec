/*
 * Gson adapter that builds an AdSchedule from one JSON object. It hands the object's data member
 * and its preroll, midroll and postroll arrays to the surrounding Gson context, giving each list
 * its own type token.
 */
package tv.brid.sdk.brid_network.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

import tv.brid.sdk.brid_network.domain.AdSchedule;
import tv.brid.sdk.brid_network.domain.AdSlot;
import tv.brid.sdk.brid_network.domain.Data;

public final class AdScheduleDeserializer implements JsonDeserializer<AdSchedule> {
    @Override
    public AdSchedule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A non-object element, such as an array, makes this cast throw ClassCastException.
        JsonObject jsonObject = (JsonObject) json;

        JsonElement dataElement = jsonObject != null ? jsonObject.get("data") : null;
        Data data = null;

        // An explicit JSON null leaves data null instead of going through the Data adapter.
        if((dataElement == null || !dataElement.isJsonNull()) && context != null) {
            data = context.deserialize(dataElement, Data.class);
        }

        // A missing key yields a null list, not an empty one, because the context returns null for
        // a null element.
        List<AdSlot> prerolls = context != null ? context.deserialize(jsonObject != null ? jsonObject.get("preroll") : null, new PrerollSlotsToken().getType()) : null;

        List<AdSlot> midrolls = context != null ? context.deserialize(jsonObject != null ? jsonObject.get("midroll") : null, new MidrollSlotsToken().getType()) : null;

        List<AdSlot> postrolls = context != null ? context.deserialize(jsonObject != null ? jsonObject.get("postroll") : null, new PostrollSlotsToken().getType()) : null;

        return new AdSchedule(data, prerolls, midrolls, postrolls);
    }
}
