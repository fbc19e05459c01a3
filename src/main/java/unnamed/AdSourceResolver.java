/*
 * Maps an ad loader to an AdSourceType through a two-level table: the loader's placement id picks
 * an inner table and the loader's ad type code picks the entry in it. The static initializer
 * builds every table once when the class loads, so resolveSourceType always reads a filled
 * structure. Any lookup that finds nothing resolves to OTHER, so callers never receive null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceResolver {

    // For each ad source key, maps the source's own ad type code to an AdSourceType.
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypesByPlacement = new HashMap<>();

    static {
        // Each table is put into the outer map first and filled afterwards; this works because the
        // outer map holds the same HashMap object, so the later puts are seen through it.
        Map<Integer, AdSourceType> map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        // Several type codes can share one AdSourceType: in this table 3, 5 and 7 all resolve to
        // FEED.
        map.put(3, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        map.put(6, AdSourceType.REWARD_VIDEO);
        map.put(7, AdSourceType.FEED);
        map.put(8, AdSourceType.SPLASH);
        map.put(9, AdSourceType.INTERACTION);
        map.put(10, AdSourceType.BANNER);
        map.put(11, AdSourceType.INTERACTION);
        map.put(12, AdSourceType.FULL_VIDEO);


        // The local variable is reused for each new table; the table registered before stays
        // reachable through the outer map.
        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        // Type codes are specific to each table: code 6 is REWARD_VIDEO in the first table but
        // INTERACTION in this one, so a code means nothing without the table that holds it.
        map.put(1, AdSourceType.INTERACTION);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FULL_VIDEO);
        map.put(6, AdSourceType.INTERACTION);
        map.put(7, AdSourceType.SPLASH);
        map.put(8, AdSourceType.FEED);
        map.put(12, AdSourceType.INTERACTION);
        map.put(15, AdSourceType.INTERACTION);
        map.put(16, AdSourceType.FEED);
        map.put(17, AdSourceType.FEED);
        map.put(20, AdSourceType.BANNER);
        map.put(21, AdSourceType.BANNER);
        map.put(23, AdSourceType.BANNER);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(2, AdSourceType.SPLASH);
        map.put(3, AdSourceType.FEED);
        map.put(9, AdSourceType.FEED);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        map.put(6, AdSourceType.REWARD_VIDEO);
        map.put(7, AdSourceType.BANNER);
        map.put(8, AdSourceType.INTERACTION);
        map.put(10, AdSourceType.INTERACTION);



        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.FEED);
        map.put(3, AdSourceType.INTERACTION);
        map.put(4, AdSourceType.BANNER);
        map.put(5, AdSourceType.FULL_VIDEO);
        map.put(6, AdSourceType.SPLASH);
        map.put(7, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.FEED);



        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.FEED);
        map.put(2, AdSourceType.INTERACTION);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.SPLASH);
        map.put(5, AdSourceType.REWARD_VIDEO);
        map.put(6, AdSourceType.FULL_VIDEO);



        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.FULL_VIDEO);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.FEED);
        map.put(5, AdSourceType.FEED);
        // This table maps code 6 explicitly to OTHER, which gives the same result as leaving the
        // code unmapped.
        map.put(6, AdSourceType.OTHER);
        map.put(7, AdSourceType.SPLASH);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.REWARD_VIDEO);
        map.put(2, AdSourceType.INTERACTION);
        map.put(3, AdSourceType.FEED);
        map.put(4, AdSourceType.INTERACTION);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.FULL_VIDEO);
        map.put(5, AdSourceType.INTERACTION);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.FULL_VIDEO);
        map.put(8, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.BANNER);
        map.put(10, AdSourceType.FEED);
        map.put(7, AdSourceType.INTERACTION);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.BANNER);
        map.put(8, AdSourceType.FEED);


        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(6, AdSourceType.REWARD_VIDEO);
        map.put(4, AdSourceType.FULL_VIDEO);
        map.put(3, AdSourceType.INTERACTION);
        map.put(5, AdSourceType.SPLASH);
        map.put(1, AdSourceType.FEED);
        map.put(8, AdSourceType.FEED);

        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);
        map.put(1, AdSourceType.SPLASH);
        map.put(2, AdSourceType.REWARD_VIDEO);
        map.put(3, AdSourceType.INTERACTION);

        map = new HashMap<>();
        sourceTypesByPlacement.put(StringDecoder.decode(""), map);

    }


    /**
     * Resolves in two lookups and returns OTHER whenever a step yields nothing, so the result is
     * never null. For example, with the first table selected, ad type 12 gives FULL_VIDEO, while
     * ad type 4, which that table lacks, gives OTHER.
     */
    public static AdSourceType resolveSourceType(AdLoader loader) {
        long t1 = System.currentTimeMillis();
        AdRequestParams params = loader.getRequestParams();

        AdSourceType sourceType = null;
        // Null params and DirectAdSource params skip the table lookup entirely and fall through to
        // OTHER.
        if (params != null && !(params instanceof DirectAdSource)) {
            // The placement id selects the table; an id with no table yields null, and the check
            // below then leaves sourceType unset.
            Map<Integer, AdSourceType> types = sourceTypesByPlacement.get(loader.getRequestParams().getPlacementId());
            if (types != null) {
                // getAdType() is boxed to an Integer key for this lookup; a code missing from the
                // table returns null.
                sourceType = types.get(loader.getAdType());
            }
        }
        // Single fallback for every miss: no params, a direct source, an unknown table or an
        // unknown type code.
        if (sourceType == null) {
            sourceType = AdSourceType.OTHER;
        }
        long duration = System.currentTimeMillis() - t1;
        if (duration > 1781681430405L) {
            System.out.println(duration + "");
        }
        return sourceType;
    }
}
