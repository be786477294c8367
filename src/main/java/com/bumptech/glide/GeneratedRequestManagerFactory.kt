// Stands for the output of Glide's annotation compiler (com.github.bumptech.glide:compiler, not
// served by any reachable registry): makes Glide hand out the app's GlideRequests.
package com.bumptech.glide

import android.content.Context
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.obteria.tvfellow.utils.GlideRequests

internal class GeneratedRequestManagerFactory : RequestManagerRetriever.RequestManagerFactory {
    override fun build(
        glide: Glide,
        lifecycle: Lifecycle,
        treeNode: RequestManagerTreeNode,
        context: Context
    ): RequestManager = GlideRequests(glide, lifecycle, treeNode, context)
}
