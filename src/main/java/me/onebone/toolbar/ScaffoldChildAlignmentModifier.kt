/*
 * Passes a child's alignment to its parent layout as ScaffoldParentData.
 */
package me.onebone.toolbar

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

/** モディファイアに定義した位置をParentDataとして提供する */
internal class ScaffoldChildAlignmentModifier(
    private val alignment: Alignment
) : ParentDataModifier {
    /**
     * An existing ScaffoldParentData is returned unchanged; only when none exists is one built
     * with this alignment.
     */
    override fun Density.modifyParentData(parentData: Any?) =
        (parentData as? ScaffoldParentData) ?:
            ScaffoldParentData(alignment)
}
