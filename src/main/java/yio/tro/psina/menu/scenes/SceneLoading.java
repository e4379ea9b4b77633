/*
 * Full-screen loading scene on a white background whose only element is a loading view drawn over
 * the game view. setParameters passes the loading type and parameters straight to that element
 * with no null check, so the scene must have been initialized before it is called.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LoadingViewElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneLoading extends SceneYio {

    private LoadingViewElement loadingViewElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.white;
    }


    @Override
    protected void initialize() {
        // Size 1 by 1 covers the whole screen; the element appears with approach movement and is
        // destroyed with simple movement.
        loadingViewElement = (LoadingViewElement) uiFactory.getLoadingViewElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.loading)
                .setOnTopOfGameView(true)
                .setAppearParameters(MovementType.approach, 2.3)
                .setDestroyParameters(MovementType.simple, 0.8);
    }


    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        loadingViewElement.setParameters(loadingType, loadingParameters);
    }
}
