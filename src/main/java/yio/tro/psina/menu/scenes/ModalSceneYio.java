/*
 * Base for overlay scenes. Subclasses build their elements with these helpers, usually darken
 * first, then the close button, then the content, because later elements lie above earlier ones.
 * The close reaction runs this scene's destroy. defaultPanel stays null until createDefaultPanel
 * runs.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * An overlay shown on top of the current screen. It never destroys the elements of other scenes.
 */
public abstract class ModalSceneYio extends SceneYio {

    protected AnnounceViewElement defaultPanel;


    public ModalSceneYio() {
        defaultPanel = null;
    }


    protected void createDarken() {
        // Covers the whole screen, dimming everything beneath the overlay.
        uiFactory.getDarkenElement().setSize(1, 1);
    }


    /**
     * An invisible button over the whole screen. Elements created after it lie above it, so only
     * a tap beside them closes the scene. The BACK key presses it too.
     */
    protected void createCloseButton() {
        uiFactory.getButton()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none)
                .setHidden(true)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setReaction(getCloseReaction());
    }


    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Closing always goes through destroy, whether it comes from a tap on the close
                // button or from BACK.
                destroy();
            }
        };
    }


    /**
     * A panel of the default width, centred around getCenterY.
     */
    protected void createDefaultPanel(double height) {
        // With the default centre of 0.5 and a height of 0.4, the panel spans 0.3 to 0.7.
        // Overriding getCenterY or getPanelWidth moves or resizes it.
        defaultPanel = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), height)
                .centerHorizontal()
                .alignBottom(getCenterY() - height / 2);
    }


    protected double getPanelWidth() {
        return 0.9;
    }


    protected double getCenterY() {
        return 0.5;
    }


    /**
     * A modal scene normally becomes the focus scene, which gets the key presses first.
     */
    protected boolean shouldNotTouchFocusScene() {
        return false;
    }
}
