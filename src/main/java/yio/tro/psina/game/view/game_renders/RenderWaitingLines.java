/*
 * When the waiting-lines debug flag is set, draws the queue of cells for every converter and
 * intelligence service building as dots joined by line segments on the movable batch. No textures
 * are loaded; the shared black pixel is used for all drawing.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.AbstractBuildingBehavior;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderWaitingLines extends GameRender{

    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showWaitingLines) return;

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            AbstractBuildingBehavior behavior = building.behavior;
            // The two behavior types are checked separately, and each draws its own waitingLine.
            if (behavior instanceof BbConverter) {
                renderLine(((BbConverter) behavior).waitingLine);
            }
            if (behavior instanceof BbIntelligenceService) {
                renderLine(((BbIntelligenceService) behavior).waitingLine);
            }
        }
    }


    /**
     * Each cell gets a dot twice the border thickness wide, and from the second cell on a segment
     * links it to the previous one. An empty line draws nothing, and a single cell draws one dot.
     */
    private void renderLine(ArrayList<Cell> waitingLine) {
        Cell previous = null;
        for (Cell cell : waitingLine) {
            GraphicsYio.drawFromCenter(
                    batchMovable,
                    getBlackPixel(),
                    cell.position.center.x,
                    cell.position.center.y,
                    2 * GraphicsYio.borderThickness
            );
            if (previous != null) {
                GraphicsYio.drawLine(
                        batchMovable,
                        getBlackPixel(),
                        previous.position.center,
                        cell.position.center,
                        2 * GraphicsYio.borderThickness
                );
            }
            previous = cell;
        }
    }
}
