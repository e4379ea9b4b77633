/*
 * Loads each campaign level index from 0 to 200 inclusive at expert difficulty through the
 * campaign_random loading type, one after another. Each index is printed before its load starts,
 * so the last number printed shows which level was being loaded if a load fails. Being instant,
 * the test ends right after the loop.
 */
package yio.tro.psina.game.tests;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class TestCheckCampaign extends AbstractTest{


    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestCheckCampaign.execute");
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        for (int i = 0; i <= 200; i++) {
            System.out.print(i + " ");
            LoadingParameters loadingParameters = new LoadingParameters();
            loadingParameters.setLevelIndex(i);
            loadingParameters.setDifficulty(Difficulty.expert);
            loadingManager.startInstantly(LoadingType.campaign_random, loadingParameters);
        }
    }


    @Override
    public String getName() {
        return "Check campaign";
    }


    @Override
    public boolean isInstant() {
        return true;
    }

}
