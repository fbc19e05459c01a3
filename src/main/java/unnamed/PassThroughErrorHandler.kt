package unnamed

/**
 * An [ErrorHandler] that handles no throwable itself.
 */
class PassThroughErrorHandler(next: ErrorHandler?) : AbstractErrorHandler(next) {

    override fun canHandle(t: Throwable) = false

}
