/*
 * Draws the enter-code control: a faint dial circle, then its slots, then the symbol buttons.
 * Icons are looked up in the mapIcons of MenuRenders.renderProgressCodeElement, so that render
 * must have loaded its textures before this one draws. Each draw sets its own alpha, and the batch
 * is reset to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * The dial with the entered symbols in its slots (empty slots are faint circles), then the
 * symbol buttons. The symbol icons are those of the progress code render.
 */
public class RenderEnterCodeElement extends RenderInterfaceElement {

    private EnterCodeElement ecElement;
    private TextureRegion circleTexture;


    private void renderDial() {
        // The dial is the big circle texture at 10% of the element alpha.
        GraphicsYio.setBatchAlpha(batch, 0.1f * alpha);
        GraphicsYio.drawByCircle(batch, circleTexture, ecElement.targetDial);
        for (int i = 0; i < ecElement.slots.length; i++) {
            CircleYio slot = ecElement.slots[i];
            // The first quantity slots show the icon of code at the same index, and the rest stay
            // faint. With 4 slots and quantity 2, slots 0 and 1 show icons and slots 2 and 3 show
            // 15% circles.
            if (i < ecElement.quantity) {
                GraphicsYio.setBatchAlpha(batch, alpha);
                GraphicsYio.drawByCircle(batch, MenuRenders.renderProgressCodeElement.mapIcons.get(ecElement.code[i]), slot);
                continue;
            }
            GraphicsYio.setBatchAlpha(batch, 0.15f * alpha);
            GraphicsYio.drawByCircle(batch, circleTexture, slot);
        }
    }


    private void renderButton(EceButton eceButton) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // Each button's icon is found by its type in the same map the slots use.
        GraphicsYio.drawByCircle(batch, MenuRenders.renderProgressCodeElement.mapIcons.get(eceButton.type), eceButton.iconPosition);
        if (eceButton.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, eceButton.selectionEngineYio.getAlpha() * alpha);
            // The selection darkens the whole incBounds with a rounded black shape at selection
            // alpha times element alpha.
            MenuRenders.renderRoundShape.renderRoundShape(eceButton.incBounds, BackgroundYio.black, GraphicsYio.defCornerRadius);
        }
    }


    @Override
    public void loadTextures() {
        circleTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        ecElement = (EnterCodeElement) element;

        renderDial();
        for (EceButton eceButton : ecElement.buttons) {
            renderButton(eceButton);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
