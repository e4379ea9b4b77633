/*
 * Flags the case where a living human flag has no free cell around it: none of its straight or
 * diagonal neighbours is active and free of buildings. A flag with no current cell also counts as
 * unreachable.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class AdviceUnreachableFlag extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_unreachable_flag";
    }


    @Override
    boolean isDetected() {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (!flag.isAlive()) continue;
            if (flag.faction != getHumanFaction()) continue;
            if (isReachable(flag)) continue;
            return true;
        }
        return false;
    }


    /**
     * A cell counts as reachable when it is active and holds no building.
     */
    boolean isReachable(Cell cell) {
        return cell.active && !cell.hasBuilding();
    }


    boolean isReachable(Flag flag) {
        if (flag.currentCell == null) return false;

        // For each direction it checks the straight neighbour, then the cell one step clockwise
        // from that neighbour, which covers the diagonal between them.
        for (Direction direction : Direction.values()) {
            Cell cell = flag.currentCell.getAdjacentCell(direction);
            if (cell == null) continue;
            if (isReachable(cell)) return true;

            cell = cell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            // When the straight neighbour is missing, the diagonal reached through it is not
            // checked either.
            if (cell == null) continue;
            if (isReachable(cell)) return true;
        }

        return false;
    }
}
