/*
 * Draws a hint panel: a dimmed black rectangle, the white title and an optional icon, all faded by
 * the hint's life factor. When the life factor is zero nothing is drawn, and at exactly one the
 * content is drawn directly. For values in between, the batch is ended and a rounded mask shape is
 * drawn with the shape renderer. The content is then drawn clipped to that mask before masking
 * ends.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderHintViewElement extends RenderInterfaceElement {

    private HintViewElement hvElement;
    private TextureRegion whitePixel;
    HashMap<HveIconType, TextureRegion> mapIconTextures;


    private void renderInternals() {
        // Example: alpha 1 and life factor 0.5 give 0.25 for the background, 0.5 for the title and
        // 0.4 for the icon.
        GraphicsYio.setBatchAlpha(batch, 0.5f * alpha * hvElement.lifeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, hvElement.incBounds);
        renderWhiteText(hvElement.title, whitePixel, alpha * hvElement.lifeFactor.getValue());

        if (hvElement.iconType != null) {
            GraphicsYio.setBatchAlpha(batch, 0.8f * alpha * hvElement.lifeFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(hvElement.iconType), hvElement.iconPosition);
        }
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);

        mapIconTextures = new HashMap<>();
        for (HveIconType hveIconType : HveIconType.values()) {
            mapIconTextures.put(
                    hveIconType,
                    GraphicsYio.loadTextureRegion("menu/icons/hve_" + hveIconType + ".png", true)
            );
        }
    }


    @Override
    public void render(InterfaceElement element) {
        hvElement = (HintViewElement) element;

        // These are exact comparisons, so only the boundary values 0 and 1 skip the masked path.
        if (hvElement.lifeFactor.getValue() == 0) return;

        if (hvElement.lifeFactor.getValue() == 1) {
            renderInternals();
            GraphicsYio.setBatchAlpha(batch, 1); // prevent bad accidents
            return;
        }

        // The batch must be ended before the shape renderer draws the mask. It must begin again
        // before continueAfterBatchBegin, so this call order has to stay as it is.
        batch.end();
        Masking.begin();

        prepareShapeRenderer();
        drawRoundRectShape(hvElement.maskPosition, 0);
        shapeRenderer.end();

        batch.begin();
        Masking.continueAfterBatchBegin();
        renderInternals();
        Masking.end(batch);

        GraphicsYio.setBatchAlpha(batch, 1); // prevent bad accidents
    }
}
