package com.melleria.crosswordsheb.model.game.blocks

/**
 * Dummy placeholder block standing in for an [ImageQuiz].
 */
class DummyImageQuiz : Block
