package com.melleria.crosswordsheb.model.game.blocks

import com.melleria.crosswordsheb.util.ViewsUtil
import com.google.gson.annotations.SerializedName

/**
 * Represents a block with a quiz.
 *
 * @property quiz       [String] quiz.
 * @property direction  Direction of quiz.
 * @property isCustom   true if the quiz is customized; false otherwise.
 */
data class Quiz(
        @SerializedName(value = "qz") val quiz: String,
        @SerializedName(value = "dir") val direction: ViewsUtil.Direction,
        val isCustom: Boolean = false
) : Block
