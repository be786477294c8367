package me.onebone.toolbar

import androidx.compose.ui.Alignment

/** 子コンポーネントの配置位置を保持する ParentData */
internal data class ScaffoldParentData(var alignment: Alignment? = null)
