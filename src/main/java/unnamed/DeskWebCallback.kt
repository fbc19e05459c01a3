package unnamed

/** What the desk web page asks of its screen: open the app's launcher, or the VIP page. */
interface DeskWebCallback {
    fun onLaunch()

    fun onOpenVip()
}

/** The desk web page's callback, under the name its web view uses. */
typealias DeskWebListener = DeskWebCallback
