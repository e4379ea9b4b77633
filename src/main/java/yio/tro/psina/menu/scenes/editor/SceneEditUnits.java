/*
 * Gives the unit tool two independent choices: which unit brush, from a five-value switch, and
 * which faction, from a switch filled with every Faction constant. Both switches are created in
 * createInternals and read on each getter call, so the tool always sees what is on screen.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

/**
 * Unit brush chooser plus a faction switch. The index order is the one TmEditUnits switches on.
 */
public class SceneEditUnits extends AbstractTmPanel {

    private SwitchUiElement switchMode;
    private SwitchUiElement switchColor;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignTop(0)
                .centerHorizontal()
                .setTitle("units")
                .setPossibleValues(new String[]{"worker", "laser", "bazooka", "rifle", "remove"});

        // Stacked below switchMode by aligning under previousElement with no gap.
        switchColor = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
    }


    @Override
    protected double getPanelHeight() {
        // Two switch rows, twice the 0.08 of the one-switch panels.
        return 0.16;
    }


    public Faction getCurrentFaction() {
        // The switch was built from Faction.class, so its index is a Faction ordinal.
        return Faction.values()[switchColor.getValueIndex()];
    }


    /**
     * 0 is an unarmed unit, 1 laser, 2 bazooka, 3 cigarette, 4 removes units.
     */
    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }
}
