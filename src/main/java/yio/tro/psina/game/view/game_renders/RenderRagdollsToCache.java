/*
 * Draws ragdolls from the ragdolls manager's temp list into the cache block that is currently
 * being built. A ragdoll is drawn only if it stands on an active cell and its doubled collision
 * circle touches the current block's rectangle. Two passes run: first all paws as black lines,
 * then all bodies, so every body covers the paws of its neighbours. The body texture is chosen by
 * faction, or black when the ragdoll is fried, in the variant for the current zoom quality.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.HashMap;

import yio.tro.psina.game.general.CacheBlock;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderRagdollsToCache extends GameRender{


    HashMap<Faction, Storage3xTexture> mapBody3xTextures;
    Storage3xTexture blackBody3xTexture;
    CircleYio collisionCircle = new CircleYio();


    /**
     * Fried ragdolls share one black body. All others look up their faction, and loadTextures adds
     * an entry for every Faction value.
     */
    private Storage3xTexture getBody3xTexture(Ragdoll ragdoll) {
        if (ragdoll.fried) return blackBody3xTexture;
        return mapBody3xTextures.get(ragdoll.faction);
    }


    /**
     * A ragdoll with no current cell, or on an inactive cell, is skipped.
     */
    private boolean isInValidPlaceForRender(Ragdoll ragdoll) {
        Cell currentCell = ragdoll.currentCell;
        if (currentCell == null) return false;
        return currentCell.active;
    }


    /**
     * When an atlas entry is missing, this returns null instead of throwing. Names containing
     * "_def" fail silently; all other names print a message.
     */
    private Storage3xTexture loadLocal3xTexture(String filename) {
        try {
            return new Storage3xTexture(smoothAtlas, filename + ".png");
        } catch (Exception e) {
            if (!filename.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + filename + "'");
            }

            return null;
        }
    }


    private void renderPaws(Ragdoll ragdoll) {
        for (RdPaw paw : ragdoll.paws) {
            if (paw.hidden) continue;

            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    paw.hinge,
                    paw.position,
                    4 * GraphicsYio.borderThickness
            );
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        mapBody3xTextures = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapBody3xTextures.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
        }
        blackBody3xTexture = loadLocal3xTexture("unit_black");
    }


    @Override
    public void render() {
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.tempList) {
            if (!isInValidPlaceForRender(ragdoll)) continue;
            CacheBlock currentBlock = getObjectsLayer().cacheManager.currentBlock;
            collisionCircle.setBy(ragdoll.position);
            // Doubling the radius widens the test, so a ragdoll of radius 5 is checked with a
            // radius-10 circle. A ragdoll up to one extra radius outside the block edge is still
            // drawn into that block.
            collisionCircle.radius *= 2;
            if (!currentBlock.position.intersects(collisionCircle)) continue;

            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());
            renderPaws(ragdoll);
        }

        // The second pass repeats the same filter, so exactly the ragdolls that got paws also get
        // bodies.
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.tempList) {
            if (!isInValidPlaceForRender(ragdoll)) continue;
            CacheBlock currentBlock = getObjectsLayer().cacheManager.currentBlock;
            collisionCircle.setBy(ragdoll.position);
            collisionCircle.radius *= 2;
            if (!currentBlock.position.intersects(collisionCircle)) continue;

            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());

            GraphicsYio.drawByCircle(
                    batchMovable,
                    getBody3xTexture(ragdoll).getTexture(getCurrentZoomQuality()),
                    ragdoll.bodyPosition
            );
        }
        // Reset here because each ragdoll set its own alpha.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
