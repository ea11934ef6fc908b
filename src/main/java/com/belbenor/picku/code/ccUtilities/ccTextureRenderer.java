/*
 * Holds one pass-through program and two vertex buffers. init must run first on the GL thread. The
 * two size updates then fit the quad, and renderTexture draws any texture id with it. The texture
 * and view sizes are stored separately, and the quad is recomputed whenever either changes, once
 * both are known.
 */
package com.belbenor.picku.code.ccUtilities;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// Draws one texture as a quad that keeps the image's aspect ratio inside the view.
public class ccTextureRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";

    // The bitmap's first row is at texture t = 0, so the top of the quad takes t = 0.
    private static final float[] TEX_VERTICES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * The full-view quad in clip space, in triangle-strip order: bottom left, bottom right, top
     * left, top right. It pairs point by point with TEX_VERTICES. Only the buffer copy is ever
     * rewritten.
     */
    private static final float[] POS_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private static final int FLOAT_SIZE_BYTES = 4;

    private int mProgram;
    private int mTexSamplerHandle;
    private int mTexCoordHandle;
    private int mPosCoordHandle;

    /**
     * Direct, native-order buffers, which glVertexAttribPointer reads from; mPosVertices is
     * rewritten in place when the sizes change.
     */
    private FloatBuffer mTexVertices;
    private FloatBuffer mPosVertices;

    private int mViewWidth;
    private int mViewHeight;

    private int mTexWidth;
    private int mTexHeight;

    /**
     * Makes a fresh position buffer, so sizes given before init stay unapplied to the quad until
     * one of the updates runs again.
     */
    public void init() {
        mProgram = ccGLToolbox.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        mTexSamplerHandle = GLES20.glGetUniformLocation(mProgram, "tex_sampler");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
        mPosCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_position");

        mTexVertices = floatBuffer(TEX_VERTICES);
        mPosVertices = floatBuffer(POS_VERTICES);
    }

    public void updateTextureSize(int texWidth, int texHeight) {
        mTexWidth = texWidth;
        mTexHeight = texHeight;
        computeOutputVertices();
    }

    public void updateViewSize(int viewWidth, int viewHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        computeOutputVertices();
    }

    /**
     * Draws with the last computed quad over a black clear, so the bars beside or above the image
     * stay black.
     */
    public void renderTexture(int texId) {
        // Binding 0 sends the draw to the window surface even if an offscreen framebuffer was
        // bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(mProgram);
        ccGLToolbox.checkGlError("glUseProgram");

        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        ccGLToolbox.checkGlError("glViewport");

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexVertices);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mPosCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mPosVertices);
        GLES20.glEnableVertexAttribArray(mPosCoordHandle);
        ccGLToolbox.checkGlError("vertex attribute setup");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(mTexSamplerHandle, 0);
        ccGLToolbox.checkGlError("texture setup");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Copies values into a direct buffer and rewinds it to 0, where glVertexAttribPointer starts
     * reading.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    // Shrinks the quad on one axis so that the image keeps its aspect ratio, centred in the view.
    private void computeOutputVertices() {
        // Nothing can be fitted until init has made the buffer and both sizes are positive; this
        // also keeps the divisions below off zero.
        if (mPosVertices == null || mTexWidth <= 0 || mTexHeight <= 0 || mViewWidth <= 0 || mViewHeight <= 0) {
            return;
        }
        float imgAspectRatio = mTexWidth / (float) mTexHeight;
        float viewAspectRatio = mViewWidth / (float) mViewHeight;
        // Above 1 the view is relatively wider than the image, so the quad narrows; otherwise it
        // flattens. Example: a 1000x500 texture (2.0) in a 1080x1920 view (0.5625) gives 0.28125.
        // So x = 1 and y = 0.28125: a full-width band 540 px high, still 2:1.
        float relativeAspectRatio = viewAspectRatio / imgAspectRatio;
        float x = 1.0f, y = 1.0f;
        if (relativeAspectRatio > 1.0f) {
            x = 1.0f / relativeAspectRatio;
        } else {
            y = relativeAspectRatio;
        }
        // Rewinding after the put makes the next renderTexture read from the first vertex.
        mPosVertices.put(new float[]{-x, -y, x, -y, -x, y, x, y}).position(0);
    }
}
