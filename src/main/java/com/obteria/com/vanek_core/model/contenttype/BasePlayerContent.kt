/*
 * Marker type shared by the content kinds the player accepts.
 */
package com.obteria.com.vanek_core.model.contenttype

interface BasePlayerContent
