/*
 * Stores a single goal: a type plus an integer whose meaning depends on the type, such as a
 * countdown, an enum ordinal or a flag. It encodes as the type name and the value separated by a
 * space. A new goal has a null type and value -1, so setType must be called before isPositive,
 * because a switch on a null enum throws.
 */
package yio.tro.psina.game.general.goals;

import yio.tro.psina.game.export.Encodeable;

public class Goal implements Encodeable{

    GoalsManager goalsManager;
    public GoalType type;
    public int value;


    public Goal(GoalsManager goalsManager) {
        this.goalsManager = goalsManager;
        type = null;
        value = -1;
    }


    @Override
    public String encode() {
        return type + " " + value;
    }


    /**
     * Restriction goals return false here. GoalsManager never marks them completed; they can only
     * fail.
     */
    public boolean isPositive() {
        switch (type) {
            default:
                return true;
            case keep_in_buildings:
            case keep_in_losses:
            case keep_in_seconds:
            case protect_faction:
            case do_not_build_this:
                return false;
        }
    }


    public void setType(GoalType type) {
        this.type = type;
    }


    public void setValue(int value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return "[Goal: " + type + " " + value + "]";
    }
}
