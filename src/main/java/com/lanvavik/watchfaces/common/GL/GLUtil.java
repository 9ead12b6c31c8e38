package com.lanvavik.watchfaces.common.GL;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class GLUtil
{
    /**
     * Reads the current GL surface back into a bitmap, the first row at the top.
     */
    public static Bitmap createBitmapFromGLSurface(int width, int height)
    {
        // Direct and in native order, so glReadPixels can fill it and each pixel's four bytes come
        // out as one int.
        IntBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = new int[width * height];
        buffer.get(rgba);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // GL rows start at the bottom, and its bytes R, G, B, A read as one little-endian
                // int are A B G R.
                int pixel = rgba[y * width + x];
                // R 0x11, G 0x22, B 0x33, A 0x44 reads as 0x44332211 and becomes ARGB 0x44112233.
                argb[(height - 1 - y) * width + x] = (pixel & 0xff00ff00) | ((pixel & 0xff) << 16) | ((pixel >> 16) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
