/*
 * Waiting scene that shows "..." and, after a short animated delay, launches the stored level code
 * with IwLaunch. Each appearance resets the factor and starts it growing. move advances the factor
 * every frame and fires the launch once it reaches 1. setLevelCode must be called before the delay
 * ends.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneLaunchBuffer extends SceneYio{


    String levelCode;
    FactorYio factorYio;


    public SceneLaunchBuffer() {
        factorYio = new FactorYio();
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        uiFactory.getLabelElement().setSize(0.1, 0.1).centerHorizontal().centerVertical().setString("...");
    }


    @Override
    public void move() {
        super.move();

        factorYio.move();
        if (factorYio.getValue() < 1) return;

        // The factor is reset before the launch, so the launch does not fire again on the next
        // frame.
        factorYio.reset();

        IwLaunch iwLaunch = new IwLaunch(getGameController());
        iwLaunch.perform(levelCode);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        factorYio.reset();
        factorYio.appear(MovementType.simple, 0.6);
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }
}
