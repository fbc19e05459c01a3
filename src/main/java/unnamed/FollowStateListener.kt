package unnamed

/** A view told by HomePresenter that its request changed the follow (or suggestion) state. */
interface FollowStateListener : BaseCallback {
    fun refreshState()
}
