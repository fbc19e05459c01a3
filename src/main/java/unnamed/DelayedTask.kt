/*
 * Runs a wrapped Runnable as a scheduled TaskNode and then reports completion to its queue.
 */
package unnamed

import kotlin.jvm.JvmField

class DelayedTask(@JvmField val block: Runnable, time: Long, queue: TaskQueue) :
  TaskNode(time, queue) {

  override fun run() {
    try {
      block.run()
    } finally {
      // Kept in finally so the queue is told the task ended even when the block throws.
      queue.onTaskFinished()
    }
  }

  override fun toString(): String {
    return "Task[" + DebugUtils.getClassName(block) + "@" + DebugUtils.getIdentityHash(block) + "" +
            ", $time, $queue]"
  }
}
