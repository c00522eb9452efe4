/*
 * Draws with caller-supplied shaders that combine a source image with a mask texture and a blurred
 * copy of the source. create stores the shader sources and runs setup, which reads uniform
 * locations and pairs sampler names with units 1 to 3. renderPass must run before drawWithMask: it
 * builds a PyramidBlur on first use, draws the source into its first level and blurs it there.
 * drawWithMask then binds that blurred level and the mask and hands the draw to the base class,
 * while setMask sets the mask position uniforms.
 */
package org.wysaid.mask;

import android.opengl.GLES20;

import java.util.Vector;

public final class MaskedBlurFilter extends BaseFilter {
    /**
     * Owned by this filter once set: release passes it to tS and zeroes it. Zero means no mask,
     * and drawWithMask then draws nothing.
     */
    int maskTexture;
    PyramidBlur pyramid;
    int maskCoordLocation;
    int maskUpDirLocation;
    int maskFaceStepLocation;
    int radiusLocation;
    String vertexShader;
    String fragmentShader;

    @Override
    protected final String getVertexShader() {
        return this.vertexShader;
    }

    @Override
    protected final String getFragmentShader() {
        return this.fragmentShader;
    }

    @Override
    public final void release() {
        // Pyramid and mask go before super.release, and each field is nulled or zeroed, so a
        // second release call skips work already done.
        if (this.pyramid != null) {
            this.pyramid.release();
            this.pyramid = null;
        }

        if (this.maskTexture != 0) {
            org.wysaid.c.b.tS(this.maskTexture);
            this.maskTexture = 0;
        }

        super.release();
    }

    @Override
    public final boolean setup(int vSize) {
        boolean ret = super.setup(vSize);
        if (ret) {
            this.program.ZR();
            // The names are paired with 1, 2 and 3; drawWithMask binds the mask on unit 1 and
            // blurred level 0 on unit 2.
            this.program.aX("maskTexture", 1);
            this.program.aX("blurredOriginTexture", 2);
            this.program.aX("backgroundTexture", 3);
            this.maskCoordLocation = this.program.wd("uMaskCoord");
            this.maskUpDirLocation = this.program.wd("maskUpDir");
            this.maskFaceStepLocation = this.program.wd("maskFaceStep");
            this.radiusLocation = this.program.wd("radius");
            // Radius starts at 1.0 until setRadius changes it.
            GLES20.glUniform1f(this.radiusLocation, 1.0F);
        }

        // Both sources are cleared whether or not super.setup succeeded, so getVertexShader and
        // getFragmentShader return null from then on.
        this.fragmentShader = null;
        this.vertexShader = null;
        return ret;
    }

    private static MaskedBlurFilter create(final String vertexShader, final String fragmentShader, int vSize) {
        MaskedBlurFilter ret = new MaskedBlurFilter();
        ret.vertexShader = vertexShader;
        ret.fragmentShader = fragmentShader;
        boolean res = ret.setup(vSize);
        if (!res) {
            ret.release();
            return null;
        } else {
            return ret;
        }
    }

    private void setMaskTexture(int tex) {
        this.maskTexture = tex;
    }

    private void setRadius(float r) {
        this.program.ZR();
        GLES20.glUniform1f(this.radiusLocation, r);
    }

