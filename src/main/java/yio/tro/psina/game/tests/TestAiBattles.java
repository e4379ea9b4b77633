/*
 * Runs a series of up to 100 AI-versus-AI matches and prints statistics for each. Each match loads
 * a big, fogless, expert skirmish with no human faction and a fresh random seed, then ticks the
 * objects layer in a loop until fewer than two cyber brains remain or bug detection flags
 * something. On each tick it samples the idle share of green and red workers, and at the end it
 * prints the winner, the average unemployment, the share of gears left and the running win counts.
 */
package yio.tro.psina.game.tests;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.scenes.Scenes;

public class TestAiBattles extends AbstractTest {

    private static final int MAX_MATCHES = 100;
    private long seed;
    int startingMineralsQuantity;
    /**
     * Win counts indexed by faction ordinal, sized in execute to the number of factions.
     */
    int[] wins;
    ArrayList<Double> greenUnemployment = new ArrayList<>();
    ArrayList<Double> redUnemployment = new ArrayList<>();


    private void collectUnemploymentValue() {
        greenUnemployment.add(getCurrentUnemploymentValue(Faction.green));
        redUnemployment.add(getCurrentUnemploymentValue(Faction.red));
    }


    private int countGears() {
        int result = 0;
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (mineral.type != MType.gear) continue;
            if (!mineral.alive) continue;

            result++;
        }
        return result;
    }


    private void launchMatch() {
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelSize(LevelSize.big);
        seed = YioGdxGame.random.nextLong();
        loadingParameters.setSeed(seed);
        loadingParameters.setFog(false);
        loadingParameters.setHumanFaction(null);
        loadingParameters.setDifficulty(Difficulty.expert);
        loadingParameters.setGreenRedMode(true);

        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, loadingParameters);
    }


    private boolean onMatchFinished() {
        System.out.println();
        System.out.println("Winner: " + detectWinner());
        wins[detectWinner().ordinal()]++;
        // Averages are fractions, so they are scaled to percent and cut to int; an empty sample
        // list gives NaN, which the cast turns into 0.
        int greenUnemployment = (int) (100 * calculateAverageUnemploymentValue(Faction.green));
        int redUnemployment = (int) (100 * calculateAverageUnemploymentValue(Faction.red));
        System.out.println("Average unemployment: " + greenUnemployment + "% " + redUnemployment + "%");
        // Gears still alive as a percentage of the count taken at match start, e.g. 150 left of
        // 600 prints 25%.
        System.out.println("Minerals left: " + (int) (100.0 * ((float) countGears() / startingMineralsQuantity)) + "%");
        System.out.println("Statistics: " + generateWinsString());
        // Returning the bug flag stops the whole series in execute when a match ended because of a
        // detected bug.
        return getObjectsLayer().bugsDetectionWorker.detectedSomething;
    }


    private void onMatchStarted(int matchIndex) {
        System.out.println();
        System.out.println("Match " + (matchIndex + 1) + " started");
        getObjectsLayer().tacticalPause = false;
        greenUnemployment.clear();
        redUnemployment.clear();
        // The gear count right after loading is the baseline for the minerals-left percentage.
        startingMineralsQuantity = countGears();
    }


    /**
     * Returns true when the series should stop: on a detected bug or when a match runs too long.
     */
    private boolean performSingleMatch(int matchIndex) {
        launchMatch();
        onMatchStarted(matchIndex);

        int frame = 0;

        while (shouldContinueSimulation()) {
            GameController.tick++;
            getObjectsLayer().move();
            collectUnemploymentValue();

            frame++;

            // Every 3600 frames one count is printed as progress, and a match still running at
            // count 20, i.e. 72000 frames, is treated as stuck.
            if (frame % 3600 == 0) {
                int minutes = frame / 3600;
                System.out.print(minutes + " ");
                if (minutes == 20) {
                    System.out.println("Match time ran out  <-----------");
                    Scenes.notification.show("Suspiciously long match");
                    return true;
                }
            }
        }

        return onMatchFinished();
    }


    private void reportAboutFinish(long timeStart) {
        long millis = System.currentTimeMillis() - timeStart;
        int frames = Yio.convertMillisIntoFrames(millis);
        String message = Yio.convertTimeToUnderstandableString(frames);
        System.out.println("TestAiBattles.execute: finished in " + message);
    }


    double calculateAverageUnemploymentValue(Faction faction) {
        ArrayList<Double> list = getUnemployment(faction);

        double sum = 0;

        for (Double value : list) {
            sum += value;
        }

        // Plain mean of the per-tick samples for the faction.
        return sum / list.size();
    }


    int countCyberBrains() {
        int counter = 0;

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;

            counter++;
        }

        return counter;
    }


    /**
     * Idlers are unarmed units without the spider component enabled whose current task is idle,
     * the same group countWorkers counts minus the busy ones.
     */
    int countIdlers(Faction faction) {
        int counter = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;

            counter++;
        }

        return counter;
    }


    int countWorkers(Faction faction) {
        int counter = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;

            counter++;
        }

        return counter;
    }


    /**
     * The winner is the faction of the first cyber brain found, which is only unambiguous once the
     * simulation loop has stopped with fewer than two brains.
     */
    Faction detectWinner() {
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;

            return building.faction;
        }

        return null;
    }


    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestAiBattles.execute");
        long timeStart = System.currentTimeMillis();
        wins = new int[Faction.values().length];

        for (int matchIndex = 0; matchIndex < MAX_MATCHES; matchIndex++) {
            if (performSingleMatch(matchIndex)) {
                // The pause is set again after a stopping match so the game is left where the
                // problem showed up.
                gameController.objectsLayer.tacticalPause = true;
                break;
            }
        }

        reportAboutFinish(timeStart);
    }


    String generateWinsString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");

        // Joins the counts with commas, e.g. {3, 5, 0} gives "[3, 5, 0]".
        for (int i = 0; i < wins.length; i++) {
            stringBuilder.append(wins[i]);
            if (i < wins.length - 1) stringBuilder.append(", ");
        }

        stringBuilder.append("]");
        return stringBuilder.toString();
    }


    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int workers = countWorkers(faction);

        // With no workers the ratio would divide by zero, so unemployment counts as 0.
        if (workers == 0) return 0;

        // For example 3 idlers among 12 workers gives 0.25 before rounding.
        return Yio.roundUp((double) idlers / (double) workers);
    }


    @Override
    public String getName() {
        return "AI Battles";
    }


    /**
     * Only green and red keep sample lists; any other faction gets null.
     */
    ArrayList<Double> getUnemployment(Faction faction) {
        switch (faction) {
            default:
                return null;
            case green:
                return greenUnemployment;
            case red:
                return redUnemployment;
        }
    }


    @Override
    public boolean isInstant() {
        return true;
    }


    boolean shouldContinueSimulation() {
        // A match ends once fewer than two cyber brains remain or bug detection has flagged
        // something.
        if (countCyberBrains() < 2) return false;
        if (getObjectsLayer().bugsDetectionWorker.detectedSomething) return false;
        return true;
    }

}
