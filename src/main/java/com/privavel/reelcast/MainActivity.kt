/*
 * The main screen: the URL field with paste and Go, the history list (list or grid, pinned first
 * then newest, filtered by category and by an accent-insensitive search) with pull-to-refresh,
 * and the sign-in gate. It is the launcher: on a cold start it puts the splash on top once
 * (SplashActivity.splashShown).
 */
package com.privavel.reelcast

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.a0_2
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.firestore.proto.RecordListHelper
import app.ui.HistoryAdapter
import app.ui.HistoryManager
import app.ui.HistoryStore
import app.ui.MainActionRunnable
import app.ui.MainActivityCallbacks
import app.ui.RecordMenuAction
import app.ui.ScrollHistoryAction
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import androidx.mediarouter.app.MediaRouteButton
import app.ui.CastSessionListener
import app.ui.CastStatusListener
import app.ui.CastVideoJob
import app.ui.ProgressSyncListener
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import app.ui.ActionClickListener
import app.ui.DialogShowListener
import app.ui.ImageBlur
import app.ui.ThemeDropdownAdapter2
import app.ui.ThemeOptionClickListener2
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlin.jvm.internal.Ref

class MainActivity : AppCompatActivity() {
    @JvmField var isTv = false
    @JvmField var historySearchQuery = ""
    lateinit var edtHistorySearch: EditText
    lateinit var cardHistorySearch: MaterialCardView
    @JvmField var currentFilter = "__all__"
    @JvmField var lastEventTime = 0L

    lateinit var historyManager: HistoryManager
    lateinit var historyAdapter: HistoryAdapter
    lateinit var rvHistory: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var edtUrl: EditText
    lateinit var btnCast: MaterialButton
    lateinit var btnPaste: MaterialButton
    lateinit var layoutExtractLoading: View
    lateinit var tvExtractStatus: TextView
    lateinit var layoutEmptyState: View
    @JvmField var historyFocusRequested = false
    /** Set while the sign-in screen is open (MainActivityCallbacks 0 clears it). */
    @JvmField var authPrompted = false
    /** HistoryStore.startListening has been called for this screen. */
    @JvmField var listening = false

