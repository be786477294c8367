package com.obteria.com.vanek_core.model

interface IContentType {
    fun getSorter(): Int
}
