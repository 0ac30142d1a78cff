package com.melleria.crosswordsheb.services.gson.serializers

import com.melleria.crosswordsheb.util.ViewsUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a quiz direction as its ordinal in ViewsUtil.Direction (0 = LEFT ... 5 = RIGHT_DOWN) and
 * reads it back the same way, so reordering the enum changes the stored data.
 */
class QuizDirectionSerializer : JsonSerializer<ViewsUtil.Direction>, JsonDeserializer<ViewsUtil.Direction> {

    override fun serialize(
        src: ViewsUtil.Direction,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Stored as a bare number, e.g. the third constant as 2.
        return JsonPrimitive(src.ordinal)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ViewsUtil.Direction {
        // An int outside the ordinal range throws ArrayIndexOutOfBoundsException, and a
        // non-numeric value throws from asInt. Neither is caught here.
        return ViewsUtil.Direction.values()[json.asInt]
    }
}
