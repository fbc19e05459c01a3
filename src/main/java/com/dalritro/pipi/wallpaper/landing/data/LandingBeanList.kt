/*
 * Serializable holder for a LandingBean list and a position; @Keep stops shrinking tools from
 * removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

@Keep
class LandingBeanList: Serializable {
	private var list: ArrayList<LandingBean>? = null
	var position = 0

	fun getListData(): ArrayList<LandingBean>? = list

	fun setListData(list: ArrayList<LandingBean>) {
		this.list = list
	}
}
