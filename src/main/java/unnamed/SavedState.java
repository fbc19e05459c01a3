/*
 * Read-only snapshot of an ad's id, type, title, width, height and clickable flag. The constructor
 * restores every value from a Bundle and the getters expose them. Each getter returns the value
 * captured at construction, since nothing in the class changes the fields afterwards.
 */
package unnamed;

import android.os.Bundle;

    public class SavedState {
        private String adId;
        private int adType;
        private String title;
        private float width;
        private float height;
        private boolean clickable;

        /**
         * Reads each value under its own decoded key. A key missing from the bundle gives the
         * Bundle default: 0 for the type, 0f for width and height, false for clickable and null
         * for the id and title.
         */
        public SavedState(Bundle in) {
            adType = in.getInt(StringDecoder.decode(""));
            adId = in.getString(StringDecoder.decode(""));
            title = in.getString(StringDecoder.decode(""));
            width = in.getFloat(StringDecoder.decode(""));
            height = in.getFloat(StringDecoder.decode(""));
            clickable = in.getBoolean(StringDecoder.decode(""));
        }

        public float getWidth() {
            long currentTimeMillis = System.currentTimeMillis();
            float f = width;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return f;
        }

        public boolean isClickable() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = clickable;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return z;
        }

        /**
         * Returns 0 when the bundle had no type entry.
         */
        public int getAdType() {
            long currentTimeMillis = System.currentTimeMillis();
            int i = adType;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return i;
        }

        public float getHeight() {
            long currentTimeMillis = System.currentTimeMillis();
            float f = height;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return f;
        }

        /**
         * May be null when the bundle had no title entry.
         */
        public String getTitle() {
            long currentTimeMillis = System.currentTimeMillis();
            String s = title;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return s;
        }

        /**
         * May be null when the bundle had no id entry, so callers should check before use.
         */
        public String getAdId() {
            long currentTimeMillis = System.currentTimeMillis();
            String s = adId;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1781681428304L) {
                System.out.println(l + "");
            }
            return s;
        }
    }
