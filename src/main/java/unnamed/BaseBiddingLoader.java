/*
 * Runs the bid-report side of ad loaders that use the Baidu mobads SDK. After a win,
 * reportBidPrice decrypts or falls back to a plain price and parses it into the shared price
 * field, which getPriceStatus later turns into a status. notifyBiddingSuccess and
 * notifyBiddingFail build ordered parameter maps and pass them to whichever SDK ad type
 * getAdInstance returns. The SDK callbacks only log. extractAdFields reads fields from an ad
 * object by reflection into AdReportStats. buildRequestParameters copies bid records from
 * BidRecordManager into request extras.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Subclasses supply the ad object through getAdInstance. They may also override createAdInstance
 * so that extractAdFields has an object to read from. Bid state comes from inherited members:
 * exiting, the bid price getter, pageIndex, logKey and the listener scoreValue.
 */
public abstract class BaseBiddingLoader extends AdLoader {


    /**
     * Holds the parsed win price in units of one hundredth of the raw value. It starts at
     * MIN_PRICE. parsePrice sets it to UNSET_PRICE (-1) when there is no price text and to
     * INVALID_PRICE (-2) when the text cannot be parsed. getPriceStatus reads these exact values.
     */
    private double price = MIN_PRICE;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. parsePrice
     * never assigns it, so price equals it only while no price has been parsed yet.
     */
    private static final double MIN_PRICE = Double.MIN_VALUE;
    private static final double UNSET_PRICE = -1;
    private static final double INVALID_PRICE = -2;

    public BaseBiddingLoader(Context context, AdRequestParams adRequest,
                             PositionConfigBean.PositionConfigItem configItem,
                             AdListener2 listener, AdRequestConfig adRequestConfig, String sdkAppId) {
        super(context, adRequest, configItem, listener, adRequestConfig, sdkAppId);
    }

    /**
     * 获取SDK广告实例对象
     */
    public abstract Object getAdInstance();

