package unnamed;

import android.os.Handler;

import com.google.android.exoplayer2.Renderer;

/**
 * A factory for creating {@link Renderer} instances.
 */
public interface RendererFactory {

  /**
   * Creates a {@link Renderer} array.
   *
   * @return The {@link Renderer Renderers}.
   */
  Renderer[] createRenderers(Handler handler, VideoEventListener videoListener,
      AudioEventListener audioRendererEventListener, TextOutputListener textOutput, DrmSessionHandler drmSessionManager);

}
