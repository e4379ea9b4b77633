/*
 * Draws default-mode selections from `TouchMode.tmDefault` as black circles at half their engine
 * alpha. Selections flagged for removal are skipped, and the batch alpha is reset to 1 afterwards.
 * `render` must set `tm` before `renderSelections` reads it.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import yio.tro.psina.game.touch_modes.TmDefault;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmDefault extends GameRender{

    private TmDefault tm;


    private void renderSelections() {
        for (TmbSelection selection : tm.selections) {
            if (selection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * selection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), selection.position);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        tm = TouchMode.tmDefault;
        renderSelections();
    }
}
