/*
 * Holds six shader source strings, in three vertex and fragment pairs named simple, video and 4D.
 * Each one is decoded once by StringDecoder in the static block, which also creates the shared
 * INSTANCE. Every getter on INSTANCE just returns its stored field, so callers get the same String
 * each time with no further decoding. Only the static block writes the fields.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringDecoder;

@Keep
public final class ShadersNew {
    /**
     * Set in the static initialiser, so it is non-null once the class is loaded. It is public and
     * not final, so other code can still reassign it.
     */
    public static ShadersNew INSTANCE;

    private static String SimpleFragmentShader;
    private static String SimpleVertexShader;

    private static String mFragmentShaderVid;
    private static String mVertexShaderVid;

    private static String FragmentShader4D;
    private static String VertexShader4D;

    static {
        INSTANCE = new ShadersNew();
        // The simple vertex source and the video vertex source are decoded from identical input,
        // so both getters yield the same text.
        SimpleVertexShader = StringDecoder.decode("RFpfXl5BXBhUWUUAFk18ZWF1WExDXU4DO1JFTEtRU0FCXRFFVFsNGFBkWUtYR1hXVwM7VUJMQ1pTTU1dEUJTWwMTUGxcQEVBRF1yXF5KXQM7QldKSFpfXxlOVFcEGEdnVEBNTUNRdVdeQVUDM05eXVIYXFJYVhEREU88GBFUXWdpV0JdQlFeXREFGU18YmZ1UEdDUUEYGxRXaF5AWExQV18PPBgRRWVdQUxERlN7XlxDXBkFEVViXUlHREpce15bRFwKOUwy");
        SimpleFragmentShader = StringDecoder.decode("QUZTW1hAWFdXGFldUVBBE1dUVllFDzxOUEFIUVdfEUJTWwMTR2xcQEVBRF1yXF5KXQM7QVhRV1xDVRlLUFlGVFRBA3wZS2VRTkxEQVQDM05eXVIYXFJYVhEREU88GBFUXWd/SlBTdVddXEMYBBhFUU5MREFUCn0QQmBTQEVGQ10VGEdgU0BFRkNdeldeRlIRCjlYXhFfXWtwSlBUcldVV0MaVxgMDhEIFwgYT1JRQlBQSl0DTD5LMg==");

        mVertexShaderVid = StringDecoder.decode("RFpfXl5BXBhUWUUAFk18ZWF1WExDXU4DO1JFTEtRU0FCXRFFVFsNGFBkWUtYR1hXVwM7VUJMQ1pTTU1dEUJTWwMTUGxcQEVBRF1yXF5KXQM7QldKSFpfXxlOVFcEGEdnVEBNTUNRdVdeQVUDM05eXVIYXFJYVhEREU88GBFUXWdpV0JdQlFeXREFGU18YmZ1UEdDUUEYGxRXaF5AWExQV18PPBgRRWVdQUxERlN7XlxDXBkFEVViXUlHREpce15bRFwKOUwy");
        mFragmentShaderVid = StringDecoder.decode("ElFOTFRdQlFWVhFzemd+dmJnfH99a19VUFRUZ1xARVFEVlBfEQIZSlRFQ1FDVjtIS11SXUVRXl0RUFBfWUQWXl1cUEwCMkdVREFYXVYYT11SBhZOZVZJTExKVHdZV0NXCjJMVlhSWUpcE0JZVEhdUUR9SUdUSldZXXtzaxFAZV1BTERGUwM7RV5RXRhcVV9WGRoRQzMYEVNaZ3dBUF96V11bRBgME0VdQUxERlMKdRtCbFxARUFEXR0TR2xcQEVBRF1yXF5KXREKPksy");

        // An exception thrown by decode anywhere in this block would fail class initialisation,
        // and every later field would then stay unset.
        VertexShader4D = StringDecoder.decode("RFpfXl5BXBhUWUUAFk18ZWF1WExDXU4DO1JFTEtRU0FCXRFFVFsNGFBkWUtYR1hXVwM7VUJMQ1pTTU1dEUJTWwMTUGxcQEVBRF1yXF5KXQM7QldKSFpfXxlOVFcEGEdnVEBNTUNRdVdeQVUDM05QRk9RX1QRTlxbAxRbf0hBXgMzTl5dUhhcUlhWERERTzwYEVRdZ2lXQl1CUV5dEQUZTXxiZnVQR0NRQRgbFFdoXkBYTFBXXw88GBFFZV1BTERGU3teXENcGQURVWJdSUdESlx7XltEXAo5TDI=");
        FragmentShader4D = StringDecoder.decode("QUZTW1hAWFdXGFldUVBBE1dUVllFDzxOUEFIUVdfEUJTWwMTR2xcQEVBRF1yXF5KXQM7QVhRV1xDVRlLUFlGVFRBA3wZS2VRTkxEQVQDM01fXVBXQ14RS1hVQVhTSgN3EV5tXUlAQ0pUCDtNV1FXW0RVEUVUWwsYXHNPSl4IO05WUVUUW1lYXRkRGUM7FBZOVFAFGFRZQXdZVF5BEQUZTFRMQk1DVgN8EV5lUU5MREFUFBlOZVFOTERBVHtWV0NQHwM7ExFOXFsDFFJRQkNdWVpdXFFYTBEOEU5cWwMcW39IQV4YExgZHFtZQXBeVFZKH1MWFREDHw0QGBsUBBYBGhgYAjIRFFFUbnVDWV57XlhZShEOEUxcQEVBRF0DdxlLbV1JQENKVB8RTm1dSUBDSlRwXldLXBpQX0tBX1BbXFVUWkIRCjlYXhFfXWtwSlBUcldVV0MaVxgMDhEIFwgYT1JRQlBQSl0DTD5LMg==");
    }

    /**
     * Returns the value the static block stored, which runs before any instance method can be
     * reached.
     */
    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }
}
