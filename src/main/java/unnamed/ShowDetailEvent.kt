package unnamed

/** Posted on the EventBus when the detail pager shows its page controls again (a recommend dialog closed). */
class ShowDetailEvent
