/*
 * Builds one switch inside the panel and exposes its selected index, so the landscape tool reads
 * the current brush as a plain number. The switch is created in createInternals, so
 * getCurrentModeIndex only works after that has run.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

/**
 * Landscape brush chooser. The index order (wall, floor, hole) is the one TmEditLandscape and
 * RenderTmEditLandscape switch on.
 */
public class SceneEditLandscape extends AbstractTmPanel {

    private SwitchUiElement switchMode;


    @Override
    protected void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignTop(0)
                .centerHorizontal()
                .setTitle("landscape")
                .setPossibleValues(new String[]{"wall", "floor", "hole"});
    }


    @Override
    protected double getPanelHeight() {
        // One switch row fits in 0.08; SceneEditUnits, with two switches, uses 0.16.
        return 0.08;
    }


    /**
     * 0 is wall (empty cell), 1 is floor, 2 is hole.
     */
    public int getCurrentModeIndex() {
        return switchMode.getValueIndex();
    }
}
