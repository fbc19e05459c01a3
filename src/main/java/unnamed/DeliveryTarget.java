/*
 * Receiver that reports per AnnotationName type whether it accepts items, then takes them in
 * batches.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface DeliveryTarget extends DeliveryBase {

    boolean accepts(@NotNull AnnotationName type);

    void deliverBatch(@NotNull AnnotationName type, @NotNull Collection<DeliveryItem> datas);
}
