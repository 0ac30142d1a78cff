/*
 * Lists every DailyTask for one server date and lets the user claim a finished one. The date comes
 * from onDailyTimeUpdated. It is called once from onCreateView with the activity's current daily
 * time, and it can be called again through DailyTimeCallback. A new date replaces the adapter.
 * Each row reads its progress and claimed state from the task for that date. The claim button runs
 * claim, which checks again, marks the task claimed and adds coins, and then the row is rebound.
 * Updates that come while there is no view are dropped.
 */
package com.melleria.crosswordsheb.view.dialogs.tasks

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogDailyTasksBinding
import com.melleria.crosswordsheb.model.DailyTime
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.callbacks.DailyTimeCallback

/**
 * Today's tasks with their progress. A finished task can be claimed once a day for its reward in
 * coins. Tasks are kept per server date, so the list shows only once the daily time is known, and
 * MainFragment passes on each daily time update.
 */
class DailyTasksDialog : DialogFragment(), DailyTimeCallback {

    /**
     * Set only between onCreateView and onDestroyView.
     */
    private var _binding: DialogDailyTasksBinding? = null
    /**
     * Null when the host does not implement AppNavigation; a claim then adds no coins.
     */
    private var appNavigation: AppNavigation? = null
    /**
     * The date of the adapter on screen; null at first, so the first update always builds one.
     */
    private var curDate: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title bar and a transparent window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDailyTasksBinding.inflate(inflater, container, false)
        // The layout manager is set before the first update can attach an adapter.
        _binding!!.dailyTasksRecyclerView.layoutManager = LinearLayoutManager(context)
        (activity as? MainActivity)?.dailyTime?.let { onDailyTimeUpdated(it) }
        return _binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appNavigation = context as? AppNavigation
    }

    /**
     * The time left is refreshed on every call; the list is rebuilt only when the date changes.
     */
    override fun onDailyTimeUpdated(dailyTime: DailyTime) {
        val binding = _binding ?: return
        binding.timeResetTv.text = dailyTime.timeLeft
        // A new day starts every task again, so the list is rebuilt for the new date.
        if (dailyTime.curDate != curDate) {
            curDate = dailyTime.curDate
            binding.dailyTasksRecyclerView.adapter = DailyTasksAdapter(dailyTime.curDate)
        }
    }

    private fun claim(task: DailyTask, date: String) {
        val context = context ?: return
        // Checked again because the row may be stale: an already claimed task, or one below its
        // target, is left alone.
        if (task.didClaim(context, date) || task.getCurrentProgress(context, date) < task.maxProgress) {
            return
        }
        task.claim(context, date)
        appNavigation?.addCoins(task.reward)
    }

    private inner class DailyTasksAdapter(private val date: String) :
        RecyclerView.Adapter<DailyTasksAdapter.ViewHolder>() {

        /**
         * The rows follow the order of the enum constants.
         */
        private val tasks = DailyTask.values()

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val taskTv: TextView = view.findViewById(R.id.task_tv)
            val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
            val progressTv: TextView = view.findViewById(R.id.progress_tv)
            val coinsTv: TextView = view.findViewById(R.id.coins_tv)
            val claimBtn: Button = view.findViewById(R.id.claim_btn)
            val checkIv: ImageView = view.findViewById(R.id.check_iv)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_daily_task, parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val task = tasks[position]
            val context = holder.itemView.context
            // Progress may pass the target; the bar and the text stop at it.
            val progress = minOf(task.getCurrentProgress(context, date), task.maxProgress)
            val didClaim = task.didClaim(context, date)

            holder.taskTv.text = task.getTitle(context)
            holder.progressBar.max = task.maxProgress
            holder.progressBar.progress = progress
            holder.progressTv.text = context.getString(
                R.string.solved_divided_by_available, progress, task.maxProgress
            )
            holder.coinsTv.text = task.reward.toString()
            holder.checkIv.visibility = if (didClaim) View.VISIBLE else View.GONE
            holder.claimBtn.visibility = if (didClaim) View.GONE else View.VISIBLE
            // Enabled only at the target; once claimed, the button is hidden and the check is
            // shown.
            holder.claimBtn.isEnabled = progress >= task.maxProgress
            holder.claimBtn.setOnClickListener {
                claim(task, date)
                // Rebinds just this row, so it shows the check after a claim.
                notifyItemChanged(position)
            }
        }

        override fun getItemCount() = tasks.size
    }

    companion object {
        fun newInstance() = DailyTasksDialog()
    }
}
