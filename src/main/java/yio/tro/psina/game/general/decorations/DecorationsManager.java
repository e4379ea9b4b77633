/*
 * Generates, stores and animates the decorations of a level. randomize clears the list and derives
 * a heap count from density and the number of active cells. It seeds heaps of random types at
 * random active cells and may add symbolic heaps. It then runs twelve collision passes to spread
 * overlapping pieces, and finally re-rolls every shift. Each collision pass first rebuilds
 * per-cell decoration lists and compares a decoration only with those in the 3x3 cells around it.
 * update runs per frame and refreshes view positions, hole limits and alpha, in that order.
 */
package yio.tro.psina.game.general.decorations;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class DecorationsManager {

    ObjectsLayer objectsLayer;
    public ArrayList<Decoration> decorations;
    PointYio tempPoint;


    public DecorationsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        decorations = new ArrayList<>();
        tempPoint = new PointYio();
    }


    /**
     * Half the time adds nothing. Otherwise adds 1 or 2 heaps at random active cells.
     */
    private void addFewSymbolicHeaps(Random random) {
        if (random.nextDouble() < 0.5) return;
        int m = random.nextInt(2) + 1;
        for (int i = 0; i < m; i++) {
            spawnSymbolicHeap(random, getRandomActiveCell(random));
        }
    }


    /**
     * Gives one factor for a whole heap. Either [1, 2), which spreads pieces apart, or 1 / (1 +
     * 0.66u), in about (0.6, 1], which packs them tighter.
     */
    private float getCrValue(Random random) {
        if (random.nextBoolean()) {
            return random.nextFloat() + 1;
        } else {
            return 1.0f / (1 + 0.66f * random.nextFloat());
        }
    }


    /**
     * A point off the field or on an inactive cell counts as an obstacle.
     */
    private boolean isPointAtObstacle(PointYio pointYio) {
        Cell cellByPoint = objectsLayer.cellField.getCellByPoint(pointYio);
        return cellByPoint == null || !cellByPoint.active;
    }


    /**
     * Must run before a collision pass, because the previous pass may have moved decorations into
     * other cells. Decorations off the field are left out of every list.
     */
    private void updateCellLinks() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.decorations.clear();
        }

        for (Decoration decoration : decorations) {
            Cell cell = objectsLayer.cellField.getCellByPoint(decoration.position.center);
            if (cell == null) continue;
            cell.decorations.add(decoration);
        }
    }


    /**
     * Uses the last declared DecorType.
     */
    public void addDebugDecoration(Random random, Cell seedCell) {
        DecorType type = DecorType.values()[DecorType.values().length - 1];
        addDecoration(random, seedCell, type, ColorYio.green);
    }


    public Decoration addDecoration(Random random, Cell seedCell, DecorType type, ColorYio color) {
        Decoration decoration = new Decoration(this);

        decoration.type = type;
        decoration.color = color;

        decoration.position.setBy(seedCell.position);
        // Each piece is nudged two border thicknesses in a random direction, so pieces of one heap
        // start at different points. Radius is set before the shift because the shift depends on
        // it, and the view position is built last.
        decoration.position.center.relocateRadial(GraphicsYio.borderThickness * 2, Yio.getRandomAngle());
        decoration.updateRadius(random);
        decoration.randomizeShift(random);
        decoration.randomizeDefAlpha(random);
        decoration.randomizeAngle(random);
        decoration.updateViewPosition();

        decorations.add(decoration);
        return decoration;
    }


    /**
     * Every piece of the heap has its collision radius scaled by the same crValue. Color follows
     * requiredColor when a draw matches it.
     */
    public void addHeap(Random random, Cell seedCell, int heapSize, ColorYio requiredColor) {
        float crValue = getCrValue(random);
        for (int j = 0; j < heapSize; j++) {
            DecorType type = getRandomType(random);
            ColorYio color = getColor(random, type, requiredColor);

            Decoration decoration = addDecoration(random, seedCell, type, color);
            decoration.collisionRadius *= crValue;
        }
    }


    /**
     * One pass. Decorations move during it, but cell lists are refreshed only at the start of the
     * next pass.
     */
    public void applyCollisions() {
        updateCellLinks();

        for (Decoration decoration1 : decorations) {
            applyCollisionsForSingleDecoration(decoration1);
        }
    }


    public void applyCollisions(int count) {
        for (int i = 0; i < count; i++) {
            applyCollisions();
        }
    }


    /**
     * Only decorations linked to the 3x3 block of cells around this one are tested.
     */
    public void applyCollisionsForSingleDecoration(Decoration decoration) {
        Cell seedCell = objectsLayer.cellField.getCellByPoint(decoration.position.center);

        for (int i = seedCell.x - 1; i <= seedCell.x + 1; i++) {
            for (int j = seedCell.y - 1; j <= seedCell.y + 1; j++) {
                Cell cell = objectsLayer.cellField.getCellSafely(i, j);
                if (cell == null) continue;

                for (Decoration decoration2 : cell.decorations) {
                    if (decoration2 == decoration) continue;
                    collideTwoDecorations(decoration, decoration2);
                }
            }
        }
    }


    public void clear() {
        decorations.clear();
    }


    /**
     * Each decoration moves 0.4 of the overlap away from the other, and each move is undone if it
     * lands on an obstacle. Example: collision radii 5 and 5 at distance 6 give overlap 4; each
     * moves 1.6, leaving distance 9.2.
     */
    void collideTwoDecorations(Decoration i, Decoration j) {
        PointYio pi = i.position.center;
        PointYio pj = j.position.center;
        float dist = pi.distanceTo(pj);
        float difference = i.collisionRadius + j.collisionRadius - dist;
        if (difference < 0) return;
        double angleItoJ = pi.angleTo(pj);

        tempPoint.reset();
        tempPoint.relocateRadial(0.4f * difference, angleItoJ);

        pj.add(tempPoint);
        if (isPointAtObstacle(pj)) {
            pj.subtract(tempPoint);
        }

        pi.subtract(tempPoint);
        if (isPointAtObstacle(pi)) {
            pi.add(tempPoint);
        }
    }


    /**
     * Nine times in ten a heap has 1 to 3 pieces; otherwise 7 to 18.
     */
    int decideHeapQuantity(Random random) {
        if (random.nextDouble() < 0.9) {
            return 1 + random.nextInt(3);
        } else {
            return 7 + random.nextInt(12);
        }
    }


    ColorYio getBushColor(Random random) {
        switch (random.nextInt(5)) {
            default:
            case 0:
                return ColorYio.green;
            case 1:
                return ColorYio.yellow;
            case 2:
                return ColorYio.cyan;
            case 3:
                return ColorYio.purple;
            case 4:
                return ColorYio.red;
        }
    }


    DecorType getBushType(Random random) {
        switch (random.nextInt(4)) {
            default:
            case 0:
                return DecorType.bush1;
            case 1:
                return DecorType.bush2;
            case 2:
                return DecorType.bush3;
            case 3:
                return DecorType.bush4;
        }
    }


    ColorYio getColor(Random random, DecorType type) {
        switch (type) {
            case flower1:
            case flower2:
                return getFlowerColor(random);
            case rock1:
            case rock2:
            case plus:
            case bagel:
            case crack1:
            case crack2:
            case crack3:
            case grass1:
            case square1:
                return ColorYio.green;
            case leaf1:
                return getLeafColor(random);
            case bush1:
            case bush2:
            case bush3:
            case bush4:
                return getBushColor(random);
        }

        // Reached only for a type with no case above, and then null is returned.
        System.out.println("DecorationsManager.getColor: not specified for " + type);

        return null;
    }


    /**
     * Draws up to nine colors and stops at one equal to requiredColor. If none matches, the last
     * draw is kept. Fixed-green types match only when green is required.
     */
    ColorYio getColor(Random random, DecorType type, ColorYio requiredColor) {
        ColorYio color = null;

        for (int i = 0; i < 9; i++) {
            color = getColor(random, type);
            if (color == requiredColor) break;
        }

        return color;
    }


    DecorType getCrackType(Random random) {
        switch (random.nextInt(3)) {
            default:
            case 0:
                return DecorType.crack1;
            case 1:
                return DecorType.crack2;
            case 2:
                return DecorType.crack3;
        }
    }


    ColorYio getFlowerColor(Random random) {
        switch (random.nextInt(4)) {
            default:
            case 0:
                return ColorYio.yellow;
            case 1:
                return ColorYio.cyan;
            case 2:
                return ColorYio.purple;
            case 3:
                return ColorYio.red;
        }
    }


    DecorType getFlowerType(Random random) {
        if (random.nextInt(2) == 1) {
            return DecorType.flower2;
        }
        return DecorType.flower1;
    }


    ColorYio getLeafColor(Random random) {
        switch (random.nextInt(5)) {
            default:
            case 0:
                return ColorYio.green;
            case 1:
                return ColorYio.yellow;
            case 2:
                return ColorYio.cyan;
            case 3:
                return ColorYio.purple;
            case 4:
                return ColorYio.red;
        }
    }


    /**
     * An empty active list makes nextInt throw.
     */
    Cell getRandomActiveCell(Random random) {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        return activeCells.get(random.nextInt(activeCells.size()));
    }


    /**
     * Tries up to 500 random active cells for one next to an inactive cell, then falls back to any
     * active cell.
     */
    Cell getRandomActiveCellNearInactive(Random random) {
        int k = 500;

        while (k > 0) {
            k--;

            Cell randomActiveCell = getRandomActiveCell(random);
            if (!randomActiveCell.isAdjacentToInactiveCell()) continue;
            return randomActiveCell;
        }

        return getRandomActiveCell(random);
    }


    /**
     * One heap in three prefers a cell bordering an inactive one.
     */
    Cell getRandomCellForHeap(Random random) {
        if (random.nextDouble() < 0.33) {
            return getRandomActiveCellNearInactive(random);
        } else {
            return getRandomActiveCell(random);
        }
    }


    /**
     * Gives grass 10%, bush 50%, flower 10% and leaf 5%. The last 25% is split seven ways, so
     * bushes total about 53.6%.
     */
    DecorType getRandomType(Random random) {
        double r = random.nextDouble();

        if (r < 0.1) return DecorType.grass1;
        if (r < 0.6) return getBushType(random);
        if (r < 0.7) return getFlowerType(random);
        if (r < 0.75) return DecorType.leaf1;

        switch (random.nextInt(7)) {
            default:
            case 0:
                return getBushType(random);
            case 1:
                return getFlowerType(random);
            case 2:
                return getCrackType(random);
            case 3:
                return getRockType(random);
            case 4:
                return DecorType.plus;
            case 5:
                return DecorType.bagel;
            case 6:
                return DecorType.leaf1;
        }
    }


    DecorType getRockType(Random random) {
        if (random.nextInt(2) == 1) {
            return DecorType.rock2;
        }
        return DecorType.rock1;
    }


    /**
     * Plus three in five, bagel and square one in five each.
     */
    DecorType getSymbolicType(Random random) {
        switch (random.nextInt(5)) {
            default:
            case 0:
            case 1:
            case 2:
                return DecorType.plus;
            case 3:
                return DecorType.bagel;
            case 4:
                return DecorType.square1;
        }
    }


    public void randomize(Random random, float density) {
        decorations.clear();
        // Example: density 1 and 200 active cells give 40 heaps. One bush color is chosen for the
        // whole map and preferred by every heap.
        int k = (int) (density * 0.2f * objectsLayer.cellField.activeCells.size());
        ColorYio buffColor = getBushColor(random);

        for (int i = 0; i < k; i++) {
            Cell seedCell = getRandomCellForHeap(random);
            int c = decideHeapQuantity(random);

            addHeap(random, seedCell, c, buffColor);
        }

        addFewSymbolicHeaps(random);

        applyCollisions(12);
        // Shifts are re-rolled after collisions moved the centers. The fresh, unseeded Random
        // makes them differ between runs that share the same seed.
        randomizeShifts(new Random());
    }


    public void randomizeShifts(Random random) {
        for (Decoration decoration : decorations) {
            decoration.randomizeShift(random);
        }
    }


    public void spawnSymbolicHeap(Random random, Cell cell) {
        // A heap has 3 to 5 pieces, or 10 to 18 one time in five, all of one green symbolic type.
        int c = 3 + random.nextInt(3);
        if (random.nextDouble() < 0.2) {
            c = 10 + random.nextInt(9);
        }
        DecorType symbolicType = getSymbolicType(random);

        for (int i = 0; i < c; i++) {
            addDecoration(random, cell, symbolicType, ColorYio.green);
        }
    }


    public void update() {
        for (Decoration decoration : decorations) {
            // The view must be reset before the hole push. Otherwise pushes would accumulate frame
            // after frame.
            decoration.updateViewPosition();
            decoration.limitViewPositionByAdjacentHoles();
            decoration.updateAlpha();
        }
    }

}
