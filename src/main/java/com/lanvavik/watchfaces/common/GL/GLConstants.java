/*
 * Byte sizes of the short and float primitive types.
 */
package com.lanvavik.watchfaces.common.GL;

public class GLConstants
{
    public final static int SHORT_SIZE_BYTES = 2;
    public final static int FLOAT_SIZE_BYTES = 4;
}
