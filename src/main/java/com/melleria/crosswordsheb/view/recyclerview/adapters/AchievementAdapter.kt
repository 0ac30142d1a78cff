/*
 * Shows a list of achievements in a RecyclerView and picks one of two row layouts by the
 * achievement's subtype: counting achievements get a progress bar and one star per tier, boolean
 * ones get a logo and stars that are either all gray or all gold. Binding copies the achievement's
 * title, description, coin reward and claim state into the row. It also wires the claim button,
 * and for boolean rows the whole card, to callbacks that receive the bound position. To play the
 * star animation, a caller notifies the item with ANIMATE_STAR_PAYLOAD. The payload bind sets the
 * holder's shouldAnimate flag before the ordinary bind runs, and the holder's setAchievement reads
 * and clears it, so the animation plays once per notification.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.Achievement
import com.melleria.crosswordsheb.achievements.BooleanAchievement
import com.melleria.crosswordsheb.achievements.CountingAchievement
import com.melleria.crosswordsheb.achievements.Stars
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener
import com.google.android.material.card.MaterialCardView

/**
 * The list is kept as given and never changed here. getItemCount and every bind index into it
 * directly, so a caller that changes the list must notify the adapter. Both listeners receive the
 * adapter position that was bound, not the achievement.
 */
class AchievementAdapter(
    private val achievements: List<Achievement>,
    private val itemClickListener: ItemClickListener<Int>,
    private val claimClickListener: ItemClickListener<Int>
) : RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder>() {

    /**
     * The two view types are mapped to achievement subclasses in getItemViewType and to layouts in
     * onCreateViewHolder, so the two values must stay distinct.
     */
    companion object {
        private const val TYPE_GAMES_SOLVED = 0
        private const val TYPE_SOCIAL = 1

        /**
         * Public so callers can pass it as a change payload. The payload bind only checks it for
         * equality with the first payload.
         */
        const val ANIMATE_STAR_PAYLOAD = 943143
    }

    override fun getItemViewType(position: Int): Int {
        val achievement = achievements[position]

        // The when has no else branch, which compiles only because these two subclasses cover
        // every Achievement. A new subclass would need its own view type, layout and holder.
        return when (achievement) {
            is CountingAchievement -> TYPE_GAMES_SOLVED
            is BooleanAchievement -> TYPE_SOCIAL
        }
    }

    /**
     * Counting rows inflate adapter_simple_achievement into a SimpleAchievementViewHolder, and
     * boolean rows inflate adapter_social_achievement into a SocialAchievementViewHolder. Passing
     * false to inflate lets RecyclerView attach the view itself while the parent's layout params
     * still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder =
        when (viewType) {
            TYPE_GAMES_SOLVED -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_simple_achievement,
                    parent,
                    false
                )
                SimpleAchievementViewHolder(view)
            }
            TYPE_SOCIAL -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.adapter_social_achievement,
                    parent,
                    false
                )
                SocialAchievementViewHolder(view)
            }
            else -> throw RuntimeException("Invalid view type")
        }

    /**
     * Fills the row first and then replaces the click listeners, so a recycled holder never keeps
     * the callbacks of the row it showed before. For both row kinds the claim button reports the
     * bound position to claimClickListener, whether or not the button is visible.
     */
    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        holder.setAchievement(achievements[position])

        holder.claimBtn.setOnClickListener {
            claimClickListener.itemClicked(position)
        }

        // Holders are only reused within their own view type, so a simple holder never receives a
        // card listener from this adapter.
        if (holder is SocialAchievementViewHolder) {
            holder.cardView.setOnClickListener {
                itemClickListener.itemClicked(position)
            }
        }
    }

    override fun onBindViewHolder(
        holder: AchievementViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is inspected, so when several payloads reach one bind, the star
        // payload counts only if it came first. For example, notifyItemChanged(3,
        // ANIMATE_STAR_PAYLOAD) arrives here with that single payload and arms row 3's holder.
        if (payloads.isNotEmpty() && payloads[0] is Int && payloads[0] == ANIMATE_STAR_PAYLOAD) {
            holder.shouldAnimate = true
        }
        // The base implementation forwards to the two-argument onBindViewHolder, so the flag must
        // be set before this call for setAchievement to see it. A bind without the payload leaves
        // the flag unchanged.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount() = achievements.size

    /**
     * Looks up the views both layouts share, so each of these ids must exist in both adapter
     * layouts. If findViewById returns null, the non-null property assignment fails when the
     * holder is created.
     */
    abstract class AchievementViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var titleTv: TextView = view.findViewById(R.id.title_tv)
        private var descriptionTv: TextView = view.findViewById(R.id.description_tv)
        private var rewardTitleTv: TextView = view.findViewById(R.id.reward_title_tv)
        private var rewardTv: TextView = view.findViewById(R.id.reward_tv)

        private var rewardIv: ImageView = view.findViewById(R.id.reward_iv)

        private var viSign: ImageView = view.findViewById(R.id.vi_sign)

        /**
         * The stars, claim button and card are public because the subclasses and the adapter's
         * bind methods set their images, visibility and listeners.
         */
        var firstStar: ImageView = view.findViewById(R.id.first_star)
        var secondStar: ImageView = view.findViewById(R.id.second_star)
        var thirdStar: ImageView = view.findViewById(R.id.third_star)

        var claimBtn: Button = view.findViewById(R.id.claim_btn)

        var cardView: MaterialCardView = view.findViewById(R.id.card)

        /**
         * Set only by the payload bind and cleared by each subclass's setAchievement after use, so
         * it affects at most the next bind.
         */
        var shouldAnimate = false

        open fun setAchievement(achievement: Achievement) {
            titleTv.text = achievement.title
            // Text and reward are chosen by the tier already claimed. For example, after ONE_STAR
            // has been taken they come from getDescription(ONE_STAR) and getCoinsReward(ONE_STAR).
            descriptionTv.text = achievement.getDescription(achievement.lastStarsRewardTaken)
            rewardTv.text = achievement.getCoinsReward(achievement.lastStarsRewardTaken).toString()

            // Both branches set all four views because holders are recycled. At THREE_STARS the
            // reward views are hidden and the vi_sign image is shown in their place.
            if (achievement.lastStarsRewardTaken == Stars.THREE_STARS) {
                rewardTitleTv.visibility = View.GONE
                rewardTv.visibility = View.GONE
                rewardIv.visibility = View.GONE
                viSign.visibility = View.VISIBLE
            } else {
                rewardTitleTv.visibility = View.VISIBLE
                rewardTv.visibility = View.VISIBLE
                rewardIv.visibility = View.VISIBLE
                viSign.visibility = View.GONE
            }
        }
    }

    /**
     * Draws counting achievements: one gold star per claimed tier, a progress bar toward the
     * claimed tier's maximum, and a card styled to show whether a reward can be collected.
     */
    class SimpleAchievementViewHolder(view: View) : AchievementViewHolder(view) {

        private val progressTv: TextView = view.findViewById(R.id.progress_tv)
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)

        override fun setAchievement(achievement: Achievement) {
            super.setAchievement(achievement)

            // Stars up to the claimed tier are gold and the rest are gray outlines, and only the
            // highest gold star may animate. For example, TWO_STARS with shouldAnimate true shows
            // the first star gold at once, spins the second into gold and keeps the third gray.
            when (achievement.lastStarsRewardTaken) {
                Stars.NONE -> {
                    setStarImage(
                        firstStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                    setStarImage(
                        secondStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                    setStarImage(
                        thirdStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                }
                Stars.ONE_STAR -> {
                    setStarImage(
                        firstStar, shouldBeHighlighted = true,
                        shouldAnimate = shouldAnimate
                    )
                    setStarImage(
                        secondStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                    setStarImage(
                        thirdStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                }
                Stars.TWO_STARS -> {
                    setStarImage(firstStar, shouldBeHighlighted = true, shouldAnimate = false)
                    setStarImage(
                        secondStar, shouldBeHighlighted = true,
                        shouldAnimate = shouldAnimate
                    )
                    setStarImage(
                        thirdStar, shouldBeHighlighted = false,
                        shouldAnimate = false
                    )
                }
                Stars.THREE_STARS -> {
                    setStarImage(firstStar, shouldBeHighlighted = true, shouldAnimate = false)
                    setStarImage(secondStar, shouldBeHighlighted = true, shouldAnimate = false)
                    setStarImage(
                        thirdStar, shouldBeHighlighted = true, shouldAnimate =
                        shouldAnimate
                    )
                }
            }
            // Cleared after use so a later plain rebind of this holder draws the stars without
            // animating.
            shouldAnimate = false

            // When the claimed tier equals getStarsCount() there is nothing to collect, so the
            // button is hidden and progress is shown. Otherwise, unless all three stars are
            // claimed, the card is outlined and tinted as collectable.
            if (achievement.lastStarsRewardTaken == achievement.getStarsCount()) {
                claimBtn.visibility = View.GONE
                val progress = achievement.progress
                // The maximum comes from the claimed tier. For example, progress 7 with
                // getMaxProgress returning 10 sets the bar to 7 of 10 and passes both numbers to
                // the solved_divided_by_available string.
                val maxProgress = achievement.getMaxProgress(achievement.lastStarsRewardTaken)

                progressBar.max = maxProgress
                progressBar.progress = progress

                progressTv.text =
                    itemView.resources.getString(
                        R.string.solved_divided_by_available,
                        progress,
                        maxProgress
                    )

                cardView.setCardBackgroundColor(
                    itemView.resources.getColor(
                        R.color.achievement_card_bg
                    )
                )
                // Removes the outline a collectable bind may have left on this recycled card.
                cardView.strokeWidth = 0
            } else if (achievement.lastStarsRewardTaken != Stars.THREE_STARS) {
                claimBtn.visibility = View.VISIBLE
                // MaterialCardView takes the stroke width in pixels.
                cardView.strokeWidth = 3
                cardView.strokeColor = Color.BLACK
                cardView.setCardBackgroundColor(
                    itemView.resources.getColor(
                        R.color.achievement_card_collect_bg
                    )
                )
            }

            // Runs after the claim checks and overrides them, so a fully claimed achievement shows
            // neither progress nor a claim button.
            if (achievement.lastStarsRewardTaken == Stars.THREE_STARS) {
                progressTv.visibility = View.GONE
                progressBar.visibility = View.GONE
                claimBtn.visibility = View.GONE
            } else {
                progressTv.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
            }
        }

        /**
         * Highlighted stars become the gold-tinted filled star and the others become the
         * gray-tinted outline.
         */
        private fun setStarImage(
            imageView: ImageView,
            shouldBeHighlighted: Boolean,
            shouldAnimate: Boolean,
        ) {
            if (shouldBeHighlighted) {
                if (shouldAnimate) {
                    // Grows to 2.5 times its size while turning half a turn over one second, swaps
                    // to the gold star at the peak, then shrinks back to normal size while turning
                    // the other half. The star ends one full turn round after two seconds.
                    // rotationBy adds to the current rotation, so each run adds another 360
                    // degrees to the view's angle.
                    imageView
                        .animate()
                        .scaleX(2.5f)
                        .scaleY(2.5f)
                        .rotationBy(180f)
                        .setDuration(1000L)
                        .withEndAction {
                            imageView.setImageResource(R.drawable.ic_star)
                            ImageViewCompat.setImageTintList(
                                imageView, ColorStateList.valueOf(
                                    ContextCompat.getColor(itemView.context, R.color.gold)
                                )
                            )
                            imageView
                                .animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .rotationBy(180f)
                                .setDuration(1000L)
                                .start()
                        }.start()
                } else {
                    imageView.setImageResource(R.drawable.ic_star)
                    ImageViewCompat.setImageTintList(
                        imageView,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.gold
                            )
                        )
                    )
                }
            } else {
                imageView.setImageResource(R.drawable.ic_star_outline)
                ImageViewCompat.setImageTintList(
                    imageView,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray
                        )
                    )
                )
            }
        }
    }

    /**
     * Draws boolean achievements, which have no tiers in between, so all three stars always share
     * one state.
     */
    class SocialAchievementViewHolder(view: View) : AchievementViewHolder(view) {
        var logoIv: ImageView = view.findViewById(R.id.logo_iv)

        override fun setAchievement(achievement: Achievement) {
            super.setAchievement(achievement)

            // The logo image is set only when logoResId is non-null, and tinted only when a color
            // resource is also given. With no logo id the view keeps whatever image a previous
            // bind set.
            achievement.logoResId?.let { resId ->
                logoIv.setImageResource(resId)

                achievement.logoResColor?.let { colorResId ->
                    ImageViewCompat.setImageTintList(
                        logoIv,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                logoIv.context,
                                colorResId
                            )
                        )
                    )
                }
            }

            // Uses the same claim test as the simple holder: with nothing to collect the logo
            // takes the claim button's place, otherwise the button takes the logo's place.
            if (achievement.lastStarsRewardTaken == achievement.getStarsCount()) {
                logoIv.visibility = View.VISIBLE
                claimBtn.visibility = View.GONE
            } else {
                logoIv.visibility = View.GONE
                claimBtn.visibility = View.VISIBLE
            }
            // A fully claimed achievement hides both, which overrides the branch above.
            if (achievement.lastStarsRewardTaken == Stars.THREE_STARS) {
                logoIv.visibility = View.GONE
                claimBtn.visibility = View.GONE
            }

            // Like the simple holder, this holder clears shouldAnimate once it has been read, so a
            // later plain rebind shows static stars instead of replaying the animation.
            if (shouldAnimate) {
                shouldAnimate = false
                // All three stars spin into gold together. Each grows to 1.5 times with a half
                // turn, swaps its image at the peak and shrinks back with another half turn. Start
                // delays of 0, 50 and 100 ms and differing durations stagger them slightly.
                firstStar
                    .animate()
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .rotationBy(180f)
                    .setDuration(500L)
                    .withEndAction {
                        firstStar.setImageResource(R.drawable.ic_star)
                        ImageViewCompat.setImageTintList(
                            firstStar,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.gold
                                )
                            )
                        )
                        firstStar.animate()
                            .setStartDelay(100L)
                            .scaleX(1f)
                            .scaleY(1f)
                            .rotationBy(180f)
                            .setDuration(300L)
                            .start()
                    }
                    .start()
                secondStar
                    .animate()
                    .setStartDelay(50L)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .rotationBy(180f)
                    .setDuration(400L)
                    .withEndAction {
                        secondStar.setImageResource(R.drawable.ic_star)
                        ImageViewCompat.setImageTintList(
                            secondStar,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.gold
                                )
                            )
                        )
                        secondStar.animate()
                            .setStartDelay(50L)
                            .scaleX(1f)
                            .scaleY(1f)
                            .rotationBy(180f)
                            .setDuration(400L)
                            .start()
                    }
                    .start()
                thirdStar
                    .animate()
                    .setStartDelay(100L)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .rotationBy(180f)
                    .setDuration(300L)
                    .withEndAction {
                        thirdStar.setImageResource(R.drawable.ic_star)
                        ImageViewCompat.setImageTintList(
                            thirdStar,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.gold
                                )
                            )
                        )
                        thirdStar.animate().scaleX(1f)
                            .scaleY(1f)
                            .rotationBy(180f)
                            .setDuration(500L)
                            .start()
                    }
                    .start()
            } else {
                // Without animation the stars go straight to their final state, the same for all
                // three: gold and filled only at THREE_STARS, gray outlines otherwise.
                val resId = if (achievement.lastStarsRewardTaken == Stars.THREE_STARS) {
                    R.drawable.ic_star
                } else {
                    R.drawable.ic_star_outline
                }

                val color = if (achievement.lastStarsRewardTaken == Stars.THREE_STARS) {
                    R.color.gold
                } else {
                    R.color.gray
                }

                firstStar.setImageResource(resId)
                ImageViewCompat.setImageTintList(
                    firstStar,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            color
                        )
                    )
                )

                secondStar.setImageResource(resId)
                ImageViewCompat.setImageTintList(
                    secondStar,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            color
                        )
                    )
                )

                thirdStar.setImageResource(resId)
                ImageViewCompat.setImageTintList(
                    thirdStar,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            color
                        )
                    )
                )
            }
        }
    }
}
