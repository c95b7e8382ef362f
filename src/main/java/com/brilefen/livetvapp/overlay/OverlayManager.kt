/*
 * Produces a stream of overlay events by generating random JSON on a main-thread handler, parsing
 * it into RealtimeOverlayEvent and emitting it. Collecting the flow schedules the first event
 * after 3 seconds, and each run then reschedules itself 5 to 15 seconds later. Closing the
 * collector removes the pending callback, which ends the loop. Parsing reads the position "type"
 * to pick the PositionData subclass by hand, and an event that fails to parse is logged and
 * skipped.
 */
package com.brilefen.livetvapp.overlay

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OverlayManager {

    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /**
     * Simulates a real-time server pushing overlay events at random intervals.
     */
    val overlayEvents: Flow<RealtimeOverlayEvent> = callbackFlow {
        val runnable = object : Runnable {
            override fun run() {
                val randomEventJson = createRandomEventJson()
                println("SIMULATING SERVER PUSH: $randomEventJson")

                try {
                    val event = deserializeWithSealedClass(randomEventJson)
                    // trySend does not suspend, and its result is ignored, so an event that cannot
                    // be buffered is dropped.
                    trySend(event) // Emit the event into the flow
                } catch (e: Exception) {
                    println("Error parsing simulated event: ${e.message}")
                }

                // Schedule the next event to be sent randomly
                handler.postDelayed(this, (5000..15000).random().toLong())
            }
        }

        // Start sending events after an initial delay
        handler.postDelayed(runnable, 3000L)

        // When the collector stops listening, stop the handler.
        awaitClose {
            println("Stopping event simulation.")
            // Every run reposts the same runnable, so removing it here stops the chain.
            handler.removeCallbacks(runnable)
        }
    }

    private fun createRandomEventJson(): String {
        // With only 1001 possible ids, repeats can happen; OverlayDisplayManager ignores an event
        // whose id is still on screen.
        val id = "event_${(0..1000).random()}"
        val duration = (5000..10000).random().toLong()
        val text = listOf("Live Poll!", "Special Offer!", "Did you know?", "Fact of the Day!").random()

        // Each branch is taken about half the time.
        val isAbsolute = Math.random() > 0.5
        return if (isAbsolute) {
            val posX = (100..800).random()
            val posY = (100..600).random()
            """
            {
              "id": "$id",
              "durationMs": $duration,
              "content": { "text": "$text #${(1..100).random()}", "imageUrl": "https://via.placeholder.com/100" },
              "position": { "type": "Absolute", "x": $posX, "y": $posY }
            }
            """.trimIndent()
        } else {
            // Locale.US keeps a dot as the decimal separator, so the JSON stays valid. The values
            // run from 0.00 to 0.80; for example, a random 0.5 gives "0.40".
            val posX = String.format(Locale.US, "%.2f", Math.random() * 0.8)
            val posY = String.format(Locale.US, "%.2f", Math.random() * 0.8)
            """
            {
              "id": "$id",
              "durationMs": $duration,
              "content": { "text": "$text #${(1..100).random()}", "imageUrl": null },
              "position": { "type": "Percentage", "x": $posX, "y": $posY }
            }
            """.trimIndent()
        }
    }

    // Polymorphic deserialization based on the position "type" field.
    private fun deserializeWithSealedClass(jsonString: String): RealtimeOverlayEvent {
        val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
        val positionObject = jsonObject.getAsJsonObject("position")
        // If "type" is missing, this throws, and the catch in run() handles it.
        val type = positionObject.get("type").asString

        val positionData: PositionData = when (type) {
            "Absolute" -> gson.fromJson(positionObject, PositionData.Absolute::class.java)
            "Percentage" -> gson.fromJson(positionObject, PositionData.Percentage::class.java)
            else -> throw IllegalArgumentException("Unknown position type: $type")
        }

        // A missing "id" or "durationMs" throws here, and the event is skipped.
        return RealtimeOverlayEvent(
            id = jsonObject.get("id").asString,
            durationMs = jsonObject.get("durationMs").asLong,
            content = gson.fromJson(jsonObject.getAsJsonObject("content"), OverlayContent::class.java),
            position = positionData
        )
    }
}
