/*
 * Plain exception carrying a message; the invite link service passes it to its failure listener
 * when no user is signed in.
 */
package com.melleria.crosswordsheb.services.dynamiclinks

class DynamicLinksException(message: String) : Exception(message)
