/*
 * Debug overlay that, while showAiFlags is on, draws every flag not owned by the human faction.
 * Each flag gets a line from its previous position to its current center, and an enlarged square
 * in its faction's color with a black border.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderAiFlags extends GameRender {

    HashMap<Faction, TextureRegion> mapColors;
    RectangleYio tempRectangle;


    @Override
    protected void disposeTextures() {

    }


    /**
     * Loads one texture per faction, with the path built from the enum's string form, so a faction
     * X maps to game/debug/X.png. This also creates the reusable rectangle used while rendering.
     */
    @Override
    protected void loadTextures() {
        tempRectangle = new RectangleYio();
        mapColors = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapColors.put(faction, GraphicsYio.loadTextureRegion("game/debug/" + faction + ".png", false));
        }
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiFlags) return;


        GraphicsYio.setBatchAlpha(batchMovable, 0.8);
        for (Flag flag : getObjectsLayer().flagsManager.flags) {
            if (flag.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), flag.previousPosition, flag.viewPosition.center, GraphicsYio.borderThickness*3);
            // The rectangle is copied from the flag's view position and grown by 0.3 of its width,
            // so the color marker is larger than the flag itself.
            tempRectangle.setBy(flag.viewPosition);
            tempRectangle.increase(0.3 * tempRectangle.width);
            GraphicsYio.drawByRectangle(batchMovable, mapColors.get(flag.faction), tempRectangle);
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), tempRectangle, GraphicsYio.borderThickness*5);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }

}
