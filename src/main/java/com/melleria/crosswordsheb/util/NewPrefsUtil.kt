/*
 * Stores game progress, the coin balance, daily and challenge game state, referral data and
 * settings in the app's default SharedPreferences, with a getter and setter for each value. Most
 * keys come from string resources. Per-game keys add a "pack<n>_<m>" suffix, or format a resource
 * with a game or group id. Writes go through the androidx edit extension, which applies
 * asynchronously, while later reads in the same process see the new value at once. Reads fall back
 * to fixed defaults when a key was never written, such as 50 coins or pack and game 1.
 */
package com.melleria.crosswordsheb.util

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.google.firebase.auth.FirebaseUser
import com.google.gson.Gson

import kotlin.Pair
import kotlin.collections.emptyList
import kotlin.ranges.coerceAtMost

/**
 * Default pack counts, returned by both the current and the "old" count getters until a count is
 * written, so before any write the two reads are equal.
 */
private const val CROSSWORDS_PACKS_COUNT = 56
private const val CROSSLATES_PACKS_COUNT = 24
/**
 * Balance that getNumOfCoins reports until the first setNumOfCoins, so a fresh install starts with
 * 50 coins.
 */
private const val DEFAULT_COINS_STARTING_AMOUNT = 50
object NewPrefsUtil {
    /**
     * Coin amounts for each kind of completion or reward. Nothing in this object adds them; only
     * increaseNumOfCoins changes the balance by an amount.
     */
    const val COINS_PER_GAME_FINISHED = 20
    const val COINS_PER_LOGICAL_GAME_FINISHED = 100
    const val COINS_PER_CHALLENGING_GAME_FINISHED = 40
    const val COINS_PER_CROSSLATE_FINISHED = 50
    const val COINS_PER_DAILY_CROSSLATE_GAME_FINISHED = 60
    const val COINS_PER_DAILY_GAME_FINISHED = 35
    const val COINS_FOR_SOLVING_LOGICAL_QUIZ = 40
    const val COINS_FOR_SOLVING_IMAGE = 50
    const val COINS_FOR_SOLVING_QUIZ = 15
    const val COINS_PER_VIDEO_REWARD = 30

