/*
 * Debug overlay that runs only when the bunker attack area flag is set. For every bunker it draws
 * a faint black mark, at 10% alpha and half the cell radius, on each cell of its scan area, then
 * restores alpha to 1.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderBunkerAttackAreas extends GameRender{

    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showBunkerAttackAreas) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            // The cast and the scan area loop assume every bunker has a non-null BbBunker
            // behaviour.
            BbBunker bbBunker = (BbBunker) building.behavior;

            for (Cell cell : bbBunker.scanArea) {
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        cell.position.center.x,
                        cell.position.center.y,
                        cell.position.radius / 2
                );
            }
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
