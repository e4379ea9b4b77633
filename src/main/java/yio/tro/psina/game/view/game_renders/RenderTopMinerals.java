/*
 * Draws only the visible minerals flagged as being on the top layer. It uses the same six
 * numbered, bomb and bone textures as RenderFloorMinerals, plus a dark mineral texture. In
 * getMineral3xTexture, an ordinary mineral shows its numbered look only when it has a unit whose
 * spider component is enabled.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderTopMinerals extends GameRender{

    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture darkMineralTexture;
    Storage3xTexture bone3xTexture;


    /**
     * An ordinary mineral gets the dark texture when its unit is null or the unit's spider
     * component is off. Otherwise viewIndex selects one of the six textures and must lie in 0..5.
     */
    private Storage3xTexture getMineral3xTexture(Mineral mineral) {
        switch (mineral.type) {
            case bone:
                return bone3xTexture;
            case bomb:
                return rocket3xTexture;
            default:
                if (mineral.unit == null) return darkMineralTexture;
                if (!mineral.unit.spiderComponent.enabled) return darkMineralTexture;
                return mineralTextures[mineral.viewIndex];
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // Loaded together with the six lit textures; only this top-layer pass uses it.
        darkMineralTexture = new Storage3xTexture(smoothAtlas, "mineral_dark.png");
        mineralTextures = new Storage3xTexture[6];
        for (int i = 0; i < mineralTextures.length; i++) {
            mineralTextures[i] = new Storage3xTexture(smoothAtlas, "mineral" + (i + 1) + "_light.png");
        }
        rocket3xTexture = new Storage3xTexture(smoothAtlas, MType.bomb + ".png");
        bone3xTexture = new Storage3xTexture(smoothAtlas, MType.bone + ".png");
    }


    @Override
    public void render() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!mineral.isCurrentlyVisible()) continue;
            if (!mineral.isOnTopLayer()) continue;
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getMineral3xTexture(mineral).getTexture(getCurrentZoomQuality()),
                    mineral.viewPosition
            );
        }
    }
}
