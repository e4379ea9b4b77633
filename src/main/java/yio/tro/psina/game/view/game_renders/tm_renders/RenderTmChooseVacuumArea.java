/*
 * Draws the overlay for choosing a vacuum area from `TouchMode.tmChooseVacuumArea`. Everything
 * outside `tm.viewPosition` is darkened, then come an optional red tint, corner markers, a spark,
 * a line and fading selection circles. Unlike the build overlay there is no early exit at
 * `appearFactor` 0. The darkening, corners and line scale with that factor, while the spark, red
 * tint and selections use their own alphas.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.game.touch_modes.TmChooseVacuumArea;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;

public class RenderTmChooseVacuumArea extends GameRender {

    TmChooseVacuumArea tm;
    private TextureRegion cornerTexture;
    RectangleYio tempRectangle = new RectangleYio();
    private ShapeRenderer shapeRenderer;
    private TextureRegion sparkTexture;
    private TextureRegion whitePixel;
    private TextureRegion redPixel;


    private void renderCorners() {
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue());
        for (CircleYio corner : tm.corners) {
            GraphicsYio.drawByCircle(batchMovable, cornerTexture, corner);
        }
    }


    /**
     * Uses the same mask sequence as the build overlay, but with the single rectangle copied from
     * `tm.viewPosition`. The batch is ended around the `ShapeRenderer` pass, and the inverted mode
     * shades only outside it. The black pixel's alpha is 0.1 times `appearFactor`, so a fully
     * shown mode gives 0.1.
     */
    private void renderDarken() {
        batchMovable.end();
        Masking.begin();
        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);
        tempRectangle.setBy(tm.viewPosition);
        shapeRenderer.rect(tempRectangle.x, tempRectangle.y, tempRectangle.width, tempRectangle.height);
        shapeRenderer.end();
        batchMovable.begin();
        Masking.continueAfterBatchBegin();
        Masking.applyInvertedMode();
        GraphicsYio.setBatchAlpha(batchMovable, 0.1f * tm.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);
        GraphicsYio.setBatchAlpha(batchMovable, 1);

        Masking.end(batchMovable);
    }


    private void renderLine() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tm.appearFactor.getValue());
        GraphicsYio.drawLine(batchMovable, whitePixel, tm.line);
    }


    private void renderRedIndication() {
        // The red tint uses a fixed alpha of 0.15, not scaled by `appearFactor`, and resets the
        // alpha to 1 afterwards.
        if (!tm.redIndication) return;
        GraphicsYio.setBatchAlpha(batchMovable, 0.15f);
        GraphicsYio.drawByCircle(batchMovable, redPixel, tm.viewPosition);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderSelections() {
        for (TmbSelection selection : tm.selections) {
            if (selection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * selection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), selection.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderSpark() {
        // The spark's own fade factor drives its alpha, and nothing is drawn while that factor is
        // 0.
        if (tm.sparkFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, tm.sparkFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, sparkTexture, tm.sparkPosition);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        cornerTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/cp_corner.png", true);
        sparkTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/vacuum_spark.png", true);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmChooseVacuumArea;
        // Darkening goes first so that every later element is drawn on top of the shaded
        // background.
        renderDarken();
        renderRedIndication();
        renderCorners();
        renderSpark();
        renderLine();
        renderSelections();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
