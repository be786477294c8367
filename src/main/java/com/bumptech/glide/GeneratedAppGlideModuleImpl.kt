// Stands for the output of Glide's annotation compiler (com.github.bumptech.glide:compiler, not
// served by any reachable registry): the class Glide looks up by name to find the app's
// AppGlideModule (com.obteria.tvfellow.utils.GlideAuthModule2) and its GlideRequests factory.
package com.bumptech.glide

import android.content.Context
import com.bumptech.glide.manager.RequestManagerRetriever
import com.obteria.tvfellow.utils.GlideAuthModule2

@Suppress("unused")
internal class GeneratedAppGlideModuleImpl(context: Context) : GeneratedAppGlideModule() {
    private val appGlideModule = GlideAuthModule2()

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        appGlideModule.applyOptions(context, builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        appGlideModule.registerComponents(context, glide, registry)
    }

    override fun isManifestParsingEnabled(): Boolean = appGlideModule.isManifestParsingEnabled()

    override fun getExcludedModuleClasses(): Set<Class<*>> = emptySet()

    override fun getRequestManagerFactory(): RequestManagerRetriever.RequestManagerFactory =
        GeneratedRequestManagerFactory()
}
