/*
 * A Material TabLayout subclass that writes 10 into a private TabLayout field from each of its
 * three constructors, after the parent constructor has finished. If the reflection fails, the
 * error is caught and printed, and the field is left as it was.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {

    constructor(context: Context) : super(context){
        patchTabLayoutField()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        patchTabLayoutField()
    }
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        patchTabLayoutField()
    }

    // Sets a private TabLayout field to 10 via reflection
    private fun patchTabLayoutField() {
        try {
            // The field name comes from StringDecoder. If no such field exists, the resulting
            // exception lands in the catch below.
            val declaredField: Field = TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.isAccessible = true
            declaredField[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
