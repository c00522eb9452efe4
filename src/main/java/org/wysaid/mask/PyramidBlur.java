/*
 * Blurs a texture by copying it through a chain of shrinking textures and back. The caller draws
 * the source into level 0; blurLevels copies each level into the next smaller one, then in reverse
 * into the next larger one, ending in level 0, which firstTextureId returns. Every copy uses one
 * pass-through shader, a shared vertex buffer and framebuffer, and linear filtering, so the
 * shrinking and regrowing does the smoothing. Level textures are rebuilt when the size changes or
 * dirty is set, and mLevel limits how many levels blurLevels walks.
 */
package org.wysaid.mask;

import android.opengl.GLES20;

import java.util.Vector;

public final class PyramidBlur {
    public static final int LEVEL_COUNT = 8;
    /**
     * vPosition in clip space maps to texture coordinates, -1 to 0 and 1 to 1; the fragment shader
     * copies the sampled texel unchanged.
     */
    private static final String VERTEX_SHADER = "attribute vec2 vPosition;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n  gl_Position = vec4(vPosition, 0.0, 1.0);\n  textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
    /**
     * Number of levels blurLevels walks; setLevel caps it at LEVEL_COUNT but sets no lower bound.
     */
    int mLevel = LEVEL_COUNT;
    org.wysaid.c.d program;
    int vertexBuffer;
    org.wysaid.c.c framebuffer;
    Vector<PyramidBlur.BlurLevel> levels;
    /**
     * Size of the last reallocation; render compares it with the new size to decide on a rebuild.
     */
    int lastWidth;
    int lastHeight;
    /**
     * Set by init so the first render allocates textures; cleared once they are rebuilt.
     */
    boolean dirty;

    PyramidBlur() {
    }

    private boolean isValid() {
        return this.levels != null;
    }

    private boolean init() {
        this.program = new org.wysaid.c.d();
        this.program.aY("vPosition", 0);
        boolean builded = this.program.cG("attribute vec2 vPosition;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n  gl_Position = vec4(vPosition, 0.0, 1.0);\n  textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        if (builded) {
            this.dirty = true;
            // Vertex buffer and framebuffer exist only if the program built; otherwise create
            // releases the object and returns null.
            this.vertexBuffer = org.wysaid.c.b.cbr();
            this.framebuffer = new org.wysaid.c.c();
            return true;
        } else {
            return false;
        }
    }

