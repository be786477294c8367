/*
 * Declares an empty class that holds no state and no behavior.
 */
package com.obteria.tvfellow;

public class DataBindingTriggerClass {
}
