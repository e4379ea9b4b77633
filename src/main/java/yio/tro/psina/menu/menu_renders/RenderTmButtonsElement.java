/*
 * Draws a list of inner buttons, each as a white rounded card with a border, an icon and a title,
 * plus a black rounded highlight while selected. All rounding comes from the UI frame height. The
 * radius is 2% of it, so a frame 1000 high gives 20; the border is inset by the border thickness,
 * and the highlight uses 1.5 times the radius, 30. Each button carries its own icon texture, so
 * loadTextures loads nothing.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TbeInnerButton;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmButtonsElement extends RenderInterfaceElement{

    private TmButtonsElement tbElement;


    private void renderButton(TbeInnerButton button) {
        float radius = Yio.uiFrame.height * 0.02f;

        // Card fill at 82% and border at 66% of element alpha, so both fade with the element.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.82);
        MenuRenders.renderRoundShape.renderRoundShape(batch, button.incBounds, BackgroundYio.white, radius, false);

        GraphicsYio.setBatchAlpha(batch, alpha * 0.66);
        MenuRenders.renderRoundBorder.renderRoundBorder(batch, button.incBounds, radius - GraphicsYio.borderThickness);

        // Icon and title go at full element alpha over the card and border.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, button.iconTexture, button.iconPosition);
        GraphicsYio.renderText(batch, button.title);

        if (button.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            MenuRenders.renderRoundShape.renderRoundShape(button.selectionPosition, BackgroundYio.black, radius * 1.5f);
        }
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        tbElement = (TmButtonsElement) element;

        for (TbeInnerButton button : tbElement.buttons) {
            renderButton(button);
        }

        // Restores opaque drawing after the selection overlays changed batch alpha.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
