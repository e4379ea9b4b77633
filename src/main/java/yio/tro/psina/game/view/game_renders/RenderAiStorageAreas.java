/*
 * While DebugFlags.showAiStorageAreas is set, outlines the area of every storage building not
 * owned by the human faction. It also draws a line from that area's center to the building itself.
 * Both are drawn at quarter opacity, and full opacity is restored afterwards.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderAiStorageAreas extends GameRender {

    private RectangleYio tempRectangle;


    @Override
    protected void loadTextures() {
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showAiStorageAreas) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            // Human-owned buildings are skipped, so only storages of non-human factions are shown.
            if (building.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            // The type check comes before the cast below, so behavior is only cast to BbStorage
            // for storage buildings.
            if (building.isNot(BuildingType.storage)) continue;

            BbStorage bbStorage = (BbStorage) building.behavior;
            tempRectangle.setBy(bbStorage.areaPosition);
            GraphicsYio.renderBorder(
                    batchMovable,
                    getBlackPixel(),
                    tempRectangle,
                    8 * GraphicsYio.borderThickness
            );
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    bbStorage.areaPosition.center,
                    building.position.center,
                    6 * GraphicsYio.borderThickness
            );
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
