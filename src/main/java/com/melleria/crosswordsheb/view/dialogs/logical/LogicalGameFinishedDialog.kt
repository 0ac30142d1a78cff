/*
 * Shows the end-of-game screen for one logical crossword, identified by a group, a pack number and
 * a game number from the fragment arguments. onCreateView reads the group's solved count and the
 * stored game time from the Room database, may ask for a review, and shows the reward, the time
 * and a body text. It then wires buttons to go home, open the next game chosen by the group,
 * share, and send free-text feedback to Firestore. A remote config flag decides whether the
 * feedback area appears, and the binding exists only between onCreateView and onDestroyView.
 */
package com.melleria.crosswordsheb.view.dialogs.logical

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogLogicalGameFinishedBinding
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import java.util.concurrent.TimeUnit

class LogicalGameFinishedDialog : DialogFragment() {
    private var _binding: DialogLogicalGameFinishedBinding? = null
    /**
     * This getter throws outside the view's lifetime, so listeners that may run late read _binding
     * instead.
     */
    private val binding get() = _binding!!

    private lateinit var group: LogicalPacksGroup
    private var packNum: Int = 1
    private var gameNum: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable overload is used, while older versions have only the
        // untyped one. Both branches assert non-null because newInstance always stores a group.
        group = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(GROUP_ARG, LogicalPacksGroup::class.java)!!
        } else {
            requireArguments().getParcelable(GROUP_ARG)!!
        }
        packNum = requireArguments().getInt(PACK_NUM_ARG)
        gameNum = requireArguments().getInt(GAME_NUM_ARG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLogicalGameFinishedBinding.inflate(inflater, container, false)

        // Review
        val logicalCrosswordsDataDao =
            AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao()
        val solved = logicalCrosswordsDataDao.getGamesSolvedCount(group.id)
        // The review prompt fires whenever the solved count is a multiple of ten: at 10, 20 and
        // 30, and also at 0.
        if (solved % 10 == 0) {
            (requireActivity() as? MainActivity)?.launchReview()
        }

        // Time
        val gameData = logicalCrosswordsDataDao.getGameData(group.id, packNum, gameNum)
        // A missing row and a stored time of zero both become 0, and that hides the time line.
        val gameTime = gameData?.gameTime ?: 0L
        if (gameTime != 0L) {
            updateGameTimeTv(binding.timeTv, gameTime)
        } else {
            binding.timeTv.visibility = View.GONE
        }

        // Coins
        val coins = if ((activity as MainActivity).isProUser()) 200 else 100
        // The English locale keeps Western digits whatever the device language, so a pro user sees
        // "+200". The body below numbers the game across the whole group: pack 2, game 3 with 20
        // games per pack gives (2-1)*20+3 = 23.
        binding.coinsCountTv.text = String.format(Locale.ENGLISH, "+%d", coins)

        // Body
        binding.bodyTv.text =
            getString(
                R.string.logical_game_finished_body, (packNum - 1) * group.gamesPerPack + gameNum,
                group.author
            )

        // Home
        binding.homeBtn.setOnClickListener {
            dismiss()
            (activity as MainActivity).onBackPressed()
        }

        // Next game
        binding.nextGameBtn.setOnClickListener {
            // The group works out the next pack and game. A null result means no game follows in
            // this group, so the dialog stays open and shows a toast instead.
            val packAndGameNum = group.calculateNextGameInGroup(packNum, gameNum)
            if (packAndGameNum != null) {
                dismiss()
                val nextPack = packAndGameNum.first
                val nextGame = packAndGameNum.second
                (activity as MainActivity).goToLogicalCrossword(group, nextPack, nextGame, false)
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.logical_game_all_in_group_finished, Toast.LENGTH_LONG
                ).show()
            }
        }

        // Share
        binding.shareBtn.setOnClickListener {
            share()
        }

        // Response
        binding.sendResponseBtn.setOnClickListener {
            // Reading _binding means a click that arrives after the view is destroyed does nothing
            // instead of throwing.
            _binding?.let {
                val response = it.logicalResponseEt.editText?.text?.toString()
                if (!response.isNullOrEmpty()) {
                    // Both controls are disabled once a response is accepted, so the same text
                    // can't be sent twice. Null or empty input is ignored and leaves them enabled.
                    it.sendResponseBtn.isEnabled = false
                    it.logicalResponseEt.isEnabled = false
                    sendResponse(response)
                    Toast.makeText(requireContext(), R.string.logical_send_response_toast,
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The flag is read each time the view is created. If the key is absent, Firebase returns
        // false and the feedback area is hidden.
        if (FirebaseRemoteConfig.getInstance().getBoolean("is_logical_feedback_enabled")) {
            binding.logicalResponseLayout.visibility = View.VISIBLE
        } else {
            binding.logicalResponseLayout.visibility = View.GONE
        }

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Splits the milliseconds into whole hours, the remaining minutes and the remaining seconds,
     * and leaves out any part that is zero. For example, 3,725,000 ms gives h=1, m=2, s=5 and
     * three comma-separated parts, while 60,000 ms gives only the minutes part with no comma. Any
     * remainder below one second is dropped.
     */
    private fun updateGameTimeTv(timeTv: TextView, gameTime: Long) {
        if (gameTime == 0L) {
            timeTv.visibility = View.GONE
            return
        }
        // get hours
        val h = TimeUnit.MILLISECONDS.toHours(gameTime)
        // get mins
        val m = TimeUnit.MILLISECONDS.toMinutes(gameTime - TimeUnit.HOURS.toMillis(h))
        // get seconds
        val s = TimeUnit.MILLISECONDS.toSeconds(
            gameTime - TimeUnit.HOURS.toMillis(h) -
                    TimeUnit.MINUTES.toMillis(m)
        )
        val textToShow = StringBuilder().apply {
            append("זמן:")
            if (h > 0) {
                append(" ").append(h).append(" שעות")
            }
            if (m > 0) {
                if (h > 0) {
                    append(",")
                }
                append(" ").append(m).append(" דקות")
            }
            if (s > 0) {
                // A comma goes in only when an earlier part was written, so the text never has a
                // comma straight after the label.
                if (m > 0 || h > 0) {
                    append(",")
                }
                append(" ").append(s).append(" שניות")
            }
        }
        timeTv.text = textToShow.toString()
    }

    private fun share() {
        val url = Uri.parse("https://link.puzzleapp.example/play")
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "פתרתי בהצלחה תשבץ היגיון!\n$url"
        )

        val params = Bundle()
        // The analytics share event is logged when the chooser is requested, before the user picks
        // a target or cancels.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game_finished")
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "https://link.puzzleapp.example/play")
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SHARE, params)

        (activity as MainActivity).share(
            Intent.createChooser(shareIntent, "התשחץ שלי")
        )
    }

    private fun sendResponse(response: String) {
        val db = FirebaseFirestore.getInstance()

        val colRef = db.collection("logical_response")
        // The server timestamp is filled in by Firestore when the write is applied, not taken from
        // the device clock.
        val data = mapOf(
            "id" to group.id,
            "author" to group.author,
            "packNum" to packNum,
            "gameNum" to gameNum,
            "response" to response,
            "timestamp" to FieldValue.serverTimestamp()
        )
        // The returned task is not awaited, so the confirmation toast in the click handler appears
        // before this write completes.
        colRef.add(data)
    }

    companion object {
        private const val GROUP_ARG = "GROUP_ARG"
        private const val PACK_NUM_ARG = "PACK_NUM_ARG"
        private const val GAME_NUM_ARG = "GAME_NUM_ARG"

        /**
         * The group is stored as a Parcelable and the numbers as ints, so the arguments survive
         * recreation and onCreate can read them back with the same keys.
         */
        fun newInstance(group: LogicalPacksGroup, packNum: Int, gameNum: Int) =
            LogicalGameFinishedDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(GROUP_ARG, group)
                    putInt(PACK_NUM_ARG, packNum)
                    putInt(GAME_NUM_ARG, gameNum)
                }
            }
    }
}
