package unnamed

/** Posted on the EventBus when the detail pager hides its page controls (a recommend dialog opened over it). */
class HideDetailEvent
