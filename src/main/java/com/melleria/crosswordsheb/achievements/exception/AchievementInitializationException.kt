/*
 * Unchecked exception thrown when an achievement receives invalid thresholds or rewards.
 */
package com.melleria.crosswordsheb.achievements.exception

class AchievementInitializationException : RuntimeException {

    constructor(reason: String) : super(reason)

}
