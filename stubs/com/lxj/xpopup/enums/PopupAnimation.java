// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: the popup animations callers name.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation, ScaleAlphaFromCenter, TranslateFromBottom
}
