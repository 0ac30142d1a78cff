/*
 * Stores each LogicalBlock in the most compact JSON shape its kind allows: a BlackenedBlock as the
 * number 0, a LogicalLetter as its letter string, and a LogicalQuiz as a full object built by a
 * plain Gson. When reading, the three kinds are told apart by shape alone, so the value of a
 * number is ignored and any non-primitive is read as a quiz.
 */
package com.melleria.crosswordsheb.services.gson.serializers

import com.melleria.crosswordsheb.model.game.logical.BlackenedBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalLetter
import com.melleria.crosswordsheb.model.game.logical.LogicalQuiz
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LogicalBlockSerializer : JsonDeserializer<LogicalBlock>, JsonSerializer<LogicalBlock> {
    /**
     * This plain Gson has no custom adapters, so converting a quiz does not re-enter this
     * serializer.
     */
    private val gson = GsonBuilder().create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LogicalBlock {
        return when {
            json.isJsonPrimitive -> {
                if (json.asJsonPrimitive.isNumber) { // number primitive -> blackened
                    BlackenedBlock
                } else { // letter primitive
                    LogicalLetter(json.asJsonPrimitive.asString)
                }
            }
            else -> {
                // object, deserialize as quiz
                gson.fromJson(json.asJsonObject, LogicalQuiz::class.java)
            }
        }
    }

    override fun serialize(
        src: LogicalBlock,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // This when has no else yet must be exhaustive, which the compiler allows only because
        // LogicalBlock is sealed; adding a new subtype forces a new branch here.
        return when (src) {
            is BlackenedBlock -> JsonPrimitive(0)
            is LogicalLetter -> JsonPrimitive(src.letter)
            is LogicalQuiz -> gson.toJsonTree(src, LogicalQuiz::class.java)
        }
    }
}
