/*
 * Routes every click from the main screen's controls through one listener, choosing the action by
 * the actionId fixed at construction rather than by the clicked view. Each branch reads or changes
 * state owned by MainActivity: the URL and history-search fields, the history adapter and its grid
 * mode, HistoryManager preferences and the active Cast session. Most branches hand their work to
 * separate listener, runnable or coroutine classes, passing the activity and any shared flags, so
 * this class keeps no state of its own. The settings branch builds a full-screen dialog, shares
 * two Ref.BooleanRef flags between its child listeners and the dismiss listener, and adds TV-only
 * focus styling before showing it.
 */
package app.ui

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.popup.MenuItemListener
import app.view.ApplyInsetsListener
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputLayout
import com.privavel.reelcast.ArchiveActivity
import com.privavel.reelcast.MainActivity
import com.privavel.reelcast.R
import com.privavel.reelcast.TvSearchActivity
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * One instance is made per control with a fixed actionId and holds the activity for as long as the
 * listener lives. Ids 0 to 16 each have their own branch; any other id opens the playback speed
 * menu.
 */
public final class ActionClickListener(public final val activity: MainActivity, public final val actionId: Int) : View.OnClickListener {

    /**
     * Dispatches on actionId alone; the clicked view v is read only by the speed-menu branch,
     * which anchors its popup to it and so needs a non-null view.
     */
    override fun onClick(v: View?) {
        when (this.actionId) {
            0 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // Action 0 passes the activity to UpdateManager to start an update check.
                UpdateManager.startUpdateCheck(this.activity)
            }
            1 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // Resets the history search in a fixed order: empty the query, drop focus, then
                // hide the soft keyboard for that same field.
                this.activity.edtHistorySearch.setText("")
                this.activity.edtHistorySearch.clearFocus()
                this.activity.hideKeyboard(this.activity.edtHistorySearch)
            }
            2 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // The new mode is the opposite of what the adapter currently reports, so the
                // toggle always follows what the list is really showing rather than a separate
                // flag.
                val newMode = !this.activity.historyAdapter.gridMode
                this.activity.setHistoryViewMode(newMode, true)
            }
            3 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // The clipboard service is looked up by its string name and cast; only the first
                // item of the primary clip is used.
                val clipboard = this.activity.getSystemService("clipboard") as ClipboardManager
                val clip = clipboard.primaryClip
                // A missing or empty clip leaves the URL field as it was.
                if (clip != null && clip.itemCount > 0) {
                    val item = clip.getItemAt(0)
                    // An item with no text gives null here, which becomes an empty string and so
                    // clears the field.
                    val text = item.text?.toString() ?: ""
                    // When a Facebook URL is found inside the pasted text only that URL is kept,
                    // so a pasted sentence that contains a link is cut down to the link; otherwise
                    // the whole pasted text goes into the field.
                    val extracted = VideoUrlExtractor.findFacebookUrl(text)
                    val cleanUrl = extracted ?: text
                    this.activity.edtUrl.setText(cleanUrl)
                }
            }
            4 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val builder = MaterialAlertDialogBuilder(this.activity)
                    .setTitle("Clear All History")
                builder.setMessage("Are you sure you want to delete ALL saved items from your history?")
                // Clearing is handed to DialogCancelAction with the activity; Cancel has a null
                // listener, so it only closes the dialog.
                builder.setPositiveButton("Clear All", DialogClickListener(this.activity, 3))
                builder.setNegativeButton("Cancel", null)
                val dialog = builder.create()
                dialog.show()

                // Buttons are fetched after show() because an AlertDialog creates them only then;
                // before that getButton returns null.
                if (this.activity.isTv) {
                    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                    val clearBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    val cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    // listOfNotNull skips any button the dialog did not create, so the focus loop
                    // never touches null.
                    val buttons = listOfNotNull(clearBtn, cancelBtn)
                    for (b in buttons) {
                        b.setOnFocusChangeListener(FocusHighlightListener(2))
                    }
                    if (cancelBtn != null) {
                        // Focus is requested in a posted task so it runs after the dialog's layout
                        // pass, putting the first D-pad focus on Cancel rather than on Clear All.
                        cancelBtn.post(FocusRequestTask(cancelBtn, 2))
                    }
                }
            }
            5 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // The input is trimmed so a link with surrounding spaces still passes the blank
                // check and the scheme test below.
                var url = this.activity.edtUrl.text.toString().trim().toString()
                if (url.isBlank()) {
                    Toast.makeText(this.activity, "Please enter a valid Facebook link", Toast.LENGTH_SHORT).show()
                } else {
                    val isHttp = url.startsWith("http://") || url.startsWith("https://")
                    var processedUrl = url
                    if (!isHttp) {
                        processedUrl = "https://$url"
                    }
                    // Links ending in .mp4, or containing fbcdn.net anywhere in the string, are
                    // treated as direct streams and go to DirectStreamExtractJob; every other link
                    // goes to ExtractVideoCoroutine.
                    val isDirectMp4 = processedUrl.endsWith(".mp4") || processedUrl.contains("fbcdn.net")
                    // Both jobs run in the activity's lifecycleScope, so they are cancelled when
                    // the activity is destroyed; the status text is set just before each launch.
                    val scope = this.activity.lifecycleScope
                    if (isDirectMp4) {
                        this.activity.showStatus("Resolving video stream link...")
                        scope.launch { DirectStreamExtractJob(this@ActionClickListener.activity, processedUrl).invoke() }
                    } else {
                        this.activity.showStatus("Analyzing & extracting Facebook video...")
                        scope.launch { extractVideoCoroutine(this@ActionClickListener.activity, processedUrl) }
                    }
                }
            }
            6 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // Builds the settings screen: inflate the layout without a parent, look up its
                // controls, fill them from saved preferences and theme attributes, wrap it in a
                // FrameLayout and show it in a full-screen Dialog.
                val inflater = this.activity.getLayoutInflater()
                var layoutId = R.layout.dialog_theme_custom
                // With a null parent the layout root's own layout params are not applied; real
                // params are supplied when it is added to dialogRoot below.
                val root = inflater.inflate(layoutId, null)

                val themeSelectLayout = root.findViewById(R.id.til_theme_select) as TextInputLayout
                val themeSelect = root.findViewById(R.id.actv_theme_select) as AutoCompleteTextView
                val customWallpaperCard = root.findViewById(R.id.card_custom_wallpaper) as MaterialCardView
                val btnPickPhoto = root.findViewById(R.id.btn_pick_photo) as MaterialButton
                val btnRemoveCustomPhoto = root.findViewById(R.id.btn_remove_custom_photo) as MaterialButton
                val blurSliderCard = root.findViewById(R.id.card_blur_slider) as MaterialCardView
                val blurSlider = root.findViewById(R.id.slider_bg_blur) as Slider
                val tvBlurValue = root.findViewById(R.id.tv_blur_value) as TextView
                var closeBtnId = R.id.btn_close_theme_settings
                val btnClose = root.findViewById(closeBtnId) as ImageButton

                val currentTheme = this.activity.historyManager.getAppTheme()
                // The remove-photo button is shown only when the saved path is non-blank and the
                // file still exists; otherwise it keeps the visibility set in the layout.
                var customBg: String? = this.activity.historyManager.prefs.getString("custom_bg_path", null)
                if (customBg != null && !customBg.isBlank()) {
                    val f = File(customBg)
                    if (f.exists()) {
                        btnRemoveCustomPhoto.visibility = View.VISIBLE
                    }
                }

                // The wallpaper and blur cards are shown or hidden by MainActivity from the
                // currently saved theme key.
                MainActivity.setCustomControlsVisible(customWallpaperCard, blurSliderCard, currentTheme)

                // Pairs of saved theme key and localized label, in the order shown to the user;
                // the same list is passed to the selection listeners below.
                val themeList = listOf(
                    Pair("light", this.activity.getString(R.string.theme_name_light)),
                    Pair("fb_light", this.activity.getString(R.string.theme_name_fb_light)),
                    Pair("fb_dark", this.activity.getString(R.string.theme_name_fb_dark)),
                    Pair("obsidian_carbon", this.activity.getString(R.string.theme_name_obsidian)),
                    Pair("oled_black", this.activity.getString(R.string.theme_name_oled)),
                    Pair("nordic_slate", this.activity.getString(R.string.theme_name_nordic)),
                    Pair("espresso_noir", this.activity.getString(R.string.theme_name_espresso)),
                    Pair("frosted_glass", this.activity.getString(R.string.theme_name_frosted)),
                    Pair("xianxia_celestial", this.activity.getString(R.string.theme_name_celestial)),
                    Pair("xianxia_peach", this.activity.getString(R.string.theme_name_peach)),
                    Pair("xianxia_moonlight", this.activity.getString(R.string.theme_name_moonlight)),
                    Pair("aurora_blur", this.activity.getString(R.string.theme_name_aurora)),
                    Pair("emerald_blur", this.activity.getString(R.string.theme_name_emerald)),
                    Pair("purple", this.activity.getString(R.string.theme_name_purple)),
                    Pair("dark", this.activity.getString(R.string.theme_name_dark)),
                    Pair("custom", this.activity.getString(R.string.theme_name_custom))
                )

                // Only the labels reach the adapter; the keys stay in themeList.
                val themeLabels = themeList.map { it.second }

                // Label of the current theme, falling back to the light theme
                val initialTheme = themeList.firstOrNull { it.first == currentTheme }?.second
                    ?: themeList.firstOrNull { it.first == "light" }?.second
                    ?: ""
                // Passing false stops AutoCompleteTextView from filtering, so the list is not
                // narrowed to the current label when it opens.
                themeSelect.setText(initialTheme, false)

                // Touch devices get a normal dropdown adapter; on TV the adapter is removed and
                // typing and cursor are disabled, so the field reacts only to the clicks handled
                // by ThemeDialogClickListener.
                if (!this.activity.isTv) {
                    var dropdownLayout = R.layout.item_dropdown_theme
                    val themeAdapter = ArrayAdapter<String>(this.activity, dropdownLayout, themeLabels)
                    themeSelect.setAdapter(themeAdapter)
                    var popupBg = R.drawable.bg_dropdown_popup
                    themeSelect.setDropDownBackgroundResource(popupBg)
                } else {
                    // Casting null to a nullable adapter type picks the right setAdapter overload.
                    themeSelect.setAdapter(null as ArrayAdapter<String>?)
                    themeSelect.setKeyListener(null)
                    themeSelect.setCursorVisible(false)
                }

                // Blur is stored as a whole percent with a default of 40, e.g. a saved 40 sets the
                // slider to 40.0 and the label to 40%; the value must lie inside the slider's
                // range from the layout, as Material Slider rejects values outside it.
                var existingBlur = this.activity.historyManager.prefs.getInt("bg_blur_percent", 40)
                blurSlider.setValue(existingBlur.toFloat())
                tvBlurValue.setText("$existingBlur%")

                var btnLangEnId = R.id.btn_lang_en
                val langEnBtn = root.findViewById(btnLangEnId) as MaterialButton
                var btnLangViId = R.id.btn_lang_vi
                val langViBtn = root.findViewById(btnLangViId) as MaterialButton

                // One TypedValue is reused for each theme lookup; each colour keeps its hard-coded
                // fallback when the current theme does not resolve the attribute.
                val typedValue = TypedValue()
                var themeSurface = Color.parseColor("#1E293B")
                if (this.activity.theme.resolveAttribute(R.attr.appSurface, typedValue, true)) {
                    themeSurface = typedValue.data
                }

                var themeColorPrimary = Color.parseColor("#38BDF8")
                if (this.activity.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                    themeColorPrimary = typedValue.data
                }

                var themeText = -1
                if (this.activity.theme.resolveAttribute(R.attr.appTextPrimary, typedValue, true)) {
                    themeText = typedValue.data
                }

                var themeStroke = Color.parseColor("#334155")
                if (this.activity.theme.resolveAttribute(R.attr.appStroke, typedValue, true)) {
                    themeStroke = typedValue.data
                }

                // The language is read from the reelcast_history preferences file; any value other
                // than vi, null included, counts as English.
                var activeLang = this.activity.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE).getString("app_language", "en")
                var resolvedLang = if ((activeLang ?: "en") == "vi") "vi" else "en"

                val density = this.activity.resources.displayMetrics.density
                // Text on primary-coloured buttons is dark when the primary colour's luminance is
                // above 0.5 and white otherwise, keeping contrast on light and dark primaries.
                val onPrimaryColor = if (ColorUtils.calculateLuminance(themeColorPrimary) > 0.5) Color.parseColor("#0F172A") else Color.WHITE

                // Exactly one language button is styled as selected, because resolvedLang is
                // always either en or vi.
                MainActivity.styleToggleButton(themeColorPrimary, onPrimaryColor, themeText, density, themeStroke, langEnBtn, resolvedLang == "en")

                MainActivity.styleToggleButton(themeColorPrimary, onPrimaryColor, themeText, density, themeStroke, langViBtn, resolvedLang == "vi")

                // The FrameLayout wrapper lets the content be sized and centred independently of
                // the dialog window.
                val dialogRoot = FrameLayout(this.activity)
                dialogRoot.setBackgroundColor(themeSurface)
                if (this.activity.isTv) {
                    // On TV the content width is the smaller of 720dp and the screen width minus
                    // 48dp; e.g. at density 2.0 on a 1920px screen, 1440px is below 1824px, so
                    // 1440px is used, centred horizontally.
                    val tvMaxWidthDp = 720.0f
                    val tvMarginDp = 48.0f
                    val tvMarginPx = (tvMarginDp * dialogRoot.resources.displayMetrics.density).toInt()
                    var tvDialogMaxWidth = (tvMaxWidthDp * dialogRoot.resources.displayMetrics.density).toInt()
                    var tvWidth = dialogRoot.resources.displayMetrics.widthPixels
                    val availWidth = tvWidth - tvMarginPx
                    var finalLayoutWidth = tvDialogMaxWidth
                    if (availWidth < tvDialogMaxWidth) {
                        finalLayoutWidth = availWidth
                    }
                    // A height of -1 is MATCH_PARENT.
                    dialogRoot.addView(root, FrameLayout.LayoutParams(finalLayoutWidth, -1, Gravity.CENTER_HORIZONTAL))
                } else {
                    // On phones the content fills the wrapper, and the wrapper gets an
                    // ApplyInsetsListener for window insets.
                    dialogRoot.addView(root, FrameLayout.LayoutParams(-1, -1))
                    ViewCompat.setOnApplyWindowInsetsListener(dialogRoot, ApplyInsetsListener(21))
                }

                val themeDialogStyle = android.R.style.Theme_Black_NoTitleBar_Fullscreen
                // The full-screen no-title platform style removes the dialog frame; window size,
                // colours and bars are set again after show().
                val themeDialog = Dialog(this.activity, themeDialogStyle)
                themeDialog.setContentView(dialogRoot)

                // Both flags are shared by reference between the click listeners created below and
                // the dismiss listener, so a value set by one listener is visible to
                // RecreateOnDismissListener when the dialog closes.
                val pendingCustomRecreate = Ref.BooleanRef()
                val isLaunchingPhotoPicker = Ref.BooleanRef()

                if (!this.activity.isTv) {
                    // On touch devices selection comes from the dropdown's item click; on TV both
                    // a click on the field and a click on its end icon use
                    // ThemeDialogClickListener, the two instances differing only in the last
                    // argument.
                    themeSelect.setOnItemClickListener(ThemeOptionClickListener(themeDialog, themeSelect, btnRemoveCustomPhoto, customWallpaperCard, blurSliderCard, this.activity, currentTheme, themeList, pendingCustomRecreate))
                } else {
                    val selectThemeClick = ThemeDialogClickListener(this.activity, themeList, themeSelect, btnRemoveCustomPhoto, currentTheme, pendingCustomRecreate, themeDialog, customWallpaperCard, blurSliderCard, 0)
                    themeSelect.setOnClickListener(selectThemeClick)

                    val selectThemeDropdownClick = ThemeDialogClickListener(this.activity, themeList, themeSelect, btnRemoveCustomPhoto, currentTheme, pendingCustomRecreate, themeDialog, customWallpaperCard, blurSliderCard, 1)
                    themeSelectLayout.setEndIconOnClickListener(selectThemeDropdownClick)
                }

                // Slider changes go to BlurSliderListener, which receives the percent label and
                // the activity.
                val changeSetting = BlurSliderListener(tvBlurValue, this.activity)
                blurSlider.addOnChangeListener(changeSetting)

                // The picker listener gets isLaunchingPhotoPicker, while the remove and language
                // listeners get pendingCustomRecreate; all of them also receive the dialog and the
                // activity.
                val pickStartDialogClick = SettingsDialogClickListener(isLaunchingPhotoPicker, themeDialog, this.activity)
                btnPickPhoto.setOnClickListener(pickStartDialogClick)

                val refDialogClick1 = SettingsDialogClickListener(pendingCustomRecreate, this.activity, themeDialog)
                btnRemoveCustomPhoto.setOnClickListener(refDialogClick1)

                // Both language buttons use SliderDialogClickListener's sibling class
                // SettingsDialogClickListener with the same arguments, distinguished only by the
                // final one.
                val langEnDialogClick = SettingsDialogClickListener(this.activity, pendingCustomRecreate, themeDialog, 2)
                langEnBtn.setOnClickListener(langEnDialogClick)

                val langViDialogClick = SettingsDialogClickListener(this.activity, pendingCustomRecreate, themeDialog, 3)
                langViBtn.setOnClickListener(langViDialogClick)

                var btnDefCatId = R.id.btn_settings_default_category
                val btnSettingsDefaultCategory = root.findViewById(btnDefCatId) as MaterialButton
                var btnMngCatId = R.id.btn_settings_manage_categories
                val btnSettingsManageCategories = root.findViewById(btnMngCatId) as MaterialButton
                // The default-category button's label is filled before any listener is attached.
                MainActivity.updateCategoryButton(this.activity, btnSettingsDefaultCategory)

                // Both category listeners receive btnSettingsDefaultCategory, even the one
                // attached to the manage button; they differ only in the last argument.
                val setDefaultCatDispatcher = CategoryButtonClickListener(this.activity, btnSettingsDefaultCategory, 1)
                btnSettingsDefaultCategory.setOnClickListener(setDefaultCatDispatcher)

                val manageCatDispatcher = CategoryButtonClickListener(this.activity, btnSettingsDefaultCategory, 0)
                btnSettingsManageCategories.setOnClickListener(manageCatDispatcher)

                // Account section
                val ivAccountIcon = root.findViewById(R.id.iv_settings_account_icon) as ImageView
                val tvEmail = root.findViewById(R.id.tv_settings_account_email) as TextView
                val btnAccountAction = root.findViewById(R.id.btn_settings_account_action) as MaterialButton

                // When signed in, the email is shown, with a fixed text if the user has none, and
                // the icon gets a fixed tint; otherwise the icon uses the theme's secondary text
                // colour, with a fixed fallback when that attribute is missing.
                if (HistoryStore.isSignedIn()) {
                    val user = HistoryStore.auth.currentUser
                    tvEmail.setText(user?.email ?: "Signed in")
                    ivAccountIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#34D399")))
                    btnAccountAction.setText(this.activity.getString(R.string.settings_sign_out))
                } else {
                    tvEmail.setText(this.activity.getString(R.string.settings_not_signed_in))
                    val typedValueText = TypedValue()
                    var colorTextSecondaryIcon = -7829368
                    if (this.activity.theme.resolveAttribute(R.attr.appTextSecondary, typedValueText, true)) {
                        colorTextSecondaryIcon = typedValueText.data
                    }
                    ivAccountIcon.setImageTintList(ColorStateList.valueOf(colorTextSecondaryIcon))
                    btnAccountAction.setText(this.activity.getString(R.string.settings_sign_in))
                }

                // The account button gets the same listener whether or not the user is signed in;
                // only its label differs.
                val accountClick = DialogClickListener3(this.activity, themeDialog)
                btnAccountAction.setOnClickListener(accountClick)

                // Check for Updates button
                val btnCheckUpdate = root.findViewById(R.id.btn_check_update) as MaterialButton?
                if (btnCheckUpdate != null) {
                    // Same listener class with the arguments in the other order, which selects a
                    // different constructor; the update button is optional in the layout, hence
                    // the null check.
                    val updateClick = DialogClickListener3(themeDialog, this.activity)
                    btnCheckUpdate.setOnClickListener(updateClick)
                }

                val closeDialogClick = DialogDismissListener(themeDialog, 0)
                btnClose.setOnClickListener(closeDialogClick)

                // The dismiss listener receives both shared flags and runs on every dismissal,
                // whether from the close button, Back or a listener calling dismiss.
                themeDialog.setOnDismissListener(RecreateOnDismissListener(pendingCustomRecreate, isLaunchingPhotoPicker, this.activity))

                // Stays null on phones; on TV it is filled below and handed to the posted TV
                // runnable.
                val focusActionRef = Ref.ObjectRef<ThemeFocusAction?>()

                if (this.activity.isTv) {
                    var btnCloseBg = R.drawable.bg_tv_icon_button
                    btnClose.setBackgroundResource(btnCloseBg)
                    btnClose.setFocusable(true)

                    // The focused outline is 3dp and the unfocused 1dp, with floors of 3px and
                    // 1px; e.g. density 1.5 gives 4px and 1px, while density 0.75 gives 2px and
                    // 0px, raised to 3px and 1px.
                    var multiplier = 3.0f
                    var focusedStrokeWidthPx = (multiplier * this.activity.resources.displayMetrics.density).toInt()
                    val minWidth = 3
                    if (focusedStrokeWidthPx < minWidth) {
                        focusedStrokeWidthPx = minWidth
                    }

                    var unfocMult = 1.0f
                    var unfocusedStrokeWidthPx = (unfocMult * this.activity.resources.displayMetrics.density).toInt()
                    val minStroke = 1
                    if (unfocusedStrokeWidthPx < minStroke) {
                        unfocusedStrokeWidthPx = minStroke
                    }

                    // Accent and focus fill depend on the dialog surface's luminance: a dark
                    // surface gets a white accent and one translucent fill, a light surface a
                    // different accent and fill.
                    val isDarkMood = ColorUtils.calculateLuminance(themeSurface) < 0.5
                    val colorAccentStr = if (isDarkMood) "#FFFFFF" else "#2563EB"
                    val colorAccent = Color.parseColor(colorAccentStr)
                    val alphaStr = if (isDarkMood) "#3338BDF8" else "#1A2563EB"
                    val colorIndicatorFillFocus = Color.parseColor(alphaStr)

                    // Re-resolves the stroke attribute into the shared TypedValue, using the same
                    // fallback as themeStroke above.
                    val outlineColorUnfocused = if (this.activity.theme.resolveAttribute(R.attr.appStroke, typedValue, true)) typedValue.data else Color.parseColor("#334155")
                    // The default hint colour is read before any focus styling and passed to both
                    // focus handlers below.
                    var defHintColor = themeSelectLayout.getDefaultHintTextColor()

                    // The end icon is made unfocusable so D-pad focus lands on the text field
                    // itself; up and down between the close button and the field are then wired
                    // explicitly.
                    themeSelectLayout.setEndIconCheckable(false)
                    themeSelectLayout.findViewById<View>(R.id.text_input_end_icon)?.setFocusable(false)
                    themeSelect.setFocusable(true)

                    btnClose.setNextFocusDownId(R.id.actv_theme_select)
                    themeSelect.setNextFocusUpId(R.id.btn_close_theme_settings)

                    // ColorStateList uses the first matching state set, so the focused set must
                    // come before the empty set, which matches every state.
                    val focusedState = intArrayOf(android.R.attr.state_focused)
                    val unfocusedState = intArrayOf()
                    val colorStateArray = arrayOf(focusedState, unfocusedState)
                    val colorValArray = intArrayOf(colorAccent, outlineColorUnfocused)
                    val activeColor = ColorStateList(colorStateArray, colorValArray)

                    themeSelectLayout.setBoxStrokeColorStateList(activeColor)
                    themeSelectLayout.setBoxStrokeWidth(unfocusedStrokeWidthPx)
                    themeSelectLayout.setBoxStrokeWidthFocused(focusedStrokeWidthPx)

                    // The same colours and widths go both into ThemeFocusAction, read through
                    // focusActionRef by the posted TV runnable, and into the field's focus
                    // listener.
                    focusActionRef.element = ThemeFocusAction(themeSelectLayout, colorAccent, outlineColorUnfocused, focusedStrokeWidthPx, unfocusedStrokeWidthPx, colorIndicatorFillFocus, defHintColor)

                    // The field's previous focus listener is passed into ThemeInputFocusListener
                    // rather than being discarded here.
                    val originalFocusListener = themeSelect.getOnFocusChangeListener()
                    val themeInputFocusListener = ThemeInputFocusListener(originalFocusListener, themeSelectLayout, colorAccent, outlineColorUnfocused, focusedStrokeWidthPx, unfocusedStrokeWidthPx, colorIndicatorFillFocus, defHintColor)
                    themeSelect.setOnFocusChangeListener(themeInputFocusListener)

                    val cardStrokeListener = CardFocusListener2(blurSliderCard, focusedStrokeWidthPx, unfocusedStrokeWidthPx, colorAccent, outlineColorUnfocused, 1)
                    blurSlider.setOnFocusChangeListener(cardStrokeListener)

                    // listOfNotNull drops the update button when the layout has none.
                    val btnList = listOfNotNull(langEnBtn, langViBtn, btnPickPhoto, btnRemoveCustomPhoto, btnSettingsDefaultCategory, btnSettingsManageCategories, btnAccountAction, btnCheckUpdate)
                    for (btn in btnList) {
                        // Each button's current stroke colour and width are read before its
                        // listener is set; strokeWidthFocused holds the current width and is
                        // passed after the focused width.
                        val origStroke = btn.getStrokeColor()
                        val strokeWidthFocused = btn.getStrokeWidth()
                        val strokeListener = StrokeFocusListener(btn, focusedStrokeWidthPx, strokeWidthFocused, colorAccent, origStroke, 1)
                        btn.setOnFocusChangeListener(strokeListener)
                    }
                }

                // Window layout, background and dim are applied after show(); all of it, the
                // posted runnable included, needs a non-null window.
                themeDialog.show()
                val windowObj = themeDialog.getWindow()
                if (windowObj != null) {
                    windowObj.setLayout(-1, -1)
                    windowObj.setBackgroundDrawable(ColorDrawable(themeSurface))
                    // Zero dim keeps the screen behind the dialog from being darkened.
                    windowObj.setDimAmount(0.0f)
                    root.setClipToOutline(false)

                    val layoutRunnable: Runnable
                    if (this.activity.isTv) {
                        layoutRunnable = androidx.emoji2.text.m_2(root, themeSelect, focusActionRef, 14)
                    } else {
                        // On phones the fullscreen flag from the style is cleared so the system
                        // bars show, and the bars are drawn in the surface colour.
                        windowObj.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        windowObj.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        windowObj.setStatusBarColor(themeSurface)
                        windowObj.setNavigationBarColor(themeSurface)

                        // Dark bar icons are asked for when the surface is light, meaning
                        // luminance above 0.5.
                        val lumDarkIcons = ColorUtils.calculateLuminance(themeSurface) > 0.5
                        val insetsPlatform = WindowInsetsControllerCompat(windowObj, windowObj.decorView)
                        insetsPlatform.isAppearanceLightStatusBars = lumDarkIcons
                        insetsPlatform.isAppearanceLightNavigationBars = lumDarkIcons

                        // Insets are requested again so the wrapper's listener runs against the
                        // newly configured window.
                        ViewCompat.requestApplyInsets(dialogRoot)
                        layoutRunnable = j0.h0_2(root, 1)
                    }
                    // Posting to root defers the runnable until the content is attached and has
                    // been through layout.
                    root.post(layoutRunnable)
                }
            }
            7 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                this.activity.loadHistory(true, true)
            }
            8 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val archiveIntent = Intent(this.activity, ArchiveActivity::class.java)
                this.activity.startActivity(archiveIntent)
            }
            9 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val historyManager = this.activity.historyManager
                val shareHistory = historyManager.getShareHistory()
                // The filter dialog receives the current shareHistory and categoryFilter as read
                // at click time; the selection callback is a RecordMenuAction on the activity.
                val onCategorySelected = RecordMenuAction(this.activity, 6)
                CategoryDialogs.instance.showCategoryFilter(this.activity, historyManager, shareHistory, this.activity.currentFilter, onCategorySelected)
            }
            10 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // TV opens a separate search activity; other devices toggle the inline search
                // card.
                if (this.activity.isTv) {
                    val tvSearchIntent = Intent(this.activity, TvSearchActivity::class.java)
                    this.activity.startActivity(tvSearchIntent)
                } else {
                    val cardView = this.activity.cardHistorySearch
                    if (cardView.visibility == View.VISIBLE) {
                        cardView.visibility = View.GONE
                        // The text is cleared only when a query exists, so hiding an empty search
                        // causes no text change.
                        if (this.activity.historySearchQuery.length > 0) {
                            this.activity.edtHistorySearch.setText("")
                        }
                        this.activity.edtHistorySearch.clearFocus()
                        this.activity.hideKeyboard(this.activity.edtHistorySearch)
                    } else {
                        cardView.visibility = View.VISIBLE
                        // The follow-up work is posted to the field so it runs after the
                        // visibility change has taken effect.
                        this.activity.edtHistorySearch.post(MainActionRunnable(this.activity, 2))
                    }
                }
            }
            11 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // Actions 11 and 12 both call toggleRepeat.
                this.activity.toggleRepeat()
            }
            12 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                this.activity.toggleRepeat()
            }
            13 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // Every link of the Cast chain may be null; any null, such as no active session,
                // makes the click do nothing.
                val context = this.activity.castContext
                val sessionManager = context?.sessionManager
                val activeSession = sessionManager?.currentCastSession
                val playerClient = activeSession?.remoteMediaClient
                playerClient?.togglePlayback()
            }
            14 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val context = this.activity.castContext
                if (context != null) {
                    val sessionManager = context.sessionManager
                    if (sessionManager != null) {
                        val activeSession = sessionManager.currentCastSession
                        if (activeSession != null) {
                            val playerClient = activeSession.remoteMediaClient
                            if (playerClient != null) {
                                // Rewinds 10 seconds, clamped at zero; e.g. at 6000 ms the target
                                // is 0, at 25000 ms it is 15000.
                                val pos = playerClient.approximateStreamPosition
                                val newPos = Math.max(0L, pos - 10000L)
                                val seekOptionsBuilder = MediaSeekOptions.Builder()
                                seekOptionsBuilder.setPosition(newPos)
                                val seekOptions = seekOptionsBuilder.build()
                                playerClient.seek(seekOptions)

                                // The target position is saved to history and shown on the list
                                // right away, without waiting for the receiver to confirm the
                                // seek; the duration is the client's current value.
                                val nowPlaying = this.activity.nowPlayingRecord
                                if (nowPlaying != null) {
                                    this.activity.historyManager.logPlayback(newPos, playerClient.streamDuration, nowPlaying.originalUrl)
                                    this.activity.historyAdapter.updateProgress(nowPlaying.originalUrl, newPos, playerClient.streamDuration)
                                }
                            }
                        }
                    }
                }
            }
            15 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val context = this.activity.castContext
                if (context != null) {
                    val sessionManager = context.sessionManager
                    if (sessionManager != null) {
                        val activeSession = sessionManager.currentCastSession
                        if (activeSession != null) {
                            val playerClient = activeSession.remoteMediaClient
                            if (playerClient != null) {
                                val pos = playerClient.approximateStreamPosition
                                val dur = playerClient.streamDuration
                                // Forwards 10 seconds, clamped to the duration only when the
                                // duration is positive; e.g. at 55000 ms with 60000 ms total the
                                // target is 60000, while a duration of zero or less leaves 65000.
                                var newPos = pos + 10000L
                                if (dur > 0) {
                                    newPos = Math.min(dur, newPos)
                                }
                                val seekOptionsBuilder = MediaSeekOptions.Builder()
                                seekOptionsBuilder.setPosition(newPos)
                                val seekOptions = seekOptionsBuilder.build()
                                playerClient.seek(seekOptions)

                                val nowPlaying = this.activity.nowPlayingRecord
                                if (nowPlaying != null) {
                                    this.activity.historyManager.logPlayback(newPos, playerClient.streamDuration, nowPlaying.originalUrl)
                                    this.activity.historyAdapter.updateProgress(nowPlaying.originalUrl, newPos, playerClient.streamDuration)
                                }
                            }
                        }
                    }
                }
            }
            16 -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                val context = this.activity.castContext
                val sessionManager = context?.sessionManager
                val activeSession = sessionManager?.currentCastSession
                val playerClient = activeSession?.remoteMediaClient
                if (playerClient != null) {
                    val pos = playerClient.approximateStreamPosition
                    val dur = playerClient.streamDuration
                    // Progress is saved only for a positive position, so stopping before playback
                    // starts leaves stored progress untouched.
                    if (pos > 0) {
                        val nowPlaying = this.activity.nowPlayingRecord
                        if (nowPlaying != null) {
                            this.activity.historyManager.logPlayback(pos, dur, nowPlaying.originalUrl)
                            this.activity.historyAdapter.updateProgress(nowPlaying.originalUrl, pos, dur)
                        }
                    }
                }
                // The client is read again from the session; stop runs even when nothing was
                // recorded, and resetNowPlaying runs even when there is no session.
                val activeClient = activeSession?.remoteMediaClient
                activeClient?.stop()
                this.activity.resetNowPlaying()
            }
            else -> {
                val regex = MainActivity.DIACRITICS_PATTERN
                // The popup is anchored to the clicked view, so a null view throws here.
                val popup = PopupMenu(this.activity, v!!)
                val speeds = listOf(
                    Pair(0.75f, "0.75x"),
                    Pair(1.0f, "1.0x (Normal)"),
                    Pair(1.25f, "1.25x"),
                    Pair(1.5f, "1.5x"),
                    Pair(1.75f, "1.75x"),
                    Pair(2.0f, "2.0x"),
                    Pair(2.5f, "2.5x"),
                    Pair(3.0f, "3.0x"),
                    Pair(3.5f, "3.5x"),
                    Pair(4.0f, "4.0x")
                )

                // A speed counts as active when it is within 0.05 of the saved speed, which
                // absorbs float rounding; e.g. a saved 1.24 marks 1.25x, while 1.0 marks only the
                // Normal option.
                val activeSpeed = this.activity.historyManager.getPreferredSpeed()
                var index = 0
                for (opt in speeds) {
                    val bVal = opt.second
                    // The current speed is marked with a check
                    val labelPrefix = if (Math.abs(opt.first - activeSpeed) < 0.05f) "✓ " else "   "
                    // Unmarked labels are padded with spaces so they roughly line up with the
                    // marked one.
                    val labelNew = labelPrefix + bVal
                    // Item id and order are both the option's index
                    popup.menu.add(0, index, index, labelNew)
                    index++
                }

                // MenuItemListener receives the same speeds list whose indices are the menu item
                // ids.
                val listener = MenuItemListener(16, speeds, this.activity)
                popup.setOnMenuItemClickListener(listener)
                popup.show()
            }
        }
    }
}
