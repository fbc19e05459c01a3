/*
 * Marker interface that adds nothing to an extendable protobuf-lite message-or-builder.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteExtension extends GeneratedMessageLite.ExtendableMessageOrBuilder {}