    // Cast and the now-playing bar.
    @JvmField var castContext: CastContext? = null
    @JvmField var nowPlayingRecord: ShareRecord? = null
    /** A speed above 2.0, applied once the receiver reports PLAYING (loads clamp to 2.0). */
    @JvmField var savedSpeed: Double? = null
    @JvmField var durationMs = 0L
    lateinit var btnNpPlayPause: MaterialButton
    lateinit var tvNpTime: TextView
    lateinit var mediaRouteButton: MediaRouteButton
    private lateinit var layoutNowPlaying: View
    private lateinit var sliderNpProgress: Slider
    private var castSessionListener: CastSessionListener? = null
    lateinit var btnCategoryFilter: MaterialButton
    /** GetContent for the custom wallpaper (SettingsDialogClickListener 0); MainActivityCallbacks 1 takes the image. */
    lateinit var pickFileLauncher: ActivityResultLauncher<String>
    private var pendingCast: Array<Any>? = null
    private var statusListener: CastStatusListener? = null
    private var progressListener: ProgressSyncListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        historyManager = HistoryManager(this)
        // The saved theme (app_theme) before the views are made.
        setTheme(themeFor(historyManager.getAppTheme()))
        super.onCreate(savedInstanceState)
        if (!SplashActivity.splashShown) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setContentView(R.layout.activity_main)
        isTv = (getSystemService(UI_MODE_SERVICE) as android.app.UiModeManager).currentModeType ==
            android.content.res.Configuration.UI_MODE_TYPE_TELEVISION ||
            packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)

        edtUrl = findViewById<EditText>(R.id.edt_url)!!
        btnPaste = findViewById<MaterialButton>(R.id.btn_paste)!!
        btnCast = findViewById<MaterialButton>(R.id.btn_cast)!!
        layoutExtractLoading = findViewById<View>(R.id.layout_extract_loading)!!
        tvExtractStatus = findViewById<TextView>(R.id.tv_extract_status)!!
        // A long press on the history header opens the maintenance screen (a hidden test).
        findViewById<View>(R.id.tv_history_header)!!.setOnLongClickListener(app.ui.MaintenanceTestListener(this))
        layoutEmptyState = findViewById<View>(R.id.layout_empty_state)!!
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        rvHistory = findViewById<RecyclerView>(R.id.rv_history)!!
        cardHistorySearch = findViewById<MaterialCardView>(R.id.card_history_search)!!
        edtHistorySearch = findViewById<EditText>(R.id.edt_history_search)!!

        historyAdapter = HistoryAdapter(
            { RecordMenuAction(this, 1).invoke(it) },
            { RecordMenuAction(this, 2).invoke(it) },
            { RecordMenuAction(this, 3).invoke(it) },
            { RecordMenuAction(this, 4).invoke(it) },
            { RecordMenuAction(this, 0).invoke(it) }
        )
        rvHistory.adapter = historyAdapter
        setHistoryViewMode(historyManager.prefs.getBoolean("history_grid_mode", false), false)

        val callbacks = MainActivityCallbacks(this, 0)
        swipeRefreshLayout.setOnRefreshListener(callbacks)
        findViewById<NestedScrollView>(R.id.nested_scroll_history)!!.setOnScrollChangeListener(callbacks)

        // Every control goes through the one click router, ActionClickListener(this, id).
        btnPaste.setOnClickListener(ActionClickListener(this, 3))
        btnCast.setOnClickListener(ActionClickListener(this, 5))
        findViewById<View>(R.id.btn_refresh)!!.setOnClickListener(ActionClickListener(this, 7))
        findViewById<View>(R.id.btn_view_toggle)!!.setOnClickListener(ActionClickListener(this, 2))
        findViewById<View>(R.id.btn_search_toggle)!!.setOnClickListener(ActionClickListener(this, 10))
        findViewById<View>(R.id.btn_history_search_clear)!!.setOnClickListener(ActionClickListener(this, 1))
        findViewById<View>(R.id.btn_clear_all)!!.setOnClickListener(ActionClickListener(this, 4))
        findViewById<View>(R.id.btn_settings)!!.setOnClickListener(ActionClickListener(this, 6))
        findViewById<View>(R.id.btn_archive)!!.setOnClickListener(ActionClickListener(this, 8))
        btnCategoryFilter = findViewById<MaterialButton>(R.id.btn_category_filter)!!
        btnCategoryFilter.setOnClickListener(ActionClickListener(this, 9))
        pickFileLauncher = object : ActivityResultLauncher<String>() {
            override fun a(input: String) {
                @Suppress("DEPRECATION")
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(input).addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_IMAGE)
            }
        }
        edtHistorySearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                historySearchQuery = s?.toString() ?: ""
                refreshHistoryList()
            }
        })

        getOnBackPressedDispatcher().addCallback(this, a0_2(this, 4))

        mediaRouteButton = findViewById<MediaRouteButton>(R.id.media_route_button)!!
        layoutNowPlaying = findViewById<View>(R.id.layout_now_playing)!!
        btnNpPlayPause = findViewById<MaterialButton>(R.id.btn_np_play_pause)!!
        tvNpTime = findViewById<TextView>(R.id.tv_np_time)!!
        btnNpPlayPause.setOnClickListener(ActionClickListener(this, 13))
        findViewById<View>(R.id.btn_np_rewind)!!.setOnClickListener(ActionClickListener(this, 14))
        findViewById<View>(R.id.btn_np_forward)!!.setOnClickListener(ActionClickListener(this, 15))
        findViewById<View>(R.id.btn_np_stop)!!.setOnClickListener(ActionClickListener(this, 16))
        findViewById<View>(R.id.btn_np_repeat)!!.setOnClickListener(ActionClickListener(this, 11))
        findViewById<View>(R.id.btn_np_speed)!!.setOnClickListener(ActionClickListener(this, 17))
        sliderNpProgress = findViewById<Slider>(R.id.slider_np_progress)!!
        sliderNpProgress.addOnChangeListener(app.ui.SliderTimeListener(this))
        // Letting go of the slider seeks the Cast device to that second and keeps the position.
        sliderNpProgress.addOnSliderTouchListener(object : k6.b_2 {
            override fun b(slider: Any?) {
                val client = castContext?.sessionManager?.currentCastSession?.remoteMediaClient ?: return
                val pos = (sliderNpProgress.value * 1000).toLong()
                client.seek(MediaSeekOptions.Builder().setPosition(pos).build())
                nowPlayingRecord?.let {
                    historyManager.logPlayback(pos, client.streamDuration, it.originalUrl)
                    historyAdapter.updateProgress(it.originalUrl, pos, client.streamDuration)
                }
            }
        })
        castContext = try { CastContext.getSharedInstance(this) } catch (e: RuntimeException) { null }
        castContext?.let { ctx ->
            castSessionListener = CastSessionListener(this).also {
                ctx.sessionManager.addSessionManagerListener(it, CastSession::class.java)
            }
            ctx.sessionManager.currentCastSession?.let { session ->
                attachRemoteListeners(session)
                syncRemoteState(session)
            }
        }

        applyBlurBackground()
        refreshHistoryList()
        updateViewState(false, historyManager.getShareHistory().isEmpty())
        ensureSignedIn()
        // The combined launch check (security config and update check, offline-launch cap).
        if (savedInstanceState == null) {
            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.ui.OpenDetailsJob(this@MainActivity).run() }
        }
    }

    override fun onResume() {
        super.onResume()
        // What another screen changed (an archived record restored) shows on return.
        refreshHistoryList()
        handOnIncomingIntent()
    }

    /**
     * The remote lock: the cached state within 2 minutes, else a fresh check. The incoming intent
     * is handled once the user is signed in, the app is not locked and no offline block can come:
     * after three offline launches it waits for the launch check (UpdateCheckJob), which calls this
     * again once the servers answer.
     */
    fun handOnIncomingIntent() {
        app.ui.SecurityManager.checkLockState(this, false, object : c8.l_2 {
            override fun invoke(p1: Any?): Any? {
                if (p1 == false && HistoryStore.isSignedIn() &&
                    getSharedPreferences("reelcast_update", 0).getInt("offline_failed_count", 0) < 3) handleIncomingIntent(intent)
                return Unit
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /** The sign-in gate: a signed-out user goes to AuthActivity; MainActivityCallbacks 0 takes the result. */
    fun ensureSignedIn() {
        if (HistoryStore.isSignedIn()) {
            if (!listening) {
                HistoryStore.startListening(historyManager, app.ui.ExtractResultAction(this, 0))
                listening = true
            }
            return
        }
        // Signed out (DialogClickListener3 removed the listener): the next sign-in listens again.
        listening = false
        if (authPrompted) return
        authPrompted = true
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(this, AuthActivity::class.java).putExtra("extra_required", true), REQUEST_SIGN_IN)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGN_IN) {
            MainActivityCallbacks(this, 0).onActivityResult(ActivityResult(resultCode, data))
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            MainActivityCallbacks(this, 1).onActivityResult(if (resultCode == Activity.RESULT_OK) data?.data else null)
        }
    }

    /** PENDING_* extras from ShareActivity, cast_* extras from the player's cast button. */
    private fun handleIncomingIntent(intent: Intent?) {
        if (intent == null) return
        val pendingUrl = intent.getStringExtra("PENDING_VIDEO_URL")
        if (!pendingUrl.isNullOrBlank()) {
            intent.removeExtra("PENDING_VIDEO_URL")
            val original = intent.getStringExtra("PENDING_ORIGINAL_URL") ?: ""
            val title = intent.getStringExtra("PENDING_TITLE") ?: ""
            edtUrl.setText(original.ifBlank { pendingUrl })
            refreshHistoryList()
            // Held for a Cast device picked later (castPendingRecord).
            pendingCast = arrayOf(pendingUrl, title, original, 0L)
            castVideo(pendingUrl, title, 0L, original)
            return
        }
        val castUrl = intent.getStringExtra("cast_url")
        if (!castUrl.isNullOrBlank()) {
            intent.removeExtra("cast_url")
            castVideo(
                castUrl,
                intent.getStringExtra("cast_title") ?: "",
                intent.getLongExtra("cast_start_pos", 0L),
                intent.getStringExtra("cast_orig_url") ?: "",
                pickDevice = true
            )
        }
    }

    /** The custom wallpaper (theme custom, custom_bg_path), blurred by bg_blur_percent, behind the screen. */
    fun applyBlurBackground() {
        val iv = findViewById<ImageView>(R.id.iv_custom_background) ?: return
        val path = historyManager.prefs.getString("custom_bg_path", null)
        val bitmap = if (historyManager.getAppTheme() == "custom" && !path.isNullOrBlank() && File(path).exists()) {
            BitmapFactory.decodeFile(path)
        } else null
        if (bitmap == null) {
            iv.setImageDrawable(null)
            iv.visibility = View.GONE
            return
        }
        iv.visibility = View.VISIBLE
        iv.setImageBitmap(bitmap)
        ImageBlur.applyBlur(iv, historyManager.prefs.getInt("bg_blur_percent", BLUR_DEFAULT), bitmap)
    }

    /** Shows the default category's name on a category button. */
    fun updateCategoryButton(button: MaterialButton) {
        val id = historyManager.getDefaultCategoryId()
        button.text = historyManager.getCategoryName(id) ?: getString(R.string.category_uncategorized)
    }

    /**
     * Reloads the history (from the cloud when signed in); ScrollHistoryAction then posts
     * MainActivityRunnable 2, which refreshes the list, stops the refresh spinner and, when asked,
     * says "History reloaded".
     */
    @JvmOverloads
    fun loadHistory(animate: Boolean = false, showToast: Boolean = false) {
        val start = android.os.SystemClock.elapsedRealtime()
        if (animate) updateViewState(true, false)
        val done = ScrollHistoryAction(start, animate, this, showToast)
        val uid = HistoryStore.requireUserId()
        if (uid != null) {
            HistoryStore.fetchHistory(uid, historyManager, true, done)
        } else {
            done.invoke()
        }
    }

    /** Filters the stored history by category and by the normalized search text, then shows it. */
    fun refreshHistoryList() {
        val query = normalizeForSearch(historySearchQuery)
        val filtered = historyManager.getShareHistory().filter {
            HistoryManager.matchesFilter(it, currentFilter) &&
                (query.isEmpty() || normalizeForSearch(it.title).contains(query))
        }
        historyAdapter.updateItems(filtered)
        // The category button says which category the list shows.
        btnCategoryFilter.text = when (currentFilter) {
            "__all__" -> getString(R.string.category_all)
            "__uncategorized__" -> getString(R.string.category_uncategorized)
            else -> historyManager.getCategoryName(currentFilter) ?: getString(R.string.category_all)
        }
        updateViewState(false, filtered.isEmpty())
        rvHistory.post { onContentScrolled() }
    }

    fun updateViewState(loading: Boolean, empty: Boolean) {
        if (loading) {
            rvHistory.animate().alpha(0.4f).setDuration(220).start()
            return
        }
        rvHistory.animate().cancel()
        rvHistory.alpha = 1f
        layoutEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
        rvHistory.visibility = if (empty) View.GONE else View.VISIBLE
    }

    fun setHistoryViewMode(grid: Boolean, persist: Boolean) {
        historyAdapter.gridMode = grid
        rvHistory.layoutManager = if (grid) GridLayoutManager(this, if (isTv) 3 else 2) else LinearLayoutManager(this)
        rvHistory.adapter = historyAdapter
        if (persist) historyManager.prefs.edit().putBoolean("history_grid_mode", grid).apply()
    }

    fun hideKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** HistoryAdapter leaves thumbnail loading to its caller after layout or scrolling. */
    fun onContentScrolled() {
        historyAdapter.loadVisibleThumbnails(rvHistory, lifecycleScope, historyManager)
    }

    /** The phone tap: open the record (its detail sheet, HistoryDetailDialog). */
    fun selectRecord(record: ShareRecord) = openHistoryDetail(record)

    /**
     * The record's detail sheet: its link rows (open in Facebook, share, copy, download, change
     * quality) are the sheet's own; every other press comes back to onDetailAction.
     */
    fun openHistoryDetail(record: ShareRecord) {
        val latest = historyManager.findShared(record.originalUrl) ?: record
        lateinit var sheet: app.ui.HistoryDetailDialog
        val onAction: (ShareRecord, Bundle?) -> Unit = { rec, action ->
            if (action == null || !app.ui.DetailLinkActions.handle(sheet, action)) onDetailAction(rec, action)
        }
        val copy: (ShareRecord) -> Unit = { onDetailAction(it, Bundle().apply { putBoolean("IS_COPY", true) }) }
        val share: (ShareRecord) -> Unit = { onDetailAction(it, Bundle().apply { putBoolean("IS_SHARE", true) }) }
        sheet = app.ui.HistoryDetailDialog(latest, onAction, copy, share, null, null, { refreshHistoryList() }, false,
            { confirmDeleteRecord(this, it) }, null, onAction)
        sheet.show(supportFragmentManager, "history_detail")
    }

    /** Plays a history record: on the Cast device when a session is on, else in the app's player. */
    fun playRecord(record: ShareRecord, startMs: Long?) {
        val session = castContext?.sessionManager?.currentCastSession
        if (session != null) {
            lifecycleScope.launch { app.ui.HistoryPlayResolver(record, this@MainActivity, session, startMs ?: record.lastPositionMs).resolve() }
            return
        }
        if (record.extractedUrl.isBlank()) {
            lifecycleScope.launch { app.ui.ExtractAndPlayJob(this@MainActivity, record, startMs ?: record.lastPositionMs, startMs != null).run() }
            return
        }
        startActivity(
            RecordListHelper.createPlayerIntent(
                this, record.extractedUrl, record.title, record.originalUrl,
                startMs ?: record.lastPositionMs, startMs != null, false
            )
        )
    }

    fun openRecord(record: ShareRecord, startMs: Long?) = playRecord(record, startMs)

    /**
     * The detail sheet's answer (HistoryDetailDialog's onPlay): a Bundle with one flag key says
     * what the user picked; no flag plays the record.
     */
    fun onDetailAction(record: ShareRecord, extras: Bundle?) {
        val key = extras?.keySet()?.firstOrNull { extras.getBoolean(it) }
        when (key) {
            "TO_DELETE" -> confirmDeleteRecord(this, record)
            "TOGGLE_PIN" -> RecordMenuAction(this, 4).invoke(record)
            "ARCHIVE" -> RecordMenuAction(this, 5).invoke(record)
            "UNARCHIVE" -> {
                historyManager.archiveAndSync(record)
                refreshHistoryList()
                Toast.makeText(this, getString(R.string.msg_unarchived), Toast.LENGTH_SHORT).show()
            }
            "TO_CAST" -> {
                val url = record.extractedUrl.ifBlank { record.originalUrl }
                val session = castContext?.sessionManager?.currentCastSession
                if (session != null) {
                    castMedia(session, url, record.title, record.originalUrl, record.lastPositionMs)
                } else {
                    pendingCast = arrayOf(url, record.title, record.originalUrl, record.lastPositionMs)
                    MainActionRunnable(this, 0).run()
                }
            }
            "SHOULD_RESTART" -> playRecord(record, 0L)
            "IS_SHARE" -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, record.title).putExtra(Intent.EXTRA_TEXT, record.extractedUrl), record.title))
            "IS_COPY" -> {
                (getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager)
                    .setPrimaryClip(android.content.ClipData.newPlainText(record.title, record.extractedUrl))
                Toast.makeText(this, "Link copied", Toast.LENGTH_SHORT).show()
            }
            else -> playRecord(record, null)
        }
    }

    /** Shows the extraction status and disables paste and Go (MainActionRunnable 1 undoes it). */
    fun showStatus(message: String) {
        tvExtractStatus.text = message
        layoutExtractLoading.visibility = View.VISIBLE
        btnCast.isEnabled = false
        btnPaste.isEnabled = false
    }

    /** On TV the first history row takes focus, else the URL field. */
    fun requestInitialFocus() {
        val first = rvHistory.getChildAt(0)
        if (isTv && first != null) first.requestFocus() else edtUrl.requestFocus()
    }

    /**
     * Casts a resolved stream when a Cast session is on; else the player's hand-back (pickDevice)
     * waits for a device picked in the route dialog, and the rest open in the player.
     */
    fun castVideo(url: String, title: String, startMs: Long, originalUrl: String, pickDevice: Boolean = false) {
        val session = castContext?.sessionManager?.currentCastSession
        if (session != null) {
            castMedia(session, url, title, originalUrl, startMs)
        } else if (pickDevice) {
            pendingCast = arrayOf(url, title, originalUrl, startMs)
            MainActionRunnable(this, 0).run()
        } else {
            startActivity(RecordListHelper.createPlayerIntent(this, url, title, originalUrl, startMs, startMs > 0, false))
        }
    }

    /** Sends a stream to the receiver (CastVideoJob). */
    fun castMedia(session: CastSession, url: String, title: String, originalUrl: String, startMs: Long) {
        pendingCast = null
        lifecycleScope.launch { CastVideoJob(url, this@MainActivity, startMs, session, title, originalUrl).cast() }
    }

    /** A session has started or resumed: cast what was waiting for it. */
    fun castPendingRecord(session: CastSession) {
        val p = pendingCast ?: return
        castMedia(session, p[0] as String, p[1] as String, p[2] as String, p[3] as Long)
    }

    /** Registers the status and progress listeners on the session's media client (once). */
    fun attachRemoteListeners(session: CastSession) {
        val client = session.remoteMediaClient ?: return
        statusListener?.let { client.unregisterCallback(it) }
        progressListener?.let { client.removeProgressListener(it) }
        statusListener = CastStatusListener(this, session, client).also { client.registerCallback(it) }
        progressListener = ProgressSyncListener(this, client).also { client.addProgressListener(it, 1000L) }
    }

    /**
     * Shows the bar while the receiver has media loaded, with its title and the play/pause state,
     * and marks the history record whose stream it plays as now playing.
     */
    fun syncRemoteState(session: CastSession) {
        val status = session.remoteMediaClient?.mediaStatus
        if (status == null) return
        status.mediaInfo?.contentId?.let { historyManager.findShared(it) }?.let { nowPlayingRecord = it }
        layoutNowPlaying.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_np_title)!!.text = status.mediaInfo?.metadata?.getString(MediaMetadata.KEY_TITLE).orEmpty()
        val playing = status.playerState == MediaStatus.PLAYER_STATE_PLAYING
        btnNpPlayPause.setIconResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        btnNpPlayPause.text = if (playing) "Pause" else "Play"
        updateProgress(session.remoteMediaClient!!.approximateStreamPosition, session.remoteMediaClient!!.streamDuration)
    }

    fun showNowPlaying(title: String, speed: Float) {
        layoutNowPlaying.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_np_title)!!.text = title
        btnNpPlayPause.text = "Pause"
    }

    /** The bar's time: position / duration. */
    fun updateProgress(positionMs: Long, durationMs: Long) {
        this.durationMs = durationMs
        // The slider counts seconds (SliderTimeListener reads its value as seconds).
        if (durationMs > 0) {
            sliderNpProgress.valueTo = durationMs / 1000f
            sliderNpProgress.value = (positionMs.coerceIn(0L, durationMs) / 1000f)
        }
        tvNpTime.text = RecordListHelper.formatDuration(positionMs) + " / " + RecordListHelper.formatDuration(durationMs)
    }

    fun resetNowPlaying() {
        nowPlayingRecord = null
        durationMs = 0L
        layoutNowPlaying.visibility = View.GONE
    }

    /** Turns repeat on or off (stored) and tells the receiver. */
    fun toggleRepeat() {
        val on = !historyManager.isRepeatEnabled()
        historyManager.prefs.edit().putBoolean("repeat_enabled", on).apply()
        remoteClient()?.queueSetRepeatMode(if (on) MediaStatus.REPEAT_MODE_REPEAT_SINGLE else MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
        Toast.makeText(this, if (on) "Repeat on" else "Repeat off", Toast.LENGTH_SHORT).show()
    }

    private fun remoteClient() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    override fun onDestroy() {
        castSessionListener?.let { castContext?.sessionManager?.removeSessionManagerListener(it, CastSession::class.java) }
        remoteClient()?.let { client ->
            statusListener?.let { client.unregisterCallback(it) }
            progressListener?.let { client.removeProgressListener(it) }
        }
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_SIGN_IN = 4101
        private const val REQUEST_PICK_IMAGE = 4102

        @JvmStatic
        fun updateCategoryButton(activity: MainActivity, button: MaterialButton) = activity.updateCategoryButton(button)

        /** The wallpaper and blur cards show only for the custom theme. */
        @JvmStatic
        fun setCustomControlsVisible(wallpaper: MaterialCardView, blur: MaterialCardView, themeKey: String) {
            val v = if (themeKey == "custom") View.VISIBLE else View.GONE
            wallpaper.visibility = v
            blur.visibility = v
        }

        /** A two-state button: filled in the primary colour when selected, outlined otherwise. */
        @JvmStatic
        fun styleToggleButton(primary: Int, onPrimary: Int, text: Int, density: Float, stroke: Int, button: MaterialButton, selected: Boolean) {
            button.backgroundTintList = ColorStateList.valueOf(if (selected) primary else Color.TRANSPARENT)
            button.setTextColor(if (selected) onPrimary else text)
            button.strokeColor = ColorStateList.valueOf(if (selected) primary else stroke)
            button.strokeWidth = (1 * density).toInt().coerceAtLeast(1)
        }

        /** TV: the theme list as a dialog; a pick goes to applyThemeSelection. */
        @JvmStatic
        fun showThemePicker(dialog: Dialog, select: AutoCompleteTextView, removePhoto: MaterialButton, wallpaper: MaterialCardView,
                            blur: MaterialCardView, activity: MainActivity, current: String, themes: List<Pair<String, String>>,
                            pendingRecreate: Ref.BooleanRef) {
            val index = themes.indexOfFirst { it.first == activity.historyManager.getAppTheme() }.coerceAtLeast(0)
            val alert = dialogs.DialogBuilder(activity)
                .setTitle(activity.getString(R.string.settings_theme))
                .setAdapter(ThemeDropdownAdapter2(activity, ArrayList(themes.map { it.second }), index),
                    ThemeOptionClickListener2(dialog, select, removePhoto, wallpaper, blur, activity, current, themes, pendingRecreate))
                .create()
            alert.setOnShowListener(DialogShowListener(alert, activity, index))
            alert.show()
        }

        /**
         * A theme picked: it is stored (app_theme) and the screen comes back in it. Custom needs a
         * photo: without one only the wallpaper controls show (the picker stores the theme).
         */
        @JvmStatic
        fun applyThemeSelection(activity: MainActivity, select: AutoCompleteTextView, removePhoto: MaterialButton, current: String,
                                pendingRecreate: Ref.BooleanRef, dialog: Dialog, themes: List<Pair<String, String>>,
                                wallpaper: MaterialCardView, blur: MaterialCardView, selected: String) {
            select.setText(themes.firstOrNull { it.first == selected }?.second ?: "", false)
            setCustomControlsVisible(wallpaper, blur, selected)
            if (selected == "custom") {
                val path = activity.historyManager.prefs.getString("custom_bg_path", null)
                if (!path.isNullOrBlank() && File(path).exists()) {
                    activity.historyManager.setAppTheme("custom")
                    removePhoto.visibility = View.VISIBLE
                    pendingRecreate.element = true
                }
                return
            }
            activity.historyManager.setAppTheme(selected)
            pendingRecreate.element = false
            dialog.dismiss()
            if (selected != current) activity.recreate()
        }

        /** TV focus styling of the theme field. */
        @JvmStatic
        fun applyThemeDropdownFocus(layout: TextInputLayout, accent: Int, unfocusedStroke: Int, focusedWidth: Int, unfocusedWidth: Int,
                                    focusFill: Int, defaultHint: ColorStateList?, hasFocus: Boolean) {
            layout.setBoxStrokeWidth(if (hasFocus) focusedWidth else unfocusedWidth)
            layout.setBackgroundColor(if (hasFocus) focusFill else Color.TRANSPARENT)
            layout.setHintTextColor(if (hasFocus) ColorStateList.valueOf(accent) else defaultHint ?: ColorStateList.valueOf(unfocusedStroke))
        }

        @JvmField val DIACRITICS_PATTERN: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        @JvmField val REQUEST_CODE = 40
        @JvmField val BLUR_DEFAULT = 40

        /** Lowercases and strips accents, so "cafe" finds "Café". */
        @JvmStatic
        fun normalizeForSearch(value: String): String =
            DIACRITICS_PATTERN.matcher(Normalizer.normalize(value, Normalizer.Form.NFD)).replaceAll("")
                .replace('đ', 'd').replace('Đ', 'D')
                .lowercase(Locale.getDefault()).trim()

        /** Ends the extraction loading state on the UI thread. */
        @JvmStatic
        fun refreshOnMainThread(activity: MainActivity) {
            activity.runOnUiThread(MainActionRunnable(activity, 1))
        }

        /** Asks before deleting a record from the history. */
        @JvmStatic
        fun confirmDeleteRecord(activity: MainActivity, record: ShareRecord) {
            MaterialAlertDialogBuilder(activity)
                .setTitle("Delete Video?")
                .setMessage("Are you sure you want to delete \"${record.title}\" from history?")
                .setPositiveButton("Delete", app.ui.DialogClickListener2(4, activity, record))
                .setNegativeButton("Cancel", null)
                .create().show()
        }

        @JvmStatic
        fun themeFor(key: String): Int = when (key) {
            "fb_light" -> R.style.Theme_ReelCast_FbLight
            "fb_dark" -> R.style.Theme_ReelCast_FbDark
            "obsidian_carbon" -> R.style.Theme_ReelCast_ObsidianCarbon
            "oled_black" -> R.style.Theme_ReelCast_OledBlack
            "nordic_slate" -> R.style.Theme_ReelCast_NordicSlate
            "espresso_noir" -> R.style.Theme_ReelCast_EspressoNoir
            "frosted_glass" -> R.style.Theme_ReelCast_FrostedGlass
            "xianxia_celestial" -> R.style.Theme_ReelCast_XianxiaCelestial
            "xianxia_peach" -> R.style.Theme_ReelCast_XianxiaPeach
            "xianxia_moonlight" -> R.style.Theme_ReelCast_XianxiaMoonlight
            "aurora_blur" -> R.style.Theme_ReelCast_AuroraBlur
            "emerald_blur" -> R.style.Theme_ReelCast_EmeraldBlur
            "purple" -> R.style.Theme_ReelCast_Purple
            "dark" -> R.style.Theme_ReelCast_Dark
            "custom" -> R.style.Theme_ReelCast_Custom
            else -> R.style.Theme_ReelCast_Light
        }
    }
}
