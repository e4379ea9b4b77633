/*
 * Base for in-game tests that run against a live game controller: perform stores the controller,
 * prepare turns on testing and bug detection, records the start time and registers the test, then
 * execute runs. Instant tests end at once inside perform, while other tests stay registered as the
 * current test until end is called.
 */
package yio.tro.psina.game.tests;

import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;

public abstract class AbstractTest {

    GameController gameController;
    long timeStart;


    protected void end() {
        DebugFlags.testingModeEnabled = false;
        gameController.yioGdxGame.setCurrentTest(null);

        // Instant tests print nothing here, since they report their own timing.
        if (!isInstant()) {
            System.out.println(getFinishMessage());
        }
    }


    protected abstract void execute();


    protected String getFinishMessage() {
        long millis = System.currentTimeMillis() - timeStart;
        // Elapsed milliseconds are turned into frames because the time formatter is given a frame
        // count.
        int frames = Yio.convertMillisIntoFrames(millis);
        return this.getClass().getSimpleName() + " finished in " + Yio.convertTime(frames);
    }


    public abstract String getName();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    public abstract boolean isInstant();


    public void move() {

    }


    public void perform(GameController gameController) {
        this.gameController = gameController;
        prepare();
        execute();
        if (isInstant()) end();
    }


    protected void prepare() {
        DebugFlags.testingModeEnabled = true;
        timeStart = System.currentTimeMillis();
        gameController.yioGdxGame.setCurrentTest(this);
        DebugFlags.activeBugsDetection = true;
    }

}
