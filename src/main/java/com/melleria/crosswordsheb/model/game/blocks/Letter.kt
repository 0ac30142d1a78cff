package com.melleria.crosswordsheb.model.game.blocks

import com.google.gson.annotations.SerializedName

/**
 * Represents a normal block with 1-length string letter.
 *
 * @property letter [String] of only one letter.
 */
data class Letter(@SerializedName("ltr") val letter: String) : Block
