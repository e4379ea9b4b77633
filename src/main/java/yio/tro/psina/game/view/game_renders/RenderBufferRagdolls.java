/*
 * Draws the visible ragdolls in two passes over the same list. The first pass draws every
 * ragdoll's paws as black lines from hinge to paw position. The second draws every body with a
 * faction texture, or a black one when the ragdoll is fried. Because all paws come first, any body
 * covers the paws of overlapping ragdolls. Alpha is set for each ragdoll and reset to full at the
 * end.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.HashMap;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBufferRagdolls extends GameRender {

    HashMap<Faction, Storage3xTexture> mapBody3xTextures;
    Storage3xTexture blackBody3xTexture;


    @Override
    protected void loadTextures() {
        // One body texture per faction, loaded from names formed as unit_ followed by the faction
        // and _none.
        mapBody3xTextures = new HashMap<>();

        for (Faction faction : Faction.values()) {
            mapBody3xTextures.put(faction, loadLocal3xTexture("unit_" + faction + "_none"));
        }

        blackBody3xTexture = loadLocal3xTexture("unit_black");
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.ragdolls) {
            if (!ragdoll.isCurrentlyVisible()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());

            renderPaws(ragdoll);
        }

        for (Ragdoll ragdoll : getObjectsLayer().ragdollsManager.ragdolls) {
            if (!ragdoll.isCurrentlyVisible()) continue;

            GraphicsYio.setBatchAlpha(batchMovable, ragdoll.getCurrentAlpha());

            GraphicsYio.drawByCircle(
                    batchMovable,
                    getBody3xTexture(ragdoll).getTexture(getCurrentZoomQuality()),
                    ragdoll.bodyPosition
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1f);
    }


    private Storage3xTexture getBody3xTexture(Ragdoll ragdoll) {
        // Fried ragdolls always use the black body, regardless of faction.
        if (ragdoll.fried) return blackBody3xTexture;
        return mapBody3xTextures.get(ragdoll.faction);
    }


    private Storage3xTexture loadLocal3xTexture(String postfix) {
        try {
            return new Storage3xTexture(smoothAtlas, postfix + ".png");
        } catch (Exception e) {
            if (!postfix.contains("_def")) {
                System.out.println("RenderUnits.loadLocal3xTexture: can't load '" + postfix + "'");
            }
            // On failure the caller gets null, which is stored in the map as is; the message is
            // left out for names containing _def.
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
}
