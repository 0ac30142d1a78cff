/*
 * Lists the three multiplayer modes; the constants carry no data or behavior.
 */
package com.melleria.crosswordsheb.model.enums

enum class MultiplayerType {
    HEAD_TO_HEAD, FRIENDLY_DUEL, FRIENDLY_GROUP
}
