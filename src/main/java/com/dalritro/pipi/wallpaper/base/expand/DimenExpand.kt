package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels, under the names the views call it by. */
fun Context.dimenToPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)
@JvmName("dimenToPxOf")
fun dimenToPx(context: Context, @DimenRes id: Int): Int = context.dimenToPx(id)
fun Context.dimenPx(@DimenRes id: Int): Int = dimenToPx(id)
fun Context.dimensionPixelSize(@DimenRes id: Int): Int = dimenToPx(id)
fun Context.getDimenPx(@DimenRes id: Int): Int = dimenToPx(id)
fun Context.getDimensionPx(@DimenRes id: Int): Int = dimenToPx(id)
fun getDimenPixelSize(context: Context, @DimenRes id: Int): Int = context.dimenToPx(id)
fun getDimenPixels(context: Context, @DimenRes id: Int): Int = context.dimenToPx(id)

/** A dimension resource in exact pixels. */
fun getDimension(context: Context, @DimenRes id: Int): Float = context.resources.getDimension(id)
