/*
 * Calls a cloud function in a europe region and hands its reply, parsed into a DailyTime, to the
 * caller's callback.
 */
package com.melleria.crosswordsheb.firebase.functions

import com.melleria.crosswordsheb.model.DailyTime
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson

object FunctionsUtil {

    /**
     * The region is appended to the europe- prefix, so west1 gives europe-west1.
     */
    private fun getFbFunctions(region: String) =
        FirebaseFunctions.getInstance("europe-$region")

    fun getDailyTime(response: (DailyTime) -> Unit) =
        getFbFunctions("west1").getHttpsCallable("dailyTime").call()
            .continueWith {
                val gson = Gson()
                val time = gson.fromJson(it.result?.data.toString(), DailyTime::class.java)
                response(time)
            }
}
