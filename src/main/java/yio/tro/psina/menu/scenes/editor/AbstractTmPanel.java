/*
 * Base for bottom-anchored modal editor strips: initialize first builds a full-width,
 * non-touchable white button as the strip background, then lets the subclass add its own elements.
 * Subclasses give the height and parent their elements to panel, so createPanel must run before
 * createInternals.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public abstract class AbstractTmPanel extends ModalSceneYio{

    ButtonYio panel;


    private void createPanel() {
        panel = uiFactory.getButton()
                .setSize(1, getPanelHeight())
                .alignBottom(getBottomPanelHeight())
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setCustomTexture(GraphicsYio.loadTextureRegion("menu/editor/white.png", false))
                .setTouchable(false);
    }


    private double getBottomPanelHeight() {
        double MIN_HEIGHT = 0.075;
        // The strip is lifted by a converted 0.075 plus 0.015 and half the bottom bezel offset, so
        // it sits above that bottom band.
        return GraphicsYio.convertToHeight(MIN_HEIGHT) + 0.015 + getBottomBezelOffset() / 2;
    }


    protected abstract void createInternals();


    protected abstract double getPanelHeight();


    @Override
    protected void initialize() {
        createPanel();
        createInternals();
    }
}