    public final void release() {
        this.releaseTextures();
        if (this.vertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[]{this.vertexBuffer}, 0);
            this.vertexBuffer = 0;
        }

    }

    final void releaseTextures() {
        if (this.levels != null && !this.levels.isEmpty()) {
            int[] texs = new int[this.levels.size()];

            for (int i = 0; i != this.levels.size(); ++i) {
                texs[i] = this.levels.get(i).texID;
            }

            GLES20.glDeleteTextures(texs.length, texs, 0);
        }

        // levels is nulled even when already empty, so the next render reallocates.
        this.levels = null;
    }

    private static PyramidBlur create() {
        PyramidBlur ret = new PyramidBlur();
        boolean res = ret.init();
        if (!res) {
            ret.release();
            return null;
        } else {
            return ret;
        }
    }

    private void setLevel(int level) {
        this.mLevel = level;
        // The cap keeps blurLevels within the LEVEL_COUNT textures; a value of 1 or less makes it
        // skip both loops.
        if (this.mLevel > LEVEL_COUNT) {
            this.mLevel = LEVEL_COUNT;
        }
    }

    // Size of the given pyramid level: the source size divided by a per-level factor.
    static int levelSize(int origin, int level) {
        float[] sizeMap = new float[]{2.0F, 3.0F, 5.0F, 7.0F, 10.0F, 14.0F, 19.0F, 26.0F, 35.0F};
        // The result is truncated: origin 1080 at level 3 gives 1080 / 7 = 154.28, so 154. A level
        // past the table's end throws ArrayIndexOutOfBoundsException.
        return (int) ((float) origin / sizeMap[level]);
    }

    /**
     * Builds the same textures as reallocateTextures but leaves lastWidth, lastHeight and dirty
     * unchanged.
     */
    private void allocateTextures(final int width, final int height) {
        this.releaseTextures();
        int[] texIds = new int[LEVEL_COUNT];
        GLES20.glGenTextures(LEVEL_COUNT, texIds, 0);
        this.levels = new Vector<>(LEVEL_COUNT);

        for (int i = 0; i != LEVEL_COUNT; ++i) {
            int w = levelSize(width, i);
            int h = levelSize(height, i);
            if (w <= 0) {
                w = 1;
            }

            if (h <= 0) {
                h = 1;
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            PyramidBlur.BlurLevel level = new PyramidBlur.BlurLevel();
            level.texID = texIds[i];
            level.width = w;
            level.height = h;
            this.levels.add(level);
        }

    }

    private boolean reallocateTextures(final int width, final int height) {
        this.lastWidth = width;
        this.lastHeight = height;
        this.releaseTextures();
        int[] texIds = new int[LEVEL_COUNT];
        GLES20.glGenTextures(LEVEL_COUNT, texIds, 0);
        this.levels = new Vector<>(LEVEL_COUNT);

        for (int i = 0; i != LEVEL_COUNT; ++i) {
            int w = levelSize(width, i);
            int h = levelSize(height, i);
            if (w <= 0) {
                w = 1;
            }

            if (h <= 0) {
                h = 1;
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            PyramidBlur.BlurLevel level = new PyramidBlur.BlurLevel();
            level.texID = texIds[i];
            level.width = w;
            level.height = h;
            this.levels.add(level);
        }

        this.dirty = false;
        boolean allocated;
        // With fewer than LEVEL_COUNT levels, ccF is called and false returned, and render then
        // stops without drawing.
        if (this.levels != null && this.levels.size() >= LEVEL_COUNT) {
            allocated = true;
        } else {
            org.wysaid.g.c.ccF();
            allocated = false;
        }

        return allocated;
    }

    private void bindFirstLevel() {
        PyramidBlur.BlurLevel level = this.levels.get(0);
        this.framebuffer.tT(level.texID);
        GLES20.glViewport(0, 0, level.width, level.height);
    }

    /**
     * Runs blurLevels straight after setting up state, so level 0 must already hold the source
     * image.
     */
    private void beginRender() {
        this.program.ZR();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glDisable(GLES20.GL_BLEND);
        this.blurLevels();
    }

    private void render(int tex, final int width, final int height) {
        this.program.ZR();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glDisable(GLES20.GL_BLEND);
        if (this.levels == null || this.lastWidth != width || this.lastHeight != height || this.dirty) {
            if (!this.reallocateTextures(width, height)) {
                return;
            }
        }

        PyramidBlur.BlurLevel level = this.levels.get(0);
        this.framebuffer.tT(level.texID);
        // The source is bound on unit 0 and drawn into level 0 as a four-vertex triangle fan, then
        // blurred in place.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        GLES20.glViewport(0, 0, level.width, level.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glFlush();
        this.blurLevels();
    }

    // Downsamples through the levels, then upsamples back into the first one.
    final void blurLevels() {
        // Downward pass: level i is drawn from level i-1 at level i's size. With mLevel 3, level 1
        // comes from 0, then level 2 from 1.
        for (int i = 1; i < this.mLevel; ++i) {
            PyramidBlur.BlurLevel level = this.levels.get(i);
            this.framebuffer.tT(level.texID);
            GLES20.glViewport(0, 0, level.width, level.height);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.levels.get(i - 1).texID);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            GLES20.glFlush();
        }

        // Upward pass: level i-1 is drawn from level i, so with mLevel 3 level 1 comes from 2,
        // then level 0 from 1, 2*(mLevel-1) draws in all; levels must hold at least mLevel
        // entries.
        for (int i = this.mLevel - 1; i > 0; --i) {
            PyramidBlur.BlurLevel level = this.levels.get(i - 1);
            this.framebuffer.tT(level.texID);
            GLES20.glViewport(0, 0, level.width, level.height);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.levels.get(i).texID);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            GLES20.glFlush();
        }

    }

    private int firstTextureId() {
        PyramidBlur.BlurLevel level = this.levels.get(0);
        return level.texID;
    }

    /**
     * Texture id and pixel size of one level; width and height are at least 1.
     */
    public static final class BlurLevel {
        int texID;
        int width;
        int height;
    }
}
