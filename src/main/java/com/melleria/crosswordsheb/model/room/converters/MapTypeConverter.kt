/*
 * Converts Room columns between a JSON string and Map<Int, String> using Gson, so the map can be
 * stored as one text column.
 */
package com.melleria.crosswordsheb.model.room.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapTypeConverter {

    @TypeConverter
    fun stringToMap(value: String): Map<Int, String> {
        // The anonymous TypeToken keeps the Int and String type arguments, so the JSON object's
        // keys are read back as Int.
        return Gson().fromJson(value, object : TypeToken<Map<Int, String>>() {}.type)
    }

    @TypeConverter
    fun mapToString(value: Map<Int, String>?): String {
        return if (value == null) "" else Gson().toJson(value)
    }
}
