/*
 * Achievement star levels; SimpleAchievement uses their ordinals to index reward arrays.
 */
package com.melleria.crosswordsheb.achievements

enum class Stars {
    NONE,
    ONE_STAR,
    TWO_STARS,
    THREE_STARS,
}
