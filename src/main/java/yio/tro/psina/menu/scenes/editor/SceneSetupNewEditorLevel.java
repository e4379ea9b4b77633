/*
 * Dialog for starting a new editor level: a slider picks the level size (default big), and a
 * checkbox chooses whether the level gets a floor (default on). Create starts an editor_create
 * loading with those parameters. It then prepares a new save slot and updates the name, the same
 * steps an imported level takes in the lobby.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.EditorManager;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneSetupNewEditorLevel extends ModalSceneYio{

    private SliderElement slider;
    private CheckButtonYio chkFloor;


    private void createApplyButton() {
        uiFactory.getButton().setParent(defaultPanel).setSize(0.4, 0.05)
                .alignBottom(0.02).alignRight(0.03).applyText("create")
                .setReaction(getApplyReaction());
    }


    private void createSlider() {
        slider = uiFactory.getSlider().setParent(defaultPanel).centerHorizontal().alignTop(0.025)
                .setTitle("level_size").setAccentColor(ColorYio.aqua)
                .setPossibleValues(LevelSize.class);
        slider.setValueIndex(LevelSize.big.ordinal());

        chkFloor = uiFactory.getCheckButton().setParent(defaultPanel).centerHorizontal()
                .alignUnder(previousElement, 0).setName("floor");
        chkFloor.setChecked(true);
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    private void onApplyButtonPressed() {
        LoadingParameters loadingParameters = new LoadingParameters();
        // The slider was filled from LevelSize, so its index is an ordinal.
        loadingParameters.levelSize = LevelSize.values()[slider.getValueIndex()];
        // The checkbox asks for a floor, but the parameter is phrased as "no floor", so the value
        // is inverted: unchecked means no floor.
        loadingParameters.editorCreateNoFloor = !chkFloor.isChecked();

        yioGdxGame.loadingManager.createLoadingScene(LoadingType.editor_create, loadingParameters);

        EditorManager.prepareNewSaveSlot(getGameController().savesManager);
        getGameController().editorManager.updatePmName();
    }


    @Override
    protected double getPanelWidth() {
        return 0.75;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.285);
        createSlider();
        createApplyButton();
    }
}
