package com.melleria.crosswordsheb.view.dialogs

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogDownloadGamesBinding
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.blocks.ImageQuiz
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Collections

class DownloadGamesDialog : DialogFragment() {

    companion object {
        private const val PACK_BUNDLE_KEY = "Pack Bundle Key"
        private const val GAME_TYPE_BUNDLE_KEY = "Game Type Bundle Key"

        /**
         * Callers listen on this request key, and the bundle key carries an IntArray of the game
         * numbers that downloaded successfully.
         */
        const val FRAGMENT_RESULT_FINISHED_REQUEST_KEY = "FRAGMENT_RESULT_FINISHED_REQUEST_KEY"
        const val FRAGMENT_RESULT_FINISHED_BUNDLE_KEY = "FRAGMENT_RESULT_FINISHED_BUNDLE_KEY"

        fun newInstance(gameType: GameType, packNum: Int): DownloadGamesDialog {
            val args = Bundle()
            val fragment = DownloadGamesDialog()
            args.putInt(PACK_BUNDLE_KEY, packNum)
            args.putSerializable(GAME_TYPE_BUNDLE_KEY, gameType)
            fragment.arguments = args

            return fragment
        }
    }

    private var _binding: DialogDownloadGamesBinding? = null
    /**
     * This is only valid while the view exists, so background paths use _binding? instead.
     */
    private val binding get() = _binding!!

    private lateinit var gameType : GameType

    private var packNum = 0

    /**
     * The missing game numbers are computed once. For example, 10 games per pack with games 1, 2
     * and 3 stored gives {4..10}.
     */
    private var toDownload = setOf<Int>()
    /**
     * These sets are synchronized because callbacks and image coroutines add to them from
     * different threads.
     */
    private val downloaded: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())
    private val failedToDownload: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())

    private var downloadJob: Job? = null
    /**
     * imageJob is the parent of the per-game image coroutines, and as a supervisor one failing
     * child does not cancel its siblings.
     */
    private val imageJob = SupervisorJob()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        packNum = requireArguments().getInt(PACK_BUNDLE_KEY)

        // API 33 and later use the typed overload; older versions use the untyped call with a
        // cast.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY, GameType::class.java)!!
        } else {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY) as GameType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDownloadGamesBinding.inflate(inflater, container, false)

        dialog?.setCanceledOnTouchOutside(false)

        // On cancel, every crossword number outside downloaded, failed ones included, is passed to
        // deleteGameJson.
        dialog?.setOnCancelListener {
            if (gameType == GameType.Crossword) {
                val gameJsonDao = AppDatabase.getDatabase(requireContext()).gameJsonDao()
                gameJsonDao.deleteGameJson(
                    gameType,
                    packNum,
                    toDownload - downloaded
                )
            }
        }

        // The DAO query runs off the main thread, and a null result is treated as nothing stored.
        downloadJob = CoroutineScope(Dispatchers.Default).launch {
            val alreadyDownloaded = AppDatabase.getDatabase(requireContext()).gameJsonDao()
                .findDownloadedGames(gameType, packNum)
                ?: listOf()
            toDownload = (1..gameType.gamesPerPack).toSet() - alreadyDownloaded.toSet()

            startDownloading()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // cancelChildren stops the image coroutines but leaves imageJob itself active.
        downloadJob?.cancel()
        imageJob.cancelChildren()
    }

    private suspend fun startDownloading() {
        updateUi()

        withContext(Dispatchers.IO) {

            try {
                // The loop only issues requests, and results are counted in the callbacks. Whether
                // the dialog finishes is decided in updateUi, not when this loop ends.
                for (gameNum in toDownload) {
                    downloadGame(gameNum)
                }

            } catch (e: Throwable) {
                // Any throw while issuing requests skips the remaining games, shows an error and
                // closes the dialog if it is still attached.
                withContext(Dispatchers.Main) {
                    if (context != null && isAdded) {
                        Toast.makeText(requireContext(), R.string.dialog_download_games_error, Toast.LENGTH_SHORT).show()
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun downloadGame(gameNum: Int) {
        (requireActivity().applicationContext as MyApplication).dataServiceApi!!.fetchGame(
            requireContext(),
            gameType,
            packNum,
            gameNum,
            { game ->
                if (gameType == GameType.Crossword) {
                    // For crosswords, success is recorded only after every image of the game has
                    // been fetched.
                    CoroutineScope(Dispatchers.Default + imageJob).launch {
                        withContext(Dispatchers.IO) {
                            try {
                                downloadImages(game)

                                downloaded.add(gameNum)
                            } catch (e: Exception) {
                                // A single failed image marks the whole game as failed.
                                failedToDownload.add(gameNum)
                            }
                            updateUi()
                        }
                    }
                } else {
                    downloaded.add(gameNum)
                    updateUi()
                }
            },
            {
                failedToDownload.add(gameNum)
                updateUi()
            })
    }

    /**
     * All Glide downloads are submitted first, then each future is awaited. get() rethrows the
     * first failure to downloadGame.
     */
    private fun downloadImages(game: Game) {
        game.blocks
            .filterIsInstance<ImageQuiz>()
            .mapNotNull { it.imageName }
            .map { imageName ->
                val pathReference = FirebaseStorage.getInstance().reference.child("images").child("$imageName.jpg")

                Glide.with(requireContext())
                    .downloadOnly()
                    .load(pathReference)
                    .submit()
            }.map { it.get() }
    }

    private fun updateUi() {
        // This can be called from any thread, so the UI work is moved to Main.
        CoroutineScope(Dispatchers.Default).launch {
            withContext(Dispatchers.Main) {
                if (context != null && isAdded) {
                    _binding?.body?.text = getString(R.string.solved_divided_by_available,
                        downloaded.size,
                        toDownload.size
                    )

                    _binding?.linearProgressIndicator?.max = toDownload.size
                    _binding?.linearProgressIndicator?.progress = downloaded.size

                    // Every requested game has reported, for example 7 to download with 5 done and
                    // 2 failed.
                    if (downloaded.size + failedToDownload.size == toDownload.size) {
                        // The copy is taken under the set's own lock, because toIntArray iterates
                        // it while other threads may still add.
                        setFragmentResult(FRAGMENT_RESULT_FINISHED_REQUEST_KEY, bundleOf(FRAGMENT_RESULT_FINISHED_BUNDLE_KEY to synchronized(downloaded) { downloaded.toIntArray() }))
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
