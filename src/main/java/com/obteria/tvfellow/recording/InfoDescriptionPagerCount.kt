/*
 * Supplies the constant count 2 wherever a no-argument function returning an Int is expected.
 */
package com.obteria.tvfellow.recording

private object InfoDescriptionPagerCount : Function0<Int> {
    override fun invoke(): Int {
        return 2
    }
}
