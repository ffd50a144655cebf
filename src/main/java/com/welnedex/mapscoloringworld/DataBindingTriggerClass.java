/*
 * Declares an empty public class that has no members of its own.
 */
package com.welnedex.mapscoloringworld;

public class DataBindingTriggerClass {
}
