/*
 * Records one frames-per-second sample per move while active, from launch until some faction is
 * down to between 1 and 50 units. It then shows a dialog with the average rate and the share of
 * samples below the display refresh rate.
 */
package yio.tro.psina.game.general.units;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.menu.scenes.Scenes;

public class BenchmarkBattles {

    UnitsManager unitsManager;
    boolean active;
    ArrayList<Integer> values;


    public BenchmarkBattles(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;
        active = false;
        values = new ArrayList<>();
    }


    /**
     * Integer mean. move adds a sample before it can call finish, so values is never empty when
     * this runs.
     */
    private int calculateAverageValue() {
        int rv = 0;
        for (Integer value : values) {
            rv += value;
        }
        rv /= values.size();
        return rv;
    }


    private int countFramesBelowRefreshRate() {
        int rv = 0;
        for (Integer value : values) {
            if (value < RefreshRateDetector.getInstance().refreshRate) rv++;
        }
        return rv;
    }


    private void finish() {
        active = false;
        Scenes.messageDialog.create();
        Scenes.messageDialog.updateText(generateReport());
    }


    private ArrayList<String> generateReport() {
        ArrayList<String> rv = new ArrayList<>();
        rv.add("Benchmark finished");
        rv.add("Average FPS: " + calculateAverageValue());
        rv.add("Frames below refresh rate: " + getFramesBelowRefreshRatePercentage() + "%");
        return rv;
    }


    /**
     * Integer percentage, truncated toward zero: 30 slow samples out of 120 give 25.
     */
    private int getFramesBelowRefreshRatePercentage() {
        return (int) ((double) countFramesBelowRefreshRate() / values.size() * 100);
    }


    /**
     * True as soon as any faction has at least one and at most 50 units. Factions with no units
     * are skipped, so a faction that was wiped out does not end the run.
     */
    boolean isReadyToFinish() {
        FactionsWorker factionsWorker = unitsManager.objectsLayer.factionsWorker;
        for (Faction faction : Faction.values()) {
            ArrayList<Unit> units = factionsWorker.getUnits(faction);
            if (units.size() == 0) continue;
            if (units.size() > 50) continue;

            return true;
        }
        return false;
    }


    public void launch() {
        values.clear();
        active = true;
    }


    void move() {
        if (!active) return;

        values.add(Gdx.graphics.getFramesPerSecond());
        if (isReadyToFinish()) {
            finish();
        }
    }

}
