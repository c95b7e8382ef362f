/*
 * Builds the shared ApiService lazily, on first access; apiHost is read only then, so later
 * changes to its property never reach this instance.
 */
package com.brilefen.livetvapp.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    private val okHttpClient = OkHttpClient.Builder().build()

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl("http://${ServerSettings.apiHost}:8081/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
