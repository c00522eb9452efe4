/*
 * Renders a string by placing one child node per character, each showing one cell of a
 * character-atlas texture. The char map lists the atlas characters in cell order, with '\n'
 * between rows. The constructors derive the grid and cell sizes from it. setString marks every
 * pooled child as free, then looks up each character's cell index and asks acquireNode for a node.
 * acquireNode reuses a free node or builds a new grid-textured one. Pooled nodes live in
 * cachedNodes until release frees them all.
 */
package org.wysaid.scene;

import java.util.HashMap;
import java.util.Map;

import org.wysaid.math.TexCell;
import org.wysaid.config.MessageEntity;
import org.wysaid.drawable.ConversationPlaceholder;
import org.wysaid.drawable.GridTexture;
import org.wysaid.log.Logger;
import org.wysaid.mask.Texture;

@SuppressWarnings("unused")
public final class CharMapSprite extends SceneNode {

    private float charWidth, charHeight;
    private float cellWidth, cellHeight;
    private String charMap;
    /**
     * rowCount starts at 1 because a map with no '\n' is one row. Only characters on the first row
     * add to columnCount.
     */
    private int columnCount = 0, rowCount = 1;
    private Texture texture;
    private MessageEntity config;

    //key: Sprites , value: free ?
    private Map<SceneNode, Boolean> cachedNodes = new HashMap<>();

    /**
     * Example: "AB\nCD" on a 256x128 texture gives 2 rows and 2 columns, charMap "ABCD" and 128x64
     * source cells. The char width and height are taken exactly as given.
     */
    private CharMapSprite(Texture tex, String charMap, float charW, float charH, MessageEntity config) {
        super(new ConversationPlaceholder(), 0, 0);

        charWidth = charW;
        charHeight = charH;
        this.config = config;

        // A default entity stands in for a null config, so acquireNode can read wrapS and wrapT
        // without a null check.
        if (this.config == null)
            this.config = new MessageEntity(null, null);

        // '\n' separates the rows of the char map; the first row gives the column count.
        StringBuilder strBuilder = new StringBuilder(charMap.length());
        for (int i = 0, size = charMap.length(); i < size; ++i) {
            if (charMap.charAt(i) == '\n')
                ++rowCount;
            else {
                if (rowCount == 1)
                    ++columnCount;
                strBuilder.append(charMap.charAt(i));
            }
        }

        this.charMap = strBuilder.toString();
        texture = tex;

        cellWidth = tex.width / columnCount;
        cellHeight = tex.height / rowCount;
        setBaseHeight(charHeight);
    }

    /**
     * Same parsing as the other constructor, but only the width is given and the height follows
     * the cell aspect ratio.
     */
    private CharMapSprite(Texture tex, String charMap, float charSize, MessageEntity config) {
        super(new ConversationPlaceholder(), 0, 0);
        charWidth = charSize;
        this.config = config;

        if (this.config == null)
            this.config = new MessageEntity(null, null);

        StringBuilder strBuilder = new StringBuilder(charMap.length());
        for (int i = 0, size = charMap.length(); i < size; ++i) {
            if (charMap.charAt(i) == '\n')
                ++rowCount;
            else {
                if (rowCount == 1)
                    ++columnCount;
                strBuilder.append(charMap.charAt(i));
            }
        }

        this.charMap = strBuilder.toString();
        texture = tex;

        cellWidth = tex.width / columnCount;
        cellHeight = tex.height / rowCount;

        // Example: charSize 20 with 128x64 cells gives a char height of 20 * 64 / 128 = 10.
        charHeight = charWidth * cellHeight / cellWidth;
        setBaseHeight(charHeight);
    }

    @Override
    public final void release() {
        super.release();
        // Releases every pooled node, free or in use, and then empties the pool.
        for(SceneNode node : cachedNodes.keySet()) {
            node.release();
        }
        cachedNodes.clear();
    }

    @SuppressWarnings("unused")
    private void setTextureId(int texID) {
        if(texture != null)
            texture.texID = texID;
    }

    private void setCharSize(float width, float height) {
        charWidth = width;
        charHeight = height;
    }

    /**
     * Returns the first free pooled node, marked in use. Its size is reset because setCharSize may
     * have changed the char size since it was built. A HashMap is iterated, so which free node is
     * picked is not fixed. When none is free, builds a new node and adds it to the pool as in use.
     */
    private SceneNode acquireNode() {
        for(Map.Entry<SceneNode, Boolean> entry : cachedNodes.entrySet()) {
            if(entry.getValue()) {
                SceneNode node = entry.getKey();
                node.setBaseWidth(charWidth);
                node.setBaseHeight(charHeight);
                node.setSourceSize(cellWidth, cellHeight);
                entry.setValue(false);
                return entry.getKey();
            }
        }

        GridTexture gridTexture = GridTexture.create(texture, config.wrapS, config.wrapT);

        // One cell per character, laid out row by row over the texture.
        int columns = columnCount;
        int rows = rowCount;
        int cellCount = charMap.length();
        gridTexture.cells.clear();
        float cellU = 1.0f / columns;
        float cellV = 1.0f / rows;
        int total = rows * columns;
        // Cell count is capped at the grid size, and an empty map falls back to the full grid.
        // Example: "ABC\nD" gives 3 columns and 2 rows, so total is 6 and 4 cells are made.
        if (total <= cellCount || cellCount <= 0)
            cellCount = total;
        for (int i = 0; i < cellCount; ++i) {
            TexCell cell = new TexCell();
            // Cell i sits at column i % columns and row i / columns. With 2 columns, i = 3 gives x
            // = 0.5 and y = 0.5.
            cell.x = i % columns * cellU;
            cell.y = i / columns * cellV;
            cell.z = cellU;
            cell.w = cellV;
            gridTexture.cells.add(cell);
        }
        // Autoplay is off so the frame chosen by setString stays fixed.
        gridTexture.setAutoPlay(false);

        SceneNode newNode = new SceneNode(gridTexture, charWidth, charHeight);
        newNode.setSourceSize(cellWidth, cellHeight);
        newNode.setHotspot(-1, -1);
        cachedNodes.put(newNode, false);

        return newNode;
    }

    @SuppressWarnings("unused")
    private void setString(String str) {

        //释放回收资源。
        for(Map.Entry<SceneNode, Boolean> entry : cachedNodes.entrySet()) {
            // Marks every pooled node free before rebuilding, so this string's characters reuse
            // them. removeAllChildren detaches them first, so they can be added again below.
            entry.setValue(true);
        }
        removeAllChildren();

        int len = str.length();
        // Width counts every character, including ones skipped below as unknown.
        setBaseWidth(len * charWidth);
        for (int i = 0; i < len; ++i) {
            char c = str.charAt(i);
            // The index in the flattened map is the cell index. For a repeated character, indexOf
            // gives its first cell.
            int idx = charMap.indexOf(c);

            // An unknown character is skipped, but x offsets still use i, so it leaves a
            // one-character gap.
            if(idx < 0) {
                new StringBuilder("CharMapSpriteNode invalid char: ").append(c).append(" ,charMap = ").append(charMap);
                Logger.log();
                continue;
            }

            SceneNode node = acquireNode();
            ((GridTexture)node.getDrawable()).setFrameIndex(idx);
            node.moveTo(i * charWidth, 0);
            addChild(node, node.getZOrder(), false);
        }
    }
}
