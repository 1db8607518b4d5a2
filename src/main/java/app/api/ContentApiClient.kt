/*
 * Builds a Retrofit implementation of ContentApi that decodes JSON with Gson; each create call
 * makes a separate client bound to its base URL.
 */
package app.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ContentApiClient {
    /** baseUrl is a setting handed in by the caller; it ends with a slash, as Retrofit asks. */
    fun create(baseUrl: String): ContentApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ContentApi::class.java)
}
