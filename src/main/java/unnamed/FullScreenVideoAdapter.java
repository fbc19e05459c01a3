/*
 * Wraps one full-screen video ad from the ad SDK in the bidding ad base class, so the rest of the
 * ad layer can load, show, bid with and release it through the inherited interface. loadAd hands a
 * slot built by the base class to the SDK. On success the callback stores the returned ad,
 * attaches a download listener, builds and stores an interaction listener, and then reports
 * onAdLoaded. showAd, getMediaExtraJson and release read or clear these two fields, so showing and
 * bid extras depend on a load having succeeded first. The static accessors at the bottom are how
 * the anonymous listeners read and write the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Subclass of the bidding base. Loading, showing, release, validity, source type and bid data come
 * from the overrides below. Slot id, tag, source name, callback, config and application are fields
 * this class reads, all through the static accessors.
 */
public class FullScreenVideoAdapter extends CsjBiddingAd {
   /**
    * Ad from the last successful load. It is null before that and set back to null by release, and
    * while it is null showAd does nothing.
    */
   private TTFullScreenVideoAd fullScreenAd;
   /**
    * Listener built in the load callback and kept so showAd can attach the same instance again
    * just before display. It stays null until a load succeeds.
    */
   private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

   /**
    * Passes every argument straight to the base constructor. Nothing is requested here, so loadAd
    * must run before showAd or getBidExtras can use an ad.
    */
   public FullScreenVideoAdapter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdRequestConfig adRequestConfig, String str) {
      super(context, adRequestParams, positionConfigItem, adListener2, adRequestConfig, str);
   }

   /**
    * Starts an asynchronous request and returns once the listener is handed to the SDK. The
    * outcome arrives later through onError or onFullScreenVideoAdLoad, not as a return value.
    */
   @Override
   public void loadAd() {

      long jCurrentTimeMillis = System.currentTimeMillis();

      // The slot comes from the base class's buildAdSlot, so slot settings are decided there.
      // getBidPayload calls buildAdSlot too when it asks for a bidding token.
      createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
         // Failure path. It logs the SDK error code and message, runs invokeLoadHook, then stores
         // code and message as the new ad tag. For example, code 40001 with message "no fill"
         // yields a tag that starts with 40001 and ends with no fill.
         @Override
         public void onError(int i, String str) {

            long jCurrentTimeMillis = System.currentTimeMillis();

            // The tag is read here, before the new tag is written below, so the log line shows the
            // tag that was in place when the error arrived.
            LogHelper.error(FullScreenVideoAdapter.fetchSlotId(FullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + FullScreenVideoAdapter.peekAdSourceName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + FullScreenVideoAdapter.peekAdTag(FullScreenVideoAdapter.this) + StringDecoder.decode("") + i + StringDecoder.decode("") + str);
            // invokeLoadHook only forwards to releaseAd, so on failure releaseAd runs before the
            // error tag is recorded.
            FullScreenVideoAdapter.invokeLoadHook(FullScreenVideoAdapter.this);
            FullScreenVideoAdapter.invokeSetAdTag(FullScreenVideoAdapter.this, i + StringDecoder.decode("") + str);


            long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

            if (currentTimeMillis > 1781681433842L) {

               System.out.println(currentTimeMillis + "");
            }
         }

         // Success path, and the order matters. The ad is stored first because every later step
         // reads it back through getFullScreenAd. onAdLoaded is reported last, so a caller that
         // reacts by calling showAd finds both the ad and the interaction listener already set.
         @Override
         public void onFullScreenVideoAdLoad(TTFullScreenVideoAd tTFullScreenVideoAd) {


            long jCurrentTimeMillis = System.currentTimeMillis();

            LogHelper.info(FullScreenVideoAdapter.loadSlotIdTwo(FullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + FullScreenVideoAdapter.getAdSourceName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + FullScreenVideoAdapter.readAdTag(FullScreenVideoAdapter.this));
            FullScreenVideoAdapter.setFullScreenAd(FullScreenVideoAdapter.this, tTFullScreenVideoAd);
            // Hands the SDK's media extra map to the base class through applyExtras before the
            // load is reported, so the extras are in place by the time onAdLoaded fires.
            FullScreenVideoAdapter.this.applyExtras(FullScreenVideoAdapter.getFullScreenAd(FullScreenVideoAdapter.this).getMediaExtraInfo());
            // A download listener is set here and again in showAd. Each call creates a new
            // AdDownloadListener bound to this adapter.
            FullScreenVideoAdapter.getFullScreenAd(FullScreenVideoAdapter.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));
            // The listener is stored in the field before it is attached, so showAd can later
            // reattach the same instance.
            FullScreenVideoAdapter.setInteractionListener(FullScreenVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
               // Marks the callback as shown when one exists, then reports a show to AdTracker
               // with the config's video tips. When adConfig is null it reports an empty string
               // instead, and the tracker report runs even when no callback is set.
               @Override
               public void onAdShow() {

                  long jCurrentTimeMillis = System.currentTimeMillis();

                  LogHelper.info(FullScreenVideoAdapter.readSlotId(FullScreenVideoAdapter.this), StringDecoder.decode("") + FullScreenVideoAdapter.readAdSourceName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + FullScreenVideoAdapter.getAdTag(FullScreenVideoAdapter.this));
                  // loadAdCallback and getAdCallbackAlt both read adCallback, so the null test and
                  // the call see the same field.
                  if (FullScreenVideoAdapter.loadAdCallback(FullScreenVideoAdapter.this) != null) {
                     FullScreenVideoAdapter.getAdCallbackAlt(FullScreenVideoAdapter.this).markShown();
                  }
                  AdTracker.getInstance(FullScreenVideoAdapter.getApplication(FullScreenVideoAdapter.this)).reportShow(FullScreenVideoAdapter.readAdConfig(FullScreenVideoAdapter.this) != null ? FullScreenVideoAdapter.getAdConfig(FullScreenVideoAdapter.this).getVideoTips() : "");


                  long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

                  if (currentTimeMillis > 1781681433842L) {

                     System.out.println(currentTimeMillis + "");
                  }
               }

               // A click on the video bar is forwarded as onAdClicked. Without a callback the
               // click is only logged.
               @Override
               public void onAdVideoBarClick() {

                  long jCurrentTimeMillis = System.currentTimeMillis();

                  LogHelper.info(FullScreenVideoAdapter.getSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (FullScreenVideoAdapter.getAdCallbackThree(FullScreenVideoAdapter.this) != null) {
                     FullScreenVideoAdapter.getAdCallback(FullScreenVideoAdapter.this).onAdClicked();
                  }


                  long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

                  if (currentTimeMillis > 1781681433842L) {

                     System.out.println(currentTimeMillis + "");
                  }
               }

               // A close is reported as closeAd followed by onAdClosed, in that order, and only
               // when a callback exists. Otherwise it is just logged.
               @Override
               public void onAdClose() {

                  long jCurrentTimeMillis = System.currentTimeMillis();

                  LogHelper.info(FullScreenVideoAdapter.peekSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (FullScreenVideoAdapter.fetchAdCallbackThree(FullScreenVideoAdapter.this) != null) {
                     FullScreenVideoAdapter.readAdCallback(FullScreenVideoAdapter.this).closeAd();
                     FullScreenVideoAdapter.fetchAdCallback(FullScreenVideoAdapter.this).onAdClosed();
                  }



                  long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

                  if (currentTimeMillis > 1781681433842L) {

                     System.out.println(currentTimeMillis + "");
                  }
               }

               // Completion first marks the callback complete when one exists. It then reports
               // completion to AdTracker in every case, including when no callback is set.
               @Override
               public void onVideoComplete() {

                  long jCurrentTimeMillis = System.currentTimeMillis();

                  LogHelper.info(FullScreenVideoAdapter.obtainSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (FullScreenVideoAdapter.readAdCallbackTwo(FullScreenVideoAdapter.this) != null) {
                     FullScreenVideoAdapter.loadAdCallbackTwo(FullScreenVideoAdapter.this).markComplete();
                  }
                  AdTracker.getInstance(FullScreenVideoAdapter.readApplication(FullScreenVideoAdapter.this)).reportComplete();


                  long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

                  if (currentTimeMillis > 1781681433842L) {

                     System.out.println(currentTimeMillis + "");
                  }
               }

               // A skip is forwarded to the callback's onSkippedVideo when one exists, and
               // otherwise only logged.
               @Override
               public void onSkippedVideo() {

                  long jCurrentTimeMillis = System.currentTimeMillis();

                  LogHelper.info(FullScreenVideoAdapter.loadSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (FullScreenVideoAdapter.peekAdCallback(FullScreenVideoAdapter.this) != null) {
                     FullScreenVideoAdapter.getAdCallbackTwo(FullScreenVideoAdapter.this).onSkippedVideo();
                  }


                  long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

                  if (currentTimeMillis > 1781681433842L) {

                     System.out.println(currentTimeMillis + "");
                  }
               }
            });
            // Attaches the stored listener at load time as well, so the ad carries it before any
            // show. showAd sets it once more right before display.
            FullScreenVideoAdapter.getFullScreenAd(FullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(FullScreenVideoAdapter.getInteractionListener(FullScreenVideoAdapter.this));
            // Without a callback the ad is still stored and can be shown. Only the load
            // notification is skipped.
            if (FullScreenVideoAdapter.peekAdCallbackThree(FullScreenVideoAdapter.this) != null) {
               FullScreenVideoAdapter.resolveAdCallback(FullScreenVideoAdapter.this).onAdLoaded();
            }


            long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

            if (currentTimeMillis > 1781681433842L) {

               System.out.println(currentTimeMillis + "");
            }
         }

         // This overload receives the ad but does no work beyond timing. Only the no-argument
         // overload below logs the cached event.
         @Override
         public void onFullScreenVideoCached(TTFullScreenVideoAd tTFullScreenVideoAd) {
            long jCurrentTimeMillis = System.currentTimeMillis();

            long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

            if (currentTimeMillis > 1781681433842L) {

               System.out.println(currentTimeMillis + "");
            }
         }

         // Logs the cached event with the slot id and changes no state. The adapter counts as
         // loaded from onFullScreenVideoAdLoad, not from caching.
         @Override
         public void onFullScreenVideoCached() {

            long jCurrentTimeMillis = System.currentTimeMillis();


            LogHelper.info(FullScreenVideoAdapter.peekSlotIdAlt(FullScreenVideoAdapter.this), toString() + StringDecoder.decode(""));


            long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

            if (currentTimeMillis > 1781681433842L) {

               System.out.println(currentTimeMillis + "");
            }

         }
      });


      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433842L) {

         System.out.println(currentTimeMillis + "");
      }
   }

   /**
    * Shows only when both the stored ad and the activity are non-null. Otherwise it returns
    * without error, so calling it before a successful load or after release has no effect.
    */
   @Override
   public void showAd(Activity activity) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      if (this.fullScreenAd != null && activity != null) {
         // Sets the download and interaction listeners again right before display, so the show
         // uses the stored interactionListener whatever was set on the ad after load.
         this.fullScreenAd.setDownloadListener(new AdDownloadListener(this));
         this.fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
         // The scene is fixed to GAME_GIFT_BONUS, and the scene description argument is null.
         this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
      }


      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }
   }

   /**
    * Builds the JSON from the current ad through the base class's buildAdInfoJson. Before a load,
    * or after release, the field is null and null is what gets passed. Any Throwable from the
    * builder reaches the caller.
    */
   public JSONObject getMediaExtraJson() throws Throwable {

      long jCurrentTimeMillis = System.currentTimeMillis();

      JSONObject jSONObjectBuildAdInfoJson = buildAdInfoJson(this.fullScreenAd);

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return jSONObjectBuildAdInfoJson;
   }

   /**
    * Runs the base release first, then drops the ad reference. After this, showAd does nothing and
    * getMediaExtraJson passes null until loadAd succeeds again.
    */
   @Override
   public void release() {

      long jCurrentTimeMillis = System.currentTimeMillis();

      super.release();
      if (this.fullScreenAd != null) {
         this.fullScreenAd = null;
      }

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

   }

   @Override
   public boolean isValid() {

      long jCurrentTimeMillis = System.currentTimeMillis();

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433842L) {

         System.out.println(currentTimeMillis + "");
      }

      return false;
   }

   /**
    * Reports AdSourceType.INTERACTION as this adapter's source type.
    */
   @Override
   public AdSourceType getAdSourceType() {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdSourceType adSourceType = AdSourceType.INTERACTION;
      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adSourceType;
   }

   /**
    * Asks the SDK ad manager for a bidding token for a freshly built slot, passing the fixed
    * arguments true and 8, and returns the token unchanged. It needs no prior load, so it can run
    * before loadAd.
    */
   @Override
   public String getBidPayload() {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433842L) {

         System.out.println(currentTimeMillis + "");
      }

      return biddingToken;
   }

   /**
    * Returns exactly what getMediaExtraJson builds, so the extras reflect whichever ad is
    * currently stored, and its Throwable passes through.
    */
   @Override
   public Object getBidExtras() throws Throwable {

      long jCurrentTimeMillis = System.currentTimeMillis();

      JSONObject mediaExtraJson = getMediaExtraJson();

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return mediaExtraJson;
   }

   /**
    * Each static accessor from here down reads or writes one field of the given adapter and does
    * nothing else besides timing. Several read the same field (slotId, adCallback, adSourceName,
    * adTag, application, adConfig), so a null check through one accessor and a call through
    * another act on the same value.
    */
   public static Application getApplication(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      Application application = fullScreenVideoAdapter.application;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return application;
   }

   public static String loadSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String peekSlotIdAlt(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 loadAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   /**
    * Forwards to the instance setAdTag, so whatever setAdTag does also applies to tags written
    * from the failure callback.
    */
   public static void invokeSetAdTag(FullScreenVideoAdapter fullScreenVideoAdapter, String str) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      fullScreenVideoAdapter.setAdTag(str);

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

   }

   public static String getAdTag(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adTag;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String readSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String getSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 fetchAdCallbackThree(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   /**
    * Returns the field as it stands, which is null before a load and after release. The load
    * callback calls it only after setFullScreenAd has stored the new ad.
    */
   public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      TTFullScreenVideoAd tTFullScreenVideoAd = fullScreenVideoAdapter.fullScreenAd;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return tTFullScreenVideoAd;
   }

   public static Application readApplication(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      Application application = fullScreenVideoAdapter.application;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return application;
   }

   public static AdListener2 readAdCallbackTwo(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static AdListener2 loadAdCallbackTwo(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static AdListener2 peekAdCallbackThree(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static String peekAdTag(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adTag;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 getAdCallbackTwo(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static String getAdSourceName(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adSourceName;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 readAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static String fetchSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   /**
    * Writes the ad field and returns the same value. The load callback ignores the return value.
    */
   public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter fullScreenVideoAdapter, TTFullScreenVideoAd tTFullScreenVideoAd) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      fullScreenVideoAdapter.fullScreenAd = tTFullScreenVideoAd;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return tTFullScreenVideoAd;
   }

   public static String readAdSourceName(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adSourceName;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String peekSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   /**
    * Returns the stored listener. The load callback reads it right after setInteractionListener
    * writes it, so there it is the newly built instance.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = fullScreenVideoAdapter.interactionListener;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return fullScreenVideoAdInteractionListener;
   }

   public static String obtainSlotId(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String peekAdSourceName(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adSourceName;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 getAdCallbackThree(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   /**
    * Writes the listener field and returns the value it was given. The return value is not used in
    * this class.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter fullScreenVideoAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      fullScreenVideoAdapter.interactionListener = fullScreenVideoAdInteractionListener;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return fullScreenVideoAdInteractionListener;
   }

   /**
    * Reads adConfig. onAdShow checks null through readAdConfig and takes the tips through this
    * accessor, and both read the same field.
    */
   public static AdRequestConfig getAdConfig(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdRequestConfig adRequestConfig = fullScreenVideoAdapter.adConfig;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adRequestConfig;
   }

   public static AdListener2 resolveAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static AdRequestConfig readAdConfig(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdRequestConfig adRequestConfig = fullScreenVideoAdapter.adConfig;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adRequestConfig;
   }

   public static AdListener2 fetchAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   /**
    * Its only action is calling releaseAd on the given adapter. In this class it is called only
    * from onError.
    */
   public static void invokeLoadHook(FullScreenVideoAdapter fullScreenVideoAdapter) {


      long jCurrentTimeMillis = System.currentTimeMillis();

      fullScreenVideoAdapter.releaseAd();

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }
   }

   public static String loadSlotIdTwo(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.slotId;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static String readAdTag(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      String str = fullScreenVideoAdapter.adTag;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return str;
   }

   public static AdListener2 getAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   public static AdListener2 getAdCallbackAlt(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }

   /**
    * Reads adCallback, the same field onSkippedVideo then uses through getAdCallbackTwo.
    */
   public static AdListener2 peekAdCallback(FullScreenVideoAdapter fullScreenVideoAdapter) {

      long jCurrentTimeMillis = System.currentTimeMillis();

      AdListener2 adListener2 = fullScreenVideoAdapter.adCallback;

      long currentTimeMillis = System.currentTimeMillis() - jCurrentTimeMillis;

      if (currentTimeMillis > 1781681433843L) {

         System.out.println(currentTimeMillis + "");
      }

      return adListener2;
   }
}
