/*
 * Draws a region of a texture through a BaseFilter renderer, in one of two modes. In grid mode,
 * setGridSource installs a MaskRegionFilter that is both textureSource and renderer, and setFrame
 * copies the chosen grid cell into texCoords. updateRenderBounds switches back to a plain
 * BaseFilter, releasing the region filter. render draws only once both bounds and texCoords are
 * set. It takes scales and normalized centers from them, dividing by the column and row counts and
 * by the anchor values.
 */
package org.wysaid.scene;

import android.opengl.GLES20;

import org.wysaid.math.TexCell;
import org.wysaid.drawable.ConversationPlaceholder;
import org.wysaid.mask.BaseFilter;
import org.wysaid.mask.MaskRegionFilter;
import org.wysaid.mask.MaskRegionFilter.MaskRegions;

@SuppressWarnings("unused")
public final class TextureSprite extends SceneNode {
    private TextureSprite(float width, float height) {
        super(new ConversationPlaceholder(), width, height);
    }

    /**
     * When the renderer is the region filter, or there is none, swaps in a fresh BaseFilter. It
     * releases and clears textureSource first, so setFrame stops driving it. Bounds are read as
     * left, top, right, bottom. Example: {0, 0, 100, 50} on a 200x100 source gives a 100x50 region
     * centred at (0.25, 0.25).
     */
    private void updateRenderBounds(int idx, float[] bounds, float srcWidth, float srcHeight) {

        if(renderer == textureSource || renderer == null) {
            if(textureSource != null) {
                textureSource.release();
                textureSource = null;
            }
            renderer = BaseFilter.create();
        }

        float boundsWidth = bounds[2] - bounds[0], boundsHeight = bounds[3] - bounds[1];
        float x = 0.5f * (bounds[0] + bounds[2]), y = 0.5f * (bounds[1] + bounds[3]);
        renderer.setupTexture(idx, boundsWidth, boundsHeight, x / srcWidth, y / srcHeight, srcWidth, srcHeight);
        renderer.setFlipY(false);
        renderer.setTextureSize(columns, rows);
        renderer.setCanvasSize(anchorX, anchorY);
    }

    private void setGridSource(MaskRegions regions, TexCell[] cells) {
        gridCells = cells;
        if(textureSource == null) {

            MaskRegionFilter filter = new MaskRegionFilter();
            // If init fails, the filter is released and the method returns. gridCells is still
            // stored, but textureSource stays null, so setFrame does nothing.
            if (!filter.init(32)) {
                filter.release();
                return;
            }
            textureSource = filter;
            // The previous renderer is released and the region filter takes its place, so the
            // renderer and textureSource are the same object.
            if(renderer != null) {
                renderer.release();
            }
            renderer = textureSource;
        }

        textureSource.regions = regions;

        // A new region set always starts at region 0.
        textureSource.setRegionIndex(0);
        renderer.setFlipY(false);
        renderer.setTextureSize(columns, rows);
        renderer.setCanvasSize(anchorX, anchorY);
    }

    @Override
    protected final void setFrame(int idx) {
        // Acts only in grid mode. idx is not checked against the length of gridCells.
        if(textureSource != null && gridCells != null) {
            textureSource.setRegionIndex(idx);
            // Allocated once and overwritten on each frame change.
            if(texCoords == null) {
                texCoords = new float[4];
            }
            texCoords[0] = gridCells[idx].x;
            texCoords[1] = gridCells[idx].y;
            texCoords[2] = gridCells[idx].z;
            texCoords[3] = gridCells[idx].w;
        }
    }

    private void setGridIndex(int index) {
        textureSource.setRegionIndex(index);
    }

    private void setTexCoords(float[] newCoords) {
        texCoords = newCoords;
    }

    @Override
    public final void setBounds(float x, float y, float w, float h) {
        super.setBounds(x, y, w, h);
        if(renderer != null)
            renderer.setCanvasSize(x, y);
    }

    private void setBounds(float[] newBounds) {
        bounds = newBounds;
    }

    private void setChannel(int newChannel) {
        channel = newChannel;
    }

    /**
     * These counts divide the bounds centre in render. They stay 0 until this is called.
     */
    private void setColumnsAndRows(int cols, int rows) {
        if(renderer != null) {
            renderer.setTextureSize(cols, rows);
        }
        columns = cols;
        this.rows = rows;
    }

    @Override
    public final void render() {
        super.render();
        // Needs both bounds and texCoords. The target scale's width is negated, and the bounds
        // centre is divided by columns and rows. Example: bounds {0, 0, 64, 32} with 2 columns
        // gives a centre x of 32 / 2 = 16.
        if(bounds != null && texCoords != null) {

            float[] bounds = this.bounds;
            float[] texes = mapPoints(texCoords);

            float boundsWidth = bounds[2] - bounds[0], boundsHeight = bounds[3] - bounds[1];
            float texWidth = texes[2] - texes[0], texHeight = texes[3] - texes[1];
            renderer.setSourceScale(boundsWidth, boundsHeight);
            renderer.setTargetScale(-texWidth, texHeight);
            renderer.drawTexture(channel,
                    0.5f * (bounds[0] + bounds[2]) / columns,
                    0.5f * (bounds[1] + bounds[3]) / rows,
                    0.5f * (texes[0] + texes[2]) / anchorX,
                    0.5f * (texes[1] + texes[3]) / anchorY);
        }

        // The array-buffer binding is reset to 0 after every render, even when nothing was drawn.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Repeats render's draw step without calling super.render and without unbinding the array
     * buffer.
     */
    private void applyRenderParams() {

        if(bounds == null || texCoords == null)
            return;

        float[] bounds = this.bounds;
        float[] texes = mapPoints(texCoords);

        float boundsWidth = bounds[2] - bounds[0], boundsHeight = bounds[3] - bounds[1];
        float texWidth = texes[2] - texes[0], texHeight = texes[3] - texes[1];
        renderer.setSourceScale(boundsWidth, boundsHeight);
        renderer.setTargetScale(-texWidth, texHeight);
        renderer.drawTexture(channel,
                0.5f * (bounds[0] + bounds[2]) / columns,
                0.5f * (bounds[1] + bounds[3]) / rows,
                0.5f * (texes[0] + texes[2]) / anchorX,
                0.5f * (texes[1] + texes[3]) / anchorY);
    }

    @Override
    public final void release() {
        super.release();
        // In grid mode the renderer is textureSource, so this one call also releases the region
        // filter.
        if(renderer != null)
            renderer.release();
    }

    /**
     * Either a plain BaseFilter or the same object as textureSource.
     */
    private BaseFilter renderer;
    private MaskRegionFilter textureSource;
    private TexCell[] gridCells;
    /**
     * Holds x, y, z, w copied from a TexCell, then passed through mapPoints before drawing.
     */
    private float[] texCoords;
    private float[] bounds;

    private int channel;
    private int columns, rows;
}
