// The fingertip flavour's second tab, a module absent from this tree: NatureTabsProvider falls back to it only when
// ARouter routes nothing, and needs no more of it than an empty tab page.
package com.fingertip.zjbz.nature.page

import androidx.fragment.app.Fragment

class FingerTipFTFragment : Fragment()
