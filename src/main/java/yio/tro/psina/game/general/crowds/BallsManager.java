/*
 * Owns every ball, hands them out from a pool and ties them to units. A periodic repeat runs the
 * physics pass over all balls. It also removes or kills units whose balls end up under a new
 * building.
 */
package yio.tro.psina.game.general.crowds;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BallsManager {

    public ObjectsLayer objectsLayer;
    public ArrayList<Ball> balls;

    float radius;
    float twoRadiusSquared;
    float fpDeltaSquared;

    ObjectPoolYio<Ball> poolBalls;
    RepeatYio<BallsManager> repeatUpdate;
    ArrayList<Unit> tempUnits;


    public BallsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        balls = new ArrayList<>();
        // Ball radius is 0.4 of a cell. twoRadiusSquared is the squared diameter that Ball uses as
        // its contact threshold.
        radius = objectsLayer.cellField.cellSize * 0.4f;
        twoRadiusSquared = 4 * radius * radius;
        fpDeltaSquared = (float) Math.pow(0.75 * radius, 2);
        tempUnits = new ArrayList<>();
        initPools();
        initRepeats();
    }


    private void initPools() {
        // The pool works on the public balls list, so balls handed out here are the ones iterated
        // by updateBalls and getBall.
        poolBalls = new ObjectPoolYio<Ball>(balls) {
            @Override
            public Ball createObject() {
                return new Ball(BallsManager.this);
            }
        };
    }


    private void initRepeats() {
        // move() advances this repeat, and its action runs updateBalls.
        repeatUpdate = new RepeatYio<BallsManager>(this, 12) {
            @Override
            public void performAction() {
                parent.updateBalls();
            }
        };
    }


    public Ball add(Cell cell) {
        Ball ball = poolBalls.getFreshObject();
        ball.position.setBy(cell.position);
        // Puts the ball at the cell's centre, offset by up to 0.05 of the cell radius in a random
        // direction. Balls spawned on the same cell therefore start slightly apart.
        ball.position.center.relocateRadial(0.05f * YioGdxGame.random.nextDouble() * cell.position.radius, Yio.getRandomAngle());
        ball.position.radius = radius;
        ball.onSpawned();

        return ball;
    }


    public void add(Unit unit) {
        Ball ball = add(unit.cell);
        unit.walkingComponent.setBall(ball);
    }


    public Ball getBall(Unit unit) {
        for (Ball ball : balls) {
            if (ball.unit == unit) return ball;
        }

        return null;
    }


    public void move() {
        repeatUpdate.move();
    }


    public void onBuildingAdded(Building building) {
        tempUnits.clear();

        for (Ball ball : balls) {
            if (!building.contains(ball.currentCell)) continue;

            Unit unit = ball.unit;
            tempUnits.add(unit);
        }

        // Units are collected first and killed afterwards, so the balls list is not changed during
        // the loop above if killing removes balls.
        if (tempUnits.size() == 0) return;

        for (Unit unit : tempUnits) {
            objectsLayer.unitsManager.kill(unit, new PointYio(), null);
        }
    }


    public void remove(Ball ball) {
        if (ball == null) return;

        // Takes the ball out of the pooled list, then clears its unit link and drops it from its
        // cell's list.
        poolBalls.removeFromExternalList(ball);
        ball.onRemoved();
    }


    public void remove(Unit unit) {
        Ball ball = getBall(unit);
        if (ball == null) return;

        remove(ball);
    }


    /**
     * Every ball gets its gravity and ball-to-ball pushes before any obstacle check. The wall
     * correction therefore runs last and acts on the final pushed positions.
     */
    void updateBalls() {
        for (Ball ball : balls) {
            ball.update();
        }

        for (Ball ball : balls) {
            ball.collideWithObstacles();
            ball.checkToUpdateFollowingPoint();
        }
    }

}
