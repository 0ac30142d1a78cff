/*
 * Lets a caller ask whether the current user counts as pro.
 */
package com.melleria.crosswordsheb.view.activities

interface ProUserProvider {
    fun isProUser(): Boolean
}
