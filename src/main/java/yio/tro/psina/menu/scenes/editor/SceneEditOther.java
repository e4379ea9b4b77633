/*
 * Offers the four kinds of extra editor objects on one switch and hands the chosen position out as
 * an int. Nothing is cached: each call to getCurrentModeIndex asks the switch, which exists once
 * createInternals has run.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

/**
 * Chooser for the remaining editor objects. The index order is the one TmEditOther switches on.
 */
public class SceneEditOther extends AbstractTmPanel {

    private SwitchUiElement switchMode;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignTop(0)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(new String[]{"light_bulbs", "ancient_eyes", "hideouts", "wave_points"});
    }


    @Override
    protected double getPanelHeight() {
        // Room for one switch row; panels with two switches use twice this.
        return 0.08;
    }


    /**
     * 0 is light bulbs, 1 ancient eyes, 2 barbarian hideouts, 3 barbarian wave points.
     */
    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }
}
