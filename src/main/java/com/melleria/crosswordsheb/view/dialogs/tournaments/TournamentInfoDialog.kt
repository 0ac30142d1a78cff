/*
 * Shows one TournamentInfo passed through the arguments. newInstance stores it as a Parcelable,
 * and onCreate reads it back with the typed getter from API 33 on and the untyped one before that.
 * onCreateView fills the texts and loads the prize image from Firebase Storage with Glide, showing
 * a local loading drawable as a thumbnail until it arrives. The timer text is computed once, when
 * the view is created.
 */
package com.melleria.crosswordsheb.view.dialogs.tournaments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogTournamentInfoBinding
import com.melleria.crosswordsheb.model.tournaments.TournamentInfo
import com.melleria.crosswordsheb.util.SocialLinks
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The tournament's details: title, subtitle, prize and its image, the time to its start or end
 * (as of opening) and a link to its terms. The fixed headers and bodies are in the layout.
 */
class TournamentInfoDialog : DialogFragment() {

    /**
     * Set in onCreate, which runs before onCreateView reads it.
     */
    private lateinit var tournamentInfo: TournamentInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tournamentInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Needs the arguments that newInstance sets; without them, requireArguments or !!
            // throws.
            requireArguments().getParcelable(TOURNAMENT_INFO_KEY, TournamentInfo::class.java)!!
        } else {
            requireArguments().getParcelable(TOURNAMENT_INFO_KEY)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        DialogTournamentInfoBinding.inflate(inflater, container, false).run {
            titleTv.text = tournamentInfo.title
            subtitleTv.text = tournamentInfo.subTitle
            prizeTv.text = tournamentInfo.prizeName
            // Computed once, so the shown time does not count down.
            timerTv.text = getTimerText()

            // imagePath is taken relative to the root of the default storage bucket.
            Glide.with(requireContext())
                .load(FirebaseStorage.getInstance().reference.child(tournamentInfo.imagePath))
                .thumbnail(Glide.with(requireContext()).load(R.drawable.loading_image))
                .into(tournamentPrizeIv)

            termsTv.setOnClickListener {
                SocialLinks.openLink(requireContext(), tournamentInfo.termsUrl)
            }
            root
        }

    /**
     * Same texts as the tournament card of MainFragment; times are "yyyy-MM-dd'T'HH:mm:ssZ".
     */
    private fun getTimerText(): String? {
        // A finished tournament shows the ended text whatever its times are.
        if (tournamentInfo.didFinish) return getString(R.string.tournament_timer_tv_ended)
        return try {
            // Z reads a numeric offset such as +0300.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val (resId, time) = if (tournamentInfo.didStart) {
                R.string.tournament_timer_tv_during to format.parse(tournamentInfo.endTime)!!
            } else {
                R.string.tournament_timer_tv_start to format.parse(tournamentInfo.startTime)!!
            }
            // A time already past shows as 0 h 0 min 0 s.
            val millisUntil = maxOf(time.time - Date().time, 0L)
            // Hours are not wrapped at 24; e.g. 90,061,000 ms gives 25 h, 1 min, 1 s.
            val hours = TimeUnit.MILLISECONDS.toHours(millisUntil)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntil) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntil) % 60
            getString(resId, hours, minutes, seconds)
        } catch (e: ParseException) {
            // A time that cannot be parsed gives null, which leaves the timer empty.
            null
        }
    }

    companion object {
        private const val TOURNAMENT_INFO_KEY = "Tournament Info Key"

        /**
         * The only way to pass the info that onCreate needs.
         */
        fun newInstance(tournamentInfo: TournamentInfo) =
            TournamentInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(TOURNAMENT_INFO_KEY, tournamentInfo)
                }
            }
    }
}
