/*
 * Decides whether a group of ad loaders can start and shows the best available ad, swapping in
 * other loaders when the one at the head cannot be used. canStart walks the head loader, replacing
 * and rechecking it until one passes or no replacement is left. The static loadAndShow does the
 * showing. It takes a loader from the group or from AdLoaderSelector, tries a direct show, and
 * falls back to the best-ranked or next polled loader by re-entering showAd. Otherwise it compares
 * the loader with alternatives, through pickLoader or pickLoaders depending on sortEnabled, before
 * showing a duplicate. All steps work on the group's shared state (loaders, logBuffer, filled,
 * sessionId, adListener), and groups with no loader fall back to mainLaunched.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Keeps its show logic in a public static method taking any BaseAdLoaderGroup, so the same
 * selection and fallback flow can run on a group other than this one.
 */
public class MediationAdGroup extends BaseAdLoaderGroup {
    /**
     * placeId and linkUrl are inherited fields read after the base constructor has run; the
     * resulting routeText prefixes every log message written by this class.
     */
    public MediationAdGroup(AdRequestConfig2 reporter) {
        super(reporter);
        routeText = StringDecoder.decode("") + placeId + StringDecoder.decode("")
                + reporter.getTag() + StringDecoder.decode("")
                + linkUrl + StringDecoder.decode("");
    }

