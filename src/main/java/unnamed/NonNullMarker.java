/*
 * Empty marker interface carrying ExoPlayer's NonNullApi default-nonnull annotation.
 */
package unnamed;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface NonNullMarker {}
