/*
 * Debug test list on a dark background, reached back from the secret screen. A fixed array of
 * tests gets one button each. Each button's reaction runs its test against the game controller and
 * measures the elapsed wall-clock time. It then passes a one-line report to the test results modal
 * and shows it.
 */
package yio.tro.psina.menu.scenes;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.tests.AbstractTest;
import yio.tro.psina.game.tests.TestAiBattles;
import yio.tro.psina.game.tests.TestCheckCampaign;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Lists the debug tests, one button each. A tapped test runs at once, then its results are
 * shown.
 */
public class SceneDebugTests extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        createButtons();
    }


    private void createButtons() {
        AbstractTest[] tests = new AbstractTest[] {
                new TestAiBattles(),
                new TestCheckCampaign(),
        };
        for (int i = 0; i < tests.length; i++) {
            uiFactory.getButton()
                    .setSize(0.8, 0.07)
                    .centerHorizontal()
                    .alignTop(0.2 + i * 0.09)
                    .applyText(tests[i].getName())
                    .setReaction(getTestReaction(tests[i]));
        }
    }


    private Reaction getTestReaction(final AbstractTest test) {
        return new Reaction() {
            @Override
            protected void apply() {
                runTest(test);
            }
        };
    }


    /**
     * The present tests are instant, so the test has finished when perform returns.
     */
    private void runTest(AbstractTest test) {
        // Only the perform call is timed, in milliseconds, and the result is turned into frames
        // before Yio.convertTime formats it.
        long timeStart = System.currentTimeMillis();
        test.perform(getGameController());
        long millis = System.currentTimeMillis() - timeStart;

        ArrayList<String> results = new ArrayList<>();
        results.add(test.getName() + " finished in " + Yio.convertTime(Yio.convertMillisIntoFrames(millis)));
        // setResults must come before create, because the results panel reads its lines in
        // onAppear.
        Scenes.testResults.setResults(results);
        Scenes.testResults.create();
    }
}
