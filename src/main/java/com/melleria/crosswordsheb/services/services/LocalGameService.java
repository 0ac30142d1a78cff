/*
 * Contract for saving a game's JSON locally under a pack and game number and reading it back as a
 * Game.
 */
package com.melleria.crosswordsheb.services.services;

import android.content.Context;

import com.melleria.crosswordsheb.model.game.Game;

public interface LocalGameService {
    void saveGameLocally(Context context, int packNum, int gameNum, String gameAsJson);

    Game getLocalGame(Context context, int packNum, int gameNum);
}
