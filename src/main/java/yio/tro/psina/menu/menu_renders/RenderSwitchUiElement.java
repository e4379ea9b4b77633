/*
 * Draws a switch control: title, current value text, arrows, a row of indicator lamps and a
 * selection highlight. While maskDeltaFactor is below 1, value titles are clipped by a mask at
 * maskPosition and every item reported as visible is drawn. At 1, only the selected item's title
 * is drawn, with no mask. Lamps are tinted with a texture picked by accentColor from mapColors,
 * which loadTextures fills, so it must run before render.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.switch_element.SuArrow;
import yio.tro.psina.menu.elements.switch_element.SuItem;
import yio.tro.psina.menu.elements.switch_element.SuLamp;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderSwitchUiElement extends RenderInterfaceElement{

    private SwitchUiElement suElement;
    private TextureRegion arrowTexture;
    /**
     * One texture per ColorYio constant, keyed by the enum value and loaded from a file named
     * after its string form.
     */
    HashMap<ColorYio, TextureRegion> mapColors;
    RectangleYio tempRectangle;


    public RenderSwitchUiElement() {
        tempRectangle = new RectangleYio();
    }


    private void renderArrows() {
        for (SuArrow arrow : suElement.arrows) {
            // Fully transparent arrows are skipped instead of drawn at zero alpha.
            if (arrow.getAlpha() == 0) continue;
            GraphicsYio.setBatchAlpha(batch, arrow.getAlpha());
            GraphicsYio.drawByCircle(batch, arrowTexture, arrow.position);
        }
        // Resets to 1, and renderLamps then uses the element alpha directly.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderLamps() {
        // Without an accent color, lit lamps are drawn black.
        TextureRegion accentTexture = blackPixel;
        if (suElement.accentColor != null) accentTexture = mapColors.get(suElement.accentColor);

        for (SuLamp lamp : suElement.lamps) {
            // Every lamp gets a faint black base at 15% of element alpha. The accent layer above
            // fades with the lamp factor; e.g. factor 0.5 and alpha 1 draw it at half opacity.
            GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, lamp.position);
            if (lamp.factorYio.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, lamp.factorYio.getValue() * alpha);
                GraphicsYio.drawByRectangle(batch, accentTexture, lamp.position);
            }
        }

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderSelection() {
        if (!suElement.selectionEngineYio.isSelected()) return;
        // The highlight is capped at half of the element alpha times the selection fade.
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha * suElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, suElement.selectionPosition);

        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderTitle() {
        renderViewText(suElement.title);
    }


    private void renderValues() {
        // At factor 1 the mask setup is skipped entirely; renderValuesInsideMask then draws only
        // the selected item.
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderValuesInsideMask();
            return;
        }

        // The batch ends so the shape renderer can draw the mask, and it is resumed before clipped
        // drawing.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();

        // Corner radius 0 makes the clipping area a plain rectangle.
        drawRoundRectShape(suElement.maskPosition, 0);

        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderValuesInsideMask();

        Masking.end(batch);
    }


    private void renderValuesInsideMask() {
        if (suElement.maskDeltaFactor.getValue() == 1) {
            // getValueIndex selects which item's title is shown when the change has settled.
            renderViewText(suElement.items.get(suElement.getValueIndex()).title);
            return;
        }

        for (SuItem item : suElement.items) {
            if (!item.isCurrentlyVisible()) continue;
            renderViewText(item.title);
        }
    }


    private void renderViewText(RenderableTextYio text) {
        // Text wider than the element's view width is not drawn at all.
        if (suElement.getViewPosition().width < text.width) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, text, alpha);
    }


    @Override
    public void loadTextures() {
        arrowTexture = GraphicsYio.loadTextureRegion("menu/switch/switch_arrow.png", true);

        mapColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        suElement = (SwitchUiElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        renderTitle();
        renderValues();
        renderArrows();
        renderLamps();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
