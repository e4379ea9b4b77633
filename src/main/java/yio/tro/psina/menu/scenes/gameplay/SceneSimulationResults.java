/*
 * Shows the end-of-match screen: a white panel holding a result message, a "next" button and a
 * statistics button, on a cyan background with a back button to the main menu. The caller must
 * pass results through setSimulationResults before the scene appears, because onAppear builds the
 * message and the next button's text from them. The next button sends the player on according to
 * the current game mode. In a campaign it either moves to the following level, replays the current
 * one, or shows the credits when no further level exists. The statistics button passes these
 * results' statistics data to the statistics scene.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import yio.tro.psina.Fonts;
import yio.tro.psina.game.general.SimulationResults;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneSimulationResults extends SceneYio{

    private LabelElement label;
    /**
     * Null until setSimulationResults is called; onAppear, the next reaction and the statistics
     * reaction all read it without a null check.
     */
    SimulationResults simulationResults;
    private ButtonYio panel;
    /**
     * Kept as a field so updateNextButton can relabel it each time the scene appears.
     */
    private ButtonYio nextButton;


    public SceneSimulationResults() {
        simulationResults = null;
    }


    /**
     * Both buttons are children of the panel, so their alignments are relative to it: next sits
     * bottom-right and also fires on ENTER, statistics sits bottom-left.
     */
    private void createButtons() {
        nextButton = uiFactory.getButton()
                .setParent(panel)
                .setSize(0.33, 0.06)
                .alignRight(GraphicsYio.convertToWidth(0.025))
                .setTouchOffset(0.1)
                .alignBottom(0.025)
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .setBackground(BackgroundYio.gray)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .setConvex(false)
                .applyText("next")
                .setReaction(getNextReaction());

        uiFactory.getStatisticsButtonElement()
                .setParent(panel)
                .setSize(GraphicsYio.convertToWidth(0.06))
                .alignLeft(GraphicsYio.convertToWidth(0.025))
                .setCornerRadius(GraphicsYio.defCornerRadius * 0.75f)
                .alignBottom(0.025)
                .setReaction(getStatisticsReaction());
    }


    /**
     * The title "-" is only a placeholder, replaced in onAppear and then trimmed to fit the panel.
     */
    private void createLabel() {
        label = uiFactory.getLabelElement()
                .setParent(panel)
                .setSize(0.01, 0.06)
                .alignTop(0.015)
                .centerHorizontal()
                .setFont(Fonts.gameFont)
                .setTitle("-");
    }


    private void createPanel() {
        panel = uiFactory.getButton()
                .setSize(0.9, 0.2)
                .centerHorizontal()
                .alignBottom(Math.max(0.05, 0.35))
                .setSilent(true)
                .setBackground(BackgroundYio.white);
    }


    /**
     * The aiBattle check comes first, so a match between AI players always yields "ai_won",
     * whatever its victory flag or mode. Modes other than calendar and campaign fall to the
     * default branch and get plain victory or defeat.
     */
    public static String generateMessage(SimulationResults simulationResults) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();

        if (simulationResults.aiBattle) {
            return languagesManager.getString("ai_won");
        }

        switch (simulationResults.gameMode) {
            default:
                if (simulationResults.victory) {
                    return languagesManager.getString("victory");
                } else {
                    return languagesManager.getString("defeat");
                }
            case calendar:
            case campaign:
                if (simulationResults.victory) {
                    String format = languagesManager.getString("level_completed");
                    String name = simulationResults.levelName;
                    // With an empty level name the placeholder and its trailing space are removed
                    // together, so a template such as "Level [name] done" becomes "Level done" and
                    // not "Level  done".
                    if (name.length() == 0) return format.replace("[name] ", "");
                    return format.replace("[name]", name);
                } else {
                    return languagesManager.getString("defeat");
                }
        }
    }


    private Reaction getNextReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onNextButtonPressed();
            }
        };
    }


    /**
     * The data is handed over before create() because the statistics scene reads it when it
     * appears.
     */
    private Reaction getStatisticsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.statistics.setStatisticsData(simulationResults.statisticsData);
                Scenes.statistics.create();
            }
        };
    }


    /**
     * The route depends on the controller's current game mode, not on the gameMode stored in the
     * results.
     */
    private void onNextButtonPressed() {
        switch (getGameController().gameMode) {
            default:
                Scenes.chooseGameMode.create();
                break;
            case skirmish:
                Scenes.setupSkirmish.create();
                break;
            case calendar:
                Scenes.calendar.create();
                break;
            case campaign:
                // After a defeat, levelIndex is left unchanged, so the same level is relaunched;
                // this matches the "restart" label from getNextButtonKey.
                int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;

                if (simulationResults.victory) {
                    int nextLevelIndex = CampaignManager.getInstance().getNextLevelIndex(levelIndex);
                    // An unchanged index from getNextLevelIndex is treated as the end of the
                    // campaign, so the credits are shown and no level is launched.
                    if (nextLevelIndex == levelIndex) {
                        onReachedEndOfCampaign();
                        break;
                    }
                    levelIndex = nextLevelIndex;
                }

                CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
                break;
        }
    }


    private void onReachedEndOfCampaign() {
        Scenes.credits.create();
    }


    private void updateNextButton() {
        nextButton.applyText(getNextButtonKey());
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    /**
     * Only a campaign defeat gets "restart"; victories and defeats in every other mode get "next".
     * For example, a skirmish defeat returns "next".
     */
    String getNextButtonKey() {
        if (simulationResults.victory) return "next";

        switch (simulationResults.gameMode) {
            default:
                return "next";
            case campaign:
                return "restart";
        }
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));

        // The panel must exist before the label and buttons, since both use it as their parent.
        createPanel();
        createLabel();
        createButtons();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // The message is rebuilt on every appearance, so the same scene instance can show
        // different results.
        label.setTitle(generateMessage(simulationResults));
        label.trimTitleToFitParent();

        updateNextButton();
    }


    public void setSimulationResults(SimulationResults simulationResults) {
        this.simulationResults = simulationResults;
    }
}
