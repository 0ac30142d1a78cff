/*
 * Describes a crossword grid's dimensions and blocks, with Gson mapping the JSON keys "row
 * length", "col length" and "views" onto these properties.
 */
package com.melleria.crosswordsheb.model.game

import com.melleria.crosswordsheb.model.game.blocks.Block
import com.google.gson.annotations.SerializedName

data class Game(
    @SerializedName("row length")
    val rowLength: Int = 0,

    @SerializedName("col length")
    val colLength: Int = 0,

    @SerializedName("views")
    val blocks: List<Block> = listOf(),

    var imagesStorageRef: String = "images"
)
