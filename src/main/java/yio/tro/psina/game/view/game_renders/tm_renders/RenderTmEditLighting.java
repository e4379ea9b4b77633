/*
 * Draws the lighting editor marks: for each bulb, an icon over its cell and a faint circle showing
 * its reach. The `tm` field is refreshed from `TouchMode.tmEditLighting` each frame. Both textures
 * come from the smooth atlas.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.touch_modes.TmEditLighting;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditLighting extends GameRender {

    private TmEditLighting tm;
    private TextureRegion iconTexture;
    private TextureRegion circleTexture;
    private CircleYio tempCircle = new CircleYio();


    /**
     * Shades each cell with black at alpha 0.16 × (1 − `lightingValue`). A cell with value 1 gets
     * no shade, and one with value 0 gets alpha 0.16.
     */
    private void renderLightDynamically() {
        CellField cellField = getObjectsLayer().cellField;
        for (Cell cell : cellField.cells) {
            GraphicsYio.setBatchAlpha(batchMovable, 0.16 * (1 - cell.lightingValue));
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), cell.position);
        }
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        iconTexture = smoothAtlas.getTexture("light_icon.png");
        circleTexture = smoothAtlas.getTexture("light_circle.png");
    }


    @Override
    public void render() {
        tm = TouchMode.tmEditLighting;
        for (Bulb bulb : getObjectsLayer().lightingManager.bulbs) {
            tempCircle.setBy(bulb.cell.position);
            // The icon is half the cell's radius and drawn fully opaque.
            tempCircle.radius *= 0.5f;
            GraphicsYio.setBatchAlpha(batchMovable, 1);
            GraphicsYio.drawByCircle(batchMovable, iconTexture, tempCircle);
            // The same circle is reused with the bulb's own radius, centred on the bulb's cell. It
            // is drawn at alpha 0.1 so the area stays visible beneath it.
            tempCircle.radius = bulb.radius;
            GraphicsYio.setBatchAlpha(batchMovable, 0.1);
            GraphicsYio.drawByCircle(batchMovable, circleTexture, tempCircle);
        }
        // Each loop pass changes the alpha, so it is reset once at the end.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
