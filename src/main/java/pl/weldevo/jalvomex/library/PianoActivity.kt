/*
 * Sets the layout and binds four LiveData streams from MainViewModel to the screen. Dialog events
 * are shown as dialogs, message events become short toasts, and both loading flags drive one
 * progress bar.
 */
package pl.weldevo.jalvomex.library

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import app.game.GameController
import javax.inject.Inject

/**
 * The piano screen's activity: hosts the navigation graph and shows the dialogs, messages and
 * loading state the main view model emits.
 */
class PianoActivity : PianoActivityBase() {

    @Inject
    lateinit var gameController: GameController

    /**
     * Created lazily on first use, through the Hilt factory that the base provides, after
     * injection.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_piano)
        val loadingBar = findViewById<ProgressBar>(R.id.loading_bar)
        // Each dialog is shown with its class name as the fragment tag.
        viewModel.getDialogEvents().observe(this) { dialog ->
            dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
        }
        viewModel.getSnackbarEvents().observe(this) { event ->
            if (event is SnackbarEvent.Message) {
                Toast.makeText(this, event.id, Toast.LENGTH_SHORT).show()
            }
        }
        // Both flags write to the same bar, so the last emission wins: if data loading ends while
        // sounds are still loading, the bar hides.
        viewModel.getIsLoading().observe(this) { loadingBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.getSoundsLoading().observe(this) { loadingBar.visibility = if (it) View.VISIBLE else View.GONE }
    }
}
