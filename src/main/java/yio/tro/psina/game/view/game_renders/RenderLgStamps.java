/*
 * Debug overlay for the level generator, shown only when showLgStamps is set. Each stamp from the
 * stamps worker is drawn as a translucent red rectangle with a black border. After that, every
 * cell that has an algorithm direction gets a red dot and a red line pointing in that direction.
 * tempCircle and tempPoint are created in loadTextures, so render needs loadTextures to have run
 * first.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.level_generator.LgStamp;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderLgStamps extends GameRender{


    private TextureRegion redPixel;
    CircleYio tempCircle;
    PointYio tempPoint;


    /**
     * The dot radius is 0.15 of the cell size and the line is 0.4, giving 4.5 and 12 for a 30-unit
     * cell, so the arrow stays inside its cell. Cells with a null direction are skipped.
     */
    private void renderAlgoDirections() {
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        float cs = getObjectsLayer().cellField.cellSize;
        tempCircle.radius = cs * 0.15f;
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (cell.algoDirection == null) continue;

            tempCircle.center.setBy(cell.position.center);
            tempPoint.setBy(tempCircle.center);
            tempPoint.relocateRadial(cs * 0.4f, DirectionWorker.getAngle(cell.algoDirection));

            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
            GraphicsYio.drawLine(batchMovable, redPixel, tempCircle.center, tempPoint, GraphicsYio.borderThickness * 4);
        }
    }


    /**
     * Draws only the red outline of the stamp, at four times border thickness.
     */
    private void renderStampViaBorder(LgStamp stamp) {
        GraphicsYio.renderBorder(batchMovable, redPixel, stamp.viewPosition, GraphicsYio.borderThickness * 4);
    }


    private void renderStampViaRectangle(LgStamp stamp) {
        // The fill uses quarter alpha. The black border drawn after it keeps that same alpha,
        // because alpha is not reset until the end of render.
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        GraphicsYio.drawByRectangle(batchMovable, redPixel, stamp.viewPosition);
        GraphicsYio.renderBorder(batchMovable, getBlackPixel(), stamp.viewPosition);
    }


    /**
     * The corner radius is the cell size capped by half the width and by half the height. A 20 by
     * 60 stamp with a cell size of 30 gets radius 10, so opposite corners never overlap.
     */
    private void renderStampViaRoundBorder(LgStamp stamp) {
        float cs = getObjectsLayer().cellField.cellSize;
        float roundRadius = Math.min(stamp.viewPosition.width / 2, cs);
        roundRadius = Math.min(stamp.viewPosition.height / 2, roundRadius);
        MenuRenders.renderRoundBorder.renderRoundBorder(batchMovable, stamp.viewPosition, roundRadius);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        // render uses these temporaries, so they must exist before the first frame.
        tempCircle = new CircleYio();
        tempPoint = new PointYio();
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showLgStamps) return;
        for (LgStamp stamp : getObjectsLayer().layoutGenerator.stampsWorker.stamps) {
            renderStampViaRectangle(stamp);
        }
        renderAlgoDirections();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
