/*
 * Downloads crossword data from fixed paths in Firebase Storage, parses the JSON into model
 * objects, and hands the result to the caller's listeners. Every download is capped at
 * MAX_DOWNLOAD_SIZE. JSON syntax errors are sent to Crashlytics, and every method except
 * getAndroidVersion then calls the failure listener. Regular games and logical crosswords are
 * written to the Room database after a successful parse, and fetchGame checks that table first so
 * a stored game needs no download. Daily, challenging and custom crosswords each build a path and
 * load it through getCrosswordByPath.
 */
package com.melleria.crosswordsheb.services

import android.content.Context
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.blocks.Block
import com.melleria.crosswordsheb.model.game.logical.LogicalGame
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameJson
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson
import com.melleria.crosswordsheb.services.gson.serializers.BlockSerializer
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

class DataServiceApiImpl : DataServiceApi {

    private val storage = FirebaseStorage.getInstance()
    /**
     * Block and all of its subtypes are read and written through BlockSerializer. Every parse in
     * this class uses this instance, except the one in getLogicalCrosswordByPath.
     */
    private val gson = GsonBuilder()
        .registerTypeHierarchyAdapter(Block::class.java, BlockSerializer())
        .create()

    override fun getAndroidVersion(onSuccessListener: OnSuccessListener<Int>) {
        // Storage failures are ignored and a parse error is only logged, so the listener runs only
        // when versions.json parses and contains an "android" field.
        storage.reference.child("crosswords/he/versions.json").getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener {
                it?.let { bytes ->
                    try {
                        gson.fromJson(String(bytes), JsonObject::class.java).let { json ->
                            onSuccessListener.onSuccess(json.get("android").asInt)
                        }
                    } catch (e: JsonSyntaxException) {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: ${String(bytes)}", e))
                    }
                }
            }
            .addOnFailureListener { }
    }

    override fun getPacksCount(
        context: Context,
        onSuccessListener: OnSuccessListener<IntArray>,
        onFailureListener: OnFailureListener?
    ) {
        storage.reference.child("crosswords/he/packs.json").getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener {
                // If the downloaded byte array is null, neither listener is called.
                it?.let { bytes ->
                    try {
                        // The file must be a top-level JSON array of integers.
                        onSuccessListener.onSuccess(gson.fromJson(String(bytes), IntArray::class.java))
                    } catch (e: JsonSyntaxException) {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: ${String(bytes)}", e))
                        onFailureListener?.onFailure(e)
                    }
                }
            }
            .addOnFailureListener {
                onFailureListener?.onFailure(it)
            }
    }

    override fun getLogicalPacks(
        context: Context,
        onSuccessListener: OnSuccessListener<List<LogicalPacksGroup>>,
        onFailureListener: OnFailureListener?
    ) {
        storage.reference.child("crosswords/he/logical/logical_packs.json").getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener {
                it?.let { bytes ->
                    try {
                        // The JSON is parsed as an array, and asList returns a fixed-size list
                        // view over it.
                        gson.fromJson(String(bytes), Array<LogicalPacksGroup>::class.java).let { array ->
                            onSuccessListener.onSuccess(array.asList())
                        }
                    } catch (e: JsonSyntaxException) {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: ${String(bytes)}", e))
                        onFailureListener?.onFailure(e)
                    }
                }
            }
            .addOnFailureListener {
                onFailureListener?.onFailure(it)
            }
    }

