/*
 * Builds a single four-value switch inside the panel and reports its selected index on demand. The
 * index is read live, so the next call sees any change made on screen. createInternals must have
 * run first, since it creates the switch.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

/**
 * Mineral brush chooser. The index order (gear, bomb, bone, remove) is the one TmEditMinerals
 * switches on.
 */
public class SceneEditMinerals extends AbstractTmPanel {

    private SwitchUiElement switchMode;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignTop(0)
                .centerHorizontal()
                .setTitle("minerals")
                .setPossibleValues(new String[]{"gear", "bomb", "bone", "remove"});
    }


    @Override
    protected double getPanelHeight() {
        // Height for one switch row, the same 0.08 as the other one-switch panels.
        return 0.08;
    }


    /**
     * 0 is gear, 1 bomb, 2 bone, 3 clears the cell.
     */
    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }
}