    private boolean renderPass(int tex, final int width, final int height) {
        // The pyramid is built here with the same steps as PyramidBlur.init; if the program fails
        // to build it is released, this.pyramid stays null and false is returned, so the next call
        // tries again.
        if (this.pyramid == null) {
            PyramidBlur ret = new PyramidBlur();
            ret.program = new org.wysaid.c.d();
            ret.program.aY("vPosition", 0);
            boolean res = ret.program.cG("attribute vec2 vPosition;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n  gl_Position = vec4(vPosition, 0.0, 1.0);\n  textureCoordinate = (vPosition.xy + 1.0) / 2.0;\n}", "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            if (res) {
                ret.dirty = true;
                ret.vertexBuffer = org.wysaid.c.b.cbr();
                ret.framebuffer = new org.wysaid.c.c();
            }

            if (!res) {
                ret.release();
                ret = null;
            }

            this.pyramid = ret;
            if (this.pyramid == null) {
                return false;
            }
        }

        PyramidBlur pyramid = this.pyramid;
        pyramid.program.ZR();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pyramid.vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Blending is off so every pass overwrites its target, and unit 0 is active for the
        // texture binds here and in blurLevels.
        GLES20.glDisable(GLES20.GL_BLEND);
        // Textures are rebuilt when none exist, when the size differs from the last call, or when
        // dirty is set, as it is after a fresh build.
        if (pyramid.levels == null || pyramid.lastWidth != width || pyramid.lastHeight != height || pyramid.dirty) {
            pyramid.lastWidth = width;
            pyramid.lastHeight = height;
            pyramid.releaseTextures();
            int[] texIds = new int[PyramidBlur.LEVEL_COUNT];
            GLES20.glGenTextures(PyramidBlur.LEVEL_COUNT, texIds, 0);
            pyramid.levels = new Vector<>(PyramidBlur.LEVEL_COUNT);

            for (int i = 0; i != PyramidBlur.LEVEL_COUNT; ++i) {
                // Each level shrinks by levelSize's factor and never drops below 1 pixel. Example:
                // width 1080 gives 540 at level 0 and 41 at level 7; width 20 gives 0 at level 7,
                // raised to 1.
                int w = PyramidBlur.levelSize(width, i);
                int h = PyramidBlur.levelSize(height, i);
                if (w <= 0) {
                    w = 1;
                }

                if (h <= 0) {
                    h = 1;
                }

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[i]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                // Linear filtering makes each resize average neighbouring texels; edge clamping
                // keeps samples from wrapping across borders.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                PyramidBlur.BlurLevel level = new PyramidBlur.BlurLevel();
                level.texID = texIds[i];
                level.width = w;
                level.height = h;
                pyramid.levels.add(level);
            }

            pyramid.dirty = false;
            if (pyramid.levels == null || pyramid.levels.size() < PyramidBlur.LEVEL_COUNT) {
                org.wysaid.g.c.ccF();
                return true;
            }
        }

        PyramidBlur.BlurLevel level = pyramid.levels.get(0);
        // The source is drawn only into level 0, via tT and a viewport of level 0's size;
        // blurLevels then walks the smaller levels and leaves the result back in level 0.
        pyramid.framebuffer.tT(level.texID);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        GLES20.glViewport(0, 0, level.width, level.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glFlush();
        pyramid.blurLevels();
        return true;
    }

    @Override
    public final void setMask(int maskTextureId, float upDirX, float upDirY, float coordX, float coordY, float width, float height) {
        this.maskTextureId = maskTextureId;
        this.program.ZR();
        GLES20.glUniform2f(this.maskCoordLocation, coordX, coordY);
        GLES20.glUniform2f(this.maskUpDirLocation, upDirX, upDirY);
        // The step is the reciprocal size: width 200 and height 100 give 0.005 and 0.01; a zero
        // size gives infinity.
        GLES20.glUniform2f(this.maskFaceStepLocation, 1.0F / width, 1.0F / height);
    }

    private void drawWithMask(int src, float width, float totalHeight, float y, float desY) {
        // Nothing is drawn until renderPass has built the pyramid and a non-zero mask texture is
        // set.
        if (this.pyramid != null && this.maskTexture != 0) {
            // Blurred level 0 goes to GL_TEXTURE2 and the mask to GL_TEXTURE1. Each unit is
            // selected before binding because glBindTexture acts on the active unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.pyramid.levels.get(0).texID);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTexture);
            // Unit 1 is still the active unit when super.draw runs.
            super.draw(src, width, totalHeight, y, desY);
        }
    }
}