    override fun fetchGame(
        context: Context,
        gameType: GameType,
        packNum: Int,
        gameNum: Int,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    ) {
        // Stored games are looked up by type, pack and game number. On a hit, the success listener
        // runs synchronously on the calling thread and nothing is downloaded.
        val gameJson = AppDatabase.getDatabase(context).gameJsonDao().getGameJson(gameType, packNum, gameNum)
        if (gameJson != null) {
            // This parse has no try block, so a JsonSyntaxException from a stored row reaches the
            // caller instead of the failure listener.
            onSuccessListener.onSuccess(gson.fromJson(gameJson, Game::class.java))
            return
        }

        storage.reference.child(gameType.getFirebasePath(packNum, gameNum))
            .getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener { bytes ->
                val jsonString = String(bytes)
                try {
                    // The listener runs before the insert. If parsing throws, the insert is
                    // skipped, so only JSON that parsed is stored.
                    onSuccessListener.onSuccess(gson.fromJson(jsonString, Game::class.java))

                    AppDatabase.getDatabase(context).gameJsonDao().insert(
                        GameJson(gameType, packNum, gameNum, jsonString)
                    )
                } catch (e: JsonSyntaxException) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: $jsonString", e))
                    onFailureListener?.onFailure(e)
                }

            }
            .addOnFailureListener {
                onFailureListener?.onFailure(it)
            }
    }

    override fun getCurrentDailyGame(
        time: String,
        gameType: GameType,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    ) {
        // The input must be "year-month-day" with numeric parts. Fewer than three parts, or
        // non-numeric text, throws before any request is made. toInt drops leading zeros, so "07"
        // becomes 7 in the path.
        time.split("-").let {
            val year = it[0].toInt()
            val month = it[1].toInt()
            val day = it[2].toInt()
            val path = when (gameType) {
                GameType.Crossword -> "crosswords/he/daily/$day/$month/$year.json"
                // Crosslate daily files are keyed only by month and year, so the day is not used.
                GameType.Crosslate -> "crosswords/he/crosslates_daily/$month/$year.json"
            }
            getCrosswordByPath(path, onSuccessListener, onFailureListener)
        }
    }

    //Maps challengeNum cyclically onto the range 1..431
    override fun getChallengingCrossword(
        challengeNum: Int,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    ) {
        // Example: challengeNum 432 gives i = 431, and 431 / 431 * 431 = 431, so the index is 1. A
        // challengeNum of 0 gives index 0, because -1 / 431 truncates to 0.
        val challengeIndex = (challengeNum - 1).let { i -> challengeNum - i / 431 * 431 }
        // The hundreds digit chooses the folder and the remainder chooses the file. For example,
        // 250 gives "3/50.json", 100 gives "2/0.json" and 99 gives "1/99.json".
        val path = "crosswords/he/challenging/${(challengeIndex / 100 + 1)}/${challengeIndex % 100}.json"
        getCrosswordByPath(path, onSuccessListener, onFailureListener)
    }

    override fun getCustomCrossword(
        path: String,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    ) {
        getCrosswordByPath("crosswords/he/custom/$path/tshz.json", onSuccessListener, onFailureListener)
    }

    override fun getCrosswordByPath(
        path: String,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    ) {
        // This breadcrumb means a later Crashlytics report shows which path was requested.
        FirebaseCrashlytics.getInstance().log("Start fetching crossword by path: $path")
        storage.reference.child(path).getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener {
                try {
                    // Nothing is stored here, so every call downloads the file again.
                    onSuccessListener.onSuccess(gson.fromJson(String(it), Game::class.java))
                } catch (e: JsonSyntaxException) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: ${String(it!!)}", e))
                    onFailureListener?.onFailure(e)
                }
            }
            .addOnFailureListener {
                onFailureListener?.onFailure(it)
            }
    }

    override fun getLogicalCrosswordByPath(
        context: Context,
        groupId: String,
        packNum: Int,
        gameNum: Int,
        onSuccessListener: OnSuccessListener<LogicalGame>,
        onFailureListener: OnFailureListener?
    ) {
        val path = "crosswords/he/logical/$groupId/$packNum/$gameNum.json"
        FirebaseCrashlytics.getInstance().log("Start fetching logical crossword by path: $path")
        storage.reference.child(path)
            .getBytes(MAX_DOWNLOAD_SIZE.toLong())
            .addOnSuccessListener { bytes ->
                val jsonString = String(bytes)
                try {
                    // Logical games are parsed by LogicalGame.fromJson, and only a
                    // JsonSyntaxException from it is caught. The row is stored after the listener
                    // runs, but this method never reads that table.
                    onSuccessListener.onSuccess(LogicalGame.fromJson(jsonString))

                    AppDatabase.getDatabase(context).logicalCrosswordJsonDao()
                        .insert(LogicalCrosswordJson(groupId, packNum, gameNum, jsonString))
                } catch (e: JsonSyntaxException) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("error parsing json: ${String(bytes)}", e))
                    onFailureListener?.onFailure(e)
                }
            }
            .addOnFailureListener {
                onFailureListener?.onFailure(it)
            }
    }

    companion object {

        /**
         * 255 * 1024 = 261,120 bytes. getBytes fails for any larger file, and the failure listener
         * reports it.
         */
        const val MAX_DOWNLOAD_SIZE = 255 * 1024 //255K
    }
}
