/*
 * Holds a crossword grid as a row length, a column length and a flat list of blocks, and builds
 * one from JSON text.
 */
package com.melleria.crosswordsheb.model.game.logical

import com.melleria.crosswordsheb.services.gson.serializers.LogicalBlockSerializer
import com.google.gson.GsonBuilder

data class LogicalGame(
    val rowLength: Int,
    val colLength: Int,
    val blocks: List<LogicalBlock>
) {
    companion object {
        fun fromJson(gameAsJson: String): LogicalGame {
            // Gson cannot create the sealed LogicalBlock elements by itself, so the hierarchy
            // adapter handles every LogicalBlock in the list.
            val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(LogicalBlock::class.java, LogicalBlockSerializer())
                .create()

            return gson.fromJson(gameAsJson, LogicalGame::class.java)
        }
    }
}
