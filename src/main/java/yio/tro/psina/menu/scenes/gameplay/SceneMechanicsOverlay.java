/*
 * Builds the in-game heads-up overlay: build and goals buttons in the bottom corners, a limit view
 * and tactical pause at the top left, speed controls, goal alerts, a debug timer and a debug
 * button. Several elements show or hide through ConditionYio callbacks that read live game state,
 * chiefly whether a human faction exists. initialize must load the selection texture and set bSize
 * and touchOffset before calling the create methods, since the buttons read those fields as they
 * are built.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ConditionYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneMechanicsOverlay extends ModalSceneYio{

    public ButtonYio buildButton;
    public ButtonYio goalsButtons;
    private TextureRegion selectionTexture;
    /**
     * Side of the square heads-up buttons, computed once in initialize; the tactical pause element
     * uses 90% of it.
     */
    private double bSize;
    private double touchOffset;


    private void createAndroidDebugButton() {
        // Placed at the left edge with a top offset of 0.18, below the tactical pause element at
        // 0.08, and it shows only when getDebugButtonCondition allows it.
        ButtonYio debugButton = uiFactory.getButton().setSize(bSize).alignLeft(0).alignTop(0.18)
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("plus"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.androidDebugActions))
                .setAllowedToAppear(getDebugButtonCondition());
        debugButton.setAnimation(AnimationYio.up);
        debugButton.setSelectionTexture(selectionTexture);
    }


    private void createBuildButton() {
        // Sits in the bottom-left corner, lifted by the bottom bezel offset, and appears only
        // while a human faction exists.
        buildButton = uiFactory.getButton().setSize(bSize).alignLeft(0.01).alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("build_icon"))
                .setIgnoreResumePause(true)
                .setReaction(getBuildReaction())
                .setAllowedToAppear(getHumanPresentCondition());
        buildButton.setAnimation(AnimationYio.down);
        buildButton.setSelectionTexture(selectionTexture);
    }


    private void createDebugTimer() {
        DebugTimerElement debugTimerElement = uiFactory.getDebugTimerElement().setSize(1, 1);
        // The flag is read again each time the condition is checked, so toggling
        // DebugFlags.timerVisible at runtime shows or hides the timer.
        debugTimerElement.setAllowedToAppear(new ConditionYio() {
            @Override
            public boolean get() {
                return DebugFlags.timerVisible;
            }
        });
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement().setSize(1, 1);
    }


    private void createGoalsButton() {
        // Mirrors the build button in the bottom-right corner and opens the goals scene.
        goalsButtons = uiFactory.getButton().setSize(bSize).alignRight(0.01).alignBottom(getBottomBezelOffset())
                .setTouchOffset(touchOffset)
                .setCustomTexture(getTextureFromAtlas("info"))
                .setIgnoreResumePause(true)
                .setReaction(getOpenSceneReaction(Scenes.goals))
                .setAllowedToAppear(getGoalsButtonCondition());
        goalsButtons.setAnimation(AnimationYio.down);
        goalsButtons.setSelectionTexture(selectionTexture);
    }


    private void createLimitView() {
        LimitViewElement limitViewElement = uiFactory.getLimitViewElement();
        limitViewElement.setSize(0.5, 0.05);
        limitViewElement.alignTop(0.01);
        limitViewElement.alignLeft(0.02);
        limitViewElement.setAllowedToAppear(getHumanPresentCondition());
        limitViewElement.setAnimation(AnimationYio.up);
    }


    private void createSpeedControls() {
        SpeedControlsElement speedControlsElement = uiFactory.getSpeedControlsElement();
        speedControlsElement.setSize(1, 0.04);
        // Placed at a third of the bezel offset, below the corner buttons. It appears only when no
        // human faction exists, so it never shows together with the build button or limit view.
        speedControlsElement.alignBottom(getBottomBezelOffset() / 3);
        speedControlsElement.setAllowedToAppear(getAiBattleCondition());
        speedControlsElement.setAnimation(AnimationYio.down);
    }


    private void createTacticalPauseElement() {
        TacticalPauseElement tacticalPauseElement = uiFactory.getTacticalPauseElement();
        tacticalPauseElement.setSize(bSize * 0.9).alignLeft(0).alignTop(0.08);
        tacticalPauseElement.setAnimation(AnimationYio.up);
    }


    private ConditionYio getAiBattleCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // A null human faction is what marks an AI-only battle here, and it is the exact
                // opposite of getHumanPresentCondition.
                return getObjectsLayer().factionsWorker.humanFaction == null;
            }
        };
    }


    private Reaction getBuildReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Opens the construction menu without destroying this overlay, so the heads-up
                // elements stay in place underneath.
                Scenes.constructionMenu.create();
            }
        };
    }


    private ConditionYio getDebugButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Both checks must pass: with super-user enabled on a desktop platform, for
                // example, this returns false.
                if (!DebugFlags.superUserEnabled) return false;
                if (YioGdxGame.platformType == PlatformType.android) return true;
                return false;
            }
        };
    }


    private ConditionYio getGoalsButtonCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                // Skirmish is tested first, so in skirmish the goals button stays hidden even when
                // a human faction is present.
                if (getGameController().gameMode == GameMode.skirmish) return false;
                if (getObjectsLayer().factionsWorker.humanFaction != null) return true;
                return false;
            }
        };
    }


    private ConditionYio getHumanPresentCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                return getObjectsLayer().factionsWorker.humanFaction != null;
            }
        };
    }


    private void loadTextures() {
        selectionTexture = getSelectionTexture();
    }


    @Override
    protected void initialize() {
        loadTextures();
        // bSize and touchOffset are set before any create call because every button built below
        // reads them.
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;

        createAndroidDebugButton();
        createBuildButton();
        createGoalsButton();
        createLimitView();
        createSpeedControls();
        createGoalAlerts();
        createDebugTimer();
        createTacticalPauseElement();
    }
}
