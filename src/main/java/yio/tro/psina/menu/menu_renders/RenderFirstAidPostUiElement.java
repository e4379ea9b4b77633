/*
 * Draws a first-aid post panel in three layers: a translucent black rounded background, the white
 * title, then a white rounded overlay that is drawn only while the element is selected. Every
 * layer is scaled by the element's own alpha. The batch alpha is reset to 1 at the end, so later
 * renderers start opaque.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderFirstAidPostUiElement extends RenderInterfaceElement{

    private FirstAidPostUiElement fapElement;
    private TextureRegion whitePixel;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * fapElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(fapElement.incBounds, BackgroundYio.black, fapElement.getCornerRadius());
    }


    private void renderSelection() {
        if (!fapElement.selectionEngineYio.isSelected()) return;
        // Example: element alpha 1 and selection factor 0.5 give 0.85 * 1 * 0.5 = 0.425, so the
        // white overlay fades in with the factor.
        GraphicsYio.setBatchAlpha(batch, 0.85 * fapElement.getAlpha() * fapElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(fapElement.incBounds, BackgroundYio.full_white, fapElement.getCornerRadius());
    }


    private void renderTitle() {
        renderWhiteText(fapElement.title, whitePixel, fapElement.getAlpha());
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        // The element is cached in a field because the private helpers read it, so it must be
        // assigned before they run.
        fapElement = (FirstAidPostUiElement) element;
        renderBackground();
        renderTitle();
        // Selection is drawn last, so the white overlay covers the title.
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
