/*
 * Keeps the ancient eyes on the cell field, places them at random on a new map, stores them as
 * text and computes the cells each eye can see. randomize picks a count and samples cells around
 * the field centre. After each eye is placed, it flags a zone around that eye so the next eye
 * lands elsewhere. decode and encode round-trip the eye cells as "x y," pairs. The algoFlag and
 * tempRayFlag cell flags are scratch state that is reset before each use. Visible areas are filled
 * only by onAdvancedStuffCreated, so they stay empty until it runs.
 */
package yio.tro.psina.game.general.ancient_eyes;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class AncientEyesManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public ArrayList<AncientEye> eyes;
    PointYio tempPoint;
    RayCaster rayTag;
    RayCaster rayVisibleArea;


    public AncientEyesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        eyes = new ArrayList<>();

        tempPoint = new PointYio();

        initRays();
    }


    private float getVisibilityRange() {
        // Fourteen cells in world units; with a cell size of 10 the ray length is 140.
        return 14 * objectsLayer.cellField.cellSize;
    }


    private void initRays() {
        rayTag = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell c1, Cell c2) {
                return c1.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };

        rayVisibleArea = new RayCaster(objectsLayer.cellField) {
            // Rays stop at walls and at cells near the field edge. Every cell they reach gets
            // tempRayFlag, which updateVisibleArea then collects.
            @Override
            public boolean condition(Cell c1, Cell c2) {
                return !c1.isWall() && !c1.isNearEdge();
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.tempRayFlag = true;
            }
        };
    }


    private void moveEyes() {
        for (AncientEye ancientEye : eyes) {
            ancientEye.move();
        }
    }


    private void resetAlgoFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.algoFlag = false;
        }
    }


    private void resetTempRayFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.tempRayFlag = false;
        }
    }


    private void updateVisibleArea(AncientEye ancientEye) {
        // Flags from the previous eye must be cleared, or its cells would leak into this eye's
        // list.
        resetTempRayFlags();
        rayVisibleArea.apply(ancientEye.cell.position.center, getVisibilityRange());

        ancientEye.visibleArea.clear();
        for (Cell cell : objectsLayer.cellField.cells) {
            if (!cell.tempRayFlag) continue;

            ancientEye.visibleArea.add(cell);
        }
    }


    public void addEye(Cell cell) {
        AncientEye ancientEye = new AncientEye();
        eyes.add(ancientEye);
        ancientEye.setCell(cell);
    }


    public void clear() {
        while (eyes.size() > 0) {
            // Emptied through removeEye one element at a time, always taking index 0, until
            // nothing is left.
            removeEye(eyes.get(0));
        }
    }


    int decideQuantity(Random random) {
        double r = random.nextDouble();

        // Gives one eye with probability 0.2, two with 0.46 and three with 0.34; for example, r =
        // 0.5 gives 2.
        if (r < 0.2) return 1;
        if (r < 0.66) return 2;
        return 3;
    }


    public void decode(String source) {
        clear();

        for (String eyeString : source.split(",")) {
            // Skips the "-" that encode writes for an empty list, and any empty piece, since a
            // valid "x y" entry has at least three characters.
            if (eyeString.length() < 3) continue;

            String[] split = eyeString.split(" ");
            int x = Integer.valueOf(split[0]);
            int y = Integer.valueOf(split[1]);

            addEye(objectsLayer.cellField.getCellSafely(x, y));
        }
    }


    @Override
    public String encode() {
        if (eyes.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();

        for (AncientEye ancientEye : eyes) {
            builder.append(ancientEye.encode());
            builder.append(",");
        }

        return builder.toString();
    }


    public AncientEye getEye(Cell cell) {
        for (AncientEye ancientEye : eyes) {
            if (ancientEye.cell == cell) return ancientEye;
        }

        return null;
    }


    Cell getRandomActiveNonFlaggedCell(Random random) {
        int attempts = 250;
        Cell result;
        RectangleYio pos = objectsLayer.cellField.position;
        float maxRadius = pos.width / 2;

        while(attempts > 0) {
            attempts --;
            // The sample restarts from the field centre on each attempt, because relocateRadial
            // moves tempPoint in place.
            tempPoint.set(pos.x + pos.width / 2, pos.y + pos.height / 2);

            float v = random.nextFloat();
            // Squaring the uniform value pulls samples toward the centre: v = 0.5 gives a quarter
            // of maxRadius. The radius limit is half the field width.
            float radius = v * v * maxRadius;
            double angle = 2 * Math.PI * random.nextDouble();
            tempPoint.relocateRadial(radius, angle);

            result = objectsLayer.cellField.getCellByPoint(tempPoint);
            if (result == null) continue;
            if (!result.active) continue;
            // Here algoFlag marks cells within reach of an eye that is already placed, as set by
            // rayTag in randomize.
            if (result.algoFlag) continue;

            return result;
        }

        // After 250 failed samples this returns null, and randomize then places fewer eyes than it
        // decided.
        return null;
    }


    public void move() {
        moveEyes();
    }


    public void onAdvancedStuffCreated() {
        for (AncientEye ancientEye : eyes) {
            updateVisibleArea(ancientEye);
        }
    }


    public void randomize(Random random) {
        eyes.clear();
        // Flags from an earlier run are cleared so that old exclusion zones don't block the new
        // placement.
        resetAlgoFlags();

        int quantity = decideQuantity(random);
        for (int i = 0; i < quantity; i++) {
            Cell cell = getRandomActiveNonFlaggedCell(random);

            if (cell != null) {
                addEye(cell);
                // Flags active cells within six cells of the new eye, so the next call to
                // getRandomActiveNonFlaggedCell avoids them.
                rayTag.apply(cell.position.center, 6 * objectsLayer.cellField.cellSize);
            }
        }
    }


    public void removeEye(AncientEye ancientEye) {
        eyes.remove(ancientEye);
    }
}
