/*
 * Holds GLSL ES shader sources for drawing a textured quad: the vertex shader transforms
 * a_Position by u_MVPMatrix and passes a_TexCoord through to the fragment shader, which samples
 * s_Texture at that coordinate.
 */
package com.lanvavik.watchfaces.common.GL;

public class GLCommonShaders
{
    public static final String TEXTURE_VERT =
            "uniform mat4 u_MVPMatrix;" +
            "attribute vec4 a_Position;" +
            "attribute vec2 a_TexCoord;" +
            "varying vec2 v_TexCoord;" +
            "void main() {" +
            "  gl_Position = u_MVPMatrix * a_Position;" +
            "  v_TexCoord = a_TexCoord;" +
            "}";

    /**
     * The texture sample is multiplied by u_Color's alpha in all four channels. Only u_Color.a
     * affects the output: an alpha of 0.5 halves both colour and alpha, and u_Color's RGB values
     * are ignored.
     */
    public static final String TEXTURE_FRAG =
            "precision mediump float;" +
            "varying vec2 v_TexCoord;" +
            "uniform sampler2D s_Texture;" +
            "uniform vec4 u_Color;" +
            "void main() {" +
            "  gl_FragColor = texture2D( s_Texture, v_TexCoord ) * u_Color.aaaa;" +
            "}";
}
