/*
 * Gson deserializer that turns the JSON element back into text and builds an AdTagVO from an
 * org.json JSONObject.
 */
package tv.brid.sdk.brid_network.network;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

import tv.brid.sdk.brid_network.domain.AdTagVO;

/**
 * Reads an ad tag through AdTagVO's JSONObject constructor, which keeps its id and url.
 */
@Keep
public final class AdDeserializer implements JsonDeserializer<AdTagVO> {
    @Override
    public AdTagVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return new AdTagVO(new JSONObject(json.toString()));
        } catch (JSONException e) {
            // A non-object element, such as an array or a string, fails in JSONObject; wrapping
            // the error lets Gson report a parse error.
            throw new JsonParseException(e);
        }
    }
}
