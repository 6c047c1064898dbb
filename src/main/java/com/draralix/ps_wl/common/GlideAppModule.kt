/*
 * Lets Glide's annotation processing generate the GlideHelper entry point used for image loading.
 */
package com.draralix.ps_wl.common

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule(glideName = "GlideHelper")
class GlideAppModule : AppGlideModule()
