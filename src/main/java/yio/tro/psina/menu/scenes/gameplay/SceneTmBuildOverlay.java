/*
 * Overlay for the building touch mode. It shows bottom apply and delete buttons, an indicator of
 * the chosen building type at the top, a side panel, and a full-screen goal-alerts element. Apply
 * leaves the touch mode. Delete cancels the human faction's most recent live construction plan and
 * tells the build touch mode about the removal. When a building type is chosen, onBuildingTypeSet
 * must be called after initialize, since it updates the indicator and side-panel highlights
 * created there.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ConditionYio;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneTmBuildOverlay extends ModalSceneYio {

    private BtIndicatorElement btIndicatorElement;
    private SidePanelElement sidePanelElement;
    /**
     * Set at the start of initialize so the button builders that read them get real values.
     */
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


    private void createBtIndicator() {
        btIndicatorElement = (BtIndicatorElement) uiFactory.getBtIndicatorElement()
                .setSize(0.11)
                .centerHorizontal()
                .alignTop(0.02)
                .setAnimation(AnimationYio.up);
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement()
                .setSize(1, 1);
    }


    private void createSidePanel() {
        // This local bSize hides the field, so the panel width comes from 0.06875 converted to
        // width, not from the button size.
        double bSize = GraphicsYio.convertToWidth(0.06875);
        sidePanelElement = (SidePanelElement) uiFactory.getSidePanelElement()
                .setSize(bSize, 0.55)
                .alignLeft(0)
                .centerVertical()
                .setAllowedToAppear(getSidePanelCondition())
                .setAnimation(AnimationYio.left);

        // For left-handed players, the panel is moved to the right edge and slides in from the
        // right instead.
        if (SettingsManager.getInstance().lefty) {
            sidePanelElement.alignRight(0).setAnimation(AnimationYio.right);
        }
    }


    private void createTmButtons() {
        TmButtonsElement tmButtonsElement = (TmButtonsElement) uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down);

        tmButtonsElement
                .addButton("apply", "apply.png", getApplyReaction())
                .addButton("delete", "undo.png", getUndoReaction());
    }


    private void createUndoButton() {
        uiFactory.getButton()
                .setSize(bSize)
                .alignLeft(0.01)
                .alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("undo"))
                .setIgnoreResumePause(true)
                .setReaction(getUndoReaction())
                .setAnimation(AnimationYio.down)
                .setSelectionTexture(getSelectionTexture());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.resetTouchMode();
            }
        };
    }


    /**
     * Checked each time the panel may appear, not once at creation. In a campaign it hides the
     * panel when the level index is below 5 or equals 31; otherwise the sidePanel setting decides.
     * For example, campaign level 3 hides it even with the setting on.
     */
    private ConditionYio getSidePanelCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                GameMode gameMode = getObjectsLayer().gameController.gameMode;
                int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;
                if (gameMode == GameMode.campaign && levelIndex < 5) return false;
                if (gameMode == GameMode.campaign && levelIndex == 31) return false;
                return SettingsManager.getInstance().sidePanel;
            }
        };
    }


    private Reaction getUndoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onUndoButtonPressed();
            }
        };
    }


    /**
     * A null plan means the human faction has nothing left to undo, so repeated presses are
     * ignored. The plan is cancelled before the build touch mode is notified.
     */
    private void onUndoButtonPressed() {
        ConstructionPlansManager plansManager = getObjectsLayer().constructionPlansManager;
        ConstructionPlan constructionPlan = plansManager.getLastAlivePlan(getObjectsLayer().factionsWorker.humanFaction);
        if (constructionPlan == null) return;
        plansManager.cancelPlan(constructionPlan);
        TouchMode.tmBuild.indicatePlanRemoval(constructionPlan);
    }


    @Override
    protected void initialize() {
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        createTmButtons();
        createBtIndicator();
        createSidePanel();
        createGoalAlerts();
    }


    /**
     * Both elements must already exist, so this may only be called after initialize.
     */
    public void onBuildingTypeSet(BuildingType buildingType) {
        btIndicatorElement.setBuildingType(buildingType);
        sidePanelElement.syncHighlights();
    }
}
