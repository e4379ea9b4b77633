/*
 * Edits one barbarian wave's weapon, quantity and start time with three switches, then either
 * writes the choices back or removes the wave from the active wave list. Wave times are stored as
 * absolute values, but the time switch shows the gap from previousWave, so loading subtracts
 * previousWave.time and applying adds it back. After a time change, the same shift is added to
 * every wave after this one in the list, so their gaps stay as they were. setWaveData must be
 * called after initialize, because loading writes into the switches.
 */
package yio.tro.psina.menu.scenes.editor;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditSingleWave extends ModalSceneYio{

    BarbarianWaveData waveData;
    /**
     * Wave that this wave's gap is measured from; when null, the gap is measured from zero.
     */
    BarbarianWaveData previousWave;
    private SwitchUiElement switchWeapon;
    private SwitchUiElement switchQuantity;
    /**
     * Quantity options; the quantity switch index maps straight into this array.
     */
    private int[] quantityValues;
    private SwitchUiElement switchTime;
    /**
     * Gap options in seconds; index i of the time switch maps to timeValues[i].
     */
    private int[] timeValues;


    /**
     * Adds deltaTime to each wave after waveData in the list and leaves earlier waves alone. For
     * example, moving this wave from 90 to 120 adds 30 to every later wave. This relies on
     * waveData being in the list.
     */
    private void applyDeltaTimeToConsequentWaves(int deltaTime) {
        ArrayList<BarbarianWaveData> waveList = getObjectsLayer().barbariansManager.activeBarbariansWorker.waves;
        int index = waveList.indexOf(waveData);
        for (int i = index + 1; i < waveList.size(); i++) {
            BarbarianWaveData w = waveList.get(i);
            w.time += deltaTime;
        }
    }


    private void createButtons() {
        // Two buttons sit side by side, with 0.03 margins at both edges and between them: (0.94 -
        // 0.09) / 2 = 0.425 each.
        double width = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(width, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(width, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignLeft(0.03)
                .applyText("remove")
                .setReaction(getRemoveReaction());
    }


    private void createSwitches() {
        switchWeapon = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal()
                .setTitle("weapon")
                .setPossibleValues(WeaponType.class);

        // A quantity not in this list can't be shown exactly, and getCurrentQuantityIndex then
        // falls back to the first entry.
        quantityValues = new int[]{
                25, 50, 75, 100, 150, 250
        };
        switchQuantity = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("quantity")
                .setPossibleValues(quantityValues);

        initTimeValues();
        switchTime = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("time")
                .setPossibleValues(processTimeValues());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    private Reaction getRemoveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onRemoveButtonPressed();
            }
        };
    }


    private void initTimeValues() {
        timeValues = new int[]{
                5, 10, 15, 20, 25, 30, 45, 60, 90, 120, 180, 300
        };
    }


    private void loadValues() {
        // The weapon switch was filled from WeaponType, so its index is the enum ordinal.
        // onApplyButtonPressed turns it back with values().
        switchWeapon.setValueIndex(waveData.weaponType.ordinal());
        switchQuantity.setValueIndex(getCurrentQuantityIndex());
        switchTime.setValueIndex(getCurrentTimeIndex());
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.35);
        createSwitches();
        createButtons();
    }


    void onApplyButtonPressed() {
        destroy();
        // The old absolute time is saved before it is overwritten, so the shift for later waves
        // can be computed.
        int prevTime = waveData.time;
        // Example: previousWave at 60 and the switch on 45 gives 105. If this wave was at 90,
        // every later wave moves by 15.
        waveData.time = timeValues[switchTime.getValueIndex()];
        if (previousWave != null) {
            waveData.time += previousWave.time;
        }
        waveData.quantity = quantityValues[switchQuantity.getValueIndex()];
        waveData.weaponType = WeaponType.values()[switchWeapon.getValueIndex()];
        applyDeltaTimeToConsequentWaves(waveData.time - prevTime);
        Scenes.editBarbarians.updateList();
    }


    void onRemoveButtonPressed() {
        destroy();
        ArrayList<BarbarianWaveData> waveList = getObjectsLayer().barbariansManager.activeBarbariansWorker.waves;
        // Only this wave is removed; later waves keep their absolute times.
        waveList.remove(waveData);
        Scenes.editBarbarians.updateList();
    }


    String[] processTimeValues() {
        String[] buffer = new String[timeValues.length];
        for (int i = 0; i < timeValues.length; i++) {
            // Seconds become milliseconds, then frames, then a display string.
            buffer[i] = Yio.convertTime(Yio.convertMillisIntoFrames(timeValues[i] * 1000L));
        }
        return buffer;
    }


    public void setWaveData(BarbarianWaveData waveData, BarbarianWaveData previousWave) {
        this.waveData = waveData;
        this.previousWave = previousWave;
        loadValues();
    }


    /**
     * Needs an exact match. For example, a quantity of 60 matches nothing and selects index 0
     * (25).
     */
    int getCurrentQuantityIndex() {
        for (int i = 0; i < quantityValues.length; i++) {
            if (quantityValues[i] == waveData.quantity) return i;
        }
        return 0;
    }


    /**
     * Picks the option nearest to the current gap. On a tie the earlier index wins, because only a
     * strictly smaller difference replaces the choice. Example: a gap of 40 is 5 from 45 and 10
     * from 30, so index 6 (45) is chosen.
     */
    int getCurrentTimeIndex() {
        int delta = waveData.time;
        if (previousWave != null) {
            delta -= previousWave.time;
        }
        int index = -1;
        int difference = 0;
        for (int i = 0; i < timeValues.length; i++) {
            int newDifference = Math.abs(timeValues[i] - delta);
            if (index == -1 || newDifference < difference) {
                index = i;
                difference = newDifference;
            }
        }
        return index;
    }
}
