/*
 * Draws the building-editor overlay from `TouchMode.tmEditBuildings`, drawing grid vertices first
 * and selection circles over them. Vertices sit at the lower-left corner of every cell except the
 * first column and row, with radius 0.13 of the cell size, and are skipped outside the camera
 * frame. Unlike the build overlay, no cell is excluded by faction and the alpha is a fixed 0.15.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.touch_modes.TmEditBuildings;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditBuildings extends GameRender {

    private TextureRegion redPixel;
    private TextureRegion vertexTexture;
    private TextureRegion invalidTexture;
    TmEditBuildings tm;
    CircleYio tempCircle = new CircleYio();


    /**
     * Skips selections flagged for removal and draws each at half its engine alpha, in red when
     * `red` is set. Invalid selections also get an icon faded by the engine's factor. This method
     * does not reset the alpha; `render` does that afterwards.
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


    private void renderVertexes() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.15);
        CellField cellField = getObjectsLayer().cellField;
        tempCircle.radius = 0.13f * cellField.cellSize;
        // Starting both indices at 1 skips corners on the field's first column and row.
        for (int i = 1; i < cellField.width; i++) {
            for (int j = 1; j < cellField.height; j++) {
                Cell cell = cellField.array[i][j];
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
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        invalidTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/invalid.png", true);
        vertexTexture = GraphicsYio.loadTextureRegion("game/stuff/vertex.png", true);
    }


    @Override
    public void render() {
        // `tm` is reassigned each frame because `renderSelections` reads it.
        tm = TouchMode.tmEditBuildings;
        renderVertexes();
        renderSelections();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
