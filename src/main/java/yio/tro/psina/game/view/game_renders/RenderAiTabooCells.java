/*
 * While DebugFlags.showAiTabooCells is set, marks every taboo cell of each AI's civilian
 * component. Each mark is a red square with a smaller black square on top, both centered on the
 * cell.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiTabooCells extends GameRender {

    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showAiTabooCells) return;

        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            for (Cell cell : ai.aiCivilian.tabooCells) {
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        redPixel,
                        cell.position.center.x,
                        cell.position.center.y,
                        0.75f * cell.position.radius
                );
                // Drawn after the red mark and at a third of its size (0.25 versus 0.75 of the
                // cell radius), so the black center stays visible on top of the red.
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        cell.position.center.x,
                        cell.position.center.y,
                        0.25f * cell.position.radius
                );
            }
        }
    }
}
