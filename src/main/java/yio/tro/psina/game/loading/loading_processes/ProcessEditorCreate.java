/*
 * Starts a new level in the editor. prepare sets the editor mode and the chosen size.
 * createBasicStuff either leaves the field as it is or turns every cell into a hole, depending on
 * editorCreateNoFloor.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * A new editor level: the default floor rectangle, or no floor at all.
 */
public class ProcessEditorCreate extends AbstractLoadingProcess{

    public ProcessEditorCreate(LoadingManager loadingManager) {
        super(loadingManager);
    }


    /**
     * Every cell becomes a hole, so the level starts without floor.
     */
    private void removeFloor() {
        CellField cellField = getObjectsLayer().cellField;
        // Everything is deactivated first, and updateActiveCells runs once after all cells are
        // marked rather than once per cell.
        cellField.deactivateEverything();
        for (Cell cell : cellField.cells) {
            cell.hole = true;
        }
        cellField.updateActiveCells();
    }


    @Override
    public void createAdvancedStuff() {

    }


    @Override
    public void createBasicStuff() {
        // Otherwise the cell field keeps its default full rectangle.
        if (!loadingParameters.editorCreateNoFloor) return;
        removeFloor();
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.editor);
        initLevelSize(loadingParameters.levelSize);
    }
}
