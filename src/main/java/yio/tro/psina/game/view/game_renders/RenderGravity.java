/*
 * Debug view of gravity, active only when showGravitationalField is set and at least one field
 * exists. For each active cell it draws a short black line from the cell center toward the angle
 * of that cell's impulse for the last field in the gravity manager's list.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderGravity extends GameRender{


    PointYio tempPoint = new PointYio();


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showGravitationalField) return;
        ArrayList<GravitationalField> fields = getObjectsLayer().gravityManager.fields;
        if (fields.size() == 0) return;
        // Only the last field in the list is shown, and each cell's impulse map is read with it as
        // the key.
        GravitationalField mainField = fields.get(fields.size() - 1);
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            tempPoint.setBy(cell.position.center);
            float angle = cell.mapGravityImpulse.get(mainField).getAngle();
            // The line length is 0.4 of the cell size, so a 30-unit cell gets a 12-unit line that
            // stays inside the cell.
            tempPoint.relocateRadial(0.4 * getObjectsLayer().cellField.cellSize, angle);
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    cell.position.center,
                    tempPoint,
                    GraphicsYio.borderThickness * 2
            );
        }
    }
}
