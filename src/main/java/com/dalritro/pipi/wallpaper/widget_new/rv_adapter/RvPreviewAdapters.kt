package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.PreviewWidget
import unnamed.WidgetInfo

// The renderers BaseWidget.WidgetFactory names in this package, drawn from their editor preview.
class XPanelSmartAdapter(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class QuickStartBarAdapter(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
class PictureShakeAvatarAdapter(appWidgetId: Int, info: WidgetInfo) : PreviewWidget(appWidgetId, info)
