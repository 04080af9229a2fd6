/*
 * Icon resource id table that the controller hands to MGraphic in setContext.
 */
package com.dalnomex.m235;

public final class IconIdMapping {

    public static final int[] Mapping = new int[0];
}
