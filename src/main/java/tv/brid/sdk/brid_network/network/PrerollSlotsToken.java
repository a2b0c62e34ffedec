/*
 * Gson type token for a list of AdSlot; AdScheduleDeserializer uses it for the preroll array.
 */
package tv.brid.sdk.brid_network.network;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.brid.sdk.brid_network.domain.AdSlot;

public final class PrerollSlotsToken extends TypeToken<List<? extends AdSlot>> {
  PrerollSlotsToken() {
  }
}