    /**
     * 是否竞价成功
     */
    public final boolean isBidSuccess() {
        long startTime = System.currentTimeMillis();
        // The inherited exiting field decides the outcome: a bid counts as won only when it holds
        // exactly 5. Both reportBidPrice and buildRequestParameters depend on this check.
        boolean result = exiting == 5;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    /**
     * 提取加密 price 并保存为明文
     */
    public final void reportBidPrice(String priceNotice, final String originDecodePrice) {
        long startTime = System.currentTimeMillis();
        // 只有竞价成功才校验
        if (isBidSuccess()) {
            // Returns null when the notice is empty, when no key is configured, when the device is
            // below API 26, or when decryption throws. In each of those cases the next line falls
            // back to originDecodePrice.
            String decryptPrice = decryptPayload(priceNotice);
            // parsePrice both returns the value and writes it into the price field, so
            // getPriceStatus reflects it afterwards. For example, "1250" becomes 12.5, which is
            // then passed to the inherited updatePrice.
            double price = parsePrice(TextUtils.isEmpty(decryptPrice) ?
                    originDecodePrice : decryptPrice);
            updatePrice(price);
            if (AppSdk.isLogEnabled()) {
                LogHelper.debug(regionName, StringDecoder.decode("") +
                        this.getAdRequest().getSourceType() + StringDecoder.decode("") + logKey
                        + StringDecoder.decode("") + originDecodePrice
                        + StringDecoder.decode("") + priceNotice + StringDecoder.decode("") + decryptPrice +
                        StringDecoder.decode("") + price);
            }
        }


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 构建竞价成功上报参数
     */
    public LinkedHashMap<String, Object> buildWinParams(
            AdLoader failAdLoader) {

        long startTime = System.currentTimeMillis();
        // A LinkedHashMap keeps insertion order, so the SDK and the debug log see the entries in
        // the order they are put.
        LinkedHashMap<String, Object> winningParams = new LinkedHashMap<>();
        // Own price in hundredths, capped by the opponent's price plus one. See calculateBidScore.
        winningParams.put(StringDecoder.decode(""),
                calculateBidScore(failAdLoader));
        winningParams.put(StringDecoder.decode(""),
                resolveLoaderCode(failAdLoader));
        // Current time in whole seconds since the epoch, narrowed to an int.
        winningParams.put(StringDecoder.decode(""),
                (int) (System.currentTimeMillis() / 1000));
        // Opponent flag: 3 if the losing loader was itself bidding, 1 if it was not, and 4 (2 * 2)
        // when there is no opponent. buildReportParams uses the same encoding.
        if (failAdLoader != null)
            winningParams.put(StringDecoder.decode(""),
                    failAdLoader.isBidding() ? 3 : 1);
        else winningParams.put(StringDecoder.decode(""),
                2 * 2);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return winningParams;
    }

    /**
     * Dumps an object's class name and each of its fields on separate lines. A null o throws
     * NullPointerException at getClass.
     */
    public String toDebugString(Object o) {

        long startTime = System.currentTimeMillis();
        // 1. 获取对象的 Class
        Class<?> clazz = o.getClass();
        StringBuilder sb = new StringBuilder();
        // The separator is read from a system property. If that property is unset, StringBuilder
        // appends the text "null" instead.
        String newLine = System.getProperty(StringDecoder.decode(""));

        sb.append(clazz.getName()).append(StringDecoder.decode(""))
                .append(newLine);

        // getDeclaredFields returns only fields declared on the runtime class itself, not
        // inherited ones, so a subclass instance shows only its own fields.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            // setAccessible lets private fields be read. If the read still throws
            // IllegalAccessException, value stays null and "null" is printed for that field.
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(StringDecoder.decode(""));
            Object value = null;
            try {
                value = field.get(o);
            } catch (IllegalAccessException e) {
            }
            sb.append(value)
                    .append(newLine);
        }
        String result = sb.append(StringDecoder.decode("")).toString();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    public final String getPriceStatus() {
        long startTime = System.currentTimeMillis();
        String result;
        // Compared with exact ==, which works because these sentinels are assigned literally,
        // never computed.
        if (price == -1) {
            result = StringDecoder.decode("");
        } else if (price == MIN_PRICE) {
            // Only reached before any price is parsed. The outcome then depends on whether the bid
            // was won.
            result =
                    isBidSuccess() ?
                            StringDecoder.decode("") : StringDecoder.decode("");
        } else {
            // Covers every parsed price and also INVALID_PRICE (-2), since -2 is not tested
            // separately.
            result = StringDecoder.decode("");
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public void extractAdFields() {


        long startTime = System.currentTimeMillis();
        String adId = null;
        String bidToken = null;
        String sourceAppId = null;
        String placementId = null;
        String source = null;
        try {
            // The base createAdInstance returns null, so without an override the block is skipped
            // and the stats are set to null values.
            Object adInstance = createAdInstance();
            // 无实例时仍以空值更新统计
            if (adInstance != null) {

                ReflectUtils reflectUtils = ReflectUtils.reflect(adInstance);
                // All seven field reads happen before any local is assigned. If any read throws,
                // control jumps to the catch block and all five values stay null, even those
                // already read.
                Object appId = reflectUtils.field(StringDecoder.decode("")).get();
                Object adPlacementId = reflectUtils.field(StringDecoder.decode("")).get();
                Object adIdField = reflectUtils.field(StringDecoder.decode("")).get();
                Object sourceType = reflectUtils.field(StringDecoder.decode("")).get();
                Object bidTokenField = reflectUtils.field(StringDecoder.decode("")).get();
                Object crtTypeField = reflectUtils.field(StringDecoder.decode("")).get();

                reflectUtils.field(StringDecoder.decode("")).get();

                // Only String values are kept; null or other types leave the local null.
                // crtTypeField is only logged, in whatever form it has.
                if (appId instanceof String) {
                    sourceAppId = (String) appId;
                }

                if (adPlacementId instanceof String) {
                    placementId = (String) adPlacementId;
                }
                if (adIdField instanceof String) {
                    adId = (String) adIdField;
                }
                if (sourceType instanceof String) {
                    source = (String) sourceType;
                }

                if (bidTokenField instanceof String) {
                    bidToken = (String) bidTokenField;
                }


                LogHelper.debug(regionName,
                        StringDecoder.decode("") +
                                sourceAppId + StringDecoder.decode("") +
                                placementId + StringDecoder.decode("") + adId + StringDecoder.decode("") + source + StringDecoder.decode("") + bidToken + StringDecoder.decode("") + crtTypeField);
            }

        } catch (Throwable throwable) {
            LogHelper.debug(regionName, StringDecoder.decode(""));
        }
        // Runs after success, failure or a missing instance alike, so earlier stats are
        // overwritten with nulls whenever nothing was read.
        AdReportStats.setAdId(adId);
        AdReportStats.setBidToken(bidToken);
        AdReportStats.setSource(source);
        AdReportStats.setPlacement(placementId);
        AdReportStats.setAppId(sourceAppId);


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    @Override
    public boolean isSupported() {

        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        // Always true, so every instance of this loader reports itself as supported.
        return true;
    }


    public RequestParameters.Builder buildRequestParameters() {

        long startTime = System.currentTimeMillis();

        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The bid record depends on the current page index and on whether this loader won, so a
        // won and a lost loader on the same page may get different extras.
        ArrayMap<String, String> bidParamsMap = BidRecordManager.getInstance().buildBidParams(pageIndex, isBidSuccess());
        LogHelper.verbose(regionName, new StringBuilder().append(StringDecoder.decode("")).append(pageIndex).append(StringDecoder.decode("")).append(isBidSuccess()).append(StringDecoder.decode("")).append(logKey).append(StringDecoder.decode("")).append(bidParamsMap != null ? bidParamsMap.toString() : "").toString());
        // When the manager returns null, the builder has no custom extras and nothing is saved to
        // AdReportStats.
        if (bidParamsMap != null) {
            // Each of the four extras is copied from the map by key. A key missing from the map
            // passes null as the value to addCustExt.
            builder.addCustExt(StringDecoder.decode(""), bidParamsMap.get(StringDecoder.decode("")));
            builder.addCustExt(StringDecoder.decode(""), bidParamsMap.get(StringDecoder.decode("")));
            builder.addCustExt(StringDecoder.decode(""), bidParamsMap.get(StringDecoder.decode("")));
            builder.addCustExt(StringDecoder.decode(""), bidParamsMap.get(StringDecoder.decode("")));
            AdReportStats.saveBidMap(bidParamsMap.toString());
        }


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return builder;
    }


    public int calculateBidScore(AdLoader failAdLoader) {

        long startTime = System.currentTimeMillis();
        // A negative own price is clamped to 0 before any scaling.
        double myAdPrice = Math.max(getBidPrice(), 0);
        int result;
        if (failAdLoader != null) {
            double failAdPrice = failAdLoader.getBidPrice();
            // 对方出价加 1 作为本方计价上限
            double score = BigDecimal.valueOf(failAdPrice).add(BigDecimal.valueOf(1)).doubleValue();
            myAdPrice = BigDecimal.valueOf(Math.min(myAdPrice, score)).doubleValue();
            // BigDecimal.valueOf goes through the decimal string of the double, so 9.3 * 100 gives
            // exactly 930 rather than 929.99…. intValue then truncates any remaining fraction
            // toward zero.
            result = BigDecimal.valueOf(myAdPrice).multiply(BigDecimal.valueOf(1 * 100)).intValue();
            LogHelper.debug(regionName, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + logKey + StringDecoder.decode("") + result + StringDecoder.decode(""
            ) + failAdLoader.getBidPrice());
        } else {
            // With no opponent there is no cap. For example, 12.5 becomes 1250.
            result = BigDecimal.valueOf(myAdPrice).multiply(BigDecimal.valueOf(1 * 100)).intValue();
            LogHelper.debug(regionName, StringDecoder.decode("") + getAdRequest().getSourceType() + StringDecoder.decode("") + logKey + StringDecoder.decode("") + result + StringDecoder.decode(""
            ));
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    /**
     * 构建竞价失败上报参数
     */
    public LinkedHashMap<String, Object> buildReportParams(AdLoader failAdLoader) {

        long startTime = System.currentTimeMillis();
        LinkedHashMap<String, Object> loseParams = new LinkedHashMap<>();
        // The status string comes first and reflects what reportBidPrice last parsed.
        loseParams.put(StringDecoder.decode(""), getPriceStatus());
        if (failAdLoader != null) {
            // The opponent's price in hundredths. The key is left out entirely when there is no
            // opponent.
            loseParams.put(StringDecoder.decode(""),
                    BigDecimal.valueOf(failAdLoader.getBidPrice()).multiply(BigDecimal.valueOf(1 * 100)).intValue());
        }
        // The same code table and the same 10 fallback as in the win parameters.
        loseParams.put(StringDecoder.decode(""), resolveLoaderCode(failAdLoader));
        loseParams.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000));
        if (failAdLoader != null)
            loseParams.put(StringDecoder.decode(""), failAdLoader.isBidding() ? 3 : 1);
        else loseParams.put(StringDecoder.decode(""), 2 * 2);
        // Two further entries are always sent with the fixed value 2.
        loseParams.put(StringDecoder.decode(""), 2);
        loseParams.put(StringDecoder.decode(""), 2);
        // An ad text taken from the losing loader. It is added only when the picker returns
        // non-null.
        String title = AdTextFilter.pickAdText(failAdLoader);
        if (title != null) {
            loseParams.put(StringDecoder.decode(""), title);
        }


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return loseParams;
    }


    /*
    竞价成功
     */
    @Override
    public void notifyBiddingSuccess(AdLoader failAdLoader) {

        long startTime = System.currentTimeMillis();
        // The superclass notification runs first, so its bookkeeping happens even when there is no
        // ad object to report to.
        super.notifyBiddingSuccess(failAdLoader);
        Object object = getAdInstance();
        // Without an SDK ad object nothing is sent and no parameters are built.
        if (object == null) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        LinkedHashMap<String, Object> params = buildWinParams(failAdLoader);


        if (AppSdk.isLogEnabled()) {
            LogHelper.debug(regionName, StringDecoder.decode("") + this.getAdRequest().getSourceType()
                    + StringDecoder.decode("") + logKey + StringDecoder.decode("") + params.toString());
        }


        // Reads one entry of the win parameters as text, or null when that key is absent.
        String appKig = params.get(StringDecoder.decode("")) != null ? params.get(StringDecoder.decode("")).toString() : null;


        // Forwards the SDK's result to onBiddingSuccessResult, which only logs it.
        BiddingListener biddingListener = (success, code, msg) -> {

            onBiddingSuccessResult(success, code, msg);
        };
        try {
            // Dispatch is by runtime type across six SDK classes, and the first match wins. Any
            // other type is logged as an error and not reported. Exceptions thrown by the SDK call
            // are caught and ignored.
            if (object instanceof SplashAd) {
                ((SplashAd) object).biddingSuccess(params, biddingListener);
            } else if (object instanceof NativeResponse) {
                ((NativeResponse) object).biddingSuccess(params, biddingListener);
            } else if (object instanceof ExpressResponse) {
                ((ExpressResponse) object).biddingSuccess(params, biddingListener);
            } else if (object instanceof RewardVideoAd) {
                ((RewardVideoAd) object).biddingSuccess(params, biddingListener);
            } else if (object instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) object).biddingSuccess(params, biddingListener);
            } else if (object instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) object).biddingSuccess(params, biddingListener);
            } else {
                LogHelper.error(regionName, StringDecoder.decode("") + object);
            }
        } catch (Exception e) {
        }


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /*
  竞价失败
   */
    @Override
    public void notifyBiddingFail(AdLoader failAdLoader) {

        long startTime = System.currentTimeMillis();
        // As with a win, the superclass runs first, and a missing ad object ends the call without
        // reporting.
        super.notifyBiddingFail(failAdLoader);
        Object object = getAdInstance();
        if (object == null) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        // The loss parameters include the price status, the opponent price, codes, time and
        // optional text. They are built only once an ad object exists.
        LinkedHashMap<String, Object> params = buildReportParams(failAdLoader);
        if (AppSdk.isLogEnabled()) {
            LogHelper.debug(regionName, StringDecoder.decode("") + this.getAdRequest().getSourceType()
                    + StringDecoder.decode("") + logKey + StringDecoder.decode("") + params.toString());
        }

        // Reads one entry of the loss parameters as text, or null when that key is absent.
        String reason = params.get(StringDecoder.decode("")) != null ? params.get(StringDecoder.decode("")).toString() : null;


        // Forwards the SDK's result to onBiddingFailResult, which only logs it.
        BiddingListener biddingListener = (success, code, msg) -> {

            onBiddingFailResult(success, code, msg);
        };
        try {

            // Same six-type dispatch as notifyBiddingSuccess, calling biddingFail instead. Unknown
            // types are logged, and SDK exceptions are swallowed.
            if (object instanceof SplashAd) {
                ((SplashAd) object).biddingFail(params, biddingListener);
            } else if (object instanceof NativeResponse) {
                ((NativeResponse) object).biddingFail(params, biddingListener);
            } else if (object instanceof ExpressResponse) {
                ((ExpressResponse) object).biddingFail(params, biddingListener);
            } else if (object instanceof RewardVideoAd) {
                ((RewardVideoAd) object).biddingFail(params, biddingListener);
            } else if (object instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) object).biddingFail(params, biddingListener);
            } else if (object instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) object).biddingFail(params, biddingListener);
            } else {
                LogHelper.error(regionName, StringDecoder.decode("") + object);
            }
        } catch (Exception e) {

        }


        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns null here. extractAdFields reads fields only from an object that an override
     * supplies.
     */
    public Object createAdInstance() throws Throwable {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return null;
    }


    /**
     * 解密竞价价格
     */
    private String decryptPayload(String priceNotice) {

        long startTime = System.currentTimeMillis();
        // An empty or null notice returns null right away, without touching the configuration.
        if (TextUtils.isEmpty(priceNotice)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }

        String dealPriceKey = null;
        // The key comes from the app configuration. A missing configuration or an empty key both
        // return null.
        if (AppSdk.getConfig() != null) {
            dealPriceKey = AppSdk.getConfig().getAesKey();
        }
        if (TextUtils.isEmpty(dealPriceKey)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }

        String appDealPriceKey = dealPriceKey;

        String result = null;
        // java.util.Base64 exists only from API 26 (Android O). On older devices result stays null
        // and the caller uses the plain price.
        if (dealPriceKey != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppSdk.isLogEnabled()) {
                LogHelper.debug(regionName, StringDecoder.decode("") + this.getAdRequest().getSourceType()
                        + StringDecoder.decode("") + logKey + StringDecoder.decode("") + priceNotice);
            }

            try {
                // 解码 Base64 字符串
                byte[] encrypted = Base64.getUrlDecoder().decode(priceNotice);

                // 提取 IV（前16字节）
                byte[] ivBytes = Arrays.copyOfRange(encrypted, 0, 16);
                // The decoded bytes are split into a 16-byte IV and the ciphertext after it. For
                // example, 48 bytes give 16 IV bytes and 32 cipher bytes. Fewer than 16 bytes make
                // this copyOfRange throw IllegalArgumentException, which the catch below turns
                // into a null result.
                byte[] cipherBytes = Arrays.copyOfRange(encrypted, 16, encrypted.length);

                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                // The key string is turned into bytes with a configured charset and algorithm
                // name. A key whose byte length the cipher rejects makes init throw, and that is
                // caught below.
                SecretKeySpec keySpec = new SecretKeySpec(appDealPriceKey.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));

                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

                byte[] decrypted = cipher.doFinal(cipherBytes);
                // The plaintext bytes are turned into a string with the platform default charset,
                // and parsePrice then reads it as a number.
                result = new String(decrypted);

            } catch (Exception e) {
                // Any decoding, padding or key error is printed, and result stays null.
                e.printStackTrace();
            }


        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    /**
     * 赋值
     *
     * @param pPriceValue 价格
     */
    private double parsePrice(@Nullable String pPriceValue) {
        long startTime = System.currentTimeMillis();
        // Null or empty text stores and returns UNSET_PRICE (-1). This is what getPriceStatus's
        // first branch detects.
        if (pPriceValue == null || pPriceValue.isEmpty()) {
            price = UNSET_PRICE;

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return UNSET_PRICE;
        }

        try {
            // Parses the text and divides it by 100. For example, "1250" gives 12.5, while "abc"
            // throws NumberFormatException and stores INVALID_PRICE (-2).
            price = Double.parseDouble(pPriceValue);
            price = price / 100;
        } catch (Exception e) {
            // 格式无效时记为无效价格
            price = INVALID_PRICE;
        }

        double result = price;

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    private int resolveLoaderCode(AdLoader failAdLoader) {
        long startTime = System.currentTimeMillis();
        // With no opponent the code is 10, the same value as an unrecognised source type.
        if (failAdLoader == null) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 2 * 5;
        }
        // The opponent's source type is compared in order against six decoded names, and the first
        // equal one decides the code: 1, 2, 3, 4, 5 or 9. A null type never equals a name, so it
        // falls through to 10.
        String type = failAdLoader.getAdRequest().getSourceType();
        if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 1;
        } else if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 2;
        } else if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 3;
        } else if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 4;
        } else if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 5;
        } else if (StringDecoder.decode("").equals(type)) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            return 9;
        } else {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681435186L) {
                System.out.println((endTime - startTime) + "");
            }
            // An unmatched type gets 10, the same as a missing opponent.
            return 2 * 5;
        }

    }

    /**
     * 竞价成功上报的回调结果
     *
     * @param pIsSuccess  是否成功
     * @param pErrorCode  错误码
     * @param pExtMessage 扩展信息
     */
    private void onBiddingSuccessResult(boolean pIsSuccess, String pErrorCode, HashMap pExtMessage) {
        long startTime = System.currentTimeMillis();
        // Only logs the SDK's outcome and error code. The extra message map is not read.
        if (AppSdk.isLogEnabled()) {
            LogHelper.debug(regionName, StringDecoder.decode("") + this.getAdRequest().getSourceType()
                    + StringDecoder.decode("") + logKey + StringDecoder.decode("") + pIsSuccess + StringDecoder.decode("") + pErrorCode);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private void onBiddingFailResult(boolean pIsSuccess, String pErrorCode, HashMap pExtMessage) {
        long startTime = System.currentTimeMillis();

        if (AppSdk.isLogEnabled()) {
            // Mirrors the win callback: it logs the outcome and code, and the extra map is
            // ignored.
            LogHelper.debug(regionName, StringDecoder.decode("") + this.getAdRequest().getSourceType()
                    + StringDecoder.decode("") + logKey + StringDecoder.decode("") + pIsSuccess + StringDecoder.decode("") + pErrorCode);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 通知失败
     *
     * @param pErrCode 错误码
     * @param pErrInfo 错误信息
     */
    public void notifyFailure(int pErrCode, String pErrInfo) {

        long startTime = System.currentTimeMillis();
        // scoreValue is the inherited listener. When it is null, the failure is dropped silently.
        AdListener2 listener = scoreValue;
        if (listener != null) {
            // Only an AdListener receives the error code and text, wrapped in an ErrorResult. A
            // plain AdListener2 gets onAdFailed without any details.
            if (listener instanceof AdListener)
                ((AdListener) listener).onError(new ErrorResult(pErrCode, pErrInfo));
            else listener.onAdFailed();
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681435186L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
