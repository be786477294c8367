/*
 * Provides one shared composable lambda instance that draws no UI. Each call either skips its
 * group or opens and closes a trace event with nothing between them.
 */
package com.obteria.tvfellow.programoverview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletonsProgramDetailsKt {
   // Empty composable content; only emits trace events when tracing is active
   @Suppress("UNCHECKED_CAST")
   internal var emptyContent: Function2<Composer, Int, Unit> = composableLambdaInstance(-1310430835, false) { composer: Composer, changed: Int ->
      if ((changed and 0xb) == 2 && composer.skipping) {
         composer.skipToGroupEnd()
      } else {
         if (isTraceInProgress()) {
            // Start and end are checked separately, so the event pair is recorded only while
            // tracing is active.
            traceEventStart(-1310430835, changed, -1,
               "com.obteria.tvfellow.programoverview.ComposableSingletons\$ProgramDetailsKt.lambda-1.<anonymous> (ProgramDetails.kt:295)")
         }
         if (isTraceInProgress()) {
            traceEventEnd()
         }
      }
   } as Function2<Composer, Int, Unit>
}
