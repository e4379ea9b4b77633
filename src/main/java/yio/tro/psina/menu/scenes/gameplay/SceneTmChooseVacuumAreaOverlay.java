/*
 * Overlay for the touch mode that chooses a vacuum area. It shows a single apply button, which
 * resets the touch mode, plus a full-screen demolish element with no animation. The caller sets
 * the parent building before the overlay appears. onAppear then passes that building to the
 * demolish element, so each appearance reflects the latest building set.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneTmChooseVacuumAreaOverlay extends ModalSceneYio {

    /**
     * Read only in onAppear; whatever was set last before appearing is what the demolish element
     * receives.
     */
    Building parentBuilding;
    private DemolishUiElement demolishUiElement;
    private double bSize, touchOffset;


    private void createApplyButton() {
        uiFactory.getButton()
                .setSize(bSize)
                .alignRight(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("apply"))
                .setIgnoreResumePause(true)
                .setReaction(getApplyReaction())
                .setAnimation(AnimationYio.down)
                .setHotkeyKeycode(Input.Keys.NUM_1)
                .setSelectionTexture(getSelectionTexture());
    }


    private void createDemolishUiElement() {
        // Kept as a field because onAppear must reach it to assign the building.
        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    private void createTmButtons() {
        TmButtonsElement tmButtonsElement = (TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down);

        tmButtonsElement
                .addButton("apply", "apply.png", getApplyReaction());
    }


    /**
     * Confirming only resets the controller's touch mode; this scene itself changes nothing in the
     * game.
     */
    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.resetTouchMode();
            }
        };
    }


    @Override
    protected void initialize() {
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        createTmButtons();
        createDemolishUiElement();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // Applied on every appearance rather than in initialize, because the element is created
        // once while the building changes between uses.
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
