/*
 * Converts Block subclasses to and from a JSON wrapper object whose single key, "0" through "4",
 * names the concrete type and whose value holds that type's fields. Both directions hand the inner
 * object to a private Gson that has only the Direction adapter registered, so the inner conversion
 * never re-enters this serializer. The key-to-type table appears in both deserialize and serialize
 * and must stay identical in the two.
 */
package com.melleria.crosswordsheb.services.gson.serializers

import com.melleria.crosswordsheb.model.game.blocks.Block
import com.melleria.crosswordsheb.model.game.blocks.DummyImageQuiz
import com.melleria.crosswordsheb.model.game.blocks.DuoQuiz
import com.melleria.crosswordsheb.model.game.blocks.ImageQuiz
import com.melleria.crosswordsheb.model.game.blocks.Letter
import com.melleria.crosswordsheb.model.game.blocks.Quiz
import com.melleria.crosswordsheb.util.ViewsUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BlockSerializer : JsonDeserializer<Block>, JsonSerializer<Any> {
    /**
     * Registered as a hierarchy adapter so that Direction and any of its subclasses go through
     * QuizDirectionSerializer.
     */
    private val gson =
        GsonBuilder().registerTypeHierarchyAdapter(ViewsUtil.Direction::class.java, QuizDirectionSerializer())
            .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Block? {
        // asJsonObject throws if the element is not an object, for example a JSON array or
        // primitive.
        val jsonObject = json.asJsonObject

        // Keys are checked in order from 0 to 4, so an object holding several keys decodes as the
        // lowest one; for example {"1":{...}} becomes a Quiz, and an object with none of the keys
        // yields null instead of an exception.
        return when {
            jsonObject.has("0") -> gson.fromJson(jsonObject.get("0"), Letter::class.java)
            jsonObject.has("1") -> gson.fromJson(jsonObject.get("1"), Quiz::class.java)
            jsonObject.has("2") -> gson.fromJson(jsonObject.get("2"), DuoQuiz::class.java)
            jsonObject.has("3") -> gson.fromJson(jsonObject.get("3"), ImageQuiz::class.java)
            jsonObject.has("4") -> gson.fromJson(jsonObject.get("4"), DummyImageQuiz::class.java)
            else -> null
        }
    }

    override fun serialize(
        src: Any?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()

        // There is no else branch, so any other type leaves the object empty as {}, which
        // deserialize then turns back into null.
        when (src) {
            is Letter -> jsonObject.add("0", gson.toJsonTree(src, Letter::class.java))
            is Quiz -> jsonObject.add("1", gson.toJsonTree(src, Quiz::class.java))
            is DuoQuiz -> jsonObject.add("2", gson.toJsonTree(src, DuoQuiz::class.java))
            is ImageQuiz -> jsonObject.add("3", gson.toJsonTree(src, ImageQuiz::class.java))
            is DummyImageQuiz -> jsonObject.add("4", gson.toJsonTree(src, DummyImageQuiz::class.java))
        }

        return jsonObject
    }
}
