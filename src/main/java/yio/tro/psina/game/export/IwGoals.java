/*
 * Replaces the whole goal list with goals read from the "goals" section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.goals.GoalsManager;

public class IwGoals extends AbstractImportWorker {


    public IwGoals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        goalsManager.goals.clear();

        // Entries are comma-separated, each a GoalType name, one space and an amount; a name
        // followed by " 5" adds that goal with amount 5.
        String goals[] = source.split(",");

        for (String s : goals) {
            // Entries under three characters, such as an empty piece between two commas, are
            // skipped because they cannot hold a name, a space and a number.
            if (s.length() < 3) continue;

            String cs[] = s.split(" ");

            GoalType goalType = GoalType.valueOf(cs[0]);
            int amount = Integer.valueOf(cs[1]);

            goalsManager.addGoal(goalType, amount);
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "goals";
    }


}
