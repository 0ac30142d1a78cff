/*
 * A callback that receives the clicked item of type T.
 */
package com.melleria.crosswordsheb.view.recyclerview

interface ItemClickListener<T> {

    fun itemClicked(item: T)
}
