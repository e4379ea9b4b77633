/*
 * Draws the build-mode overlay each frame, reading its state from the shared `TouchMode.tmBuild`
 * instance. The overlay has three parts: grid vertices where allowed cells meet, fading selection
 * circles, and the allowed area for `tm.faction`. The allowed area is outlined by borders and
 * everything outside its stripes is darkened. Every part fades with `tm.appearFactor`, and nothing
 * is drawn while that factor is 0. `p1`, `p2` and `tempCircle` are scratch objects reused by each
 * draw call, and the batch alpha is put back to 1 at the end.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.touch_modes.TmBuild;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderTmBuild extends GameRender {

    private TextureRegion separatorTexture;
    private ShapeRenderer shapeRenderer;
    TmBuild tm;
    PointYio p1 = new PointYio();
    PointYio p2 = new PointYio();
    PointYio middle = new PointYio();
    private TextureRegion xTexture;
    private TextureRegion vertexTexture;
    private TextureRegion invalidTexture;
    private TextureRegion redPixel;
    CircleYio tempCircle = new CircleYio();


    /**
     * A vertex is drawn at a cell's lower-left corner, which this cell shares with its left, lower
     * and lower-left neighbours. So the vertex is hidden if any of these four cells has `mapCa`
     * false for the current faction. `renderVertexes` starts both indices at 1, so the left and
     * lower neighbours are inside the array.
     */
    private boolean isNearForbiddenArea(Cell cell) {
        if (!cell.mapCa.get(tm.faction)) return true;
        Cell cellOnTheLeft = cell.getAdjacentCell(Direction.left);
        if (!cellOnTheLeft.mapCa.get(tm.faction)) return true;
        Cell under = cell.getAdjacentCell(Direction.down);
        if (!under.mapCa.get(tm.faction)) return true;
        Cell belowLeft = cellOnTheLeft.getAdjacentCell(Direction.down);
        if (!belowLeft.mapCa.get(tm.faction)) return true;
        return false;
    }


    private void renderAllowedArea() {
        if (tm.appearFactor.getValue() == 0) return;
        renderBorders();
        renderDarken();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    /**
     * Walks every allowed cell and draws a line on each side that touches a disallowed neighbour.
     * Lines are drawn only from the allowed side, so each edge of the area gets a single line.
     */
    private void renderBorders() {
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue());
        CellField cellField = getObjectsLayer().cellField;
        for (Cell cell : cellField.cells) {
            if (!cell.mapCa.get(tm.faction)) continue;
            for (Cell adjacentCell : cell.adjacentCells) {
                if (!adjacentCell.mapCa.get(tm.faction)) {
                    renderSingleBorder(cell, cell.getDirectionTo(adjacentCell));
                }
            }
        }
    }


    /**
     * The sprite batch is ended because the `ShapeRenderer` needs its own begin/end pair. The
     * stripes filled here go into the mask only. After the batch restarts, the inverted mode lets
     * the black pixel stretched over the camera frame darken only outside the stripes. With
     * `appearFactor` 0.5 that shade has alpha 0.1.
     */
    private void renderDarken() {
        batchMovable.end();
        Masking.begin();
        // The shape renderer is borrowed from the menu view and fetched again on every call rather
        // than owned by this class.
        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        for (RectangleYio stripe : tm.stripes) {
            shapeRenderer.rect(stripe.x, stripe.y, stripe.width, stripe.height);
        }
        shapeRenderer.end();
        batchMovable.begin();
        Masking.continueAfterBatchBegin();
        Masking.applyInvertedMode();
        GraphicsYio.setBatchAlpha(batchMovable, 0.2f * tm.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);
        GraphicsYio.setBatchAlpha(batchMovable, 1);

        Masking.end(batchMovable);
    }


    /**
     * Selections flagged for removal are skipped. Each circle is drawn at half its engine alpha,
     * using the red pixel when `red` is set. An invalid selection also gets an icon whose alpha
     * follows the engine's factor.
     */
    private void renderSelections() {
        for (TmbSelection selection : tm.selections) {
            if (selection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * selection.selectionEngineYio.getAlpha());
            TextureRegion texture = getBlackPixel();
            if (selection.red) texture = redPixel;
            GraphicsYio.drawByCircle(batchMovable, texture, selection.position);

            if (selection.invalid) {
                GraphicsYio.setBatchAlpha(batchMovable, selection.selectionEngineYio.factorYio.getValue());
                GraphicsYio.drawByCircle(batchMovable, invalidTexture, selection.iconPosition);
            }
        }
    }


    /**
     * Steps from the cell centre by one radius in the direction's angle to reach the middle of
     * that side. `p2` copies this point before `p1` moves, then each is pushed one radius along
     * the side in opposite directions. For radius 10 the line spans 20 units, a full cell side,
     * and is 1 unit thick.
     */
    private void renderSingleBorder(Cell cell, Direction direction) {
        CircleYio pos0 = cell.position;
        double angle = DirectionWorker.getAngle(direction);
        float thickness = 0.1f * pos0.radius;
        p1.setBy(pos0.center);
        p1.relocateRadial(pos0.radius, angle);
        p2.setBy(p1);
        p1.relocateRadial(pos0.radius, angle + Math.PI / 2);
        p2.relocateRadial(pos0.radius, angle - Math.PI / 2);
        GraphicsYio.drawLine(batchMovable, separatorTexture, p1, p2, thickness);
    }


    /**
     * Vertices sit at each cell's lower-left corner (centre minus radius on both axes), each drawn
     * with radius 0.13 of the cell size. Starting at 1 skips the first column and row. Vertices
     * outside the camera frame are skipped, and their alpha is 0.15 times `appearFactor`.
     */
    private void renderVertexes() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.15 * tm.appearFactor.getValue());
        CellField cellField = getObjectsLayer().cellField;
        tempCircle.radius = 0.13f * cellField.cellSize;
        for (int i = 1; i < cellField.width; i++) {
            for (int j = 1; j < cellField.height; j++) {
                Cell cell = cellField.array[i][j];
                if (isNearForbiddenArea(cell)) continue;
                tempCircle.center.x = cell.position.center.x - cell.position.radius;
                tempCircle.center.y = cell.position.center.y - cell.position.radius;
                if (!gameController.cameraController.isCircleInViewFrame(tempCircle)) continue;
                GraphicsYio.drawByCircle(batchMovable, vertexTexture, tempCircle);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        vertexTexture = GraphicsYio.loadTextureRegion("game/stuff/vertex.png", true);
        invalidTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/invalid.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        // `tm` is refreshed here because every helper reads the field, so `render` must run before
        // any of them.
        tm = TouchMode.tmBuild;
        if (tm.appearFactor.getValue() == 0) return;
        renderVertexes();
        renderSelections();
        // The allowed area is drawn last so the darkening also covers vertices and selections
        // outside the stripes.
        renderAllowedArea();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
