/*
 * Setup screen for a skirmish game. A panel holds switches for level size, difficulty, faction
 * count and player faction, plus fog and AI-battle check buttons. Their selected indices persist
 * in the "psina.skirmish" preferences: they are loaded after the widgets exist and saved on both
 * back and start. Start turns the indices into a LoadingParameters object with a random seed and
 * hands it to the loading manager.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SeparatorUiElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneSetupSkirmish extends SceneYio {

    private AnnounceViewElement panel;
    private SwitchUiElement switchSize;
    private SwitchUiElement switchFactionsQuantity;
    private SwitchUiElement switchDifficulty;
    private SwitchUiElement switchPlayerFaction;
    private CheckButtonYio chkFog;
    public ButtonYio startButton;
    private CheckButtonYio chkAiBattle;
    private String[] playerFactionValues;
    /**
     * Values shown by the faction-count switch; the switch index selects the actual count from
     * this array.
     */
    private int[] factionQuantityPossibleValues;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getBackReaction());
        createMainPanel();
        createInternals();
        createStartButton();
        // Must follow createInternals, since it writes into the switches and check buttons built
        // there.
        loadValues();
    }


    public Preferences getPreferences() {
        return Gdx.app.getPreferences("psina.skirmish");
    }


    private void loadValues() {
        Preferences preferences = getPreferences();

        // Defaults apply on first run: size index 1, fog on, AI battle off, difficulty index 1,
        // faction index 0 (meaning 2 factions), and player index 0.
        switchSize.setValueIndex(preferences.getInteger("level_size", 1));
        chkFog.setChecked(preferences.getBoolean("fog", true));
        chkAiBattle.setChecked(preferences.getBoolean("ai_battle", false));
        switchDifficulty.setValueIndex(preferences.getInteger("difficulty", 1));
        switchFactionsQuantity.setValueIndex(preferences.getInteger("factions", 0));
        switchPlayerFaction.setValueIndex(preferences.getInteger("player_faction", 0));
    }


    private void saveValues() {
        Preferences preferences = getPreferences();

        preferences.putInteger("level_size", switchSize.getValueIndex());
        preferences.putBoolean("fog", chkFog.isChecked());
        preferences.putBoolean("ai_battle", chkAiBattle.isChecked());
        preferences.putInteger("difficulty", switchDifficulty.getValueIndex());
        preferences.putInteger("factions", switchFactionsQuantity.getValueIndex());
        preferences.putInteger("player_faction", switchPlayerFaction.getValueIndex());

        // flush writes the values to storage; without it the puts may not persist past this
        // session.
        preferences.flush();
    }


    protected Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                saveValues();
                destroy();
                Scenes.chooseGameMode.create();
            }
        };
    }


    private void createStartButton() {
        startButton = uiFactory.getButton()
                .setParent(panel)
                .setSize(0.35, 0.055)
                .alignRight(0.03)
                .alignBottom(0.025)
                .setBackground(BackgroundYio.gray)
                .setTouchOffset(0.04)
                .applyText("start")
                .setAppearParameters(MovementType.soft_big_rubber_band, 2.6)
                .setReaction(getStartReaction())
                .setHotkeyKeycode(Input.Keys.ENTER);
    }


    private Reaction getStartReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onStartButtonPressed();
            }
        };
    }


    private void onStartButtonPressed() {
        // Clears the debug speed flag before every skirmish start, so it never carries over from
        // an earlier game.
        DebugFlags.ultraSpeed = false;
        saveValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setSeed(YioGdxGame.random.nextLong());
        // Switch indices map directly onto enum ordinals. For example, size index 1 gives
        // LevelSize.values()[1], so the switch's value order has to match the enum's.
        loadingParameters.setLevelSize(LevelSize.values()[switchSize.getValueIndex()]);
        loadingParameters.setDifficulty(Difficulty.values()[switchDifficulty.getValueIndex()]);
        // Indexes the {2, 3, 4} array, so index 2 yields four factions.
        loadingParameters.setFactionsQuantity(factionQuantityPossibleValues[switchFactionsQuantity.getValueIndex()]);
        loadingParameters.setFog(chkFog.isChecked());
        loadingParameters.setHumanFaction(extractHumanFaction());
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, loadingParameters);
    }


    /**
     * Returns null in AI-battle mode, meaning no human faction. The extra last switch index,
     * "random", is one past the last faction and picks a uniformly random faction; any other index
     * maps straight to Faction.values().
     */
    private Faction extractHumanFaction() {
        if (chkAiBattle.isChecked()) return null;

        int index = switchPlayerFaction.getValueIndex();

        if (index >= Faction.values().length) {
            return Faction.values()[YioGdxGame.random.nextInt(Faction.values().length)];
        }

        return Faction.values()[index];
    }


    private void createMainPanel() {
        // The single space text gives the panel a body that the child elements below are parented
        // to and laid out inside.
        panel = uiFactory.getAnnounceViewElement()
                .setTitle("quick_game")
                .setAccentColor(ColorYio.red)
                .setSize(0.9, 0.65)
                .centerHorizontal()
                .alignBottom(0.125)
                .setText(" ");
    }


    private void createInternals() {
        switchSize = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignTop(0.08)
                .setTitle("level_size")
                .setAccentColor(ColorYio.red)
                .setPossibleValues(LevelSize.class);

        // Each following element is placed under previousElement with no gap, so the creation
        // order here is also the top-to-bottom order in the panel.
        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setTitle("difficulty")
                .setAccentColor(ColorYio.red)
                .setPossibleValues(Difficulty.class);

        factionQuantityPossibleValues = new int[] {2, 3, 4};

        switchFactionsQuantity = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setTitle("factions")
                .setAccentColor(ColorYio.red)
                .setPossibleValues(factionQuantityPossibleValues);

        uiFactory.getSeparatorUiElement()
                .setParent(panel)
                .alignUnder(previousElement, 0)
                .centerHorizontal();

        initPlayerFactionValues();
        switchPlayerFaction = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setTitle("player")
                .setAccentColor(ColorYio.red)
                .setPossibleValues(playerFactionValues);

        chkFog = uiFactory.getCheckButton()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setName("fog");

        chkAiBattle = uiFactory.getCheckButton()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setName("ai_battle");
    }


    private void initPlayerFactionValues() {
        // One slot per faction plus a final "random" slot. With three factions, for example,
        // indices 0 to 2 are the factions and index 3 is random, which extractHumanFaction
        // recognises by index >= length.
        playerFactionValues = new String[Faction.values().length + 1];
        for (int i = 0; i < Faction.values().length; i++) {
            playerFactionValues[i] = "" + Faction.values()[i];
        }
        playerFactionValues[playerFactionValues.length - 1] = "random";
    }

}
