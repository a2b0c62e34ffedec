/*
 * Retrofit endpoint that fetches ad tags from a URL passed in on each call instead of a path under
 * the base URL.
 */
package tv.brid.sdk.brid_network.network;

import adtag.AdTagResult;

import retrofit2.http.GET;
import retrofit2.http.Url;

import retrofit2.Call;

public interface AdTagApi {
    @GET
    Call<AdTagResult> fetchAdTags(@Url String adTagUrl);
}
