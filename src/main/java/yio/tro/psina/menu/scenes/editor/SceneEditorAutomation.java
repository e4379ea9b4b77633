/*
 * Generates a whole level for the editor from three switch choices: template mode, difficulty and
 * the human player's faction. Applying closes the scene and turns the switch indices back into
 * enum values. It then runs an AdventureGenerationWorker on the objects layer with those
 * parameters and the game's shared random. Last, it sets the AI difficulty to match, refreshes the
 * cache and starts the camera fly-up.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.game.loading.loading_processes.AgwParameters;
import yio.tro.psina.game.loading.loading_processes.AgwTemplateType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditorAutomation extends ModalSceneYio{

    private SwitchUiElement switchDifficulty;
    private SwitchUiElement switchFaction;
    private SwitchUiElement switchTemplate;


    private void createInternals() {
        switchTemplate = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(AgwTemplateType.class);

        // Cloned from the switch above, then placed under it with its own title and values.
        switchDifficulty = uiFactory.getSwitchUiElement()
                .clone(previousElement)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class);
        // Difficulty starts at expert; the other two switches are not preset here.
        switchDifficulty.setValueIndex(Difficulty.expert.ordinal());

        switchFaction = uiFactory.getSwitchUiElement()
                .clone(previousElement)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("player")
                .setPossibleValues(Faction.class);

        // Half of the panel width, after three 0.03 margins are taken off.
        double width = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(width, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.38);
        defaultPanel.setAccentColor(ColorYio.aqua).setTitle("automation");
        createInternals();
    }


    void onApplyButtonPressed() {
        destroy();
        // The switches were filled from enum classes, so each index is an ordinal and
        // values()[index] gets the choice back.
        Difficulty difficulty = Difficulty.values()[switchDifficulty.getValueIndex()];
        AgwParameters agwParameters = new AgwParameters();
        agwParameters.setTemplate(AgwTemplateType.values()[switchTemplate.getValueIndex()]);
        agwParameters.setHumanFaction(Faction.values()[switchFaction.getValueIndex()]);
        AdventureGenerationWorker agw = new AdventureGenerationWorker(getObjectsLayer());
        agw.apply(difficulty, YioGdxGame.random, agwParameters);
        // The AI plays at the same difficulty the level was generated with.
        getObjectsLayer().aiManager.difficulty = difficulty;
        getObjectsLayer().cacheManager.applyUpdate();
        getGameController().cameraController.flyUp(false);
    }

}
