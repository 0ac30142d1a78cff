package com.melleria.crosswordsheb.model.game.blocks

import com.melleria.crosswordsheb.util.ViewsUtil
import com.google.gson.annotations.SerializedName

/**
 * Represents a block with an image-quiz.
 *
 * @property imageName  Name of the image.
 * @property direction  Pointing direction of the image-quiz arrow.
 * @property width      Image width.
 * @property height     Image height.
 * @property arrowLoc   Arrow location on the image.
 * @property solLengthHint Solution length hint.
 * @property attribution Attribution. Can be null
 * @property licenseURL License URL. Can be null
 */
data class ImageQuiz (
    @SerializedName("img name") val imageName: String,
    @SerializedName("dir") val direction: ViewsUtil.Direction,
    val width: Int,
    val height: Int,
    @SerializedName("arrow loc") val arrowLoc: Int,
    @SerializedName("name") val solLengthHint: String,
    val attribution: String? = null,
    @SerializedName("license url") val licenseURL: String? = null
) : Block
