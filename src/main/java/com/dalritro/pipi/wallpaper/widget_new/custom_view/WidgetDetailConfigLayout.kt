/*
 * Presents the editor panel for one widget being configured: it shows only the setting editors the
 * attached provider asks for, passes each user change on to that provider, and records what was
 * offered and what was changed so both can be sent as one tracking event. Construction posts
 * inflation of the child layout and then listener binding. attachProvider stores the provider,
 * registers this view as its callback and posts refreshViews, which hides every editor, then shows
 * and fills the ones matching the provider's edit configs and adds their names to configNames.
 * Each editor callback calls the provider and then recordConfig, which raises the change flag and
 * adds a description to configValues. submit joins both sets for the current widget code and
 * tracks them only when both are non-empty.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import unnamed.BaseWidgetView
import unnamed.EffectEvent
import unnamed.EventTracker3
import unnamed.QuickStartAppListener
import unnamed.StringDecoder

/**
 * 组件详情页配置布局
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), QuickStartAppListener {
    /**
     * The widget being edited. It stays null until attachProvider or the baseAppWidgetEditProvider
     * setter assigns it. Every use goes through a safe call, so editor callbacks that fire before
     * a provider is attached skip the provider call but still reach recordConfig.
     */
    private var editProvider: BaseWidgetView? = null

    /**
     * Raised by recordConfig on any edit and cleared at the start of refreshViews, so it shows
     * whether anything changed since the editors were last filled for the current provider.
     */
    private var changed = false

    /**
     * Setting names offered to the user, one set per widget code, filled in refreshViews. Because
     * the set is reused across refreshes and is a HashSet, calling refreshViews again for the same
     * code adds no duplicates.
     */
    private val configNames = mutableMapOf<String, HashSet<String>>() // 已配置的配置名称
    /**
     * Descriptions of settings the user actually changed, one set per widget code, filled by
     * recordConfig. Joining a HashSet gives no defined order, so the reported item string can list
     * entries in any order.
     */
    private val configValues = mutableMapOf<String, HashSet<String>>()

    /**
     * Unlike attachProvider, assigning this property neither registers the callback nor refreshes
     * the editors; it only swaps the provider used by later calls.
     */
    var baseAppWidgetEditProvider: BaseWidgetView?
        get() = editProvider
        set(value) {
            editProvider = value
        }


    var isChange: Boolean
        get() = changed
        set(value) {
            changed = value
        }


    /**
     * The child editors exist only after inflateLayout, so binding must come after it. Both steps
     * are posted so that they run together on the main thread after construction.
     */
    init {
        post {
            inflateLayout()
            bindListeners()
        }
    }

    /**
     * Records one edit for the current widget code. An explicit value is stored as it stands;
     * otherwise the description mapped to clazz in EditConfig.descMapping is stored. For example,
     * a text colour pick stores descMapping[TextColor], a custom text edit stores that field's
     * title, and a class with no mapping stores nothing but still raises the change flag.
     */
    private fun <T : EditConfig> recordConfig(clazz: Class<T>, value: String = "") {
        isChange = true
        // When no provider is attached, every entry shares one fallback key.
        val code = editProvider?.dataHolder?.code ?: ""
        if (value.isNotEmpty()) {
            // Fetches the existing set for the code, or creates one, adds the value and writes the
            // set back. A repeated value is stored only once.
            configValues[code] = (configValues[code] ?: HashSet<String>()).apply {
                add(value)
            }
        } else {
            EditConfig.descMapping[clazz]?.let {
                configValues[code] = (configValues[code] ?: HashSet<String>()).apply {
                    add(it)
                }
            }
        }
    }

    /**
     * Rebuilds the visible editors from the current provider's edit configs and adds their names
     * to configNames. It looks children up by id, so it must run after inflateLayout;
     * attachProvider ensures this by posting it.
     */
    private fun refreshViews() {
        changed = false
        // Every editor is hidden first so that editors shown for an earlier provider do not stay
        // visible when the new one does not ask for them.
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).visibility = GONE
        findViewById<BackgroundColorView>(R.id.backgroundColorView).visibility = GONE
        findViewById<TextColorView>(R.id.textColorView).visibility = GONE
        findViewById<StudentGenderView>(R.id.studentGenderView).visibility = GONE
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).visibility = GONE
        findViewById<PhotoSelectView>(R.id.photoSelectView).visibility = GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = GONE
        findViewById<IconColumnView>(R.id.iconColumView).visibility = GONE
        findViewById<IconCornerView>(R.id.iconCornerView).visibility = GONE
        findViewById<CurAppView>(R.id.curAppView).visibility = GONE
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).visibility = GONE
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).visibility = GONE
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).visibility = GONE
        findViewById<CustomTextInputView>(R.id.customTextInputView).visibility = GONE
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).visibility = GONE
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).visibility = GONE
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).visibility = GONE
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).visibility = GONE
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).visibility = GONE
        findViewById<CustomAvatarView>(R.id.customAvatarView).visibility = GONE
        findViewById<AirConditionerEditView>(R.id.airConditionerView).visibility = GONE
        findViewById<CustomAreaView>(R.id.customAreaView).visibility = GONE

        // With no provider, or no configs, all editors stay hidden and the stored names for the
        // code are written back unchanged.
        val configs = editProvider?.getEditConfigs() ?: emptyList()
        val code = editProvider?.dataHolder?.code ?: ""
        // Reusing the stored set means names collect across refreshes for the same code rather
        // than being replaced.
        val names = configNames[code] ?: HashSet()

        // Each config type maps to exactly one editor view. If the same type appears twice, the
        // same view is filled twice and the later config wins.
        for (config in configs) {
            when (config) {
                is EditConfig.BackgroundColor -> {
                    findViewById<BackgroundColorView>(R.id.backgroundColorView).apply {
                        visibility = VISIBLE
                        selectBackgroundColor(config)
                        // The background colour editor takes its aspect ratio from the provider's
                        // preview size, whereas the photo editor below uses the default size.
                        updateAspectRatio(baseAppWidgetEditProvider?.getPreviewSize())
                    }
                }
                is EditConfig.TextColor -> {
                    findViewById<TextColorView>(R.id.textColorView).apply {
                        visibility = VISIBLE
                        setTextColor(config)
                    }
                }
                is EditConfig.Alpha -> {
                    findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).apply {
                        visibility = VISIBLE
                        applyAlpha(config)
                    }
                }
                is EditConfig.StudentGender -> {
                    findViewById<StudentGenderView>(R.id.studentGenderView).apply {
                        visibility = VISIBLE
                        setGender(config)
                    }
                }
                is EditConfig.TimeFormat -> {
                    findViewById<ClockTimeFormatView>(R.id.timeFormatView).apply {
                        visibility = VISIBLE
                        setTimeFormat(config)
                    }
                }
                is EditConfig.PhotoSelect -> {
                    findViewById<PhotoSelectView>(R.id.photoSelectView).apply {
                        visibility = VISIBLE
                        updateAspectRatio(baseAppWidgetEditProvider?.getDefaultSize())
                    }
                }
                is EditConfig.IconColumnNum -> {
                    findViewById<IconColumnView>(R.id.iconColumView).apply {
                        visibility = VISIBLE
                        update(config.iconColumnNumBean)
                    }
                }
                is EditConfig.IconCorner -> {
                    findViewById<IconCornerView>(R.id.iconCornerView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.AppSelect -> {
                    findViewById<CurAppView>(R.id.curAppView).apply {
                        visibility = VISIBLE
                        // The editor is made visible even when quickBean is null, but it is then
                        // neither updated nor given the app list.
                        config.quickBean?.let {
                            update(it)
                            localAppList = baseAppWidgetEditProvider?.getApps()
                        }
                    }
                }
                is EditConfig.MultiPhotoSelect -> {
                    findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView).apply {
                        visibility = VISIBLE
                        update(config)
                        // With no provider the editor receives an empty list of aspect ratios.
                        replaceAspectRatios(baseAppWidgetEditProvider?.getSupportedSizes() ?: emptyList())
                    }
                }
                is EditConfig.PicturePollingInterval -> {
                    findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView).apply {
                        visibility = VISIBLE
                        setInterval(config)
                    }
                }
                is EditConfig.PictureBorder -> {
                    findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.CustomText -> {
                    findViewById<CustomTextInputView>(R.id.customTextInputView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.SpecialEffects -> {
                    findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.WoodenFishSound -> {
                    findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.WoodenFishTappingMethod -> {
                    findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.MemorialDaySetting -> {
                    findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.DesktopAudioSetting -> {
                    findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.CustomAvatar -> {
                    findViewById<CustomAvatarView>(R.id.customAvatarView).apply {
                        visibility = VISIBLE
                        update(config, baseAppWidgetEditProvider?.getAvatarBeans() ?: ArrayList<CustomAvatarBean>())
                        // The fallback Size(4, 3) is used only when there is no provider. If the
                        // provider returns an empty list, the check below skips setItemSize, so
                        // the item keeps whatever size it had.
                        val sizes = baseAppWidgetEditProvider?.getSupportedSizes() ?: listOf(Size(4, 3))
                        if (sizes.isNotEmpty()) {
                            setItemSize(sizes[0])
                        }
                    }
                }
                is EditConfig.AirConditioner -> {
                    findViewById<AirConditionerEditView>(R.id.airConditionerView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
                is EditConfig.CustomAreaWeather -> {
                    findViewById<CustomAreaView>(R.id.customAreaView).apply {
                        visibility = VISIBLE
                        update(config)
                    }
                }
            }

            // A second pass chooses the name reported for each config. Custom text uses its own
            // title, so several text fields are reported separately. Desktop audio contributes
            // four fixed names. Every other type uses its descMapping entry and is skipped when it
            // has none; the trailing Unit only completes the expression.
            when (config) {
                is EditConfig.CustomText -> {
                    names.add(config.title)
                }
                is EditConfig.DesktopAudioSetting -> {
                    names.addAll(setOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                }
                else -> {
                    EditConfig.descMapping[config.javaClass]?.let {
                        names.add(it)
                    } ?: Unit
                }
            }
        }

        // The write-back matters when names was newly created for a code seen for the first time.
        configNames[code] = names
    }

    /**
     * Each editor's callback follows the same pattern: call the provider with the new choice, then
     * recordConfig with the matching config class so the change is counted for submit. Callbacks
     * that only navigate, preview or forward a click do not record anything.
     */
    private fun bindListeners() {
        findViewById<ThemeStyleView>(R.id.themeStyleView).setListeners(object : ThemeStyleView.OnThemeSelectedListener {
            override fun onThemeSelected(theme: WidgetTheme) {
            }
        })
        findViewById<BackgroundColorView>(R.id.backgroundColorView).setListeners(object : BackgroundColorView.ColorChooseListener {
            override fun onColorChosen(choose: BackgroundColorChoose) {
                baseAppWidgetEditProvider?.setBackgroundChoose(choose)
                recordConfig(EditConfig.BackgroundColor::class.java)
            }
        })
        findViewById<BackgroundAlphaView>(R.id.backgroundAlphaView).setListeners(object : BackgroundAlphaView.AlphaChangeListener {
            override fun onAlphaChanged(alpha: Int) {
                baseAppWidgetEditProvider?.setRowCount(alpha)
                recordConfig(EditConfig.Alpha::class.java)
            }
        })
        findViewById<TextColorView>(R.id.textColorView).setListeners(object : TextColorView.ColorSelectListener {
            override fun onColorSelected(bean: ColorBean) {
                baseAppWidgetEditProvider?.setColor(bean)
                recordConfig(EditConfig.TextColor::class.java)
            }
        })
        findViewById<StudentGenderView>(R.id.studentGenderView).listener = object : StudentGenderView.GenderChangeListener {
            override fun onGenderSelected(gender: Int) {
                baseAppWidgetEditProvider?.setColumnCount(gender)
                recordConfig(EditConfig.StudentGender::class.java)
            }
        }
        findViewById<ClockTimeFormatView>(R.id.timeFormatView).setListener(object : ClockTimeFormatView.FormatChangeListener {
            override fun onFormatChanged(format24Hour: Boolean) {
                isChange = true
                baseAppWidgetEditProvider?.setAnimated(format24Hour)
                recordConfig(EditConfig.TimeFormat::class.java)
            }
        })
        findViewById<PhotoSelectView>(R.id.photoSelectView).listener = object : PhotoSelectView.PhotoSelectListener {
            override fun onPhotoSelected(photoId: String) {
                baseAppWidgetEditProvider?.setTitle(photoId)
                recordConfig(EditConfig.PhotoSelect::class.java)
            }
        }
        findViewById<IconColumnView>(R.id.iconColumView).listener = object : IconColumnView.IconColumnListener {
            override fun onColumnNumChanged(bean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumns(bean)
                recordConfig(EditConfig.IconColumnNum::class.java)
            }
        }
        findViewById<IconCornerView>(R.id.iconCornerView).listener = object : IconCornerView.IconCornerListener {
            override fun onCornerChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(corner)
                recordConfig(EditConfig.IconCorner::class.java)
            }
        }
        findViewById<CurAppView>(R.id.curAppView)?.listener = object : CurAppView.OnAppSelectedListener {
            override fun onAppSelected(bean: QuickStartAppBean) {
                baseAppWidgetEditProvider?.addApp(bean)
                recordConfig(EditConfig.AppSelect::class.java)
            }
        }
        findViewById<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.selectedListener = object : MultiPhotoSelectView.OnPhotoSelectedListener {
            override fun onPhotoRemoved(photoId: Int) {
                baseAppWidgetEditProvider?.setProgress(photoId)
                recordConfig(EditConfig.MultiPhotoSelect::class.java)
            }

            // A click on an item is passed to the provider without recordConfig, so it does not
            // count as a change on its own.
            override fun onItemClicked(idx: Int, photoId: Int) {
                baseAppWidgetEditProvider?.setSpacing(idx, photoId)
            }
        }
        findViewById<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.listener = object : PicturePollingIntervalView.OnIntervalChangedListener {
            override fun onIntervalChanged() {
                recordConfig(EditConfig.PicturePollingInterval::class.java)
            }
        }
        findViewById<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.listener = object : PictureBorderSelectView.BorderSelectListener {
            override fun onBorderSelected() {
                // The source and referrer come from the detail screen's current state. The
                // activity is held through a weak reference, so if the state or the activity is
                // gone, the fallback values are sent instead.
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "", referrer = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: ""))
                baseAppWidgetEditProvider?.clearAll()
                recordConfig(EditConfig.PictureBorder::class.java)
            }
        }
        findViewById<CustomTextInputView>(R.id.customTextInputView)?.setListener(object : CustomTextInputView.TextInputListener {
            override fun onTextChanged(text: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.refresh()
                // The title is passed as the value, so each edited text field is recorded under
                // its own title rather than under one shared description.
                recordConfig(text.javaClass, text.title)
            }
        })
        findViewById<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.listener = object : SpecialEffectsSelectView.OnEffectSelectedListener {
            override fun onEffectChanged() {
                baseAppWidgetEditProvider?.finishEditing()
                recordConfig(EditConfig.SpecialEffects::class.java)
            }
        }
        findViewById<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.listener = object : WoodenFishSoundListView.OnSoundChangeListener {
            override fun onSoundSelected(resId: String) {
                baseAppWidgetEditProvider?.setLabel(resId)
                recordConfig(EditConfig.WoodenFishSound::class.java)
            }
        }
        findViewById<WoodenFishTappingView>(R.id.woodenFishTappingView)?.listener = object : WoodenFishTappingView.OnAutoChangeListener {
            override fun onAutoChanged(autoTap: Boolean) {
                baseAppWidgetEditProvider?.setLocked(autoTap)
                recordConfig(EditConfig.WoodenFishTappingMethod::class.java)
            }
        }
        findViewById<MemorialDaySettingView>(R.id.memorialDaySettingView)?.listener = object : MemorialDaySettingView.OnChangedListener {
            override fun onChanged() {
                baseAppWidgetEditProvider?.dismissEditor()
                recordConfig(EditConfig.MemorialDaySetting::class.java)
            }
        }
        findViewById<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.updateListener = object : DesktopAudioSettingView.UpdateListener {
            override fun onUpdate() {
                // This update reaches the provider without being recorded; only onVoiceChanged
                // records, and it uses the describe text as the value.
                baseAppWidgetEditProvider?.clearSelection()
            }

            override fun onVoiceChanged(describe: String) {
                recordConfig(EditConfig.DesktopAudioSetting::class.java, describe)
            }
        }
        findViewById<CustomAvatarView>(R.id.customAvatarView)?.listener = object : CustomAvatarView.AvatarSelectListener {
            override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.showDialog()
                recordConfig(EditConfig.DesktopAudioSetting::class.java)
            }
        }
        findViewById<AirConditionerEditView>(R.id.airConditionerView)?.listener = object : AirConditionerEditView.Listener {
            override fun onEffectToggled(active: Boolean) {
                baseAppWidgetEditProvider?.setVisible(active)
                recordConfig(EditConfig.AirConditioner::class.java)
            }

            override fun onOpenControl() {
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "", referrer = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: ""))

                // Opens the detail screen for another widget type and passes along the current
                // widget's code, after tracking the tap with the same source and referrer as the
                // other events.
                WidgetDetailAct.startWithCode(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.dataHolder?.code ?: ""
                )
            }

            override fun onOpenSettings() {
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageName = WidgetDetailAct.getCurrentWidgetState()?.currentWidgetCode ?: "",
                    source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "", referrer = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: ""))

                WidgetDetailAct.startWithCode(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.dataHolder?.code ?: ""
                )
            }

            override fun onPreview() {
                // Only posts an effect event on the default EventBus; the panel itself changes no
                // state and records nothing.
                EventBus.getDefault().post(EffectEvent(SpecialEffects.Cold.effectName))
            }
        }
        findViewById<CustomAreaView>(R.id.customAreaView).listener = object : CustomAreaView.OnLocationSelectedListener {
            override fun onLocationSelected(bean: LocationBean, location: Boolean) {
                // The weather is fetched for every selection, but the setting counts as changed
                // only when the location flag is true.
                baseAppWidgetEditProvider?.fetchWeather(bean)
                if (location) {
                    recordConfig(EditConfig.CustomAreaWeather::class.java)
                }
            }
        }
    }

    /**
     * The layout is inflated with this view as parent and attached to it, so its children become
     * direct children and findViewById can reach them.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * Attaches the widget to edit and schedules the editors to be rebuilt for it. The refresh is
     * posted, not run at once, so it queues behind the inflation posted in init when
     * attachProvider is called right after construction.
     */
    fun attachProvider(provider: BaseWidgetView) {
        this.editProvider = provider
        // Registering this view lets the provider call back into onAppSelected.
        provider.setCallback(this)

        post {
            refreshViews()
        }
    }

    /**
     * Callback from the provider. Only editors that are currently visible are updated; hidden ones
     * keep their old state until the next refresh.
     */
    override fun onAppSelected(bean: QuickStartAppBean) {
        if (findViewById<CurAppView>(R.id.curAppView).visibility == VISIBLE)
            findViewById<CurAppView>(R.id.curAppView).update(bean)

        if (findViewById<PhotoSelectView>(R.id.photoSelectView).visibility == VISIBLE)
            findViewById<PhotoSelectView>(R.id.photoSelectView).updateAspectRatio(editProvider?.getDefaultSize())
    }

    /**
     * Sends one tracking event with the names of the settings offered (group) and the settings
     * changed (item) for the current code, each joined with a separator. Example: offered {A, B}
     * and changed {B} sends group A, B and item B; if nothing was changed, item is empty and no
     * event is sent.
     */
    fun submit() {
        val code = editProvider?.dataHolder?.code ?: ""
        val group = configNames[code]?.joinToString(StringDecoder.decode("")) ?: ""
        val item = configValues[code]?.joinToString(StringDecoder.decode("")) ?: ""
        if (group.isNotEmpty() && item.isNotEmpty()) {
            EventTracker3.track(StringDecoder.decode(""), EventTracker3.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), group, item,
                source = WidgetDetailAct.getCurrentWidgetState()?.weakAct?.get()?.resolveDisplayCode() ?: "", referrer = WidgetDetailAct.getCurrentWidgetState()?.unlockWay ?: ""))
        }
        // This runs whether or not the event was sent.
        editProvider?.onAttachedToWindow()
    }
}
