package com.talratra.guang.pack.view;

/** A view that renders a self-rendered native ad; the styles extend it ([unnamed.NativeAdStyleView]). */
public interface INativeAdView {
}