    /**
     * Returns true when the head loader has not started (none of loading, loaded or preloaded). If
     * it has started but is invalid or AdLoaderCache4.isAdReady flags it, it is swapped for
     * nextLoaderFor's result and the check repeats recursively. Example: a preloaded, invalid head
     * with a loaded, valid successor removes the head, prepends the successor, and the recursive
     * call returns true for it.
     */
    @Override
    public boolean canStart() {
        long startTime = System.currentTimeMillis();

        AdLoader poll = pollValidLoader(true);
        if (poll != null) {
            // Only a loader that has begun work and is then found invalid, or flagged by
            // isAdReady, needs replacing; anything else at the head is accepted below.
            if ((poll.isLoading() || poll.isLoaded() || poll.isPreloaded())
                    && (poll.isInvalid() || AdLoaderCache4.isAdReady(poll))) {
                // The replacement is requested with the same preloaded flag as the loader it
                // replaces.
                AdLoader poll1 = nextLoaderFor(poll.isPreloaded());
                if (poll1 != null) {
                    LogHelper.infoFlagged(productName, routeText + StringDecoder.decode("") + poll1.getLoaderInfo(), brandName);
                    logBuffer.append(StringDecoder.decode(""));
                    // Removal must precede prependLoader so the recursive canStart polls the
                    // replacement rather than the rejected loader.
                    removeLoaderSilently(poll);
                    prependLoader(poll1);
                    boolean canStart = canStart();

                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1781681430402L) {
                        System.out.println(endTime + "");
                    }
                    return canStart;
                } else {

                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1781681430402L) {
                        System.out.println(endTime + "");
                    }
                    return false;
                }
            } else {

                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1781681430402L) {
                    System.out.println(endTime + "");
                }
                return true;
            }
        } else {
            // With no valid loader in this group, the answer comes from the fallback group, or is
            // false when there is none.
            if (mainLaunched != null) {
                boolean canStart = mainLaunched.canStart();

                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1781681430402L) {
                    System.out.println(endTime + "");
                }
                return canStart;
            } else {

                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1781681430402L) {
                    System.out.println(endTime + "");
                }
                return false;
            }
        }

    }

    // Highest ecpm wins, then priority, then weight.
    private static AdLoader pickBestLoader(List<AdLoader> loaders) {

        long startTime = System.currentTimeMillis();

        // An empty list returns null, and a full tie on all three keys keeps the earlier loader
        // because every comparison is strict.
        AdLoader bestLoader = null;
        for (AdLoader loader : loaders) {

            if (bestLoader == null) {
                bestLoader = loader;
                continue;
            }
            // Example: ecpm 5 priority 1, then ecpm 5 priority 2, makes the second best; a later
            // ecpm 6 loader then wins whatever its priority.
            if (bestLoader.getEcpm() == loader.getEcpm()) {
                if (bestLoader.getPriority() == loader.getPriority()) {
                    if (bestLoader.getWeight() < loader.getWeight()) {
                        bestLoader = loader;
                    }
                } else if (bestLoader.getPriority() < loader.getPriority()) {
                    bestLoader = loader;
                }
            } else if (bestLoader.getEcpm() < loader.getEcpm()) {
                bestLoader = loader;
            }
        }

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1781681430402L) {
            System.out.println(endTime + "");
        }

        return bestLoader;
    }

    /**
     * Runs the shared flow with this group; since loadAndShow itself calls group.showAd after
     * swapping loaders, retries for this class re-enter loadAndShow.
     */
    @Override
    public void showAd(final Activity activity, final int specifyAdStyle) {

        long startTime = System.currentTimeMillis();

        loadAndShow(this, activity, specifyAdStyle);

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1781681430402L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Picks a loader, tries a direct show, and on failure retries with a replacement or reports
     * failure to adListener. A usable loader is compared against alternatives, and a duplicate of
     * the winner is shown. Every path either shows something, re-enters showAd, or calls
     * onAdFailed / reportNoFill.
     */
    public static void loadAndShow(final BaseAdLoaderGroup group, final Activity activity, final int specifyAdStyle) {
        long startTime = System.currentTimeMillis();
        LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));

        AdLoader loader3 = group.fetchLoader(true);
        // Ranked before the list is changed, so the best loader may be the same object as the
        // fetched one, which the fallback below checks for.
        AdLoader sorted = pickBestLoader(group.loaders);

        if (group.loaders.size() > 0) {

            group.getAdConfig().refresh(group.sessionId);
        }
        // Nothing in the group: ask the selector for this placeId's loaders, using only the first
        // and prepending it so later fetches see it.
        if (loader3 == null) {

            boolean loadAdConfig = true;

            AdLoader[] loaders = AdLoaderSelector.chooseLoaders(group.placeId, group.adConfig, null, loadAdConfig, false);

            loader3 = loaders.length > 0 ? loaders[0] : null;
            if (loader3 != null) {

                group.filled = true;
                group.prependLoader(loader3);
            } else {
                LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));
            }
        }
        if (loader3 != null) {

            // Binding happens before any check so error reporting and showing below act on behalf
            // of this group.
            loader3.bindGroup(group);
            LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));
            boolean invalid = loader3.isInvalid();
            boolean stale = AdLoaderCache4.isAdReady(loader3);
            // Direct show is attempted only when neither the invalid nor the isAdReady check
            // failed, and AdPoolLoader2 allows it for the source type, position and whether
            // priority is zero.
            boolean directShow = !invalid && !stale && AdPoolLoader2.canShowDirectly(loader3.getAdSource()
                    .getSourceType(), loader3.getPositionId(), loader3.getPriority() == 0);
            boolean shown = directShow && group.tryShow(loader3);
            // A successful direct show is folded into invalid, so a shown loader takes the
            // replacement path below and is not shown again.
            invalid = shown || invalid;
            if ((invalid) || stale) {

                ErrorResult errorResult = group.createError(loader3, invalid, stale);
                LogHelper.info(group.productName, group.routeText + errorResult.getMessage() + StringDecoder.decode("") + loader3.getLoaderInfo());
                // The best-ranked loader, when different, is taken straight out of the list.
                // Otherwise loader3 is dropped and another is polled with the same preloaded flag,
                // and a poll that returns loader3 itself counts as no replacement.
                if (sorted != null && sorted != loader3) {
                    group.loaders.remove(sorted);

                    LogHelper.infoFlagged(group.productName, group.routeText + StringDecoder.decode("") + sorted.getLoaderInfo(), group.brandName);
                } else {
                    group.removeLoaderSilently(loader3);
                    AdLoader sorted2 = group.pollLoader(loader3.isPreloaded(), true);
                    sorted = (sorted2 != loader3) ? sorted2 : null;
                    if (sorted != null) {

                        LogHelper.infoFlagged(group.productName, group.routeText + StringDecoder.decode("") + sorted.getLoaderInfo(), group.brandName);
                    }
                }
                // The replacement goes to the head and showAd starts the selection again with it.
                if (sorted != null) {

                    LogHelper.info(group.productName, group.routeText + StringDecoder.decode("") + sorted.getLoaderInfo());
                    group.logBuffer.append(StringDecoder.decode(""));
                    group.detachLoader(loader3, false);
                    group.prependLoader(sorted);
                    group.showAd(activity, specifyAdStyle);
                } else {
                    LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));

                    // The failure text passed to reportShowFailed is the error code, a separator
                    // and the error message.
                    StringBuilder builder = new StringBuilder();
                    builder.append(errorResult.getCode());
                    builder.append(StringDecoder.decode(""));
                    builder.append(errorResult.getMessage());
                    loader3.reportShowFailed(group.getAdConfig(), builder.toString());
                    AdListener adListener = group.adListener;
                    if (adListener != null) {
                        adListener.onAdFailed(errorResult);
                    }

                    long endTime = System.currentTimeMillis() - startTime;
                    if (endTime > 1781681430402L) {
                        System.out.println(endTime + "");
                    }
                    return;
                }

                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1781681430402L) {
                    System.out.println(endTime + "");
                }
                return;
            } else {
                LogHelper.debug(group.productName, group.routeText + StringDecoder.decode("") + loader3.getLoaderInfo());
            }
            // The preferred flag steers which alternative pickLoader or pickLoaders offers.
            boolean preferred = AdFilter.isPreferred(loader3);
            // Without sorting there is one alternative from pickLoader; with sorting pickLoaders
            // returns an array whose first entry is the replacement and second the loader it was
            // compared with.
            if (!group.sortEnabled) {

                sorted = group.pickLoader(loader3, preferred);
                if (sorted != null) {
                    group.logBuffer.append(StringDecoder.decode(""));
                    group.removeLoaderSilently(loader3);
                    group.prependLoader(sorted);
                    // The displaced loader goes back to the session pool, and the config is
                    // refreshed, only if it is not still loading.
                    if (!loader3.isLoading()) {
                        group.putLoader(group.sessionId, loader3);
                        group.getAdConfig().refresh(group.sessionId);
                    }
                    LogHelper.debug(group.productName, group.routeText + StringDecoder.decode("")
                            + sorted.getEcpm() + StringDecoder.decode("")
                            + loader3.getEcpm() + StringDecoder.decode(""));
                    loader3 = sorted;
                } else {
                    // No alternative and AdFilter blocks this loader: count it, pool it or destroy
                    // it if still loading, clear filled and fail with -500.
                    if (AdFilter.isBlocked(loader3)) {
                        StringDecoder.decode("");
                        LogHelper.warn(group.productName, group.routeText + StringDecoder.decode(""));

                        StatisticsReporter.increaseCount(loader3.getSourceId(), 1);
                        if (!loader3.isLoading()) {
                            group.logBuffer.append(StringDecoder.decode(""));
                            group.removeLoaderSilently(loader3);
                            group.putLoader(group.sessionId, loader3);
                            group.getAdConfig().refresh(group.sessionId);
                        } else {
                            LogHelper.debug(group.productName, group.routeText + StringDecoder.decode(""));
                            loader3.destroy();
                        }

                        group.filled = false;
                        AdListener adListener = group.adListener;
                        if (adListener != null) {
                            adListener.onAdFailed(new ErrorResult(-500, StringDecoder.decode("")));
                        }

                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1781681430402L) {
                            System.out.println(endTime + "");
                        }
                        return;
                    }
                    LogHelper.debug(group.productName, group.routeText + StringDecoder.decode(""));
                }
            } else {

                // Only the first two entries of the returned array are read.
                AdLoader[] triple = group.pickLoaders(loader3, preferred);
                AdLoader otherLoader = triple[0];
                AdLoader comparedLoader = triple[1];
                if (otherLoader != null) {

                    // A loading loader is destroyed before being replaced.
                    if (loader3.isLoading()) {
                        loader3.destroy();
                    }
                    group.logBuffer.append(StringDecoder.decode(""));
                    group.removeLoaderSilently(loader3);
                    group.prependLoader(otherLoader);
                    if (!loader3.isLoading()) {
                        group.putLoader(group.sessionId, loader3);
                        group.getAdConfig().refresh(group.sessionId);
                    }
                    if (AdFilter.isBlocked(loader3)) {

                        StatisticsReporter.increaseCount(loader3.getSourceId(), 1);
                    }
                    LogHelper.debug(group.productName, group.routeText + StringDecoder.decode("")
                            + otherLoader.getEcpm() + StringDecoder.decode("")
                            + loader3.getEcpm() + StringDecoder.decode(""));
                } else {
                    if (AdFilter.isBlocked(loader3)) {
                        StringDecoder.decode("");
                        LogHelper.warn(group.productName, group.routeText + StringDecoder.decode(""));

                        StatisticsReporter.increaseCount(loader3.getSourceId(), 1);
                        if (!loader3.isLoading()) {
                            group.logBuffer.append(StringDecoder.decode(""));
                            group.removeLoaderSilently(loader3);
                            group.putLoader(group.sessionId, loader3);
                            group.getAdConfig().refresh(group.sessionId);
                        } else {
                            LogHelper.debug(group.productName, group.routeText + StringDecoder.decode(""));
                            loader3.destroy();
                        }

                        group.filled = false;
                        AdListener adListener = group.adListener;
                        if (adListener != null) {
                            adListener.onAdFailed(new ErrorResult(-500, StringDecoder.decode("")));
                        }

                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime > 1781681430402L) {
                            System.out.println(endTime + "");
                        }
                        return;
                    }
                    LogHelper.debug(group.productName, group.routeText + StringDecoder.decode(""));

                    // Not blocked and no alternative: the loader stands in as its own replacement
                    // so the chaining below still runs.
                    otherLoader = loader3;
                }
                // Chaining links replacement, original and compared loader only when the config
                // does not already contain the replacement.
                if (group.getAdConfig() != null && !group.getAdConfig().contains(null, otherLoader)) {
                    AdChainHelper.chain(otherLoader, loader3, comparedLoader);
                }
                loader3 = otherLoader;
            }
            // The loader is not shown itself. A duplicate is built with the group's context,
            // config, reporter, id and listener, then bound and shown; a loader the config already
            // contains is reported as no fill instead.
            if (group.getAdConfig() != null && !group.getAdConfig().contains(null, loader3)) {

                loader3 = loader3.duplicate(group.context, group.getAdConfig(), group.reporter, group.groupId, group.adListener);

                loader3.bindGroup(group);

                loader3.show(activity, specifyAdStyle);
            } else {
                group.reportNoFill(loader3);
            }
        } else {
            // No loader from the group or the selector: defer to the fallback group when one
            // exists.
            if (group.mainLaunched != null) {

                LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));
                group.mainLaunched.showAd(activity, specifyAdStyle);
            } else {
                LogHelper.info(group.productName, group.routeText + StringDecoder.decode(""));
                group.filled = false;
                int i;
                String message;
                // Failure code 509 when the config limits this group id, otherwise 500.
                if (group.getAdConfig().isLimited(group.groupId)) {
                    i = 509;
                    message = StringDecoder.decode("");
                } else {
                    i = 500;
                    message = StringDecoder.decode("");
                }
                AdListener adListener = group.adListener;
                if (adListener != null) {
                    adListener.onAdFailed(new ErrorResult(i, message));
                }
            }
        }

        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1781681430402L) {
            System.out.println(endTime + "");
        }

    }
}