    /**
     * Uses the application context so that every accessor reads and writes one shared default
     * preferences file. Keys must therefore be unique across this whole object.
     */
    private fun getPrefs(context: Context): SharedPreferences{
        return PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    fun getGamePercentage(context: Context, packNum : Int, gameNum : Int) :
            Float{
        // The resource prefix is joined with the pack and game suffix, so pack 3 game 7 reads
        // "<prefix>pack3_7". A game that was never saved reports 0f.
        val prefKey = context.getString(R.string.game_precentage_key) +
                getGamePreferenceKey(packNum,gameNum)
        return getPrefs(context).getFloat(prefKey,0f)
    }

    /**
     * The current and old counts live under separate keys, and both default to
     * CROSSWORDS_PACKS_COUNT.
     */
    fun getCrosswordsPacksCount(context : Context): Int{
        return getPrefs(context).getInt(
                context.getString(R.string.packs_count_key),CROSSWORDS_PACKS_COUNT)
    }

    fun getOldCrosswordsPacksCount(context : Context): Int{
        return getPrefs(context).getInt(
                context.getString(R.string.old_packs_count_key),CROSSWORDS_PACKS_COUNT)
    }

    fun setOldCrosswordsPacksCount(context : Context, packsCount: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.old_packs_count_key), packsCount)
        }
    }

    fun setCrosswordsPacksCount(context : Context, packsCount: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.packs_count_key), packsCount)
        }
    }

    /**
     * Serializes the whole list as one JSON array string, replacing any previously stored list
     * rather than merging with it.
     */
    fun setLogicalPacks(context : Context, packs: List<LogicalPacksGroup>) {
        val logicalPacksKey = context.getString(R.string.logical_packs_key)
        val logicalPacksJson = Gson().toJson(packs.toTypedArray())
        getPrefs(context).edit {
            putString(logicalPacksKey, logicalPacksJson)
        }
    }

    /**
     * Reverses setLogicalPacks by parsing the stored JSON array back into a list. If nothing was
     * ever stored, the null string skips parsing and the elvis operator yields an empty list.
     */
    fun getLogicalPacks(context : Context): List<LogicalPacksGroup>{
        return getPrefs(context).run {
            val logicalPacksKey = context.getString(R.string.logical_packs_key)
            val logicalPacksJson = getString(logicalPacksKey, null)
            logicalPacksJson?.let{
                json -> Gson().fromJson(json, Array<LogicalPacksGroup>::class.java).toList()
            }
        } ?: emptyList()
    }

    /**
     * Returns null when this pack and game has no saved state.
     */
    fun getGameSavedMode(context : Context, packNum: Int, gameNum: Int): String?{
        val gameSavePrefKey = context.getString(R.string.game_save_key) +
                getGamePreferenceKey(packNum,gameNum)
        return getPrefs(context).getString(gameSavePrefKey,null)
    }

    /**
     * Reads the stored time for one game, defaulting to 0. Values above the threshold are reduced
     * before being returned.
     */
    fun getGameTime( context : Context, packNum : Int,
                     gameNum : Int) : Long{
        val gameTimePrefKey = context.getString(R.string.game_time_key) +
                getGamePreferenceKey(packNum,gameNum)
        var time = getPrefs(context).getLong(gameTimePrefKey, 0)
        // The comparison is strict, so a value exactly at the threshold is returned unchanged. A
        // stored 360000005 becomes 5.
        if (time > 360000000) {
            time %= 360000000 // Strip whole multiples of 100 hours from the stored time
            // Writes the reduced value back so that later reads return it directly and don't
            // reduce it again.
            getPrefs(context).edit {
                putLong(gameTimePrefKey, time)
            }
        }
        return time
    }

    /**
     * Produces "pack" followed by the number with no separator, e.g. 12 gives "pack12".
     */
    private fun getPackPreferenceKey(packNum: Int): String{
        return "pack" + packNum
    }

    private fun getGamePreferenceKey(packNum : Int, gameNum: Int): String{
        // Key combines the pack number and the game number
        return getPackPreferenceKey(packNum) + "_" + gameNum
    }

    fun getCrosslatesPacksCount(context : Context): Int{
        return getPrefs(context).getInt(
                context.getString(R.string.crosslates_pack_count_key),CROSSLATES_PACKS_COUNT)
    }

    fun getOldCrosslatesPacksCount(context : Context): Int{
        return getPrefs(context).getInt(
                context.getString(R.string.old_crosslates_pack_count_key),CROSSLATES_PACKS_COUNT)
    }

    fun setOldCrosslatesPacksCount(context : Context, packsCount: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.old_crosslates_pack_count_key), packsCount)
        }
    }

    fun setCrosslatesPacksCount(context : Context, packsCount: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.crosslates_pack_count_key), packsCount)
        }
    }

    /**
     * Reads the balance and writes the sum without clamping. At 50 coins, a change of -70 stores
     * -20.
     */
    fun increaseNumOfCoins(context: Context, amount: Int) {
        setNumOfCoins(context, getNumOfCoins(context) + amount)
    }

    /**
     * Implemented as an increase by the negated amount, so a negative amount raises the balance.
     */
    fun decreaseNumOfCoins(context: Context, amount: Int) {
        increaseNumOfCoins(context, -amount)
    }

    fun getNumOfCoins(context: Context): Int{
        val prefsKey = context.getString(R.string.coins_count_key)
        return getPrefs(context).getInt(prefsKey, DEFAULT_COINS_STARTING_AMOUNT)
    }

    fun setNumOfCoins(context: Context, numOfCoins: Int) {
        getPrefs(context).edit{
            val prefsKey = context.getString(R.string.coins_count_key)
            putInt(prefsKey, numOfCoins)
        }
    }

    /**
     * All three values go into a single edit, so they are applied together.
     */
    fun setLastGamePlayed(context: Context, packSize: Int, packNum: Int, gameNum: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.last_game_pack_size), packSize)
            putInt(context.getString(R.string.last_game_pack_num), packNum)
            putInt(context.getString(R.string.last_game_num), gameNum)
        }
    }

    /**
     * The returned array is ordered [packSize, packNum, gameNum]. The defaults are Crossword's
     * gamesPerPack, 1 and 1 when nothing was saved.
     */
    fun getLastGamePlayed(context: Context): IntArray {
        return intArrayOf(getPrefs(context).getInt(
                context.getString(R.string.last_game_pack_size), GameType.Crossword.gamesPerPack),
                getPrefs(context).getInt(context.getString(R.string.last_game_pack_num), 1),
                getPrefs(context).getInt(context.getString(R.string.last_game_num), 1))
    }

    /**
     * Returns the flat game index written by setLastCrosslatePlayed, not a pack and game pair, and
     * defaults to 1.
     */
    fun getLastCrosslatePlayed(context: Context): Int {
        return getPrefs(context).getInt(context.getString(R.string.last_crosslate_game_num), 1)
    }

    /**
     * Flattens pack and game into one index. With N games per pack, pack 1 game 4 stores 4 and
     * pack 3 game 4 stores 2N+4.
     */
    fun setLastCrosslatePlayed(context: Context, packNum: Int, gameNum: Int) {
        getPrefs(context).edit {
            putInt(context.getString(R.string.last_crosslate_game_num),
                    (packNum - 1) * GameType.Crosslate.gamesPerPack + gameNum)
        }
    }


    /* General Settings */

    fun getMultiplayerPenaltyTime(context: Context): Long {
        // The penalty time defaults to 0 when it was never set.
        return getPrefs(context).getLong(context.getString(R.string.multiplayer_penalty_time_key), 0)
    }

    fun setMultiplayerPenaltyTime(context: Context, time: Long) {
        getPrefs(context).edit {
            putLong(context.getString(R.string.multiplayer_penalty_time_key), time)
        }
    }

    /* Custom Game */
    fun getCustomGameSavedState(context: Context, gameId: String): String? {
        // The key is a string resource formatted with gameId, so each custom game keeps its own
        // saved state. It returns null if none was saved.
        return getPrefs(context).getString(context.getString(R.string.custom_game_saved_state, gameId), null)
    }

    fun setCustomGameSavedState(context: Context, gameId: String, savedState: String) {
        getPrefs(context).edit{
            putString(context.getString(R.string.custom_game_saved_state, gameId), savedState)
        }
    }

    fun didSolveCustomGame(context: Context, gameId: String): Boolean {
        // Uses the String-key overload of getBoolPref because the key is already resolved and
        // formatted here. An unsolved or unknown id reports false.
        return getBoolPref(context, context.getString(R.string.did_solve_custom_game, gameId), false)
    }

    fun setSolvedCustomGame(context: Context, gameId: String) {
        setBoolPref(context, context.getString(R.string.did_solve_custom_game, gameId), true)
    }

    /**
     * Vibration defaults to off, while sound (below) defaults to on and the device keyboard to
     * off.
     */
    fun getShouldVibrate(context : Context) : Boolean{
        return getPrefs(context).getBoolean(context.getString(R.string.game_vibrate_flag_key)
                ,false)
    }

    fun isGameSoundOn(context : Context): Boolean{
        return getPrefs(context).getBoolean(context.getString(R.string.game_sound_key),true)
    }


    fun isDeviceKeyboardOn(context: Context): Boolean {
        return getPrefs(context).getBoolean(context.getString(R.string.is_device_keyboard_on),false)
    }

    /**
     * Falls back to "user_" plus at most the first three characters of the uid when the display
     * name is null or empty. The coerceAtMost keeps substring in range for uids shorter than three
     * characters.
     */
    fun getUsername(user: FirebaseUser): String {
        return user.displayName.let {
            // For example, an empty display name with uid "ab9Xk" gives "user_ab9", and uid "q"
            // gives "user_q".
            if (it == null || it == "") {
                "user_${user.uid.substring(0, 3.coerceAtMost(user.uid.length))}"
            } else {
                it
            }
        }
    }

    /**
     * Each when here has no else branch, so it must cover every GameType. Adding a GameType value
     * stops these daily accessors from compiling until each gets a branch.
     */
    fun getCurrentDailyTime(context: Context, gameType: GameType): String? {
        return getPrefs(context).getString(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.current_daily_crosswrod_time)
                    GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_time)
                },
                null)
    }

    fun setCurrentDailyTime(context: Context, gameType: GameType, dailyTime: String) {
        getPrefs(context).edit {
            putString((when (gameType) {
                GameType.Crossword -> context.getString(R.string.current_daily_crosswrod_time)
                GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_time)
            }), dailyTime)
        }
    }

    fun getCurrentDailyGame(context: Context, gameType: GameType): String? {
        return getPrefs(context).getString(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.current_daily_crossword)
                    GameType.Crosslate -> context.getString(R.string.current_daily_crosslate)
                },
                null)
    }

    /**
     * Passing a null string to putString removes the key, so getCurrentDailyGame then returns null
     * for that type.
     */
    fun setCurrentDailyGame(context: Context, gameType: GameType, crosswordAsJson: String?) {
        getPrefs(context).edit {
            putString((when (gameType) {
                GameType.Crossword -> context.getString(R.string.current_daily_crossword)
                GameType.Crosslate -> context.getString(R.string.current_daily_crosslate)
            }), crosswordAsJson)
        }
    }

    fun getCurrentDailyGameSavedState(context: Context, gameType: GameType): String? {
        return getPrefs(context).getString(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.current_daily_crossword_saved_state)
                    GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_saved_state)
                },
                null)
    }

    /**
     * As with the other daily setters, a null saved state removes the stored entry for that game
     * type.
     */
    fun setCurrentDailyGameSavedState(context: Context, gameType: GameType,
                                      gameSavedState: String?) {
        getPrefs(context).edit {
            putString((when (gameType) {
                GameType.Crossword -> context.getString(R.string.current_daily_crossword_saved_state)
                GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_saved_state)
            }), gameSavedState)
        }
    }

    /**
     * Progress defaults to 0f per game type when nothing is stored.
     */
    fun getCurrentDailyGamePercentageSolved(context: Context, gameType: GameType): Float {
        return getPrefs(context).getFloat(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.current_daily_crossword_percentage)
                    GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_percentage)
                },
                0f)
    }

    fun setCurrentDailyGamePercentageSolved(context: Context, gameType: GameType,
                                            percentage: Float) {
        getPrefs(context).edit {
            putFloat((when (gameType) {
                GameType.Crossword -> context.getString(R.string.current_daily_crossword_percentage)
                GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_percentage)
            }), percentage)
        }
    }

    fun getCurrentDailyGameTime(context: Context, gameType: GameType): Long {
        return getPrefs(context).getLong(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.current_daily_crosswrod_game_time)
                    GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_game_time)
                },
                0)
    }

    fun setCurrentDailyGameTime(context: Context, gameType: GameType, gameTime: Long) {
        getPrefs(context).edit {
            putLong((when (gameType) {
                GameType.Crossword -> context.getString(R.string.current_daily_crosswrod_game_time)
                GameType.Crosslate -> context.getString(R.string.current_daily_crosslate_game_time)
            }), gameTime)
        }
    }

    /**
     * Finished counts are kept per game type and default to 0. The setter stores the given total
     * and doesn't add to it.
     */
    fun getNumOfDailiesFinished(context: Context, gameType: GameType): Int {
        return getPrefs(context).getInt(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.num_of_daily_finished)
                    GameType.Crosslate -> context.getString(R.string.num_of_daily_crosslates_finished)
                },
                0)
    }

    fun setNumOfDailiesFinished(context: Context, gameType: GameType, numOfDailyFinished: Int,){
        getPrefs(context).edit {
            putInt((when (gameType) {
                GameType.Crossword -> context.getString(R.string.num_of_daily_finished)
                GameType.Crosslate -> context.getString(R.string.num_of_daily_crosslates_finished)
            }), numOfDailyFinished)
        }
    }

    fun getLastDailyGameSolved(context: Context, gameType: GameType): String? {
        return getPrefs(context).getString(
                when (gameType) {
                    GameType.Crossword -> context.getString(R.string.last_daily_solved)
                    GameType.Crosslate -> context.getString(R.string.last_daily_crosslate_solved)
                },
                null)
    }

    fun setLastDailyGameSolved(context: Context, gameType: GameType, lastDailySolved: String?) {
        getPrefs(context).edit {
            putString((when (gameType) {
                GameType.Crossword -> context.getString(R.string.last_daily_solved)
                GameType.Crosslate -> context.getString(R.string.last_daily_crosslate_solved)
            }), lastDailySolved)
        }
    }

    /**
     * The challenge number defaults to 1 before any is set.
     */
    fun getCurrentChallengingCrossword(context: Context): Int {
        val challengingGameKey = context.getString(R.string.current_challenging_crossword)
        return getPrefs(context).getInt(challengingGameKey, 1)
    }

    fun setCurrentChallengingCrossword(context: Context, currentChallenge: Int) {
        val key = context.getString(R.string.current_challenging_crossword)
        // Uses an explicit edit and apply, which persists the same way as the edit extension used
        // elsewhere.
        getPrefs(context).edit().putInt(key, currentChallenge).apply()
    }

    fun getCurrentChallengingCrosswordSavedState(context: Context): String? {
        return getPrefs(context).getString(
                context.getString(R.string.current_challenging_crossword_saved_state),
                null)
    }

    /**
     * Passing null clears the saved challenge state, so the getter returns null again.
     */
    fun setCurrentChallengingCrosswordSavedState(context: Context, gameSavedState: String?) {
        getPrefs(context).edit {
            putString(context.getString(R.string.current_challenging_crossword_saved_state),
                    gameSavedState)
        }
    }

    fun getCurrentChallengingCrosswordPercentage(context: Context): Float {
        return getPrefs(context).getFloat(
                context.getString(R.string.current_challenging_crossword_percentage), 0f)
    }

    fun setCurrentChallengingCrosswordPercentage(context: Context, percentage: Float) {
        getPrefs(context).edit {
            putFloat(context.getString(R.string.current_challenging_crossword_percentage), percentage)
        }
    }

    fun getReferralLink(context: Context): String? {
        return getPrefs(context).getString(
                context.getString(R.string.referral_link_key),
                null)
    }

    /**
     * A null url removes the stored link instead of storing an empty value.
     */
    fun setReferralLink(context: Context, url: String?) {
        getPrefs(context).edit {
            putString(context.getString(R.string.referral_link_key), url)
        }
    }

    fun getReferringUser(context: Context): String? {
        return getPrefs(context).getString(
                context.getString(R.string.referring_user_key),
                null)
    }

    fun setReferringUser(context: Context, referringUser: String?) {
        getPrefs(context).edit {
            putString(context.getString(R.string.referring_user_key), referringUser)
        }
    }

    /**
     * Parses the "pack,game" string written by the setter into a Pair. "3,5" gives (3, 5), and a
     * group with no entry gives (1, 1).
     */
    fun getLastPlayedLogicalCrosswordForPacksGroup(context: Context, groupId: String): Pair<Int, Int>{
        return getPrefs(context).getString(
                context.getString(R.string.last_game_for_packs_group, groupId),
                null)?.split(",")?.map { it.toInt() }.let {
            // The safe calls handle a missing string, where the list is null and both parts fall
            // back to 1.
            Pair(it?.get(0) ?: 1, it?.get(1) ?: 1)
        }
    }

    fun setLastPlayedLogicalCrosswordForPacksGroup(context: Context,
                                                   groupId: String,
                                                   packNum: Int,
                                                   gameNum: Int) {
        // Stores both numbers as one comma-joined string under a key formatted with groupId, e.g.
        // "2,9".
        getPrefs(context).edit {
            putString(context.getString(R.string.last_game_for_packs_group, groupId),
                    "$packNum,$gameNum")
        }
    }

    /**
     * Generic accessors: the resId overloads resolve the resource to its key string, while the
     * String overloads use the key as given.
     */
    fun getStringPref(context: Context, resId: Int, defaultValue: String?): String? {
        return getPrefs(context).getString(context.getString(resId), defaultValue)
    }

    fun setStringPref(context: Context, resId: Int, value: String?) {
        getPrefs(context).edit { putString(context.getString(resId), value) }
    }

    fun getBoolPref(context: Context, resId: Int, defaultValue: Boolean): Boolean {
        return getPrefs(context).getBoolean(context.getString(resId), defaultValue)
    }

    fun setBoolPref(context: Context, resId: Int, value: Boolean) {
        getPrefs(context).edit { putBoolean(context.getString(resId), value) }
    }

    /**
     * Used when the key is built at runtime, as the custom-game solved flag is.
     */
    fun getBoolPref(context: Context, key: String?, defaultValue: Boolean): Boolean {
        return getPrefs(context).getBoolean(key, defaultValue)
    }

    fun setBoolPref(context: Context, key: String, value: Boolean) {
        getPrefs(context).edit { putBoolean(key, value) }
    }

    /**
     * Int accessors take only a raw key, not a resource id.
     */
    fun getIntPref(context: Context, key: String?, defaultValue: Int): Int {
        return getPrefs(context).getInt(key, defaultValue)
    }

    fun setIntPref(context: Context, key: String?, value: Int) {
        getPrefs(context).edit { putInt(key, value) }
    }

    /**
     * Long accessors take a resource id and resolve it to the key string before reading or
     * writing.
     */
    fun getLongPref(context: Context, resId: Int, defaultValue: Long): Long {
        return getPrefs(context).getLong(context.getString(resId), defaultValue)
    }

    fun setLongPref(context: Context, resId: Int, value: Long) {
        getPrefs(context).edit { putLong(context.getString(resId), value) }
    }
}
