// Stand-in for uCrop's com.yalantis.ucrop.model.AspectRatio (not served by a registry here): a crop ratio with its
// title, as the app's crop calls hand it to the cropper.
package com.yalantis.ucrop.model

class AspectRatio(val aspectRatioTitle: String?, val aspectRatioX: Float, val aspectRatioY: Float)
