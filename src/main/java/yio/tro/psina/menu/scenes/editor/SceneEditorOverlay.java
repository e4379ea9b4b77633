/*
 * Editor's bottom bar: a non-touchable strip holding five touch-mode buttons on the left and a
 * setup button on the right, each with its own hotkey. Sizes are computed in initialize before any
 * element is made, because every create method reads them. A touch-mode button works as a toggle.
 * It first closes every open AbstractTmPanel, then either turns its mode off if that mode is
 * already active, or opens its panel scene and switches the game into that mode.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditorOverlay extends ModalSceneYio{

    /**
     * Gap around each button and its extra touch margin; set to 40% of bSize.
     */
    private double touchOffset;
    private double bSize;
    /**
     * How far the buttons sit above the panel bottom, including half the bezel offset.
     */
    private double bottomOffset;
    private ButtonYio panel;


    private void createBottomPanel() {
        // Not touchable, so it only draws a backdrop behind the buttons.
        panel = (ButtonYio) uiFactory.getButton().setSize(1, getBottomPanelHeight()).setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setCustomTexture(GraphicsYio.loadTextureRegion("menu/editor/white.png", false))
                .setTouchable(false);
    }


    private void createLeftRow() {
        ButtonYio buttonYio = (ButtonYio) uiFactory.getButton().setParent(panel)
                .setSize(bSize).alignLeft(touchOffset).alignBottom(bottomOffset)
                .setTouchOffset(touchOffset).setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down);
        // Hotkey codes run from 8 to 12 across this row, and 13 is used for setup.
        buttonYio.setSelectionTexture(getSelectionTexture()).setHotkeyKeycode(8)
                .setCustomTexture(getTextureFromAtlas("edit_landscape"))
                .setReaction(getTmReaction(TouchMode.tmEditLandscape, Scenes.editLandscape));

        // Each clone copies the previous button and sits touchOffset * 2 to its right; with bSize
        // 0.075 the gap is 0.06.
        uiFactory.getButton().clone(previousElement)
                .alignRight(previousElement, touchOffset * 2).setHotkeyKeycode(9)
                .setCustomTexture(getTextureFromAtlas("edit_minerals"))
                .setReaction(getTmReaction(TouchMode.tmEditMinerals, Scenes.editMinerals));

        uiFactory.getButton().clone(previousElement)
                .alignRight(previousElement, touchOffset * 2).setHotkeyKeycode(10)
                .setCustomTexture(getTextureFromAtlas("edit_units"))
                .setReaction(getTmReaction(TouchMode.tmEditUnits, Scenes.editUnits));

        uiFactory.getButton().clone(previousElement)
                .alignRight(previousElement, touchOffset * 2).setHotkeyKeycode(11)
                .setCustomTexture(getTextureFromAtlas("edit_buildings"))
                .setReaction(getTmReaction(TouchMode.tmEditBuildings, Scenes.editBuildings));

        uiFactory.getButton().clone(previousElement)
                .alignRight(previousElement, touchOffset * 2).setHotkeyKeycode(12)
                .setCustomTexture(getTextureFromAtlas("edit_other"))
                .setReaction(getTmReaction(TouchMode.tmEditOther, Scenes.editOther));
    }


    private void createSetupButton() {
        ButtonYio buttonYio = (ButtonYio) uiFactory.getButton().setParent(panel)
                .setSize(bSize).alignRight(touchOffset).alignBottom(bottomOffset)
                .setTouchOffset(touchOffset).setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down);
        buttonYio.setHotkeyKeycode(13)
                .setCustomTexture(getTextureFromAtlas("edit_setup"))
                .setSelectionTexture(getSelectionTexture())
                .setReaction(getOpenSceneReaction(Scenes.editorSetup));
    }


    private double getBottomPanelHeight() {
        // Button height plus margin plus half the bezel offset, so the strip covers the button row
        // once it is raised by bottomOffset.
        return GraphicsYio.convertToHeight(0.075) + 0.015 + getBottomBezelOffset() / 2d;
    }


    Reaction getTmReaction(final TouchMode touchMode, final ModalSceneYio scene) {
        return new Reaction() {
            @Override
            protected void apply() {
                // All panels are closed first, so at most one panel is open after any press.
                resetTmPanels();
                // Pressing the button of the active mode turns that mode off and leaves no panel
                // open.
                if (gameController.touchMode == touchMode) {
                    gameController.resetTouchMode();
                    return;
                }
                scene.create();
                gameController.setTouchMode(touchMode);
            }
        };
    }


    @Override
    protected void initialize() {
        bSize = 0.075;
        // With bSize 0.075, touchOffset is 0.03 and bottomOffset is 0.0075 plus half the bezel
        // offset.
        touchOffset = bSize * 0.4;
        bottomOffset = touchOffset / 4d + getBottomBezelOffset() / 2d;
        createBottomPanel();
        createSetupButton();
        createLeftRow();
    }


    void resetTmPanels() {
        // Destroys only scenes that are AbstractTmPanel instances; the overlay itself stays.
        for (SceneYio scene : SceneYio.sceneList) {
            if (!(scene instanceof AbstractTmPanel)) continue;
            scene.destroy();
        }
    }

}
