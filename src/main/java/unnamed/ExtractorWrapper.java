/*
 * Wraps an ExoPlayer Extractor so that it meets the ReusableExtractor contract. sniff does one
 * read against a shared position holder. seek rewinds to the start, and init hands the output to
 * the wrapped extractor. recreate builds a fresh extractor of the same concrete type with the
 * stored output and timestamp adjuster. It requires that the wrapped extractor is not a
 * timestamp-adjusting type.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.io.IOException;

/**
 * A {@link ReusableExtractor} that wraps {@link Extractor} instances.
 */
public final class ExtractorWrapper implements ReusableExtractor {

  /**
   * Shared by every instance; sniff ignores whatever seek position the read writes into it.
   */
  private static final PositionHolder positionHolder = new PositionHolder();

  private final DrmRequest extractorOutput;
  private final TimestampAdjuster timestampAdjuster;

  @VisibleForTesting
  public final Extractor extractor;

  public ExtractorWrapper(Extractor extractor, DrmRequest extractorOutput,
      TimestampAdjuster timestampAdjuster) {
    this.extractor = extractor;
    this.extractorOutput = extractorOutput;
    this.timestampAdjuster = timestampAdjuster;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // A match needs a single read to return RESULT_CONTINUE; end of input or a seek request both
    // count as no match.
    return extractor.read(input, positionHolder) == Extractor.RESULT_CONTINUE;
  }

  @Override
  public ReusableExtractor recreate() {
    // Precondition: recreate is only allowed when the wrapped extractor is neither a TsExtractor
    // nor a FragmentedMp4Extractor.
    Preconditions.checkState(!isTimestampAdjusting());

    Extractor newExtractor;
      // The instanceof tests run in order and the first match wins; a type that none of them
      // covers yields null.
      newExtractor =

          extractor instanceof CustomTsExtractor
              ? new CustomTsExtractor(extractorOutput.mode, timestampAdjuster)
              : extractor instanceof AdtsExtractor
                  ? new AdtsExtractor()
                  : extractor instanceof CustomAdtsExtractor
                      ? new CustomAdtsExtractor()
                          : extractor instanceof CustomOggExtractor
                              ? new CustomOggExtractor()
                              : extractor instanceof  Mp3Extractor
                                  ? new Mp3Extractor()
                              : null;

    // Any type not listed above ends here instead of returning a wrapper with no extractor.
    if (newExtractor == null) {
      throw new IllegalStateException(
              "Unexpected extractor type for recreation: "
                      + extractor.getClass().getSimpleName());
    }

    return new ExtractorWrapper(newExtractor,extractorOutput,timestampAdjuster);
  }

  @Override
  public boolean isTimestampAdjusting() {
    return extractor instanceof TsExtractor || extractor instanceof FragmentedMp4Extractor;
  }

  @Override
  public void seek() {
    // Resets to byte position 0 and time 0, so the next read starts from the beginning of the
    // input.
    extractor.seek(0, 0);
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public boolean isAudioExtractor(){
    // The same four audio types that recreate knows how to rebuild.
    return extractor instanceof AdtsExtractor || extractor instanceof CustomAdtsExtractor
            || extractor instanceof CustomOggExtractor || extractor instanceof Mp3Extractor;
  }

}
