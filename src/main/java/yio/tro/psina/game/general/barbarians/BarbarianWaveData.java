/*
 * One scheduled wave, given by start time, size and weapon, and written as text for saving;
 * compareTo lets a list of waves sort by time.
 */
package yio.tro.psina.game.general.barbarians;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.units.WeaponType;

/**
 * One scheduled barbarian wave. Waves sort by time, earliest first.
 */
public class BarbarianWaveData implements Encodeable, Comparable<BarbarianWaveData> {

    public int time; // in seconds of play
    public int quantity;
    public WeaponType weaponType;


    public BarbarianWaveData() {
        time = 0;
        quantity = 0;
        weaponType = null;
    }


    @Override
    public int compareTo(BarbarianWaveData o) {
        // Integer.compare gives 0 for waves with the same time, so their order among themselves is
        // left to the sort.
        return Integer.compare(time, o.time);
    }


    /**
     * "time quantity weaponType", the format BarbariansManager.decodeWaves reads back.
     */
    @Override
    public String encode() {
        // An unset weaponType is written as the word null.
        return time + " " + quantity + " " + weaponType;
    }


    @Override
    public String toString() {
        return "[BarbarianWaveData: " + encode() + "]";
    }
}
