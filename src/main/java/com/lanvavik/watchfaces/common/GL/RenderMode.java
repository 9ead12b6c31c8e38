/*
 * Enumerates three render modes: OPENGL, COMBINE and NONE.
 */
package com.lanvavik.watchfaces.common.GL;

public enum RenderMode
{
    OPENGL,
    COMBINE,
    NONE
}
