/*
 * Gives the rest of the app access to locally stored games through the Room DAO, always with the
 * "he" language and a key made from the pack and game numbers. Inserts go to a background
 * AsyncTask and return without waiting. The downloaded-games query also runs on an AsyncTask, but
 * the caller blocks until it finishes. Lookup and delete by key call the DAO directly on the
 * calling thread.
 */
package com.melleria.crosswordsheb.model.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.melleria.crosswordsheb.model.room.AppDatabase;
import com.melleria.crosswordsheb.model.room.dao.LocalGameDao;
import com.melleria.crosswordsheb.model.room.entities.LocalGame;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LocalGameRepository {
    private LocalGameDao localGameDao;

    public LocalGameRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        localGameDao = db.localGameDao();
    }

    /**
     * Returns before the row is written, so an immediate findLocalGameById for the same pack and
     * game may not see it yet.
     */
    public void insert(int packNum, int gameNum, String gameAsJson) {
        LocalGame localGame = new LocalGame(getId(packNum, gameNum), "he", packNum, gameNum, gameAsJson);
        new InsertAsyncTask(localGameDao).execute(localGame);
    }

    public LocalGame findLocalGameById(int packNum, int gameNum) {
        return localGameDao.findLocalGameById(getId(packNum, gameNum));
    }

    public void deleteLocalGameById(int packNum, int gameNum) {
        localGameDao.deleteLocalGameById(getId(packNum, gameNum));
    }

    /**
     * Blocks the caller for up to five hours waiting on the background query. If the wait is
     * interrupted, fails or times out, the stack trace is printed and null is returned, so callers
     * must handle null.
     */
    public List<Integer> findDownloadedGames(int packNum) {
        try {
            return new FindDownloadedGamesTask(localGameDao).execute(packNum).get(5, TimeUnit.HOURS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pack 2, game 15 gives "he_2_15". The "_" between numbers keeps pack 1, game 23 ("he_1_23")
     * apart from pack 12, game 3 ("he_12_3").
     */
    private String getId(int packNum, int gameNum) {
        return "he_" + packNum + "_" + gameNum;
    }

    private static class InsertAsyncTask extends AsyncTask<LocalGame, Void, Void> {

        private final LocalGameDao mAsyncTaskDao;

        InsertAsyncTask(LocalGameDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final LocalGame... params) {
            // Only the first LocalGame passed to execute is inserted; any further ones are
            // ignored.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class FindDownloadedGamesTask extends AsyncTask<Integer, Void, List<Integer>> {

        private LocalGameDao mAsyncTaskDao;

        FindDownloadedGamesTask(LocalGameDao mAsyncTaskDao) {
            this.mAsyncTaskDao = mAsyncTaskDao;
        }

        @Override
        protected List<Integer> doInBackground(final Integer... packNum) {
            return mAsyncTaskDao.findDownloadedGames("he", packNum[0]);
        }
    }
}
