/*
 * Plays one video stream full screen and manages everything around it: the resume position,
 * history and cloud progress sync, remote-control keys and touch gestures, a sleep timer, a clock
 * overlay, cutout-aware padding and a settings dialog. onCreate reads the intent extras, binds
 * views, wires listeners and then calls loadVideo. loadVideo releases any old player, settles the
 * start position and hands off to a loading coroutine. The position is saved through savePosition
 * from seeks, lifecycle callbacks and closePlayer, and playbackReleased stops it from being saved
 * again after teardown. The settings dialog and the static helpers in the companion share one
 * button-to-active map, so pill buttons can be restyled whenever a choice or focus changes.
 */
package com.privavel.reelcast

import android.app.Dialog
import android.app.UiModeManager
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.Spatializer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Rational
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.a0_2
import androidx.activity.d_2
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.c0_2
import androidx.appcompat.app.r0_2
import androidx.appcompat.app.y_2
import androidx.emoji2.text.m_2
import androidx.lifecycle.q0_2
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import app.ui.fadeInBackdrop
import app.ui.ThumbnailLoader3
import app.ui.ButtonFocusHighlighter
import app.ui.ClockPositionClickListener
import app.ui.DialogDismissListener
import app.ui.FocusBackgroundListener2
import app.ui.HistoryManager
import app.ui.HistoryResetTask
import app.ui.HudFadeRunnable
import app.ui.OrientationPillClickListener
import app.ui.PendingProgress
import app.ui.PlatformApis
import app.ui.PlayerDelayedAction
import app.ui.PlayerGestureListener
import app.ui.PlayerSettingsListener
import app.ui.PresetClickListener
import app.ui.PlayerStateMonitor
import app.ui.RetryButtonFocusListener
import app.ui.PlaybackRefreshAction
import app.ui.SleepTimerTask
import app.ui.SpeedButtonFocusListener
import app.ui.PlayerSetupTask
import app.ui.HistoryStore
import app.ui.VideoPlayerClickListener
import app.ui.VideoPlayerDismissListener
import app.ui.VideoPlayerInsetsListener
import b0.a_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import g1.h_2
import h6.e_2
import j0.l_2
import j0.t2_2
import j0.v2_2
import j0.w2_2
import j0.x0_2
import j0.y0_2
import j0.y2_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import k8.e0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import l6.i_2
import p1.g0_2
import p1.h0_2
import p1.t_2
import app.firestore.proto.RecordListHelper
import z.k_2

/**
 * State lives in public fields because listener, runnable and coroutine objects are built with
 * `this` and reach into it. handler is the single main-thread Handler that every delayed HUD,
 * clock and sleep-timer task is posted to and removed from.
 */
class VideoPlayerActivity : AppCompatActivity() {

