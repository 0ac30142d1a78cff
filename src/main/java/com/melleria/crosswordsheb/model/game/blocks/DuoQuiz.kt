package com.melleria.crosswordsheb.model.game.blocks

import com.melleria.crosswordsheb.util.ViewsUtil
import com.google.gson.annotations.SerializedName

/**
 * Represents a block with a quiz-duo.
 *
 * @property topQuiz        [String] text of top quiz.
 * @property topDirection   Direction of top quiz.
 * @property botQuiz        [String] text of bottom quiz.
 * @property botDirection   Direction of bottom quiz.
 * @property tIsCustom      true if the top quiz is customized; false otherwise.
 * @property bIsCustom      true if the bottom quiz is customized; false otherwise.
 */
data class DuoQuiz(
        @SerializedName("tQz") val topQuiz: String,
        @SerializedName("tDir") val topDirection: ViewsUtil.Direction,
        @SerializedName("bQz") val botQuiz: String,
        @SerializedName("bDir") val botDirection: ViewsUtil.Direction,
        val tIsCustom: Boolean = false,
        val bIsCustom: Boolean = false
) : Block
