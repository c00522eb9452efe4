/*
 * Masks an input image by a mask texture's red channel, one cell of a grid of mask regions at a
 * time. MaskRegions holds the grid: buildRegions fills srcRegions with cells of the unit square,
 * setDstRegion fills the matching dstRegions entries, and setSize stores levelCount, width and
 * height. applyRegion(index) turns the pair at that index into setMask arguments and a viewArea
 * rectangle, so regions must be assigned and filled before it is called.
 */
package org.wysaid.mask;

import android.opengl.GLES20;

import org.wysaid.a.g;

public final class MaskRegionFilter extends BaseFilter {
    /**
     * Each output pixel is the input colour at dstFaceTexCoord scaled by the mask's red value;
     * maskTexCoord is clamped between viewArea.xy and viewArea.zw first, so lookups outside the
     * current cell read its nearest edge.
     */
    private static final String MASK_FRAGMENT_SHADER = "precision mediump float;\n varying vec2 dstFaceTexCoord;\n varying vec2 maskTexCoord;\n uniform sampler2D inputImageTexture;\n uniform sampler2D maskTexture;\n uniform vec4 viewArea;\n \n void main()\n{\n    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n    vec2 maskTex = clamp(maskTexCoord, viewArea.xy, viewArea.zw);\n    color *= texture2D(maskTexture, maskTex).r;\n    gl_FragColor = color;\n}";
    public MaskRegions regions;

    @Override
    protected final String getFragmentShader() {
        return "precision mediump float;\n varying vec2 dstFaceTexCoord;\n varying vec2 maskTexCoord;\n uniform sampler2D inputImageTexture;\n uniform sampler2D maskTexture;\n uniform vec4 viewArea;\n \n void main()\n{\n    vec4 color = texture2D(inputImageTexture, dstFaceTexCoord);\n    vec2 maskTex = clamp(maskTexCoord, viewArea.xy, viewArea.zw);\n    color *= texture2D(maskTexture, maskTex).r;\n    gl_FragColor = color;\n}";
    }

    private static MaskRegionFilter create() {
        MaskRegionFilter filter = new MaskRegionFilter();
        // When setup reports false the filter is released and null is returned, so callers must
        // check for null.
        boolean res = filter.setup(32);
        if (!res) {
            filter.release();
            return null;
        } else {
            return filter;
        }
    }

    private void setRegions(MaskRegions regions) {
        this.regions = regions;
    }

    public final void applyRegion(int index) {
        // Both arrays share the index, so dstRegions needs an entry wherever srcRegions has one; a
        // missing entry throws NullPointerException when its fields are read.
        g sRegion = this.regions.srcRegions[index];
        g dRegion = this.regions.dstRegions[index];
        float width = dRegion.z - dRegion.x;
        float height = dRegion.w - dRegion.y;
        float centerX = (dRegion.x + dRegion.z) * 0.5F;
        // The destination centre is offset by the source cell's origin scaled by width and height,
        // then divided by them for setMask. Example: dRegion (0.2,0.4)-(0.6,0.8), sRegion origin
        // (0.5,0.25), width 100, height 200 give centre (0.4,0.6), uX 50.4, uY 50.6, and setMask
        // receives 0.504 and 0.253.
        float uX = sRegion.x * this.regions.width + centerX;
        float centerY = (dRegion.w + dRegion.y) * 0.5F;
        float uY = centerY + sRegion.y * this.regions.height;
        this.setMask(this.regions.levelCount, width, height, uX / this.regions.width, uY / this.regions.height, this.regions.width, this.regions.height);
        // The source cell's bounds, x,y as minimum and z,w as maximum, feed the shader's clamp.
        GLES20.glUniform4f(this.program.wd("viewArea"), sRegion.x, sRegion.y, sRegion.z, sRegion.w);
    }

    private static MaskRegions createRegions() {
        return new MaskRegions();
    }

    public static final class MaskRegions {
        g[] srcRegions;
        g[] dstRegions;
        float width;
        float height;
        int levelCount;

        private MaskRegions setSize(int level, final float w, final float h) {
            this.levelCount = level;
            this.width = w;
            this.height = h;
            return this;
        }

        // Splits the unit square into a wCount x hCount grid, limited to threshold cells when it is positive.
        private MaskRegions buildRegions(int wCount, int hCount, int threshold) {
            float dw = 1.0F / (float) wCount;
            float dh = 1.0F / (float) hCount;
            // Cells are numbered row by row: i % wCount is the column and i / wCount the row.
            // Example: wCount 3, hCount 2, threshold 4 keep 4 of 6 cells, and cell 3 spans x 0 to
            // 1/3, y 0.5 to 1.0.
            int c = wCount * hCount;
            if (c > threshold && threshold > 0) {
                c = threshold;
            }

            this.srcRegions = new g[c];

            for (int i = 0; i < c; ++i) {
                g region = new g();
                region.x = (float) (i % wCount) * dw;
                region.y = (float) (i / wCount) * dh;
                region.z = region.x + dw;
                region.w = region.y + dh;
                this.srcRegions[i] = region;
            }

            return this;
        }

        private MaskRegions setDstRegion(int index, g dRegion) {
            // Allocated on first use with srcRegions' length, so buildRegions must run first.
            if (this.dstRegions == null) {
                this.dstRegions = new g[this.srcRegions.length];
            }

            this.dstRegions[index] = dRegion;
            return this;
        }
    }
}