    /**
     * Each helper takes every color and width as a parameter. Callers pass the same eight values
     * each time; from the settings dialog they arrive as onAccent, textPrimary, accent, focusedBg,
     * focusedStroke, focusedStrokeWidth, stroke and normalStrokeWidth, in that order.
     */
    companion object {
        @JvmField
        val DEFAULT_MODE: Int = 0

        /**
         * Picks one of three looks from the button's entry in buttonActiveMap, which must already
         * be set; a missing entry counts as inactive. On a TV a focused button keeps its active or
         * inactive fill but always gets the focused stroke, so focus shows on either. Otherwise,
         * active means filled with no outline and inactive means transparent with the normal
         * outline. With the dialog's arguments, a focused inactive pill on TV gets textPrimary
         * text on focusedBg.
         */
        @JvmStatic
        fun applyButtonStyle(
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int,
            button: MaterialButton,
            activity: VideoPlayerActivity,
            buttonActiveMap: Map<MaterialButton, Boolean>
        ) {
            val active = buttonActiveMap[button] == true
            if (activity.isTvDevice && button.isFocused) {
                button.setTextColor(if (active) themeActiveTextColor else themeInactiveTextColor)
                button.backgroundTintList = ColorStateList.valueOf(if (active) themeActiveBackgroundColor else themeInactiveBackgroundColor)
                button.strokeColor = ColorStateList.valueOf(focusedStrokeColor)
                button.strokeWidth = focusedStrokeWidth
            } else if (active) {
                button.setTextColor(themeActiveTextColor)
                button.backgroundTintList = ColorStateList.valueOf(themeActiveBackgroundColor)
                // A zero color together with a zero width removes the outline from active pills
                // entirely.
                button.strokeColor = ColorStateList.valueOf(0)
                button.strokeWidth = 0
            } else {
                button.setTextColor(themeInactiveTextColor)
                button.backgroundTintList = ColorStateList.valueOf(0)
                button.strokeColor = ColorStateList.valueOf(normalStrokeColor)
                button.strokeWidth = normalStrokeWidth
            }
        }

        /**
         * Exactly one pill lights when currentClockPos equals one of the four keys; an
         * unrecognised saved value leaves all four inactive. Every call rewrites each pill's map
         * entry, so the map always reflects the latest selection.
         */
        @JvmStatic
        fun applyClockPositionStyles(
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int,
            activity: VideoPlayerActivity,
            currentClockPos: String,
            clockPosButtons: List<Pair<String, MaterialButton>>,
            buttonActiveMap: MutableMap<MaterialButton, Boolean>
        ) {
            for ((pos, btn) in clockPosButtons) {
                setButtonState(
                    buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                    themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                    focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btn, pos == currentClockPos
                )
            }
        }

        /**
         * Maps the saved resize mode onto the three pills: 0 lights Fit, 4 lights Zoom and 3
         * lights Fill. Any other value, including the default 1 used when nothing was saved,
         * leaves all three inactive.
         */
        @JvmStatic
        fun applyAspectRatioStyles(
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int,
            ratio: Int,
            btnRatioFit: MaterialButton,
            btnRatioZoom: MaterialButton,
            btnRatioFill: MaterialButton,
            activity: VideoPlayerActivity,
            buttonActiveMap: MutableMap<MaterialButton, Boolean>
        ) {
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRatioFit, ratio == 0
            )
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRatioZoom, ratio == 4
            )
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRatioFill, ratio == 3
            )
        }

        /**
         * Works the same way for rotation. The string is compared exactly, so any value other than
         * sensor, landscape or portrait leaves no pill active.
         */
        @JvmStatic
        fun applyRotationStyles(
            btnRotSensor: MaterialButton,
            btnRotLandscape: MaterialButton,
            btnRotPortrait: MaterialButton,
            buttonActiveMap: MutableMap<MaterialButton, Boolean>,
            activity: VideoPlayerActivity,
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int,
            rotationMode: String
        ) {
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRotSensor, rotationMode == "sensor"
            )
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRotLandscape, rotationMode == "landscape"
            )
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnRotPortrait, rotationMode == "portrait"
            )
        }

        /**
         * A timer counts as running only while sleepTimerEndMs is still ahead of elapsedRealtime.
         * An expired timer whose fields have not been reset yet therefore already styles as off.
         */
        @JvmStatic
        fun applySleepTimerStyles(
            activity: VideoPlayerActivity,
            sleepButtonsList: List<Pair<Int, MaterialButton>>,
            btnSleepCustom: MaterialButton,
            buttonActiveMap: MutableMap<MaterialButton, Boolean>,
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int
        ) {
            val timerActive = activity.sleepTimerEndMs > SystemClock.elapsedRealtime()
            // With no timer running, selectedMinutes is 0, which lights the preset paired with 0.
            // Example: a 20-minute timer matches no preset, so every preset pill goes inactive and
            // only the custom pill lights. A 30-minute timer lights the 30 pill and not the custom
            // one.
            val selectedMinutes = if (timerActive) activity.sleepTimerMinutes else 0
            for ((preset, btn) in sleepButtonsList) {
                setButtonState(
                    buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                    themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                    focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btn, preset == selectedMinutes
                )
            }
            // The custom pill is active for any running timer that is not one of the presets
            val customActive = timerActive && !listOf(15, 30, 45, 60).contains(selectedMinutes)
            setButtonState(
                buttonActiveMap, activity, themeActiveTextColor, themeInactiveTextColor,
                themeActiveBackgroundColor, themeInactiveBackgroundColor, focusedStrokeColor,
                focusedStrokeWidth, normalStrokeColor, normalStrokeWidth, btnSleepCustom, customActive
            )
        }

        /**
         * Fades the overlay out over 220 ms, but only while it is visible, so repeated calls do
         * not restart the fade. Any running animation is cancelled first. A later
         * showLoadingStatus also cancels this fade, and a cancelled animation does not run its end
         * action.
         */
        @JvmStatic
        fun hideLoadingOverlay(activity: VideoPlayerActivity) {
            if (activity.layoutLoadingOverlay.visibility == View.VISIBLE) {
                activity.layoutLoadingOverlay.animate().cancel()
                activity.layoutLoadingOverlay.animate()
                    .alpha(0f)
                    .setDuration(220L)
                    .withEndAction(PlayerDelayedAction(activity, 6))
                    .start()
            }
        }

        @JvmStatic
        fun isFacebookUrl(activity: VideoPlayerActivity, url: String): Boolean {
            return !url.isBlank() &&
                    (url.contains("facebook.com", true) || url.contains("fb.watch", true) || url.contains("fb.me", true))
        }

        /**
         * Queues action 5 on the main handler instead of running it inline, so it runs after the
         * current message finishes, even when called from the main thread.
         */
        @JvmStatic
        fun postPlayerUpdate(activity: VideoPlayerActivity) {
            activity.handler.post(PlayerDelayedAction(activity, 5))
        }

        /**
         * isArchived chooses between the archived and the regular history entry, and both are
         * always keyed by originalUrl, never videoUrl.
         */
        @JvmStatic
        fun updateHistoryRecord(activity: VideoPlayerActivity, value: String) {
            if (activity.isArchived) {
                activity.historyManager.updateArchiveExtractedUrl(activity.originalUrl, value)
            } else {
                activity.historyManager.updateHistoryExtractedUrl(activity.originalUrl, value)
            }
        }

        /**
         * The map write must come before applyButtonStyle, which reads the active flag back out of
         * the map instead of taking it as a parameter. The write also adds the button as a key,
         * and the TV focus loop in showSettingsDialog later iterates those keys.
         */
        @JvmStatic
        fun setButtonState(
            buttonActiveMap: MutableMap<MaterialButton, Boolean>,
            activity: VideoPlayerActivity,
            themeActiveTextColor: Int,
            themeInactiveTextColor: Int,
            themeActiveBackgroundColor: Int,
            themeInactiveBackgroundColor: Int,
            focusedStrokeColor: Int,
            focusedStrokeWidth: Int,
            normalStrokeColor: Int,
            normalStrokeWidth: Int,
            button: MaterialButton,
            active: Boolean
        ) {
            buttonActiveMap[button] = active
            applyButtonStyle(
                themeActiveTextColor, themeInactiveTextColor, themeActiveBackgroundColor,
                themeInactiveBackgroundColor, focusedStrokeColor, focusedStrokeWidth,
                normalStrokeColor, normalStrokeWidth, button, activity, buttonActiveMap
            )
        }
    }

    lateinit var playerContainer: View
    lateinit var playerView: PlayerView
    lateinit var pbBuffering: View
    lateinit var layoutLoadingOverlay: FrameLayout
    lateinit var ivLoadingBackdrop: ImageView
    lateinit var tvLoadingTitle: TextView
    lateinit var tvLoadingStatus: TextView
    lateinit var layoutError: LinearLayout
    lateinit var tvErrorText: TextView
    lateinit var btnRetry: MaterialButton
    /**
     * These two are looked up inside playerView's layout and every use goes through ?., unlike the
     * lateinit views above.
     */
    @JvmField var playerTopBar: View? = null
    @JvmField var playerBottomBar: View? = null

    // Custom top bar views (inside player_view)
    lateinit var btnBack: ImageButton
    lateinit var tvTitle: TextView
    lateinit var btnSpeed: MaterialButton
    lateinit var btnCast: ImageButton
    lateinit var btnAspectRatio: ImageButton
    lateinit var btnSettings: ImageButton
    lateinit var btnFullscreen: ImageButton
    lateinit var tvSleepTimerBadge: TextView

    lateinit var layoutGestureHud: LinearLayout
    lateinit var ivGestureIcon: ImageView
    lateinit var pbGestureLevel: ProgressBar
    lateinit var tvGesturePercent: TextView

    lateinit var layoutRatioHud: LinearLayout
    lateinit var tvRatioText: TextView

    lateinit var layoutResumeBanner: LinearLayout
    lateinit var tvResumeText: TextView
    lateinit var btnResumeRestart: TextView

    // Seek hint badges
    lateinit var layoutSeekLeft: LinearLayout
    lateinit var tvSeekLeftText: TextView
    lateinit var layoutSeekRight: LinearLayout
    lateinit var tvSeekRightText: TextView

    // Time overlay
    lateinit var layoutClockOverlay: LinearLayout
    lateinit var tvOverlayCurrentTime: TextView
    lateinit var layoutOverlayEndTime: LinearLayout
    lateinit var tvOverlayEndTime: TextView

    /**
     * Null until the load coroutine assigns it and again after releasePlayer. Most methods check
     * it and return or skip when it is null.
     */
    @JvmField var player: t_2? = null
    /**
     * Set once in onCreate. It hides the cast, fullscreen and aspect-ratio buttons, adds focus
     * styling, changes Back key handling, and turns off background play and the picture-in-picture
     * path.
     */
    @JvmField var isTvDevice: Boolean = false
    /**
     * Holds the key code whose key-down this activity consumed, so dispatchKeyEvent can swallow
     * the matching key-up; 0 means nothing is pending.
     */
    @JvmField var lastKeyCode: Int = 0
    /**
     * State for seekByDoubleTap: the seconds shown in the seek HUD, the direction of the last
     * press, and its elapsedRealtime time for the 750 ms window.
     */
    @JvmField var lastSeekStep: Int = 0
    @JvmField var lastSeekBackward: Boolean = true
    @JvmField var lastSeekTimeMs: Long = 0L
    /**
     * Chooses between archived and regular history in savePosition and updateHistoryRecord.
     */
    @JvmField var isArchived: Boolean = false
    lateinit var historyManager: HistoryManager

    /**
     * Each delayed task is also kept in a field, so it can be removed before it is reposted and
     * again in onDestroy.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * 24-hour HH:mm in the default locale, shared by the clock line and the end-time line.
     */
    @JvmField val clockFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    @JvmField var clockTickTask: SleepTimerTask? = null
    @JvmField var sleepTimerTask: SleepTimerTask? = null
    /**
     * startProgressUpdates cancels the old job before launching a new one, so only one progress
     * job runs at a time.
     */
    @JvmField var playbackJob: Job? = null

    /**
     * Filled from the intent extras in onCreate. originalUrl keys the history entries, the
     * thumbnail cache and the finished-video check. Both URLs take part in the resume lookup and
     * in the per-URL position keys.
     */
    @JvmField var videoUrl: String = ""
    @JvmField var videoTitle: String = "Video Stream"
    @JvmField var originalUrl: String = ""
    /**
     * The intent's start position. loadVideo may replace it with a saved position or reset it to
     * 0, unless forceStartPosition is set.
     */
    @JvmField var startPositionMs: Long = 0L
    @JvmField var forceStartPosition: Boolean = false
    @JvmField val seekSwipeFactor: Float = 0.22f
    /**
     * Makes HistoryStore.startListening and stopListening run at most once per start/stop pair.
     */
    @JvmField var sharedSessionStarted: Boolean = false
    /**
     * Set once the final position has been saved for teardown, so later callbacks skip the save;
     * onResume clears it.
     */
    @JvmField var playbackReleased: Boolean = false
    /**
     * Shown on the speed button and used by the end-time estimate, where values below 0.25 count
     * as 0.25.
     */
    @JvmField var playbackSpeed: Float = 1.0f

    /**
     * Refreshed in onConfigurationChanged; inset padding and clock margins both depend on it.
     */
    @JvmField var isLandscape: Boolean = false
    @JvmField var gestureStartY: Float = 0f
    @JvmField var gestureStartValue: Float = -1f
    @JvmField var gestureStartBrightness: Float = 0f
    @JvmField var gestureStartVolume: Int = 0
    @JvmField var gestureInProgress: Boolean = false
    @JvmField var gestureType: Int = 0
    /**
     * One pending hide runnable per HUD. A new show cancels the previous hide, and onDestroy
     * removes them all.
     */
    @JvmField var gestureHudHideTask: PlayerDelayedAction? = null
    @JvmField var ratioHudHideTask: PlayerDelayedAction? = null
    @JvmField var resumeBannerHideTask: PlayerDelayedAction? = null
    @JvmField var seekHideTask: HudFadeRunnable? = null

    /**
     * sleepTimerEndMs is on the elapsedRealtime clock, so changes to the wall clock do not move
     * it; 0 means no timer is set.
     */
    @JvmField var sleepTimerMinutes: Int = 0
    @JvmField var sleepTimerEndMs: Long = 0L
    /**
     * Set when the settings dialog is built, so badge updates and timer cancels can also refresh
     * the open dialog.
     */
    @JvmField var tvSleepTimerStatus: TextView? = null
    @JvmField var onSleepTimerCancel: PlaybackRefreshAction? = null

    /**
     * True only when onPause itself called Q(false) on a player whose C() check passed. onResume
     * then calls Q(true) and clears the flag.
     */
    @JvmField var resumeAfterBackground: Boolean = false
    @JvmField var gestureStartTimeMs: Long = 0L
    @JvmField var gestureLastValue: Int = 0
    @JvmField var orientationLocked: Boolean = false

    @JvmField var gestureDetector: GestureDetector? = null
    lateinit var audioManager: AudioManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // hideSystemBars runs on both sides of setContentView, and again on resume, on
        // configuration change and when the window regains focus.
        hideSystemBars()
        setContentView(R.layout.activity_video_player)
        hideSystemBars()
        historyManager = HistoryManager(this)

        // Detect TV devices
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as? UiModeManager
        // Any one of three signals marks the device as a TV: the current UI mode, the leanback
        // feature or the television hardware feature.
        isTvDevice = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                packageManager.hasSystemFeature("android.hardware.type.television")

        if (isTvDevice) {
            // On TVs the shared thumbnail bitmap cache is emptied before playback starts.
            ThumbnailLoader3.memoryCache.evictAll()
        }

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // Missing extras fall back to empty URLs, a generic title, position 0 and false flags.
        videoUrl = intent.getStringExtra("extra_video_url") ?: ""
        videoTitle = intent.getStringExtra("extra_video_title") ?: "Video Stream"
        originalUrl = intent.getStringExtra("extra_original_url") ?: ""
        startPositionMs = intent.getLongExtra("extra_start_pos_ms", 0L)
        forceStartPosition = intent.getBooleanExtra("extra_force_start_pos", false)
        isArchived = intent.getBooleanExtra("extra_is_archived", false)

        // At least one URL must be non-blank. With both blank, the activity shows a toast and
        // finishes before any view is looked up or any listener registered.
        if (videoUrl.isBlank() && originalUrl.isBlank()) {
            Toast.makeText(this, "Empty video URL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        playerContainer = findViewById(R.id.player_container)
        playerView = findViewById(R.id.player_view)
        pbBuffering = findViewById(R.id.player_buffering)
        layoutLoadingOverlay = findViewById(R.id.layout_video_loading_overlay)
        ivLoadingBackdrop = findViewById(R.id.iv_video_loading_backdrop)
        tvLoadingTitle = findViewById(R.id.tv_video_loading_title)
        tvLoadingStatus = findViewById(R.id.tv_video_loading_status)
        layoutError = findViewById(R.id.layout_player_error)
        tvErrorText = findViewById(R.id.tv_player_error)
        btnRetry = findViewById(R.id.btn_player_retry)
        playerTopBar = playerView.findViewById<View>(R.id.layout_player_top_bar)
        playerBottomBar = playerView.findViewById<View>(R.id.exo_bottom_bar)

        val progress = playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
        // Each key step on the time bar moves it by 60 000 ms, one minute.
        progress?.setKeyTimeIncrement(60000L)

        btnBack = playerView.findViewById(R.id.btn_player_back)
        tvTitle = playerView.findViewById(R.id.tv_player_title)
        btnSpeed = playerView.findViewById(R.id.btn_player_speed)
        btnCast = playerView.findViewById(R.id.btn_player_cast)
        btnAspectRatio = playerView.findViewById(R.id.btn_player_aspect_ratio)
        btnSettings = playerView.findViewById(R.id.btn_player_settings)
        btnFullscreen = playerView.findViewById(R.id.btn_player_fullscreen)
        tvSleepTimerBadge = playerView.findViewById(R.id.tv_sleep_timer_badge)
        // The drawable is mutated before tinting, so the amber tint stays off other users of the
        // same resource. Example: dpToPx(13) at density 2.0 gives 26, so the icon is 26 × 26 px.
        k_2.getDrawable(this, R.drawable.ic_timer)?.mutate()?.let { drawable ->
            val sizePx = dpToPx(13)
            drawable.setBounds(0, 0, sizePx, sizePx)
            drawable.setTint(Color.parseColor("#FBBF24")) // Amber/Gold color
            tvSleepTimerBadge.setCompoundDrawablesRelative(drawable, null, null, null)
        }
        layoutGestureHud = findViewById(R.id.layout_gesture_hud)
        ivGestureIcon = findViewById(R.id.iv_gesture_icon)
        pbGestureLevel = findViewById(R.id.pb_gesture_level)
        tvGesturePercent = findViewById(R.id.tv_gesture_percent)
        layoutRatioHud = findViewById(R.id.layout_ratio_hud)
        tvRatioText = findViewById(R.id.tv_ratio_text)
        layoutResumeBanner = findViewById(R.id.layout_resume_banner)
        tvResumeText = findViewById(R.id.tv_resume_text)
        btnResumeRestart = findViewById(R.id.btn_resume_restart)
        layoutClockOverlay = findViewById(R.id.layout_clock_overlay)
        tvOverlayCurrentTime = findViewById(R.id.tv_overlay_current_time)
        layoutOverlayEndTime = findViewById(R.id.layout_overlay_end_time)
        tvOverlayEndTime = findViewById(R.id.tv_overlay_end_time)
        layoutSeekLeft = findViewById(R.id.layout_seek_left)
        tvSeekLeftText = findViewById(R.id.tv_seek_left_text)
        layoutSeekRight = findViewById(R.id.layout_seek_right)
        tvSeekRightText = findViewById(R.id.tv_seek_right_text)

        tvTitle.text = videoTitle
        tvLoadingTitle.text = videoTitle
        // Example: the initial speed 1.0 shows as "1.0x" followed by a small arrow.
        btnSpeed.text = "${playbackSpeed}x \u25be"

        // Load thumbnail backdrop
        val thumbUrl = originalUrl
        if (!thumbUrl.isBlank()) {
            val cachedBmp = ThumbnailLoader3.memoryCache.get(thumbUrl)
            if (cachedBmp != null && !cachedBmp.isRecycled) {
                ivLoadingBackdrop.setImageBitmap(cachedBmp)
            } else {
                CoroutineScope(Dispatchers.Main).launch { fadeInBackdrop(this@VideoPlayerActivity, thumbUrl) }
            }
        }

        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Restores the last chosen resize mode, defaulting to 1 when none was saved;
        // setAspectRatio2 writes the same key.
        val defaultRatio = historyManager.prefs.getInt("player_aspect_ratio", 1)
        playerView.resizeMode = defaultRatio

        val contentView = window.decorView
        x0_2.u(contentView, VideoPlayerInsetsListener(this))

        window.decorView.post(PlayerDelayedAction(this, 8))

        // Hide seek buttons if swipe gestures are ON
        updateSeekButtonsVisibility()
        // Places the clock once with the decor view's current insets; applyWindowInsets and
        // setAspectRatio2 place it again later.
        updateClockPosition(y0_2.a(window.decorView))
        updateClockOverlay()

        // On TV, the cast, fullscreen and aspect-ratio buttons are removed. The speed and retry
        // buttons get focus listeners that use a 2 dp stroke when focused and 1 dp otherwise.
        if (isTvDevice) {
            btnCast.visibility = View.GONE
            btnFullscreen.visibility = View.GONE
            btnAspectRatio.visibility = View.GONE

            val focusedColor = ColorStateList.valueOf(Color.parseColor("#38BDF8")) // TV accent
            val normalColor = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"))
            val strokeWidthFocused = dpToPx(2)
            val strokeWidthNormal = dpToPx(1)

            btnSpeed.setOnFocusChangeListener(SpeedButtonFocusListener(
                this,
                focusedColor,
                normalColor,
                strokeWidthFocused,
                strokeWidthNormal
            ))

            btnRetry.setOnFocusChangeListener(RetryButtonFocusListener(
                this,
                ColorStateList.valueOf(Color.parseColor("#66FFFFFF")),
                strokeWidthFocused,
                strokeWidthNormal
            ))
        }

        playerView.setControllerVisibilityListener(VideoPlayerInsetsListener(this))

        // Every control shares VideoPlayerClickListener and differs only by the integer passed in;
        // indices 9 and 10 are used by the settings dialog.
        btnBack.setOnClickListener(VideoPlayerClickListener(this, 0))
        btnSpeed.setOnClickListener(VideoPlayerClickListener(this, 1))
        btnCast.setOnClickListener(VideoPlayerClickListener(this, 2))
        btnAspectRatio.setOnClickListener(VideoPlayerClickListener(this, 3))
        btnSettings.setOnClickListener(VideoPlayerClickListener(this, 4))
        btnFullscreen.setOnClickListener(VideoPlayerClickListener(this, 5))
        tvSleepTimerBadge.setOnClickListener(VideoPlayerClickListener(this, 6))
        btnResumeRestart.setOnClickListener(VideoPlayerClickListener(this, 7))
        btnRetry.setOnClickListener(VideoPlayerClickListener(this, 8))

        // Enable screen touch gesture detector
        gestureDetector = GestureDetector(this, PlayerGestureListener(this))
        playerView.setOnTouchListener(i_2(this, 1))

        // Register audio & Bluetooth device callback listener
        try {
            // A failed registration is ignored, and the matching unregister in onDestroy is also
            // wrapped in try.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, handler)
        } catch (_: Exception) {}

        // Register the headset / Bluetooth broadcast receiver
        if (!receiverRegistered) {
            try {
                val filter = IntentFilter().apply {
                    addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                    addAction(Intent.ACTION_HEADSET_PLUG)
                    addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
                    // Listen for headset and A2DP connection state changes
                    addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                    addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
                }
                // From API 33 the receiver goes through y_2.z; older versions call
                // registerReceiver directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    y_2.z(this, headsetReceiver, filter)
                } else {
                    registerReceiver(headsetReceiver, filter)
                }
                receiverRegistered = true
            } catch (_: Exception) {}
        }

        onBackPressedDispatcher.addCallback(this, a0_2(this, 6))
        // loadVideo runs last, after every view and listener it touches has been set.
        loadVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister audio & Bluetooth device callback listener
        try {
            audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        } catch (_: Exception) {}

        if (receiverRegistered) {
            try {
                unregisterReceiver(headsetReceiver)
            } catch (_: Exception) {}
            receiverRegistered = false
        }
        // Clears the static pause callback before stopping the service, so the service is left
        // with no callback into this activity.
        BackgroundAudioService.onPauseRequested = null
        stopService(Intent(this, BackgroundAudioService::class.java))
        clockTickTask?.let { handler.removeCallbacks(it) }
        clockTickTask = null
        sleepTimerTask?.let { handler.removeCallbacks(it) }
        // savePosition must run before releasePlayer, because it returns early once player is
        // null.
        if (!playbackReleased) {
            playbackReleased = true
            savePosition(force = true)
        }
        playbackJob?.cancel()
        gestureHudHideTask?.let { handler.removeCallbacks(it) }
        ratioHudHideTask?.let { handler.removeCallbacks(it) }
        resumeBannerHideTask?.let { handler.removeCallbacks(it) }
        seekHideTask?.let { handler.removeCallbacks(it) }
        releasePlayer()
    }

    /**
     * Takes one of three paths. A finishing pause marks playback released, calls V() and Q(false)
     * and detaches the view. A pause into picture-in-picture only cancels progress updates. Any
     * other pause either starts the background service and returns, or calls Q(false) and records
     * that it did.
     */
    override fun onPause() {
        super.onPause()
        clockTickTask?.let { handler.removeCallbacks(it) }
        clockTickTask = null
        if (!playbackReleased) {
            // Only a finishing pause sets playbackReleased. An ordinary pause saves but leaves the
            // next pause or onStop free to save again.
            if (isFinishing) playbackReleased = true
            savePosition(force = true)
        }

        if (isFinishing) {
            playbackJob?.cancel()
            player?.let {
                val exoPlayer = it as h0_2
                exoPlayer.V()
                exoPlayer.Q(false)
            }
            playerView.player = null
        } else if (isInPictureInPictureMode) {
            playbackJob?.cancel()
        } else {
            // Background play needs a non-TV device, the preference on (it defaults to true) and
            // the player's f() check passing. The early return skips cancelling playbackJob, so
            // progress updates keep running in the background.
            if (!isTvDevice && historyManager.prefs.getBoolean("player_background_play", true)) {
                val p = player
                if (p != null && (p as h_2).f()) {
                    // Keep playing in the background through the foreground audio service
                    resumeAfterBackground = false
                    // The service receives its pause callback through a static field, which
                    // onResume and onDestroy clear.
                    BackgroundAudioService.onPauseRequested = q0_2(this, 3)
                    val intent = Intent(this, BackgroundAudioService::class.java).apply {
                        putExtra("extra_title", videoTitle)
                    }
                    try {
                        k_2.startForegroundService(this, intent)
                    } catch (_: Exception) {}
                    return
                }
            }
            playbackJob?.cancel()
            val p = player
            // resumeAfterBackground is set only when C() was true here, so onResume resumes only a
            // player that this pause acted on.
            if (p != null && (p as h0_2).C()) {
                resumeAfterBackground = true
                (player as h0_2?)?.Q(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing playbackReleased lets the next pause or stop save the position again.
        playbackReleased = false
        BackgroundAudioService.onPauseRequested = null
        // Stops the background service, if it is running, now that the activity is in front again.
        stopService(Intent(this, BackgroundAudioService::class.java))
        hideSystemBars()
        if (resumeAfterBackground) {
            resumeAfterBackground = false
            (player as h0_2?)?.Q(true)
        }
        val p = player
        setKeepScreenOn(p != null && (p as h_2).f())
        startProgressUpdates()

        // The clock task is replaced, not stacked: the old one is removed, the overlay is
        // refreshed at once, and the new task first runs after 1000 ms.
        clockTickTask?.let { handler.removeCallbacks(it) }
        val tickTask = SleepTimerTask(this, 0)
        clockTickTask = tickTask
        updateClockOverlay()
        handler.postDelayed(tickTask, 1000L)
    }

    /**
     * Starts a shared session only for signed-in users, and only once until onStop stops it.
     */
    override fun onStart() {
        super.onStart()
        if (!sharedSessionStarted && HistoryStore.isSignedIn()) {
            HistoryStore.startListening(historyManager, null)
            sharedSessionStarted = true
        }
    }

    /**
     * Saves unless teardown already saved, and clears HistoryStore's active* fields on
     * every stop. playbackJob is cancelled here and restarted by onResume; the player itself is
     * released here only when finishing.
     */
    override fun onStop() {
        super.onStop()
        if (!playbackReleased) savePosition(force = true)
        HistoryStore.activeUrl = null
        HistoryStore.activeStartMs = 0L
        HistoryStore.activeEndMs = 0L
        HistoryStore.activeUrlSetMs = 0L
        if (sharedSessionStarted) {
            HistoryStore.stopListening(false)
            sharedSessionStarted = false
        }
        playbackJob?.cancel()
        if (isFinishing) {
            releasePlayer()
        }
    }

    /**
     * Picture-in-picture is the fallback when background play is off: TVs, and users with the
     * preference on (its default), return early. It also needs API 26 and a passing f() check, and
     * it uses a fixed 16:9 ratio.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (isTvDevice || historyManager.prefs.getBoolean("player_background_play", true)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val p = player
            if (p != null && (p as h_2).f()) {
                y_2.y(this, PlatformApis.newPipParamsBuilder().setAspectRatio(Rational(16, 9)).build())
            }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Toggle controller usage instead of showing/hiding the controller directly
        playerView.useController = !isInPictureInPictureMode
    }

    /**
     * Handles keys in priority order. First it swallows a key-up whose key-down it already
     * consumed. Then it defers everything to the default path while the error view shows, and
     * handles menu and media keys in any state. Last it splits on playerView.c(), the branch
     * commented as controller hidden. Each consumed key-down sets lastKeyCode, so its key-up never
     * reaches the views.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val isDown = event.action == KeyEvent.ACTION_DOWN

        // Swallow the key-up of a key whose key-down was consumed here
        if (event.action == KeyEvent.ACTION_UP && lastKeyCode == keyCode) {
            lastKeyCode = 0
            return true
        }

        // Let the error view's Retry/Back buttons handle keys while it is showing
        if (layoutError.visibility == View.VISIBLE) {
            return super.dispatchKeyEvent(event)
        }

        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                // repeatCount == 0 makes a held Menu key open the dialog once rather than on every
                // auto-repeat.
                if (isDown && event.repeatCount == 0) {
                    showSettingsDialog()
                    lastKeyCode = keyCode
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (isDown && event.repeatCount == 0) {
                    val p = player
                    if (p != null) {
                        val basePlayer = p as h_2
                        if (basePlayer.f()) basePlayer.g() else basePlayer.h()
                    }
                    playerView.h() // show controller
                    lastKeyCode = keyCode
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                // Rewind and fast-forward have no repeat check. Holding either key seeks on every
                // auto-repeat, and the HUD total grows by 10 for each repeat that arrives within
                // 750 ms of the last.
                if (isDown) {
                    seekByDoubleTap(true)
                    lastKeyCode = keyCode
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (isDown) {
                    seekByDoubleTap(false)
                    lastKeyCode = keyCode
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (isDown && event.repeatCount == 0) {
                    (player as h_2?)?.h()
                    playerView.h()
                    lastKeyCode = keyCode
                }
                return true
            }

            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (isDown && event.repeatCount == 0) {
                    (player as h_2?)?.g()
                    playerView.h()
                    lastKeyCode = keyCode
                }
                return true
            }
        }

        if (!playerView.c()) {
            // Controller is hidden
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (isDown && event.repeatCount == 0) {
                        val p = player
                        if (p != null) {
                            val basePlayer = p as h_2
                            if (basePlayer.f()) basePlayer.g() else basePlayer.h()
                        }
                        playerView.h() // show controller
                        // Action 1 is posted to playerView, so it runs after the h() call above
                        // has been handled.
                        playerView.post(PlayerDelayedAction(this, 1))
                        lastKeyCode = keyCode
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Show player controller
                    if (isDown && event.repeatCount == 0) {
                        playerView.h()
                        playerView.post(PlayerDelayedAction(this, 2))
                        lastKeyCode = keyCode
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Show player controller
                    if (isDown && event.repeatCount == 0) {
                        playerView.h()
                        playerView.post(PlayerDelayedAction(this, 3))
                        lastKeyCode = keyCode
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left and right seek only when the double-tap preference is on, which is the
                    // default. They set lastKeyCode and return true either way, so with the
                    // preference off they are consumed and do nothing in this branch.
                    if (historyManager.prefs.getBoolean("player_double_tap_seek", true) && isDown) {
                        seekByDoubleTap(true)
                    }
                    lastKeyCode = keyCode
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (historyManager.prefs.getBoolean("player_double_tap_seek", true) && isDown) {
                        seekByDoubleTap(false)
                    }
                    lastKeyCode = keyCode
                    return true
                }

                else -> return super.dispatchKeyEvent(event)
            }
        }

        // On TV, while the controller branch is active, Back calls playerView.b() and is consumed,
        // so it never reaches the back dispatcher.
        if (isTvDevice && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDown && event.repeatCount == 0) {
                playerView.b()
                lastKeyCode = keyCode
            }
            return true
        }
        // If focus is inside the top bar, close the controller on UP press
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isDown && event.repeatCount == 0) {
            val focusedView = playerTopBar?.findFocus()
            if (focusedView != null) {
                playerView.b()
                lastKeyCode = keyCode
                return true
            }
        }
        if (isDown) playerView.h() // extend controller visibility
        return super.dispatchKeyEvent(event)
    }

    /**
     * isLandscape is updated before action 4 is posted, so anything that action triggers sees the
     * new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        hideSystemBars()
        window.decorView.post(PlayerDelayedAction(this, 4))
    }

    /**
     * Chooses an insets controller by API level (30 and up, 26 and up, or older), gives the
     * 30-and-up one the window, then calls Q() and b0(). The legacy systemUiVisibility value is
     * set as well. Any exception is swallowed and the bars are left as they were.
     */
    fun hideSystemBars() {
        try {
            e0_2.u(window, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The attributes object is edited and then assigned back, so the window picks up
                // the change.
                val attributes = window.attributes
                com.google.android.gms.internal.firebase_auth_api.a_2.s(attributes)
                window.attributes = attributes
            }
            val activityWindow = window
            val keyboardController = r0_2(window.decorView)
            val controller: e_2 = if (Build.VERSION.SDK_INT >= 30) {
                val impl = y2_2(activityWindow.insetsController, keyboardController)
                impl.d = activityWindow
                impl
            } else if (Build.VERSION.SDK_INT >= 26) {
                w2_2(activityWindow, keyboardController)
            } else {
                v2_2(activityWindow, keyboardController)
            }
            controller.Q()
            controller.b0()
            // Immersive sticky fullscreen flags
            window.decorView.systemUiVisibility = 5894
        } catch (_: Exception) {
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemBars()
        }
    }

    /**
     * Sets the flag on the window and on both views. onResume passes in the player's f() result.
     */
    fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        playerContainer.keepScreenOn = keepOn
        playerView.keepScreenOn = keepOn
    }

    /**
     * Unknown or missing keys, including dark, fall back to Theme_ReelCast_Dark. The settings
     * dialog is inflated through the theme returned here.
     */
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getThemeResId(): Int {
        return when (historyManager.getAppTheme()) {
            "purple" -> R.style.Theme_ReelCast_Purple
            "oled_black" -> R.style.Theme_ReelCast_OledBlack
            "frosted_glass" -> R.style.Theme_ReelCast_FrostedGlass
            "nordic_slate" -> R.style.Theme_ReelCast_NordicSlate
            "aurora_blur" -> R.style.Theme_ReelCast_AuroraBlur
            "obsidian_carbon" -> R.style.Theme_ReelCast_ObsidianCarbon
            "emerald_blur" -> R.style.Theme_ReelCast_EmeraldBlur
            "espresso_noir" -> R.style.Theme_ReelCast_EspressoNoir
            "xianxia_celestial" -> R.style.Theme_ReelCast_XianxiaCelestial
            "xianxia_moonlight" -> R.style.Theme_ReelCast_XianxiaMoonlight
            "xianxia_peach" -> R.style.Theme_ReelCast_XianxiaPeach
            "fb_light" -> R.style.Theme_ReelCast_FbLight
            "light" -> R.style.Theme_ReelCast_Light
            "fb_dark" -> R.style.Theme_ReelCast_FbDark
            "custom" -> R.style.Theme_ReelCast_Custom
            else -> R.style.Theme_ReelCast_Dark
        }
    }

    /**
     * Replaces any running timer. The end time is minutes times 60000 as a Long, so 45 minutes
     * lands 2 700 000 ms from now. The badge updates at once and the first tick is posted 1000 ms
     * later.
     */
    fun startSleepTimer(minutes: Int) {
        sleepTimerTask?.let { handler.removeCallbacks(it) }
        sleepTimerMinutes = minutes
        sleepTimerEndMs = minutes * 60000L + SystemClock.elapsedRealtime()
        val task = SleepTimerTask(this, 1)
        sleepTimerTask = task

        updateSleepTimerBadge()
        handler.postDelayed(task, 1000L)
        Toast.makeText(this, getString(R.string.player_sleep_timer_set, minutes), Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets every timer field to its off value and refreshes the badge. It then calls
     * onSleepTimerCancel so an open dialog can restyle its pills; showToast lets callers cancel
     * silently.
     */
    fun cancelSleepTimer(showToast: Boolean) {
        sleepTimerTask?.let { handler.removeCallbacks(it) }
        sleepTimerTask = null
        sleepTimerEndMs = 0L
        sleepTimerMinutes = 0
        updateSleepTimerBadge()
        onSleepTimerCancel?.invoke()
        if (showToast) {
            Toast.makeText(this, getString(R.string.player_sleep_timer_cancelled), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rounds the remaining time up to whole seconds, so the badge never reads 00:00 while time
     * remains. Example: 61 001 ms left gives (61 001 + 999) / 1000 = 62 s, shown as 01:02, and 1
     * ms left shows 00:01. Locale.US keeps the digits ASCII. Minutes are not capped at 59, so 90
     * minutes shows as 90:00.
     */
    fun updateSleepTimerBadge() {
        val remainingMs = sleepTimerEndMs - SystemClock.elapsedRealtime()
        if (sleepTimerEndMs > 0L && remainingMs > 0L) {
            val totalSeconds = ((remainingMs + 999L) / 1000L).toInt()
            val m = totalSeconds / 60
            val s = totalSeconds % 60
            val timeText = "%02d:%02d".format(Locale.US, m, s)
            tvSleepTimerBadge.text = timeText
            tvSleepTimerBadge.visibility = View.VISIBLE
            tvSleepTimerStatus?.text = "Pausing in $timeText"
        } else {
            tvSleepTimerBadge.visibility = View.GONE
            tvSleepTimerStatus?.text = getString(R.string.player_setting_sleep_timer_off)
        }
    }

    /**
     * Builds a full-screen translucent dialog from a theme-wrapped layout. Every pill and switch
     * is styled with colors resolved from that theme, and listeners are wired to write the
     * preferences. All pill groups share buttonActiveMap. The TV focus listeners are attached only
     * after every group has been styled, because they iterate the map's keys.
     */
    fun showSettingsDialog() {
        val themeResId = getThemeResId()
        val themeWrapper = ContextThemeWrapper(this, themeResId)
        val modalView = LayoutInflater.from(themeWrapper).inflate(R.layout.dialog_player_settings, null)

        // One TypedValue is reused. Each resolveAttribute call overwrites it, so its data is read
        // straight after each call, and a fixed fallback color is used when the attribute is
        // missing.
        val outValue = TypedValue()
        // Read dynamic colors from theme wrapper
        val surface = if (themeWrapper.theme.resolveAttribute(R.attr.appSurface, outValue, true)) outValue.data else Color.parseColor("#1E293B")
        val stroke = if (themeWrapper.theme.resolveAttribute(R.attr.appStroke, outValue, true)) outValue.data else Color.parseColor("#334155")
        val accent = if (themeWrapper.theme.resolveAttribute(R.attr.colorPrimary, outValue, true)) outValue.data else Color.parseColor("#38BDF8")
        val textPrimary = if (themeWrapper.theme.resolveAttribute(R.attr.appTextPrimary, outValue, true)) outValue.data else Color.WHITE
        val textSecondary = if (themeWrapper.theme.resolveAttribute(R.attr.appTextSecondary, outValue, true)) outValue.data else Color.parseColor("#94A3B8")

        // Text on accent fills switches to a dark color when a_2.e(accent) is above 0.5. isAppDark
        // compares a_2.e(surface) with 0.5 and picks the focus stroke and focus background for
        // either case.
        val onAccent = if (a_2.e(accent) > 0.5) Color.parseColor("#0F172A") else Color.WHITE
        val isAppDark = a_2.e(surface) < 0.5
        val focusedStroke = if (isAppDark) Color.WHITE else Color.parseColor("#2563EB")
        val focusedBg = Color.parseColor(if (isAppDark) "#3338BDF8" else "#1A2563EB")

        // Example: a screen 2400 px wide at density 3.0 has dpToPx(640) = 1920, so it counts as
        // large, and the modal is min(2400 − 144, 2160) = 2160 px wide, centred. A screen 1080 px
        // wide at the same density is not large, so the modal fills the width.
        val isLargeScreen = isTvDevice || (resources.displayMetrics.widthPixels > dpToPx(640))
        val root = FrameLayout(themeWrapper).apply {
            setBackgroundColor(a_2.i(surface, 248))
            modalView.background = null

            if (isLargeScreen) {
                val modalWidth = dpToPx(720)
                val margin = dpToPx(48)
                val actualWidth = minOf(resources.displayMetrics.widthPixels - margin, modalWidth)
                addView(modalView, FrameLayout.LayoutParams(actualWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL))
            } else {
                addView(modalView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }

        if (!isTvDevice) {
            x0_2.u(root, d4.f_2(23))
        }

        // The translucent full-screen style lets root's own background show through. The window is
        // made transparent and undimmed after show().
        val settingsDialog = Dialog(themeWrapper, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).apply {
            setContentView(root)
        }

        val buttonActiveMap = LinkedHashMap<MaterialButton, Boolean>()
        // coerceAtLeast(1) keeps the normal outline visible where 1 dp truncates to 0 px, such as
        // at density 0.75.
        val normalStrokeWidth = dpToPx(1).coerceAtLeast(1)
        val focusedStrokeWidth = dpToPx(3)

        // Swipe Gesture switch
        val swipeSwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_swipe_gestures)
        // Each switch is set from its preference before its listener is attached, so the initial
        // isChecked assignment reaches no listener.
        swipeSwitch.isChecked = historyManager.prefs.getBoolean("player_swipe_gestures", true)
        swipeSwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 1))

        // Double-Tap Seek switch
        val seekSwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_double_tap_seek)
        seekSwitch.isChecked = historyManager.prefs.getBoolean("player_double_tap_seek", true)
        seekSwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 2))

        // Background Play switch
        val bgPlaySwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_background_play)
        bgPlaySwitch.isChecked = historyManager.prefs.getBoolean("player_background_play", true)
        bgPlaySwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 3))

        // Sleep Timer Pills & Status
        val tvSleepStatus = modalView.findViewById<TextView>(R.id.tv_sleep_timer_status)
        val btnSleepOff = modalView.findViewById<MaterialButton>(R.id.btn_timer_off)
        val btnSleep15 = modalView.findViewById<MaterialButton>(R.id.btn_timer_15)
        val btnSleep30 = modalView.findViewById<MaterialButton>(R.id.btn_timer_30)
        val btnSleep45 = modalView.findViewById<MaterialButton>(R.id.btn_timer_45)
        val btnSleep60 = modalView.findViewById<MaterialButton>(R.id.btn_timer_60)
        val btnSleepCustom = modalView.findViewById<MaterialButton>(R.id.btn_timer_custom)

        // Each pill is paired with its minute value; the 0 entry is the Off pill, which lights
        // when no timer runs.
        val sleepButtonsList = listOf(
            0 to btnSleepOff, 15 to btnSleep15, 30 to btnSleep30,
            45 to btnSleep45, 60 to btnSleep60
        )

        // Points the activity at this dialog's status text and pill refresher, so
        // updateSleepTimerBadge and cancelSleepTimer keep the open dialog current.
        tvSleepTimerStatus = tvSleepStatus
        onSleepTimerCancel = PlaybackRefreshAction(
            this, sleepButtonsList, btnSleepCustom, buttonActiveMap,
            onAccent, textPrimary, accent, focusedBg,
            focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth
        )
        // This call also writes the current status line into the new dialog before it is shown.
        updateSleepTimerBadge()

        applySleepTimerStyles(
            this, sleepButtonsList, btnSleepCustom, buttonActiveMap,
            onAccent, textPrimary, accent, focusedBg,
            focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth
        )

        for ((preset, btn) in sleepButtonsList) {
            // Each preset listener gets its minute value along with the full pill list, the custom
            // pill, the shared map and all eight style values.
            btn.setOnClickListener(PresetClickListener(preset, this, sleepButtonsList, btnSleepCustom, buttonActiveMap, onAccent, textPrimary, accent, focusedBg, focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth))
        }

        btnSleepCustom.setOnClickListener(VideoPlayerClickListener(this, 10))

        // Time Overlays switches
        val showClockSwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_show_clock)
        showClockSwitch.isChecked = historyManager.prefs.getBoolean("player_show_clock", false)
        showClockSwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 4))

        val showEndTimeSwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_show_end_time)
        showEndTimeSwitch.isChecked = historyManager.prefs.getBoolean("player_show_end_time", false)
        showEndTimeSwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 5))

        val btnClockTL = modalView.findViewById<MaterialButton>(R.id.btn_clock_pos_tl)
        val btnClockTR = modalView.findViewById<MaterialButton>(R.id.btn_clock_pos_tr)
        val btnClockBL = modalView.findViewById<MaterialButton>(R.id.btn_clock_pos_bl)
        val btnClockBR = modalView.findViewById<MaterialButton>(R.id.btn_clock_pos_br)

        val clockPosButtons = listOf(
            "top_left" to btnClockTL,
            "top_right" to btnClockTR,
            "bottom_left" to btnClockBL,
            "bottom_right" to btnClockBR
        )

        // Defaults to top_right, the same default used by updateClockPosition and
        // animateClockOverlay.
        val currentClockPos = historyManager.prefs.getString("player_clock_position", "top_right") ?: "top_right"
        applyClockPositionStyles(
            onAccent, textPrimary, accent, focusedBg,
            focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth,
            this, currentClockPos, clockPosButtons, buttonActiveMap
        )

        for ((pos, btn) in clockPosButtons) {
            btn.setOnClickListener(
                ClockPositionClickListener(
                    onAccent,
                    textPrimary,
                    accent,
                    focusedBg,
                    focusedStroke,
                    focusedStrokeWidth,
                    stroke,
                    normalStrokeWidth,
                    this,
                    pos,
                    clockPosButtons,
                    buttonActiveMap,
                )
            )
        }

        // Rotation mode pills (sensor, landscape, portrait)
        val btnRotSensor = modalView.findViewById<MaterialButton>(R.id.btn_rot_sensor)
        val btnRotLandscape = modalView.findViewById<MaterialButton>(R.id.btn_rot_landscape)
        val btnRotPortrait = modalView.findViewById<MaterialButton>(R.id.btn_rot_portrait)

        val currentRotMode = historyManager.prefs.getString("player_rotation_mode", "sensor") ?: "sensor"
        applyRotationStyles(
            btnRotSensor, btnRotLandscape, btnRotPortrait, buttonActiveMap,
            this, onAccent, textPrimary, accent, focusedBg, focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth, currentRotMode
        )

        // One OrientationPillClickListener class serves both the rotation and the aspect-ratio
        // pills. The integer (5, 0, 1 here, and 2, 3, 4 for the ratio pills) tells the instances
        // apart, and each receives all three buttons of its group.
        btnRotSensor.setOnClickListener(
            OrientationPillClickListener(
                onAccent,
                textPrimary,
                accent,
                focusedBg,
                focusedStroke,
                focusedStrokeWidth,
                stroke,
                normalStrokeWidth,
                5,
                btnRotSensor,
                btnRotLandscape,
                btnRotPortrait,
                this,
                buttonActiveMap,
            )
        )
        btnRotLandscape.setOnClickListener(
            OrientationPillClickListener(
                onAccent,
                textPrimary,
                accent,
                focusedBg,
                focusedStroke,
                focusedStrokeWidth,
                stroke,
                normalStrokeWidth,
                0,
                btnRotSensor,
                btnRotLandscape,
                btnRotPortrait,
                this,
                buttonActiveMap,
            )
        )
        btnRotPortrait.setOnClickListener(
            OrientationPillClickListener(
                onAccent,
                textPrimary,
                accent,
                focusedBg,
                focusedStroke,
                focusedStrokeWidth,
                stroke,
                normalStrokeWidth,
                1,
                btnRotSensor,
                btnRotLandscape,
                btnRotPortrait,
                this,
                buttonActiveMap,
            )
        )

        // Aspect ratio options (FIT, ZOOM, FILL)
        val btnRatioFit = modalView.findViewById<MaterialButton>(R.id.btn_ratio_fit)
        val btnRatioZoom = modalView.findViewById<MaterialButton>(R.id.btn_ratio_zoom)
        val btnRatioFill = modalView.findViewById<MaterialButton>(R.id.btn_ratio_fill)

        // Read with the same default 1 as onCreate, a value that matches none of the three pills.
        val savedRatio = historyManager.prefs.getInt("player_aspect_ratio", 1)
        applyAspectRatioStyles(
            onAccent, textPrimary, accent, focusedBg,
            focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth,
            savedRatio,
            btnRatioFit,
            btnRatioZoom,
            btnRatioFill,
            this,
            buttonActiveMap
        )

        btnRatioFit.setOnClickListener(
            OrientationPillClickListener(
                onAccent,
                textPrimary,
                accent,
                focusedBg,
                focusedStroke,
                focusedStrokeWidth,
                stroke,
                normalStrokeWidth,
                2,
                btnRatioFit,
                btnRatioZoom,
                btnRatioFill,
                this,
                buttonActiveMap,
            )
        )
        btnRatioZoom.setOnClickListener(
            OrientationPillClickListener(
                onAccent,
                textPrimary,
                accent,
                focusedBg,
                focusedStroke,
                focusedStrokeWidth,
                stroke,
                normalStrokeWidth,
                3,
                btnRatioFit,
                btnRatioZoom,
                btnRatioFill,
                this,
                buttonActiveMap,
            )
        )
        btnRatioFill.setOnClickListener(OrientationPillClickListener(onAccent, textPrimary, accent, focusedBg, focusedStroke, focusedStrokeWidth, stroke, normalStrokeWidth, 4, btnRatioFit, btnRatioZoom, btnRatioFill, this, buttonActiveMap))

        // Memory switch
        val rememberSwitch = modalView.findViewById<SwitchMaterial>(R.id.switch_remember_position)
        rememberSwitch.isChecked = historyManager.prefs.getBoolean("player_remember_position", true)
        rememberSwitch.setOnCheckedChangeListener(PlayerSettingsListener(this, 0))

        // Clear Memory button
        val btnClearMemory = modalView.findViewById<MaterialButton>(R.id.btn_clear_positions)
        btnClearMemory.setOnClickListener(VideoPlayerClickListener(this, 9))

        val btnClose = modalView.findViewById<ImageButton>(R.id.btn_close_settings)
        btnClose.setOnClickListener(DialogDismissListener(settingsDialog, 1))

        // Style Switches
        val allSwitches = listOf(swipeSwitch, seekSwitch, bgPlaySwitch, showClockSwitch, showEndTimeSwitch, rememberSwitch)
        // A state list uses the first entry whose states all apply. The empty array matches
        // anything, so it must stay last as the unchecked fallback.
        val switchStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val thumbColors = ColorStateList(switchStates, intArrayOf(accent, textSecondary))
        val trackColors = ColorStateList(switchStates, intArrayOf(a_2.i(accent, 115), stroke))
        for (sw in allSwitches) {
            sw.thumbTintList = thumbColors
            sw.trackTintList = trackColors
        }

        // TV Focus Highlights
        if (isTvDevice) {
            btnClose.isFocusable = true
            btnClose.setBackgroundResource(R.drawable.bg_tv_icon_button)

            // keys.toList() takes a snapshot of the map. At this point it holds every pill styled
            // above: sleep presets, custom, clock positions, rotation and aspect ratio.
            for (btn in buttonActiveMap.keys.toList()) {
                btn.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                    applyButtonStyle(
                        onAccent, textPrimary, accent, focusedBg, focusedStroke, focusedStrokeWidth,
                        stroke, normalStrokeWidth, btn, this, buttonActiveMap,
                    )
                }
            }
            btnClearMemory.onFocusChangeListener = ButtonFocusHighlighter(
                btnClearMemory,
                isAppDark,
            )
            // Switch focus shows on the switch's parent row. The row's original background and
            // tint are captured and handed to the listener with the focus drawable.
            for (sw in allSwitches) {
                val row = sw.parent as? View
                val originalBg = row?.background
                val originalTint = row?.backgroundTintList
                val focusedBgDrawable = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dpToPx(12).toFloat()
                    setColor(focusedBg)
                    setStroke(dpToPx(2), focusedStroke)
                }
                sw.onFocusChangeListener = FocusBackgroundListener2(row, focusedBgDrawable, originalBg, originalTint)
            }
        }

        settingsDialog.setOnDismissListener(VideoPlayerDismissListener(this, 1))
        settingsDialog.show()
        // These window changes come after show(). The dialog window is made edge-to-edge, full
        // size, transparent and undimmed, and its bars go through the same API-level controller
        // choice as hideSystemBars.
        settingsDialog.window?.let { window ->
            // 1. Draw the dialog edge-to-edge
            e0_2.u(window, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                com.google.android.gms.internal.firebase_auth_api.a_2.s(attributes)
                window.attributes = attributes
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0f)

            // 2. Disable outline clipping of the modal
            modalView.setClipToOutline(false)

            // Posted to modalView, so it runs in a later main-thread message, after show() has
            // returned.
            modalView.post(m_2(modalView, this, swipeSwitch, 16))

            // 3. Hide the system bars for the dialog window
            val keyboardController = r0_2(window.decorView)
            val controller: e_2 = if (Build.VERSION.SDK_INT >= 30) {
                val impl = y2_2(window.insetsController, keyboardController)
                impl.d = window
                impl
            } else if (Build.VERSION.SDK_INT >= 26) {
                w2_2(window, keyboardController)
            } else {
                v2_2(window, keyboardController)
            }
            controller.Q()
            controller.b0()
        }
    }

    /**
     * Always starts from a released player and a fresh loading state, then settles startPositionMs
     * before launching VideoLoadCoroutine. With forceStartPosition the intent's position is used
     * untouched. Otherwise a zero position may be replaced by a remembered one, and a nonzero one
     * may be reset to 0 for a finished video.
     */
    fun loadVideo() {
        releasePlayer()
        showLoadingStatus("Loading video...")
        pbBuffering.visibility = View.GONE
        layoutError.visibility = View.GONE

        if (!forceStartPosition) {
            // Lookup order: first a history record matched by original URL, by extracted URL, or
            // by a CDN URL compared without its query string. If no record matches, the
            // player_pos_ preference keys that savePosition writes are tried, first for videoUrl
            // and then for originalUrl.
            if (startPositionMs == 0L && historyManager.prefs.getBoolean("player_remember_position", true)) {
                var savedPos = 0L
                val url = videoUrl
                val origUrl = originalUrl
                val prefs = historyManager.prefs
                if (prefs.getBoolean("player_remember_position", true)) {
                    val records = historyManager.getShareHistory()
                    val trimmedOriginal = origUrl.trim()
                    val trimmedUrl = url.trim()
                    // firstOrNull takes the earliest match in history order. Blank trimmed URLs
                    // are excluded from the first two tests, so an empty URL never pairs with an
                    // empty record field.
                    val record = records.firstOrNull { candidate ->
                        (trimmedOriginal.isNotEmpty() && candidate.originalUrl == trimmedOriginal) ||
                                (trimmedUrl.isNotEmpty() && candidate.extractedUrl == trimmedUrl) ||
                                // Facebook CDN URLs are compared without their query string
                                (trimmedUrl.contains("fbcdn.net") && candidate.extractedUrl.contains("fbcdn.net") &&
                                        j8.k_2.O0(trimmedUrl.substringBefore("?")) == j8.k_2.O0(candidate.extractedUrl.substringBefore("?")))
                    }
                    if (record != null) {
                        // A record watched to the end leaves savedPos at 0, so a finished video
                        // starts over.
                        if (!record.isWatchedToEnd()) {
                            savedPos = record.lastPositionMs
                        }
                    } else {
                        // The keys hash the trimmed URL, matching how savePosition builds them.
                        val urlPos = prefs.getLong("player_pos_" + trimmedUrl.hashCode(), 0L)
                        if (urlPos > 0L) {
                            savedPos = urlPos
                        } else if (trimmedOriginal.isNotEmpty()) {
                            val originalPos = prefs.getLong("player_pos_" + trimmedOriginal.hashCode(), 0L)
                            if (originalPos > 0L) {
                                savedPos = originalPos
                            }
                        }
                    }
                }
                // Positions of 3000 ms or less are ignored, so a video left in its first three
                // seconds starts from 0 with no banner. Example: savedPos 125 000 resumes there
                // and shows the banner with the formatted time for 4000 ms.
                if (savedPos > 3000L) {
                    startPositionMs = savedPos

                    // Show resume banner
                    resumeBannerHideTask?.let { handler.removeCallbacks(it) }
                    val timeStr = RecordListHelper.formatDuration(savedPos)
                    tvResumeText.text = getString(R.string.player_resumed_msg, timeStr)
                    layoutResumeBanner.alpha = 1f
                    layoutResumeBanner.visibility = View.VISIBLE

                    val hideTask = PlayerDelayedAction(this, 0)
                    resumeBannerHideTask = hideTask
                    handler.postDelayed(hideTask, 4000L)
                }
            } else if (startPositionMs > 0L && !originalUrl.isBlank()) {
                // Start from the beginning if the requested position is at the end of a finished video
                val record = historyManager.findShared(originalUrl)
                // Example: with durationMs 600 000, a requested 598 700 is at least 600 000 − 1
                // 500 = 598 500, so it resets to 0. Videos of 5000 ms or less reset only when the
                // position reaches the full duration.
                if (record != null && record.isWatchedToEnd()) {
                    val dur = record.durationMs
                    val isFinished = startPositionMs >= dur || (dur > 5000L && startPositionMs >= dur - 1500L)
                    if (isFinished) {
                        startPositionMs = 0L
                    }
                }
            }
        }

        CoroutineScope(Dispatchers.Main).launch { PlayerSetupTask(this@VideoPlayerActivity).run() }
    }

    /**
     * The real jump is always 10 s; only the HUD figure adds up. Presses in the same direction
     * less than 750 ms apart add 10, so three quick presses show 10, 20 and 30. A pause or a
     * change of direction restarts at 10. The counters update even when player is null, before the
     * early return.
     */
    fun seekByDoubleTap(isBack: Boolean) {
        val now = SystemClock.elapsedRealtime()
        // Repeated presses in the same direction accumulate the HUD amount
        if (now - lastSeekTimeMs < 750L && lastSeekBackward == isBack) {
            lastSeekStep += 10
        } else {
            lastSeekStep = 10
            lastSeekBackward = isBack
        }
        lastSeekTimeMs = now

        val p = player ?: return
        if (isBack) {
            // Backward seeks stop at 0. Forward seeks are capped at B() only when it is positive;
            // otherwise the target is simply 10 s ahead.
            val newPos = ((p as h0_2).w() - 10_000L).coerceAtLeast(0L)
            (p as h_2).j(5, newPos)
            // Saved without force, so archived syncs stay under the 15 s limit in savePosition.
            savePosition(newPos, false)
            showSeekHud(lastSeekStep, true)
        } else {
            val exoPlayer = p as h0_2
            val duration = exoPlayer.B()
            val newPos = if (duration > 0L) minOf(exoPlayer.w() + 10_000L, duration) else exoPlayer.w() + 10_000L
            (p as h_2).j(5, newPos)
            savePosition(newPos, false)
            showSeekHud(lastSeekStep, false)
        }
    }

    /**
     * Only one side's badge shows at a time. Example: a second quick forward press shows "+20s".
     * The badge starts at 85 % scale and grows to 105 % over 120 ms. HudFadeRunnable hides it 750
     * ms after the latest call, the same window seekByDoubleTap uses, so a run of presses keeps
     * the badge up.
     */
    fun showSeekHud(amount: Int, isBack: Boolean) {
        seekHideTask?.let { handler.removeCallbacks(it) }
        val activeLayout = if (isBack) layoutSeekLeft else layoutSeekRight
        val inactiveLayout = if (isBack) layoutSeekRight else layoutSeekLeft
        val activeText = if (isBack) tvSeekLeftText else tvSeekRightText
        val prefix = if (isBack) "-" else "+"

        // Immediately hide inactive seek hint badge
        inactiveLayout.visibility = View.GONE

        activeText.text = "$prefix${amount}s"

        activeLayout.scaleX = 0.85f
        activeLayout.scaleY = 0.85f
        activeLayout.alpha = 1f
        activeLayout.visibility = View.VISIBLE

        // Quick scale-up bounce
        activeLayout.animate()
            .scaleX(1.05f)
            .scaleY(1.05f)
            .setDuration(120L)
            .withEndAction(d_2(activeLayout, 26))
            .start()

        val hideTask = HudFadeRunnable(activeLayout, this, 0)
        seekHideTask = hideTask
        handler.postDelayed(hideTask, 750L)
    }

    /**
     * Each inset comes from the passed insets when they are present, otherwise from the decor
     * view's display cutout. It is 0 below API 28 or when neither exists. In landscape with a
     * non-fit resize mode, only the bars are inset; otherwise the container is inset and the bars
     * keep their base padding. Example: a 90 px left cutout at density 3 gives the top bar a left
     * padding of 42 + 90 = 132 px in the first case.
     */
    fun applyWindowInsets(insets: t2_2?) {
        val safe = insets?.a?.e()
        val decor = window.decorView
        val notch = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) decor.rootWindowInsets?.displayCutout else null

        // Retrieve safe display cutout insets
        val topInset = if (safe != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.f(safe.a) else 0
        } else {
            notch?.safeInsetTop ?: 0
        }
        val bottomInset = if (safe != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.c(safe.a) else 0
        } else {
            notch?.safeInsetBottom ?: 0
        }
        val leftInset = if (safe != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.d(safe.a) else 0
        } else {
            notch?.safeInsetLeft ?: 0
        }
        val rightInset = if (safe != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.e(safe.a) else 0
        } else {
            notch?.safeInsetRight ?: 0
        }

        val tbVPadTop = dpToPx(14) // Top bar top padding
        val tbVPadBottom = dpToPx(24) // Top bar bottom padding
        val tbHPad = dpToPx(14) // Top bar horizontal padding
        val bbHPad = dpToPx(16) // Bottom bar horizontal padding
        val bbVPadTop = dpToPx(20) // Bottom bar top padding
        val bbVPadBottom = dpToPx(14) // Bottom bar bottom padding

        if (isLandscape && playerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            // Landscape non-fit modes: the video spans the whole screen, only the bars avoid the cutout
            playerContainer.setPadding(0, 0, 0, 0)
            playerTopBar?.setPadding(tbHPad + leftInset, tbVPadTop + topInset, tbHPad + rightInset, tbVPadBottom)
            playerBottomBar?.setPadding(leftInset + bbHPad, bbVPadTop, bbHPad + rightInset, bbVPadBottom + bottomInset)
            // The clock margins depend on the same mode check, so the clock is repositioned on
            // both paths.
            updateClockPosition(insets)
            return
        }
        playerContainer.setPadding(leftInset, topInset, rightInset, bottomInset)
        playerTopBar?.setPadding(tbHPad, tbVPadTop, tbHPad, tbVPadBottom)
        playerBottomBar?.setPadding(bbHPad, bbVPadTop, bbHPad, bbVPadBottom)
        updateClockPosition(insets)
    }

    /**
     * Gravity and margins follow the saved corner. Cutout insets are added to the margins only in
     * the landscape non-fit mode, where the container itself is not padded. Example: bottom_left
     * in that mode at density 3 with a 90 px left cutout gives marginStart 48 + 90 = 138 px and
     * bottomMargin 42 plus the bottom inset.
     */
    fun updateClockPosition(insets: t2_2?) {
        val pos = historyManager.prefs.getString("player_clock_position", "top_right") ?: "top_right"
        val safe = insets?.a?.e()
        val decor = window.decorView
        val notch = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) decor.rootWindowInsets?.displayCutout else null

        val isFillMode = isLandscape && playerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT
        // Cutout-safe insets, only applied in landscape non-fit modes
        val topPad = if (isFillMode) {
            if (safe != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.f(safe.a) else 0
            } else {
                notch?.safeInsetTop ?: 0
            }
        } else 0
        val bottomPad = if (isFillMode) {
            if (safe != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.c(safe.a) else 0
            } else {
                notch?.safeInsetBottom ?: 0
            }
        } else 0
        val leftPad = if (isFillMode) {
            if (safe != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.d(safe.a) else 0
            } else {
                notch?.safeInsetLeft ?: 0
            }
        } else 0
        val rightPad = if (isFillMode) {
            if (safe != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) l_2.e(safe.a) else 0
            } else {
                notch?.safeInsetRight ?: 0
            }
        } else 0

        val isLeft = pos == "top_left" || pos == "bottom_left"
        val isBottom = pos == "bottom_left" || pos == "bottom_right"

        layoutClockOverlay.gravity = (if (isLeft) Gravity.START else Gravity.END)
        layoutOverlayEndTime.gravity = (if (isLeft) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL

        val params = layoutClockOverlay.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.gravity = (if (isLeft) Gravity.START else Gravity.END) or (if (isBottom) Gravity.BOTTOM else Gravity.TOP)
            val margin = dpToPx(14)
            val side = dpToPx(16)

            // Only the two margins on the chosen corner's sides are set; the other two are zeroed,
            // so margins from a previous corner do not linger.
            params.topMargin = if (!isBottom) (margin + topPad) else 0
            params.bottomMargin = if (isBottom) (margin + bottomPad) else 0
            params.marginStart = if (isLeft) (side + leftPad) else 0
            params.marginEnd = if (!isLeft) (side + rightPad) else 0
            layoutClockOverlay.layoutParams = params
        }
        // Ends by reapplying the controller offset with playerView.c(), so a moved overlay keeps
        // its shift.
        animateClockOverlay(playerView.c())
    }

    /**
     * While controllerVisible is true, the overlay shifts 56 dp away from the edge it sits on: up
     * for bottom corners and down for top corners. False returns it to 0. Example: at density 2.0
     * a bottom corner moves to −112 px over 150 ms.
     */
    fun animateClockOverlay(controllerVisible: Boolean) {
        val pos = historyManager.prefs.getString("player_clock_position", "top_right") ?: "top_right"
        val isBottom = pos == "bottom_left" || pos == "bottom_right"

        // Move the overlay out of the way of the visible controller bars
        val targetTranslateY = if (controllerVisible) {
            val shift = dpToPx(56).toFloat()
            if (isBottom) -shift else shift
        } else {
            0f
        }

        layoutClockOverlay.animate()
            .translationY(targetTranslateY)
            .setDuration(150L)
            .start()
    }

    /**
     * With both switches off the whole overlay is hidden; otherwise each line shows on its own.
     * The end-time line is computed from the live position, so it drifts unless this is called
     * again.
     */
    fun updateClockOverlay() {
        val showClock = historyManager.prefs.getBoolean("player_show_clock", false)
        val showEndTime = historyManager.prefs.getBoolean("player_show_end_time", false)
        if (!showClock && !showEndTime) {
            layoutClockOverlay.visibility = View.GONE
            return
        }
        layoutClockOverlay.visibility = View.VISIBLE
        if (showClock) {
            tvOverlayCurrentTime.text = clockFormat.format(Date())
            tvOverlayCurrentTime.visibility = View.VISIBLE
        } else {
            tvOverlayCurrentTime.visibility = View.GONE
        }
        if (showEndTime) {
            val durationPlayer = player
            val duration = if (durationPlayer != null) (durationPlayer as h0_2).B() else 0L
            val positionPlayer = player
            val position = if (positionPlayer != null) (positionPlayer as h0_2).w() else 0L
            if (duration > 0L) {
                val remaining = (duration - position).coerceAtLeast(0L)
                val speed = playbackSpeed
                // Remaining wall-clock time at the current playback speed
                val remainingRealMs = (remaining / (if (speed < 0.25f) 0.25f else speed)).toLong()
                val endAtMs = System.currentTimeMillis() + remainingRealMs
                tvOverlayEndTime.text = clockFormat.format(Date(endAtMs))
            } else {
                tvOverlayEndTime.text = "--:--"
            }
            layoutOverlayEndTime.visibility = View.VISIBLE
        } else {
            layoutOverlayEndTime.visibility = View.GONE
        }
    }

    /**
     * The rewind and fast-forward controls show only when swipe gestures are off. Both the
     * PlayerView flags and the container views are set, and a missing container is skipped.
     */
    fun updateSeekButtonsVisibility() {
        val swipeEnabled = historyManager.prefs.getBoolean("player_swipe_gestures", true)
        playerView.setShowRewindButton(!swipeEnabled)
        playerView.setShowFastForwardButton(!swipeEnabled)

        // Also toggle the button containers directly
        val rewindLayout = playerView.findViewById<View>(R.id.container_rewind)
        val ffwdLayout = playerView.findViewById<View>(R.id.container_ffwd)
        val vis = if (swipeEnabled) View.GONE else View.VISIBLE
        rewindLayout?.visibility = vis
        ffwdLayout?.visibility = vis
        Log.d("ReelCast", "updateSeekButtonsVisibility: gesturesEnabled=$swipeEnabled, rew=$rewindLayout, ffwd=$ffwdLayout, vis=$vis")
    }

    /**
     * Applies, saves and announces a resize mode. Insets are applied again because
     * applyWindowInsets pads differently for fit and non-fit modes in landscape. Every mode other
     * than fill and zoom is labelled as fit. The HUD hides 1500 ms after the latest change.
     */
    fun setAspectRatio2(resizeMode: Int) {
        playerView.resizeMode = resizeMode
        // Save choice preference
        historyManager.prefs.edit().putInt("player_aspect_ratio", resizeMode).apply()

        // Re-apply window insets for the new mode
        val decor = window.decorView
        applyWindowInsets(y0_2.a(decor))

        // Show ratio HUD
        val label = when (resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FILL -> "Stretch to Fill"
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> "Fill Screen (Crop)"
            else -> "Fit (Original)"
        }

        ratioHudHideTask?.let { handler.removeCallbacks(it) }
        tvRatioText.text = label
        layoutRatioHud.alpha = 1f
        layoutRatioHud.visibility = View.VISIBLE

        val hideTask = PlayerDelayedAction(this, 10)
        ratioHudHideTask = hideTask
        handler.postDelayed(hideTask, 1500L)
    }

    /**
     * Truncates toward zero: 13 dp at density 2.625 is 34.125, giving 34 px, and 1 dp at density
     * 0.75 gives 0.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Saves with force first, because savePosition needs a live player. It then cancels progress
     * updates, calls V() and Q(false), detaches the player from the view and finishes; TVs skip
     * the exit transition. releasePlayer is left to onStop and onDestroy.
     */
    fun closePlayer() {
        if (!playbackReleased) {
            playbackReleased = true
            savePosition(force = true)
        }
        playbackJob?.cancel()
        player?.let {
            val exoPlayer = it as h0_2
            exoPlayer.V()
            exoPlayer.Q(false)
        }
        playerView.player = null
        finish()
        if (isTvDevice) {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * The job runs on the main dispatcher. It is cancelled by the pause, stop and destroy paths
     * and by closePlayer.
     */
    fun startProgressUpdates() {
        playbackJob?.cancel()
        playbackJob = CoroutineScope(Dispatchers.Main).launch { PlayerStateMonitor(this@VideoPlayerActivity).invoke(this) }
    }

    /**
     * Tears down the current player through its release(). It does nothing when player
     * is null. It ends by setting player to null, which makes later savePosition, seekByDoubleTap
     * and releasePlayer calls return early.
     */
    fun releasePlayer() {
        val currentPlayer = player
        if (currentPlayer != null) {
            (currentPlayer as h0_2).release()
            player = null
        }
    }

    /**
     * Saves nothing when remembering is off, when there is no player, or while the duration is 0
     * or less. An explicit positionMs is only clamped to 0..duration. Without one, D() == 4 or
     * being within 1500 ms of the end of a video longer than 5000 ms saves the full duration, the
     * same rule loadVideo uses for finished videos. Example: duration 600 000 with current 598 600
     * saves 600 000.
     */
    @JvmOverloads
    fun savePosition(positionMs: Long? = null, force: Boolean = false) {
        if (!historyManager.prefs.getBoolean("player_remember_position", true)) {
            return
        }
        val p = player ?: return
        val currentPos = positionMs ?: (p as h0_2).w()
        val exoPlayer = p as h0_2
        val duration = exoPlayer.B()
        if (duration > 0L) {
            // Near the end (or ended) counts as fully watched
            val clampedPos = if (positionMs != null) {
                positionMs.coerceIn(0L, duration)
            } else if (exoPlayer.D() == 4 || (duration > 5000L && currentPos >= duration - 1500L)) {
                duration
            } else {
                currentPos.coerceIn(0L, duration)
            }
            // Archived items update the archived list directly. The result is mirrored into
            // HistoryStore's pending* fields only when the matched record has a non-blank
            // original URL.
            if (isArchived) {
                val key = if (!originalUrl.isBlank()) originalUrl else videoUrl
                if (!key.isBlank() || !videoTitle.isBlank()) {
                    val manager = historyManager
                    val fallbackUrl = videoUrl
                    val fallbackTitle = videoTitle
                    if (clampedPos >= 0L || duration > 0L) {
                        val records = manager.getArchiveHistory().toMutableList()
                        val record = RecordListHelper.updatePlayback(records, key, clampedPos, duration, fallbackUrl, fallbackTitle)
                        if (record != null) {
                            val recordUrl = record.originalUrl
                            val recordDuration = record.durationMs
                            if (!recordUrl.isBlank()) {
                                HistoryStore.pendingUrl = recordUrl
                                HistoryStore.pendingStartMs = clampedPos
                                HistoryStore.pendingEndMs = recordDuration
                                HistoryStore.pendingUrlSetMs = System.currentTimeMillis()
                            }
                            manager.saveArchiveHistory(records)
                        }
                        // For signed-in users, pendingProgress always holds the newest values,
                        // even when the sync itself is put off.
                        if (HistoryStore.requireUserId() != null) {
                            HistoryStore.pendingArchiveWrite = PendingProgress(key, clampedPos, duration, fallbackUrl, fallbackTitle)
                            if (!force) {
                                // Sync at most once every 15 s; later updates are deferred
                                val sinceLastSync = SystemClock.elapsedRealtime() - HistoryStore.lastArchiveWriteMs
                                // An unforced save within 15 000 ms of the last sync posts one
                                // HistorySyncTask instead, and nothing new is posted while one is
                                // pending. Example: 4000 ms since the last sync posts it 11 000 ms
                                // later; 14 500 ms gives 500, which is raised to the 1000 ms
                                // minimum. lastSyncElapsedMs 0 means no sync yet, so the first
                                // save syncs at once.
                                if (HistoryStore.lastArchiveWriteMs != 0L && sinceLastSync < 15000L) {
                                    if (HistoryStore.pendingArchiveFlush == null) {
                                        val delay = (15000L - sinceLastSync).coerceAtLeast(1000L)
                                        val syncTask = HistoryResetTask(manager, 0)
                                        HistoryStore.pendingArchiveFlush = syncTask
                                        HistoryStore.mainHandler.postDelayed(syncTask, delay)
                                    }
                                    return
                                }
                            }
                            // Forced saves from lifecycle callbacks and closePlayer skip the 15 s
                            // limit and sync now.
                            HistoryStore.flushPendingArchive(manager, null)
                        }
                    }
                }
            } else {
                // Regular items go through updateRecordPosition, with force passed along. The
                // position is also stored under player_pos_ keys hashed from both trimmed URLs,
                // the fallback loadVideo reads when no record matches.
                val manager = historyManager
                val url = videoUrl
                val origUrl = originalUrl
                val title = videoTitle
                if (manager.prefs.getBoolean("player_remember_position", true)) {
                    val key = if (!origUrl.isBlank()) origUrl else url
                    if (!key.isBlank() || !title.isBlank()) {
                        manager.logPlayback(clampedPos, duration, key, url, title, force)
                    }
                    val editor = manager.prefs.edit()
                    if (!url.isBlank()) {
                        editor.putLong("player_pos_" + url.trim().hashCode(), clampedPos)
                    }
                    if (!origUrl.isBlank()) {
                        editor.putLong("player_pos_" + origUrl.trim().hashCode(), clampedPos)
                    }
                    editor.apply()
                }
            }
        }
    }

    /**
     * Cancels any queued hide first, so it cannot fire while the HUD is being updated. Volume
     * shows the mute icon at exactly 0 %. The bar is clamped to 0..100 but the text is not, so 120
     * shows as "120%" on a full bar.
     */
    fun showGestureHud(percent: Int, isBrightness: Boolean) {
        gestureHudHideTask?.let { handler.removeCallbacks(it) }
        if (isBrightness) {
            ivGestureIcon.setImageResource(R.drawable.ic_brightness)
        } else {
            val iconRes = if (percent == 0) R.drawable.ic_volume_mute else R.drawable.ic_volume_up
            ivGestureIcon.setImageResource(iconRes)
        }
        ivGestureIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
        pbGestureLevel.progressTintList = ColorStateList.valueOf(Color.WHITE)
        pbGestureLevel.progress = percent.coerceIn(0, 100)
        tvGesturePercent.text = "$percent%"
        layoutGestureHud.alpha = 1f
        layoutGestureHud.visibility = View.VISIBLE
    }

    /**
     * Cancelling the animation stops any fade started by hideLoadingOverlay, including its end
     * action. The overlay is then forced fully opaque and visible.
     */
    fun showLoadingStatus(status: String) {
        tvLoadingTitle.text = videoTitle
        tvLoadingStatus.text = status
        layoutLoadingOverlay.animate().cancel()
        layoutLoadingOverlay.alpha = 1f
        layoutLoadingOverlay.visibility = View.VISIBLE
    }

    /**
     * These three are created with the other property initialisers when the activity is
     * constructed, so the receiver and the callback already exist when onCreate registers them.
     */
    @JvmField var receiverRegistered = false

    // Read and set by PlayerEventListener's error ladder and the Bluetooth/headset pause.
    @JvmField var errorCount: Int = 0
    @JvmField var fallbackTried: Boolean = false
    @JvmField var lastBluetoothToastTime: Long = 0L
    @JvmField val audioDeviceCallback = g0_2(this, 2)
    @JvmField val headsetReceiver = c0_2(this, 4)
}
