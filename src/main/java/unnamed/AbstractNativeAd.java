package unnamed;

/** A loaded self-rendered native ad of one network, wrapping that network's ad object [T]. */
public abstract class AbstractNativeAd<T> {
}
