/*
 * Declares PictureActivity as a bare class with no supertype or members.
 */
package com.obteria.tvfellow

class PictureActivity
