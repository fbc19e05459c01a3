/*
 * Reads the app's first signing certificate, digests it, and then either posts the digest with a
 * device id and an app id to a server or compares it with an expected value. computeCertHash
 * parses the certificate through CertificateFactory, digests its encoded form with the requested
 * algorithm and formats the digest with bytesToHex. report and verifySignature both build on
 * computeCertHash. report runs only while AppContext reports logging as enabled, and it sends its
 * request asynchronously, so the result reaches the listeners after report has returned.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureReporter {
    // Formats bytes as colon-separated upper-case hex pairs
    private static String bytesToHex(byte[] byteArray) {
		final long startTime = System.currentTimeMillis();

        StringBuilder stringBuilder = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            // A negative byte is sign-extended to an int here, so (byte) 0xAB gives "ffffffab" and
            // the substring step keeps only "ab"; a one-digit result such as "5" gets a prefix
            // instead.
            String hexString = Integer.toHexString(byteArray[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = StringDecoder.decode("") + hexString;
            }
            if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            }
            // Pairs are upper-cased and joined with a colon between them but not after the last,
            // so {0xFF, 0x10} becomes "FF:10"; an empty array gives an empty string.
            stringBuilder.append(hexString.toUpperCase());
            if (i < byteArray.length - 1) {
                stringBuilder.append(':');
            }
        }
        String hexString = stringBuilder.toString();

		final long duration = System.currentTimeMillis() - startTime;
		if (duration > 1781681430464L) {
			System.out.println(duration +"");
		}
    return hexString;
}

    // Digest of the app's first signing certificate with the given algorithm
    private static String computeCertHash(Context context, String algorithm) throws Exception {
		final long startTime = System.currentTimeMillis();

        // Only the first signer is used; a missing package or an empty signature array throws, and
        // every caller catches Exception.
        byte[] certBytes = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(certBytes);
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance(StringDecoder.decode(""))
                .generateCertificate(inputStream);

        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // The digest covers cert.getEncoded(), the DER form of the parsed certificate, rather than
        // the raw bytes read above.
        byte[] certDigest = digest.digest(cert.getEncoded());

        String result = bytesToHex(certDigest);

		final long duration = System.currentTimeMillis() - startTime;
		if (duration > 1781681430464L) {
			System.out.println(duration +"");
		}
    return result;
}

    public static void report(final Context context) {
		final long startTime = System.currentTimeMillis();

        // With logging disabled nothing is hashed or sent.
        if (!AppContext.isLogEnabled()) {
            final long duration = System.currentTimeMillis() - startTime;
            if (duration > 1781681430464L) {
                System.out.println(duration +"");
            }
			return;
		}
					
		try {
			// Any exception from hashing or from building and dispatching the request is swallowed
			// by the outer catch, so report never throws and in that case sends nothing.
			String signature = computeCertHash(context, StringDecoder.decode(""));			
	
			JSONObject jsonBody = new JSONObject();
			// A JSONException is only printed, and the request still goes out with whatever fields
			// were added before it.
			try {
				jsonBody.put(StringDecoder.decode(""), AppContext.getDeviceIdCompat(AppContext.getApplicationContext()));
				jsonBody.put(StringDecoder.decode(""), AppContext.getAppId());
				jsonBody.put(StringDecoder.decode(""), signature);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The base value depends on the environment type: 0 selects the first string and any
			// other value selects the second.
			String fullUrl = DeviceInfoHelper.buildToken(
                    ServiceLocator.get(AnalyticsService.class)
                            .getEnvironmentType() == 0

                            ? StringDecoder.decode("") : StringDecoder.decode(""),
                    StringDecoder.decode(""),
			        StringDecoder.decode("")
			);
			
			ApiRequest strRequest = (ApiRequest) HttpClient.with(context)
			    .url(fullUrl)
			    .jsonObject(jsonBody)
			    .method(1)
			    .success(
			        new Response.Listener<JSONObject>() {
			            @Override
			            public void onResponse(JSONObject response) {
			                final long startTime0 = System.currentTimeMillis();
			                
			            	// A missing code field defaults to -1, so it takes the else branch
			            	// along with every value other than 1.
			            	int returnCode = response.optInt(StringDecoder.decode(""), -1);
			                if(returnCode == 1){
			                	LogHelper.error(StringDecoder.decode(""), StringDecoder.decode(""));
			                }else{
			                	LogHelper.infoWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
			                }
			                

		final long duration0 = System.currentTimeMillis() - startTime0;
		if (duration0 > 1781681430464L) {
			System.out.println(duration0 +"");
		}
		}
				    }
				    )
				    .fail(
				        new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError error) {
			                final long startTime0 = System.currentTimeMillis();
			                
			                // Network and server errors are only logged; nothing retries the
			                // report.
			                LogHelper.info(StringDecoder.decode(""), StringDecoder.decode(""));

		final long duration0 = System.currentTimeMillis() - startTime0;
		if (duration0 > 1781681430464L) {
			System.out.println(duration0 +"");
		}
		}
				        }
				    )
				    .build();
					
			// Dispatch happens here, and the listeners above fire later on the response.
			strRequest.request();
		} catch (Exception e) {}

		final long duration = System.currentTimeMillis() - startTime;
		if (duration > 1781681430464L) {
			System.out.println(duration +"");
		}
}

    // Returns true when the check cannot be performed
    public static boolean verifySignature(Context context, String localSignBase64) {
		final long startTime = System.currentTimeMillis();

        ConfigChecker.check(2);
		// A null or empty expected value counts as a mismatch and returns false, unlike a hashing
		// failure below, which returns true.
		if (localSignBase64 == null || localSignBase64.length() == 0) {
			LogHelper.info(null, StringDecoder.decode(""));
            final long duration = System.currentTimeMillis() - startTime;
            if (duration > 1781681430464L) {
                System.out.println(duration +"");
            }
			return false;
		}

		try {
			String signature = computeCertHash(context, StringDecoder.decode(""));
            // The hex digest goes through Convert.encode before it is compared, and
            // TextUtils.equals also treats two nulls as equal.
            boolean result = TextUtils.equals(Convert.encode(signature), localSignBase64);
            final long duration = System.currentTimeMillis() - startTime;
            if (duration > 1781681430464L) {
                System.out.println(duration +"");
            }
			return result;
		} catch (Exception e) {
            final long duration = System.currentTimeMillis() - startTime;
            if (duration > 1781681430464L) {
                System.out.println(duration +"");
            }
			return true;
		}
}

    /**
     * The three values are computed by StringDecoder when the interface is first initialized, not
     * at each use.
     */
    public interface Keys {
      	String KEY_ONE = StringDecoder.decode("");
      	String KEY_TWO = StringDecoder.decode("");
      	String KEY_THREE = StringDecoder.decode("");
    }
}
