/*
 * Holds seven per-game counters and converts them to and from a space-separated line of integers
 * in a fixed order. encode and decode must keep the same field order.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class StatisticsData implements Encodeable, ReusableYio {

    public int secondsPlayed;
    public int unitsSpawned;
    public int unitsDied;
    public int buildingsBuilt;
    public int buildingsDestroyed;
    public int shotsFired;
    public int mineralsStolen;


    public StatisticsData() {
        reset();
    }


    public void decode(String data) {
        reset();
        // Short or truncated input leaves every counter at zero. The shortest real encoding, seven
        // zeros separated by spaces, is 14 characters long.
        if (data.length() < 5) return;

        // The trailing space written by encode yields no extra part, since split drops trailing
        // empty strings. A non-numeric part makes Integer.valueOf throw NumberFormatException
        // after reset, so the fields parsed before it keep their new values and the rest stay at
        // zero.
        String[] parts = data.split(" ");
        if (parts.length < 7) return;

        secondsPlayed = Integer.valueOf(parts[0]);
        unitsSpawned = Integer.valueOf(parts[1]);
        unitsDied = Integer.valueOf(parts[2]);
        buildingsBuilt = Integer.valueOf(parts[3]);
        buildingsDestroyed = Integer.valueOf(parts[4]);
        shotsFired = Integer.valueOf(parts[5]);
        mineralsStolen = Integer.valueOf(parts[6]);
    }


    @Override
    public String encode() {
        return secondsPlayed + " " +
                unitsSpawned + " " +
                unitsDied + " " +
                buildingsBuilt + " " +
                buildingsDestroyed + " " +
                shotsFired + " " +
                mineralsStolen + " ";
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false, so this object never reports itself ready for removal.
        return false;
    }


    @Override
    public void reset() {
        secondsPlayed = 0;
        unitsSpawned = 0;
        unitsDied = 0;
        buildingsBuilt = 0;
        buildingsDestroyed = 0;
        shotsFired = 0;
        mineralsStolen = 0;
    }
}
