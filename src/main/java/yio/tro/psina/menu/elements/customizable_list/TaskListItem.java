/*
 * A scroll-list row that shows a goal as its localized type name with the goal's value in
 * brackets. The static getValueString turns the raw integer into readable text according to the
 * goal type, and updateString rebuilds the title from it.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.LanguagesManager;

public class TaskListItem extends ScrollListItem {
    
    public Goal goal;


    public TaskListItem(Goal goal) {
        this.goal = goal;
        updateString();
    }


    public static String getValueString(Goal goal) {
        return getValueString(goal.type, goal.value);
    }


    public static String getValueString(GoalType type, int value) {
        switch (type) {
            case survive_seconds:
            case keep_in_seconds:
                // Here the value counts seconds: 90 becomes 90000 ms, then frames, then a time
                // string.
                return Yio.convertTime(Yio.convertMillisIntoFrames(1000L*value));
            case destroy_faction:
            case protect_faction:
                // Here and below, the value is an enum ordinal, and one outside the enum's range
                // throws ArrayIndexOutOfBoundsException.
                return "" + Faction.values()[value];
            case do_not_build_this:
                return "" + BuildingType.values()[value];
            case upgrade_branch:
                return "" + UpgradeType.values()[value];
            default:
                return "" + value;
        }
    }


    public void updateString() {
        // Call this again after changing the goal, because the title is not refreshed on its own.
        setTitle(LanguagesManager.getInstance().getString(""+goal.type) + " [" + getValueString(goal) + "]");
    }
}
