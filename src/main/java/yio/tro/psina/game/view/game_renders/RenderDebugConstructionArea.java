/*
 * Debug overlay shown only under the construction area flag. For each faction it marks, at 10%
 * alpha, every active cell whose construction area entry is true for that faction. Cells shared by
 * several factions are drawn once per faction and so come out darker.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDebugConstructionArea extends GameRender {

    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showConstructionArea) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        for (Faction faction : Faction.values()) {
            for (Cell cell : getObjectsLayer().cellField.activeCells) {
                // Unboxes the stored Boolean, so every active cell needs an entry for every
                // faction; a missing entry throws.
                if (!cell.mapCa.get(faction)) continue;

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
