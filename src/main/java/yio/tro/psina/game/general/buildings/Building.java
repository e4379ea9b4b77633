/*
 * Models a placed building on the cell field. spawn fixes its type, size, direction and faction,
 * starts the appear animation, finds and claims the cells under it, and then sets up the door,
 * collision bounds and a type-specific behavior. Each call to move advances the appear and shrink
 * animations, recomputes the radius, and updates the door, behavior, passive healing and health
 * bar. hp is a fraction from 0 to 1: damage lowers it, starts a brief shrink pulse and kills the
 * building at 0, while healing adds 0.01 per repeat once 5000 ms pass without damage.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class Building implements Encodeable {

    /**
     * Depth of the current damage pulse, picked at random between 0.04 and 0.1 on every hit.
     */
    private float currentShrinkValue;
    /**
     * Calls checkToHeal once per 7-step period.
     */
    RepeatYio<Building> repeatHeal;
    public BuildingsManager buildingsManager;
    public CircleYio position;
    public Cell[] occupiedCells;
    private PointYio tempPoint;
    public BuildingType type;
    public int size; // in cells
    public FactorYio appearFactor;
    boolean celebrationParticlesSpawned;
    public Door door;
    public Direction direction;
    public Faction faction;
    public RectangleYio collisionBounds;
    public AbstractBuildingBehavior behavior;
    public double hp; // health points
    public BuiHealthBar healthBar;
    /**
     * Set to 1 on each hit and then animated down, scaling the radius by getShrinkMultiplier until
     * it reaches 0.
     */
    FactorYio shrinkFactor; // used for displaying received damage
    /**
     * System.currentTimeMillis of the last hit; healing waits until healDelta milliseconds have
     * passed since it.
     */
    long lastTimeReceivedDamage;
    long healDelta; // passive healing
    /**
     * Scratch list used by updateOccupiedCells to drop duplicate cells before the array is built.
     */
    public ArrayList<Cell> tempList;
    public long spawnTick;
    public long ignoreDangerTime;


    public Building(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        position = new CircleYio();
        occupiedCells = null;
        tempPoint = new PointYio();
        type = null;
        size = 0;
        appearFactor = new FactorYio();
        celebrationParticlesSpawned = false;
        door = new Door(this);
        direction = null;
        faction = null;
        collisionBounds = new RectangleYio();
        behavior = null;
        hp = 1;
        healthBar = new BuiHealthBar(this);
        shrinkFactor = new FactorYio();
        lastTimeReceivedDamage = 0;
        healDelta = 5000;
        tempList = new ArrayList<>();
        spawnTick = GameController.tick;
        ignoreDangerTime = 0;

        // Runs last, after all fields are set, since the repeat keeps a reference to this
        // building.
        initRepeats();
    }


    private void checkForCelebrationParticles() {
        // The celebration is decided once, when the appear animation reaches 77 percent of its
        // progress.
        if (celebrationParticlesSpawned) return;
        if (appearFactor.getProgress() < 0.77f) return;

        // The flag is set before the fog check, so a building that appears inside fog never
        // celebrates later.
        celebrationParticlesSpawned = true;

        if (isFullyInFog()) return;

        buildingsManager.objectsLayer.particlesManager.spawnBuildingCelebration(this, 20);
    }


    private CellField getCellField() {
        return buildingsManager.objectsLayer.cellField;
    }


    private GameController getGameController() {
        return buildingsManager.objectsLayer.gameController;
    }


    public static int getSize(BuildingType type) {
        // Converters and the cyber brain span 3 cells; every other type spans 2.
        switch (type) {
            default:
                return 2;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
            case cyber_brain:
                return 3;
        }
    }


    private void indicateReceivingDamage() {
        buildingsManager.objectsLayer.particlesManager.spawnBuildingCelebration(this, 7, getVisualRadiusValue());
    }


    private void initBehavior() {
        // In editor mode, every type except bunker, cyber brain and prison gets no behavior, so
        // move, onClick and encode skip it.
        if (shouldBehaviorBeDisabled()) {
            behavior = null;
            return;
        }

        switch (type) {
            case house:
                behavior = new BbHouse(this);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                behavior = new BbConverter(this);
                break;
            case bunker:
                behavior = new BbBunker(this);
                break;
            case first_aid_post:
                behavior = new BbFirstAidPost(this);
                break;
            case intelligence_service:
                behavior = new BbIntelligenceService(this);
                break;
            case storage:
                behavior = new BbStorage(this);
                break;
            case cyber_brain:
                behavior = new BbCyberBrain(this);
                break;
            case prison:
                behavior = new BbPrison(this);
                break;
            default:
                System.out.println("Building.initBehavior: not specified");
                behavior = null;
                break;
        }
    }


    private void initRepeats() {
        repeatHeal = new RepeatYio<Building>(this, 7) {
            @Override
            public void performAction() {
                parent.checkToHeal();
            }
        };
    }


    private void moveBehavior() {
        if (this.behavior == null) return;

        behavior.move();
    }


    private boolean shouldBehaviorBeDisabled() {
        switch (type) {
            case bunker:
            case cyber_brain:
            case prison:
                return false;
        }

        if (getGameController().gameMode == GameMode.editor) return true;

        return false;
    }


    private void tagOccupiedCellsAsOwned() {
        for (Cell cell : occupiedCells) {
            cell.setBuilding(this);
        }
    }


    private void updateCollisionBounds() {
        // The rectangle starts from the current circle and is then adjusted per type. It is
        // computed only from spawn, while the appear animation still holds the radius below its
        // target.
        collisionBounds.setBy(position);

        switch (type) {
            default:
                System.out.println("Building.updateCollisionPosition: not specified");
                break;
            case house:
            case intelligence_service:
            case storage:
                // Houses, intelligence services and storages grow by 5 percent of a cell radius,
                // while bunkers below shrink by 3 percent of the target radius.
                collisionBounds.increase(occupiedCells[0].position.radius * 0.05f);
                break;
            case bunker:
                collisionBounds.increase(getTargetRadius() * -0.03f);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                collisionBounds.increase(getTargetRadius() * 0.18f);
                // Converters grow by 18 percent, then become a bar: 0.38 of the height when the
                // direction is horizontal, otherwise 0.38 of the width, re-centred on that axis.
                if (DirectionWorker.isHorizontal(direction)) {
                    collisionBounds.height *= 0.38f;
                    collisionBounds.y = position.center.y - collisionBounds.height / 2;
                } else {
                    collisionBounds.width *= 0.38f;
                    collisionBounds.x = position.center.x - collisionBounds.width / 2;
                }
                break;
            case first_aid_post:
            case cyber_brain:
            case prison:
                // do nothing
                break;
        }
    }


    private void updateRadius() {
        // Target radius is size times 0.55 cell sizes, so size 2 with a cell size of 10 gives 11.
        // A pulse of 0.08 at full strength scales that by 0.92, to 10.12.
        position.radius = appearFactor.getValue() * getTargetRadius();

        if (shrinkFactor.getValue() > 0) {
            position.radius *= getShrinkMultiplier();
        }
    }


    void checkToHeal() {
        if (!isAlive()) return;
        // The exact comparison works because healing clamps hp to 1. From hp 0.5, 50 heal calls
        // restore full health.
        if (hp == 1) return;
        if (System.currentTimeMillis() - lastTimeReceivedDamage < healDelta) return;

        setHp(Math.min(1, hp + 0.01));
    }


    public boolean contains(Cell cell) {
        for (Cell cellFromBuilding : occupiedCells) {
            if (cellFromBuilding == cell) return true;
        }

        return false;
    }


    public void decreaseHp(double v) {
        decreaseHp(v, null);
    }


    public void decreaseHp(double v, Projectile projectile) {
        // Hitting a dead building again does nothing, so kill runs only once.
        if (hp == 0) return;

        setHp(Math.max(0, hp - v));
        indicateReceivingDamage();
        // The reset and setValue(1) restart the shrink pulse at full strength on every hit, even
        // mid-animation.
        shrinkFactor.reset();
        shrinkFactor.setValue(1);
        shrinkFactor.destroy(MovementType.lighty, 3);
        currentShrinkValue = YioGdxGame.random.nextFloat() * 0.06f + 0.04f;
        lastTimeReceivedDamage = System.currentTimeMillis();

        buildingsManager.objectsLayer.dangerIndicationManager.onBuildingReceivedDamage(this);

        if (hp > 0) return;

        // The projectile may be null when the call comes from the one-argument overload.
        buildingsManager.kill(this, projectile);
    }


    @Override
    public String encode() {
        float rx = occupiedCells[0].position.radius;
        float x = position.center.x / rx;
        float y = position.center.y / rx;

        // Fields are separated by single spaces: x and y in cell radii, type, faction, direction,
        // then the behavior code, or "-" when there is no behavior.
        return Yio.roundUp(x) + " "
                + Yio.roundUp(y) + " "
                + type + " "
                + faction + " "
                + direction + " "
                + getBehaviorCode();
    }


    /**
     * Skips the appear animation, setting the final radius and door placement at once.
     */
    public void forceAppearance() {
        appearFactor.setValue(1);
        appearFactor.stop();
        updateRadius();
        door.move();
    }


    String getBehaviorCode() {
        if (behavior == null) return "-";
        return behavior.encode();
    }


    public Cell getDoorbellCell() {
        if (!hasDoor()) return null;
        // The doorbell is the cell next to the door's entry cell in the building's facing
        // direction; without a door there is none.
        return door.entryCell.getAdjacentCell(direction);
    }


    public Cell getRandomOccupiedCell() {
        int index = YioGdxGame.random.nextInt(occupiedCells.length);
        return occupiedCells[index];
    }


    public double getReceivingDamageMultiplier() {
        // Converters take 0.05, bunkers 0.025, first aid posts 0.03 and all other types 0.1.
        switch (type) {
            default:
                return 0.1;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return 0.05;
            case bunker:
                return 0.025;
            case first_aid_post:
                return 0.03;
        }
    }


    /**
     * Returns 1 when no pulse is active; at most it returns 1 minus currentShrinkValue.
     */
    float getShrinkMultiplier() {
        return 1 - currentShrinkValue * shrinkFactor.getValue();
    }


    float getTargetRadius() {
        return size * 0.55f * getCellField().cellSize;
    }


    public float getVisibility() {
        switch (type) {
            default:
                return 3;
            case bunker:
                return 6.5f;
        }
    }


    public float getVisualRadiusValue() {
        switch (type) {
            default:
                return 1;
            case bunker:
                return 0.8f;
        }
    }


    public boolean hasDoor() {
        return door.enabled;
    }


    public boolean isAlive() {
        return hp > 0;
    }


    public boolean isConverter() {
        switch (type) {
            default:
                return false;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return true;
        }
    }


    public boolean isCurrentlyVisible() {
        // Without a behavior, visibility falls back to whether the circle lies inside the camera
        // frame.
        if (behavior == null) return getGameController().cameraController.isCircleInViewFrame(position);

        return behavior.isCurrentlyVisible();
    }


    public boolean isEntryAllowed(Cell cellA, Cell cellB) {
        // Entry is only the step from the door's entry cell to its doorbell cell, in that order.
        if (cellA != door.entryCell) return false;
        if (getDoorbellCell() != cellB) return false;

        return true;
    }


    public boolean isEntryValid() {
        // Valid only while this building still owns the entry cell and the doorbell cell exists,
        // is active and has no building.
        if (door.entryCell.building != this) return false;

        Cell doorbellCell = getDoorbellCell();

        if (doorbellCell == null) return false;
        if (!doorbellCell.active) return false;
        if (doorbellCell.hasBuilding()) return false;

        return true;
    }


    boolean isFullyInFog() {
        // Returns false as soon as any occupied cell is visible; otherwise the building counts as
        // fully fogged.
        for (Cell cell : occupiedCells) {
            if (cell.visibility == VisibilityState.visible) {
                return false;
            }
        }

        return true;
    }


    public boolean isNot(BuildingType bType) {
        return type != bType;
    }


    void move() {
        // Both factors are advanced before updateRadius so the radius reflects this step's
        // animation values.
        appearFactor.move();
        checkForCelebrationParticles();
        shrinkFactor.move();
        updateRadius();
        door.move();
        moveBehavior();
        repeatHeal.move();
        healthBar.move();
    }


    public void onClick() {
        if (behavior == null) return;

        behavior.onClick();
    }


    public void onRemoved() {
        // Undoes tagOccupiedCellsAsOwned; each occupied cell loses its building reference.
        for (Cell cell : occupiedCells) {
            cell.setBuilding(null);
        }
    }


    public void setHp(double hp) {
        this.hp = hp;
        healthBar.onHpChanged();
    }


    public void spawn(PointYio position, int size, BuildingType type, Direction direction, Faction faction) {
        // Type and size come first, because getTargetRadius and every later step read them.
        this.type = type;
        this.size = size;
        this.direction = direction;
        this.faction = faction;

        this.position.center.setBy(position);
        appearFactor.appear(MovementType.soft_big_rubber_band, 1.5);
        // Starts the appear animation partway through its progress rather than from zero.
        appearFactor.forceProgressTo(0.4);
        updateRadius();
        // Occupied cells must exist before they are tagged and before updateCollisionBounds, which
        // reads occupiedCells[0] for some types.
        updateOccupiedCells();

        tagOccupiedCellsAsOwned();
        door.init(direction);
        updateCollisionBounds();
        initBehavior();

        healthBar.onSpawned();
    }


    @Override
    public String toString() {
        return "[" + faction + " " + type + "]";
    }


    public void updateOccupiedCells() {
        tempList.clear();
        int c, r;
        float delta;
        CellField cellField = getCellField();
        // Samples a 3x3 grid around the centre at half the target radius: size 2 with a cell size
        // of 10 gives offsets of -5.5, 0 and 5.5 on each axis.
        delta = getTargetRadius() / 2;

        for (c = -1; c <= 1; c++) {
            for (r = -1; r <= 1; r++) {
                tempPoint.x = position.center.x + c * delta;
                tempPoint.y = position.center.y + r * delta;
                Cell cell = cellField.getCellByPoint(tempPoint);
                if (cell != null) {
                    // Several sample points can fall in the same cell, so duplicates are skipped,
                    // and points off the field are dropped as well.
                    if (!tempList.contains(cell)) {
                        tempList.add(cell);
                    }
                }
            }
        }

        occupiedCells = new Cell[tempList.size()];

        for (int i = 0; i < occupiedCells.length; i++) {
            occupiedCells[i] = tempList.get(i);
        }
    }

}
