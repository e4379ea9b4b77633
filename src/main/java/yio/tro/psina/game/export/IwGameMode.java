/*
 * Sets the game mode from the "game_mode" section, which is expected to hold a GameMode constant
 * name.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;

public class IwGameMode extends AbstractImportWorker {

    public IwGameMode(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // An unknown name, or null, makes valueOf throw, and the mode then falls back to custom
        // instead of failing the import.
        try {
            GameMode gameMode = GameMode.valueOf(source);
            gameController.setGameMode(gameMode);
        }catch (Exception e) {
            gameController.setGameMode(GameMode.custom);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "game_mode";
    }


}
