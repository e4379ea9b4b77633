/*
 * Editor dialog for the barbarian settings: behavior mode, passive army size, faction color and
 * the list of active waves. onAppear reads the switches and list from the barbarians manager.
 * onDestroy writes back the army size and faction, and gives the passive worker a random weapon if
 * it has none. Every mode change writes the behavior at once and turns on only the control that
 * the mode uses.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.customizable_list.WaveListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneEditBarbarians extends ModalSceneYio {

    private SwitchUiElement switchMode;
    /**
     * Army sizes that run in step with switchArmySize's indices.
     */
    private int[] armyValues;
    private SwitchUiElement switchArmySize;
    private SwitchUiElement switchFaction;
    private CustomizableListYio customizableListYio;


    /**
     * The "add" row opens the addWave dialog. That dialog calls updateList after it appends a
     * wave.
     */
    private void addAdditionItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
        scrollListItem.setTitle("[ " + languagesManager.getString("add") + " ]");
        scrollListItem.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("waves");
        customizableListYio.addItem(titleListItem);
    }


    private void applyValues() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;
        PassiveBarbariansWorker passiveWorker = barbariansManager.passiveBarbariansWorker;

        passiveWorker.setOverallArmySize(armyValues[switchArmySize.getValueIndex()]);
        barbariansManager.setFaction(Faction.values()[switchFaction.getValueIndex()]);

        // The passive worker always gets a weapon type once this dialog closes, chosen at random
        // when none was set.
        if (passiveWorker.weaponType == null) {
            passiveWorker.setWeaponType(getRandomWeaponType());
        }
    }


    private void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("mode")
                .setChangeReaction(getChangeModeReaction())
                .setPossibleValues(BarbarianBehavior.class);
        armyValues = new int[]{50, 100, 250, 500, 750, 1000, 1500, 2000};
        switchArmySize = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("army_size")
                .setPossibleValues(armyValues);
        switchFaction = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
        customizableListYio = uiFactory.getCustomizableListYio()
                .setParent(defaultPanel)
                .setSize(0.9, 0.45)
                .centerHorizontal()
                .enableEmbeddedMode()
                .alignUnder(previousElement, 0.01);
    }


    private SliReaction getAdditionReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.addWave.create();
            }
        };
    }


    private Reaction getChangeModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                updateActiveStates();
            }
        };
    }


    /**
     * The wave and the one before it (null for the first wave) are captured so the single-wave
     * editor gets both.
     */
    private SliReaction getClickReaction(final BarbarianWaveData data, final BarbarianWaveData prevData) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.editSingleWave.create();
                Scenes.editSingleWave.setWaveData(data, prevData);
            }
        };
    }


    /**
     * When the faction is null, the switch keeps whatever index it already had. The list is then
     * rebuilt as the title, the add row, and one row per wave in order.
     */
    private void loadValues() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;
        switchMode.setValueIndex(barbariansManager.behavior.ordinal());

        switchArmySize.setValueIndex(getCurrentArmySizeIndex());
        if (barbariansManager.faction != null) {
            switchFaction.setValueIndex(barbariansManager.faction.ordinal());
        }

        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();
        BarbarianWaveData prevData = null;
        for (BarbarianWaveData waveData : barbariansManager.activeBarbariansWorker.waves) {
            // Each row is paired with the wave before it. prevData is null only for the first
            // wave.
            WaveListItem waveListItem = new WaveListItem(waveData, prevData);
            waveListItem.setHeight(0.059f * Yio.uiFrame.height);
            waveListItem.setClickReaction(getClickReaction(waveData, prevData));
            customizableListYio.addItem(waveListItem);
            prevData = waveData;
        }
    }


    /**
     * Finds the index of the current army size in armyValues.
     */
    int getCurrentArmySizeIndex() {
        int armySize = getObjectsLayer().barbariansManager.passiveBarbariansWorker.overallArmySize;
        for (int i = 0; i < armyValues.length; i++) {
            if (armySize == armyValues[i]) {
                return i;
            }
        }

        // If the size is not one of the listed values, the switch falls back to index 6, which is
        // 1500.
        return 6;
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        applyValues();
    }


    WeaponType getRandomWeaponType() {
        // nextInt(3) gives 0, 1 or 2. Case 0 ends up in default, so it gives laser.
        switch (YioGdxGame.random.nextInt(3)) {
            default:
                return WeaponType.laser;
            case 1:
                return WeaponType.bazooka;
            case 2:
                return WeaponType.cigarette;
        }
    }


    /**
     * Runs once the scene is built, so the enabled controls match the mode that was loaded.
     */
    @Override
    protected void onEndCreation() {
        super.onEndCreation();

        updateActiveStates();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.78);
        defaultPanel.setAccentColor(ColorYio.aqua)
                .setTitle("barbarians")
                .setAppearParameters(MovementType.soft_big_rubber_band, 2);

        createInternals();
    }


    /**
     * Both mode-dependent controls are turned off first. Mode index 1 then enables the wave list,
     * and index 2 enables the army size. Any other index leaves both off. The behavior is also
     * stored in the manager on each call.
     */
    public void updateActiveStates() {
        switchArmySize.deactivate();
        customizableListYio.deactivate();
        getObjectsLayer().barbariansManager.behavior = BarbarianBehavior.values()[switchMode.getValueIndex()];

        switch (switchMode.getValueIndex()) {
            case 1:
                customizableListYio.activate();
                break;
            case 2:
                switchArmySize.activate();
                break;
        }
    }


    public void updateList() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }
}
