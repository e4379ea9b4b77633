/*
 * Modal dialog for adding one barbarian wave. Three switches pick the weapon, the quantity and the
 * start time. Each switch index maps into its own value array or into WeaponType.values(). On
 * apply, a new BarbarianWaveData is appended to the active barbarians worker, and the barbarians
 * editor list is refreshed.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneAddWave extends ModalSceneYio {

    private SwitchUiElement switchWeapon;
    /**
     * Raw quantities that run in step with switchQuantity's indices.
     */
    private int[] quantityValues;
    private SwitchUiElement switchQuantity;
    /**
     * Wave times in seconds that run in step with switchTime's labels.
     */
    private int[] timeValues;
    private SwitchUiElement switchTime;


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("add")
                .setReaction(getApplyReaction());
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
        createApplyButton();
    }


    private void createSwitches() {
        switchWeapon = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal()
                .setTitle("weapon")
                .setPossibleValues(WeaponType.class);
        // Set just before switchQuantity, which lists these same numbers as its options.
        quantityValues = new int[]{25, 50, 75, 100, 150, 250};
        switchQuantity = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("quantity")
                .setPossibleValues(quantityValues);
        // The times must exist before processTimeValues turns them into the switch labels.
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


    private void initTimeValues() {
        // The 15 times run from 90 up to 90 + 30 * 14 = 510 seconds, in 30-second steps.
        timeValues = new int[15];
        for (int i = 0; i < timeValues.length; i++) {
            timeValues[i] = 90 + 30 * i;
        }
    }


    private void onApplyButtonPressed() {
        destroy();
        BarbarianWaveData data = new BarbarianWaveData();
        data.time = timeValues[switchTime.getValueIndex()];
        data.quantity = quantityValues[switchQuantity.getValueIndex()];
        // The weapon switch was filled from WeaponType.class, so its index is used as the
        // WeaponType ordinal.
        data.weaponType = WeaponType.values()[switchWeapon.getValueIndex()];
        getObjectsLayer().barbariansManager.activeBarbariansWorker.waves.add(data);

        // The barbarians editor rebuilds its list so the new wave shows up.
        Scenes.editBarbarians.updateList();
    }


    String[] processTimeValues() {
        String[] result = new String[timeValues.length];
        for (int i = 0; i < result.length; i++) {
            // Seconds are turned into milliseconds, then frames, then a time string. The long
            // literal keeps the multiplication in long arithmetic.
            result[i] = Yio.convertTime(Yio.convertMillisIntoFrames(timeValues[i] * 1000L));
        }
        return result;
    }
}
