// Stand-in for the XPopup library (com.lxj.xpopup): the options a Builder hands to its popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean autoFocusEditText = true;
    public boolean isDestroyOnDismiss = false;
    public boolean autoDismiss = true;
    public PopupAnimation popupAnimation = null;
    public int animationDuration = -1;
    public boolean hasShadowBg = true;
    /** The colour behind the popup; 0 dims the screen the default way. */
    public int shadowBgColor = 0;
}
