/*
 * Draws every visible mineral that is not on the top layer into the movable batch, at the
 * mineral's view position. loadTextures builds six numbered mineral textures plus a bomb texture
 * and a bone texture from the smooth atlas. For each mineral, render picks a texture through
 * getMineral3xTexture and then takes the variant for the current zoom quality. RenderTopMinerals
 * draws the minerals that are on the top layer.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderFloorMinerals extends GameRender{

    Storage3xTexture[] mineralTextures;
    Storage3xTexture rocket3xTexture;
    Storage3xTexture bone3xTexture;


    /**
     * Bone and bomb minerals get fixed textures. Every other type indexes mineralTextures by
     * viewIndex, which must lie in 0..5 because the array has six entries.
     */
    private Storage3xTexture getMineral3xTexture(Mineral mineral) {
        switch (mineral.type) {
            case bone:
                return bone3xTexture;
            case bomb:
                return rocket3xTexture;
            default:
                return mineralTextures[mineral.viewIndex];
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // The six entries are filled with mineral1_light.png through mineral6_light.png; i = 0
        // gives "mineral1".
        mineralTextures = new Storage3xTexture[6];
        for (int i = 0; i < mineralTextures.length; i++) {
            mineralTextures[i] = new Storage3xTexture(smoothAtlas, "mineral" + (i + 1) + "_light.png");
        }
        // File names come from the enum constant names, so MType.bomb gives "bomb.png".
        rocket3xTexture = new Storage3xTexture(smoothAtlas, MType.bomb + ".png");
        bone3xTexture = new Storage3xTexture(smoothAtlas, MType.bone + ".png");
    }


    @Override
    public void render() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!mineral.isCurrentlyVisible()) continue;
            if (mineral.isOnTopLayer()) continue;
            GraphicsYio.drawByCircle(
                    batchMovable,
                    getMineral3xTexture(mineral).getTexture(getCurrentZoomQuality()),
                    mineral.viewPosition
            );
        }
    }
}
