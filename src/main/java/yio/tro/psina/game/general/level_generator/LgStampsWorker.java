/*
 * Builds the level layout from non-overlapping rectangular stamps and regenerates until a layout
 * passes isValid. Each attempt runs two passes. The first plants few seeds with the linear
 * vertical spread and grows them for many rounds; the second plants five times as many seeds and
 * grows them briefly. Each pass rebuilds algoFlag from the stamps made so far, so new seeds and
 * growth avoid them. A layout is valid when its stamps form one connected region, cover enough of
 * the workable area, include enough big stamps, and, outside barbarian mode, have big stamps
 * spanning most of the height.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;

public class LgStampsWorker {

    /**
     * Flood fill through tagged cells, used to check that all stamps touch.
     */
    WaveWorker waveAlgoFlag;
    CellField cellField;
    public ArrayList<LgStamp> stamps;
    public ArrayList<LgStamp> tempStamps;
    /**
     * The number of growth rounds in the current pass.
     */
    private int maxRadius;
    LayoutParameters layoutParameters;
    ArrayList<Cell> tempCells;


    public LgStampsWorker(CellField cellField) {
        this.cellField = cellField;
        stamps = new ArrayList<>();
        tempStamps = new ArrayList<>();
        tempCells = new ArrayList<>();
        initWaves();
    }


    private void addStampInTheMiddle(Random random) {
        LgStamp lgStamp = new LgStamp(cellField, random);
        if (!lgStamp.plantInTheMiddle()) return;
        lgStamp.tagCells();
        lgStamp.updateViewPosition();
        stamps.add(lgStamp);
    }


    private void generate(Random random) {
        stamps.clear();
        generatePartially(random, 1.15f, 0.6f, true);
        generatePartially(random, 0.25f, 3, false);
        saveAreasInCells();
    }


    /**
     * Resetting and then re-tagging makes algoFlag match exactly the existing stamps, first-pass
     * ones included. tempStamps then takes every 1x1 stamp, so new seeds grow, and first-pass
     * seeds that never grew get another chance.
     */
    private void generatePartially(Random random, float radiusFactor, float plantFactor, boolean linear) {
        resetFlags();
        tagCells();
        plant(random, plantFactor, linear);
        updateTempStamps();
        updateMaxRadius(radiusFactor);
        inflate(maxRadius);
    }


    /**
     * On a 30x30 field this is 28×28 = 784, so a big stamp needs at least 196 cells.
     */
    private int getFullWorkableArea() {
        return (cellField.width - 2) * (cellField.height - 2);
    }


    private int getMinimumAreaForBigStamp() {
        return (int) (getFullWorkableArea() * 0.25f);
    }


    private int getStampsSumArea() {
        int sumArea = 0;
        for (LgStamp stamp : stamps) {
            sumArea += stamp.getArea();
        }
        return sumArea;
    }


    private void inflate() {
        // Walks backward so that removing index i skips no stamp. Each stamp is tagged right after
        // it grows, so the stamps handled next see its new cells.
        for (int i = tempStamps.size() - 1; i >= 0; i--) {
            LgStamp tempStamp = tempStamps.get(i);
            int x = tempStamp.inflate();
            tempStamp.tagCells();
            tempStamp.updateViewPosition();
            // A stamp stops being tracked once it grows on fewer than 3 sides in a round.
            if (x >= 3) continue; // curr stamp kept growing this iteration
            tempStamps.remove(i); // no need to track this stamp
        }
    }


    private void inflate(int numberOfTimes) {
        for (int i = 0; i < numberOfTimes; i++) {
            inflate();
        }
    }


    private void initWaves() {
        waveAlgoFlag = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell checkCell) {
                return currentCell.algoFlag;
            }
        };
    }


    /**
     * Lets plant stop before getRandomNonTaggedCell retries with no untagged, non-edge cell left.
     */
    private boolean isThereAtLeastOneValidCell() {
        for (Cell cell : cellField.cells) {
            if (cell.isNearEdge()) continue;
            if (cell.algoFlag) continue;
            return true; // found one
        }
        return false;
    }


    private void plant(Random random, float plantFactor, boolean linear) {
        // On a 40x40 field this is 1600 × 0.005 = 8 times plantFactor: 4 seeds in the first pass
        // (0.6) and 24 in the second (3).
        int quantity = (int) (cellField.width * cellField.height * 0.005 * plantFactor);
        for (int i = 0; i < quantity; i++) {
            if (!isThereAtLeastOneValidCell()) return;
            LgStamp lgStamp = new LgStamp(cellField, random);
            lgStamp.plantRandomly(linear);
            lgStamp.tagCells();
            lgStamp.updateViewPosition();
            stamps.add(lgStamp);
        }
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }


    private void saveAreasInCells() {
        for (LgStamp stamp : stamps) {
            stamp.saveAreasInCells();
        }
    }


    private void tagCells() {
        for (LgStamp stamp : stamps) {
            stamp.tagCells();
        }
    }


    private void updateMaxRadius(float coef) {
        // On a 40-wide field the first pass (1.15) gets 18 rounds and the second (0.25) gets 4.
        maxRadius = (int) (0.4 * cellField.width * coef);
    }


    private void updateTempStamps() {
        tempStamps.clear();
        for (LgStamp stamp : stamps) {
            if (stamp.width > 1) continue;
            if (stamp.height > 1) continue;
            tempStamps.add(stamp);
        }
    }


    void apply(Random random, LayoutParameters layoutParameters) {
        this.layoutParameters = layoutParameters;
        // No attempt limit: it loops until a layout is valid, and every attempt advances the same
        // Random.
        while (true) {
            generate(random);
            if (isValid()) break;
        }
    }


    /**
     * The big stamps must reach from the lowest bottom row to the highest top row across more than
     * 75% of the inner height. A field 42 high needs a span over 30. With no big stamps the span
     * is 0, so this fails.
     */
    boolean areBigStampsFarEnough() {
        if (layoutParameters.barbarianMode) return true;

        int minimumArea = getMinimumAreaForBigStamp();
        int minY = -1;
        int maxY = -1;
        for (LgStamp stamp : stamps) {
            if (stamp.getArea() < minimumArea) continue;
            int currMax = stamp.y + stamp.height - 1;
            if (maxY == -1 || currMax > maxY) {
                maxY = currMax;
            }
            int currMin = stamp.y;
            if (minY == -1 || currMin < minY) {
                minY = currMin;
            }
        }
        return maxY - minY > (cellField.height - 2) * 0.75;
    }


    int countBigStamps() {
        int minimumArea = getMinimumAreaForBigStamp();
        int counter = 0;
        for (LgStamp stamp : stamps) {
            if (stamp.getArea() < minimumArea) continue;
            counter++;
        }
        return counter;
    }


    int getMinimumValidBigStampsQuantity() {
        if (layoutParameters.barbarianMode) return 1;
        return 2;
    }


    boolean isStampSumAreaBigEnough() {
        int level = getFullWorkableArea();
        double sum = getStampsSumArea();
        double percent = sum / level;
        if (layoutParameters.barbarianMode) {
            return percent > 0.5;
        }
        // Stamps never share cells, because seeds and growth skip tagged cells. So the summed area
        // is the covered cell count: over 50% in barbarian mode, over 66% otherwise.
        return percent > 0.66;
    }


    /**
     * Needs at least one stamp. The flood from the first stamp's corner reaches as many cells as
     * all stamps hold only when every stamp is connected to the region.
     */
    boolean isTaggedAreaLinked() {
        LgStamp stamp = stamps.get(0);
        Cell cell = cellField.array[stamp.x][stamp.y];
        waveAlgoFlag.apply(cell, tempCells);
        return tempCells.size() == getStampsSumArea();
    }


    boolean isValid() {
        if (!isTaggedAreaLinked()) return false;
        if (!isStampSumAreaBigEnough()) return false;
        if (countBigStamps() < getMinimumValidBigStampsQuantity()) return false;
        if (!areBigStampsFarEnough()) return false;
        return true;
    }


    /**
     * A diagnostic: 500 generation attempts, then it prints the percentage that were valid and the
     * time taken. The stamps from the last attempt stay in place.
     */
    void measureValidityRate(Random random) {
        int step = 500;
        int validQuantity = 0;
        long l = System.currentTimeMillis();
        while (step-- > 0) {
            generate(random);
            if (!isValid()) continue;
            validQuantity++;
        }
        double rate = (double) validQuantity / (double) 500;
        long dl = System.currentTimeMillis() - l;
        System.out.println("LgStampsWorker.measureValidityRate: " + (int) (rate * 100) + "% in " + dl + " ms");
    }


    void tagPerimeterDirections() {
        // define perimeter directions of each cell
        for (LgStamp stamp : stamps) {
            stamp.tagPerimeterDirections();
        }

        // after this, remove direction if cell is near edge
        for (Cell cell : cellField.cells) {
            // Keeps a direction only on cells that are active and not near the edge.
            if (!cell.isNearEdge() && cell.active) continue;
            cell.algoDirection = null;
        }

        // after that, remove directions for narrow stamps
        for (LgStamp stamp : stamps) {
            // For narrow stamps this clears the directions on the cells the stamp covers, not on
            // its ring.
            if (!stamp.isNarrow()) continue;
            stamp.resetAlgoDirections();
        }
    }
}
