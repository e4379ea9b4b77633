/*
 * One-time hint shown after the first minute when at least 3 converters exist and the average
 * converter is bordered by too many inactive cells. For each human converter it builds the ring of
 * cells next to its footprint and measures what share of them are inactive. The per-building
 * shares are then averaged and compared with 0.2.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;

public class AdviceConverterOpenArea extends AbstractCoachAdvice {

    /**
     * Reused buffer, cleared and refilled for each building measured.
     */
    ArrayList<Cell> perimeter;


    public AdviceConverterOpenArea() {
        perimeter = new ArrayList<>();
    }


    double calculateAlignment() {
        int count = 0;
        double aligment = 0;
        for (Building building : getHumanBuildings()) {
            // Unlike countConverters, this loop has no alive check and ignores construction plans.
            if (!building.isConverter()) continue;
            count++;
            aligment += calculateAlignment(building);
        }

        if (count == 0) return 0;

        aligment /= count;

        return aligment;
    }


    double calculateAlignment(Building building) {
        updatePerimeter(building);

        if (perimeter.size() == 0) return 0;

        // Despite the variable name, this counts perimeter cells that are not active. For example,
        // 3 inactive cells out of 12 give 0.25.
        double activeCount = 0;
        for (Cell cell : perimeter) {
            if (cell.active) continue;
            activeCount += 1;
        }

        return activeCount / perimeter.size();
    }


    @Override
    String getKey() {
        return "advice_converter_open_area";
    }


    @Override
    boolean isDetected() {
        if (objectsLayer.statisticsData.secondsPlayed < 60) return false;
        if (countConverters() < 3) return false;
        if (calculateAlignment() < 0.2) return false;

        return true;
    }


    @Override
    boolean isOneTimeOnly() {
        return true;
    }


    void updatePerimeter(Building building) {
        perimeter.clear();

        // A neighbour touching two footprint cells is added once for each, so such cells weigh
        // more in the share.
        for (Cell cell : building.occupiedCells) {
            for (Cell adjacentCell : cell.adjacentCells) {
                if (adjacentCell == null) continue;
                if (building.contains(adjacentCell)) continue;
                perimeter.add(adjacentCell);
            }
        }
    }
}
