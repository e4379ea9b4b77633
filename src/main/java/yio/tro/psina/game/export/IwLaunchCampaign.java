/*
 * Like the plain launch worker, this parses level size and difficulty from "launch_data" and opens
 * a campaign_import loading scene. The game mode is always campaign, and the third token, though
 * required, is never read. It fills a LoadingParameters object supplied from outside instead of
 * creating one.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class IwLaunchCampaign extends AbstractImportWorker {

    public LevelSize levelSize;
    public Difficulty difficulty;
    /**
     * Null until setLoadingParameters is called; apply needs it set first and writes into the
     * caller's object.
     */
    private LoadingParameters loadingParameters;


    public IwLaunchCampaign(GameController gameController) {
        super(gameController);
        loadingParameters = null;
    }


    private void updateValues() {
        String[] parts = source.split(" ");
        if (parts.length < 3) return;

        levelSize = LevelSize.valueOf(parts[0]);
        difficulty = Difficulty.valueOf(parts[1]);
    }


    @Override
    protected void apply() {
        String[] parts = source.split(" ");
        if (parts.length < 3) return;

        updateValues();

        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(GameMode.campaign);
        getYioGdxGame().loadingManager.createLoadingScene(LoadingType.campaign_import, loadingParameters);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }


    /**
     * Refreshes the parsed fields for another level code without launching.
     */
    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }


}
