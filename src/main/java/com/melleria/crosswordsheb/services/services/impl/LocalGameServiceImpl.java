/*
 * Builds a new LocalGameRepository from the given context on each call. Saving passes the JSON to
 * the repository's background insert. Loading reads the row by pack and game number and parses its
 * stored JSON into a Game with Gson.
 */
package com.melleria.crosswordsheb.services.services.impl;

import android.content.Context;

import com.melleria.crosswordsheb.model.game.Game;
import com.melleria.crosswordsheb.model.game.blocks.Block;
import com.melleria.crosswordsheb.model.room.entities.LocalGame;
import com.melleria.crosswordsheb.model.room.repository.LocalGameRepository;
import com.melleria.crosswordsheb.services.gson.serializers.BlockSerializer;
import com.melleria.crosswordsheb.services.services.LocalGameService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LocalGameServiceImpl implements LocalGameService {
    /**
     * Registered as a hierarchy adapter, BlockSerializer covers Block and all its subclasses, not
     * only Block itself.
     */
    private final Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Block.class, new BlockSerializer()).create();

    @Override
    public void saveGameLocally(Context context, int packNum, int gameNum, String gameAsJson) {
        new LocalGameRepository(context).insert(packNum, gameNum, gameAsJson);
    }

    @Override
    public Game getLocalGame(Context context, int packNum, int gameNum) {
        LocalGame dbLocalGame = new LocalGameRepository(context).findLocalGameById(packNum, gameNum);
        // A missing row gives null without parsing. Because saves run on a background task, a load
        // right after a save may also return null.
        return (dbLocalGame == null) ? null : gson.fromJson(dbLocalGame.getGameJson(), Game.class);
    }
}
