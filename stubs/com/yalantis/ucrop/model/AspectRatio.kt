// Stand-in for the crop library's aspect-ratio option (title, x, y), read by the crop stand-in unnamed.CropRequest.
package com.yalantis.ucrop.model

class AspectRatio(val title: String?, val x: Float, val y: Float)
