/*
 * Paints the fog of war from rectangles that FogManager prepares. Scouted slices go down as a
 * faint overlay at alpha 0.11, and dark slices are drawn fully opaque on top of them. render
 * refreshes the fogManager field each frame before renderSlices and renderDebug read it, so those
 * helpers depend on being called from render. Debug flags add ray points and per-cell visibility
 * markers. Alpha is reset to 1 at the end so later renders are not tinted.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.FogManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderFog extends GameRender{

    private FogManager fogManager;
    private TextureRegion scoutedTexture;
    private TextureRegion xTexture;
    private TextureRegion darkTexture;
    /**
     * This is the batch alpha for scouted slices only; darkness slices always draw at alpha 1.
     */
    private double scoutAlpha = 0.11;


    /**
     * Runs only under debug flags. showRays draws each fog caster debug point as a small black
     * square of border thickness. fogInfo marks scouted cells with a faint x at alpha 0.2 and dark
     * cells with a solid x; cells in any other visibility state are skipped.
     */
    private void renderDebug() {
        if (DebugFlags.showRays) {
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            for (PointYio debugPoint : fogManager.fogCaster.debugPoints) {
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        debugPoint.x,
                        debugPoint.y,
                        GraphicsYio.borderThickness
                );
            }
        }
        if (DebugFlags.fogInfo) {
            for (Cell cell : getObjectsLayer().cellField.cells) {
                switch (cell.visibility) {
                    case scouted:
                        GraphicsYio.setBatchAlpha(batchMovable, 0.2f);
                        GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
                        break;
                    case darkness:
                        GraphicsYio.setBatchAlpha(batchMovable, 1);
                        GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
                        break;
                }
            }
        }
    }


    private void renderSlices() {
        // Scouted slices are drawn first, so the dark slices drawn after them at full alpha cover
        // any overlap.
        GraphicsYio.setBatchAlpha(batchMovable, scoutAlpha);
        for (RectangleYio scoutedSlice : fogManager.scoutedSlices) {
            GraphicsYio.drawByRectangle(batchMovable, scoutedTexture, scoutedSlice);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        for (RectangleYio darkSlice : fogManager.darkSlices) {
            GraphicsYio.drawByRectangle(batchMovable, darkTexture, darkSlice);
        }
    }


    @Override
    protected void disposeTextures() {
        scoutedTexture.getTexture().dispose();
    }


    @Override
    protected void loadTextures() {
        scoutedTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog.png", false);
        xTexture = GraphicsYio.loadTextureRegion("game/debug/x.png", false);
        darkTexture = GraphicsYio.loadTextureRegion("game/atlas_rough/fog_darkness.png", false);
    }


    @Override
    public void render() {
        // Fetched again every frame so that both helpers read the current objects layer's manager.
        fogManager = getObjectsLayer().fogManager;
        renderSlices();
        renderDebug();
        // renderDebug can leave alpha at 0.2, so it is restored here.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
