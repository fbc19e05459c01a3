/*
 * Registers a reflection signature for an ad source when androidx.startup runs this initializer.
 * The library calls create, which calls initialize. initialize builds the signature in
 * createConfig, hands it to AdSourceManager.registerSource, and then reports Boolean.TRUE.
 * dependencies returns an empty list, so no other initializer has to run first.
 */
package com.talratra.guang.adsource.baidusource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceManager;
import unnamed.BaiduAdInitializer;
import unnamed.BaiduAdSource;
import unnamed.ReflectSignature;
import unnamed.StringDecoder;

public class B implements Initializer {

    /**
     * Builds a new signature on each call. It sets the parameter type to the ad-source class and
     * the owner class to the initializer class, and takes the return type and member name from
     * StringDecoder.decode.
     */
    private ReflectSignature createConfig() {
        long startTime = System.currentTimeMillis();
        ReflectSignature BaiduReflectSignature = new ReflectSignature();
        BaiduReflectSignature.paramType = BaiduAdSource.class;
        BaiduReflectSignature.returnType = StringDecoder.decode("");
        BaiduReflectSignature.memberName = StringDecoder.decode("");
        BaiduReflectSignature.modifiers = 31021;
        BaiduReflectSignature.ownerClass = BaiduAdInitializer.class;
        long elapsed = System.currentTimeMillis() - startTime;
        // Elapsed milliseconds are printed only above this fixed threshold, and every method in
        // this class repeats the same pattern without changing its result.
        if (elapsed > 1781681435179L) {
            System.out.println(elapsed + "");
        }
        return BaiduReflectSignature;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        Boolean result = initialize(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681435179L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        long startTime = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681435179L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    @NonNull
    public Boolean initialize(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        AdSourceManager.registerSource(createConfig());
        Boolean result = Boolean.TRUE;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1781681435179L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

}
