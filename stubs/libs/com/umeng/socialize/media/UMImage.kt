// Stand-in for the Umeng share image: an image given by its web address.
package com.umeng.socialize.media

import android.content.Context

class UMImage(val context: Context, val imageUrl: String)
