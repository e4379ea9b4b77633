/*
 * Turns simulation events into sound effects. Most events are played only if their cell is visible
 * through fog and inside the camera frame. Event handlers pick a random variant from fixed arrays.
 * move() must be called regularly because it drives two repeats and one delayed sound. repeatAllow
 * reopens the shot gate that each played shot closes, and repeatForget clears the flag that thins
 * out convert and spawn sounds during combat. A destroyed cyber brain schedules its own sound
 * about 100 ms ahead, and move() plays it once that time has passed.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.RepeatYio;

public class SimulationSoundsWorker {

    ObjectsLayer objectsLayer;
    /**
     * Driven by move(). Each firing sets shotAllowed again, so at most one shot sound plays
     * between two consecutive firings.
     */
    RepeatYio<SimulationSoundsWorker> repeatAllow;
    private SoundType[] explosions;
    private SoundType[] bazooka;
    private SoundType[] cigarette;
    private SoundType[] laser;
    private SoundType[] spawns;
    private SoundType[] rockets;
    /**
     * Starts false, so no shot sound plays until repeatAllow has fired once. onShotFired clears it
     * after each shot it plays.
     */
    boolean shotAllowed;
    RepeatYio<SimulationSoundsWorker> repeatForget;
    /**
     * Set by every played shot and cleared by repeatForget. While it is true, convert and spawn
     * sounds are thinned out through skipIndex.
     */
    boolean shotFiredRecently;
    int skipIndex;
    boolean readyToPlayCyberBrainSound;
    long cbsTime;


    public SimulationSoundsWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        skipIndex = 0;
        readyToPlayCyberBrainSound = false;
        initArrays();
        initRepeats();
    }


    /**
     * Plays at most once per scheduling, because the flag is cleared before playing. Nothing
     * happens until move() runs at or after cbsTime, so the real delay also depends on how often
     * move() is called.
     */
    private void checkToPlayCyberBrainSound() {
        if (!readyToPlayCyberBrainSound) return;
        if (System.currentTimeMillis() < cbsTime) return;
        readyToPlayCyberBrainSound = false;

        SoundManager.playSound(SoundType.cyber_brain);
    }


    private void initArrays() {
        bazooka = new SoundType[]{
                SoundType.shot1,
                SoundType.shot2,
                SoundType.shot8,
                SoundType.shot9,
        };
        cigarette = new SoundType[]{
                SoundType.shot5,
                SoundType.shot6,
                SoundType.shot10,
                SoundType.shot11,
        };
        laser = new SoundType[]{
                SoundType.shot3,
                SoundType.shot4,
                SoundType.shot7,
                SoundType.shot12,
        };
        // explosion2 appears three times, so it is picked with probability 3/6, while each other
        // entry has 1/6.
        explosions = new SoundType[]{
                SoundType.explosion1,
                SoundType.explosion2,
                SoundType.explosion2,
                SoundType.explosion2,
                SoundType.explosion4,
                SoundType.explosion5,
        };
        spawns = new SoundType[]{
                SoundType.spawn1,
                SoundType.spawn2,
                SoundType.spawn3
        };
        rockets = new SoundType[]{
                SoundType.rocket1,
                SoundType.rocket2,
                SoundType.rocket3
        };
    }


    private void initRepeats() {
        repeatAllow = new RepeatYio<SimulationSoundsWorker>(this, 14) {
            @Override
            public void performAction() {
                parent.shotAllowed = true;
            }
        };
        repeatForget = new RepeatYio<SimulationSoundsWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.shotFiredRecently = false;
            }
        };
    }


    /**
     * Picks uniformly from the given array using the shared game random. An empty array would make
     * nextInt throw.
     */
    private void playSound(SoundType[] variety) {
        SoundType soundType = variety[YioGdxGame.random.nextInt(variety.length)];
        SoundManager.playSound(soundType);
    }


    /**
     * Concatenates the laser, cigarette and bazooka variants in that order, which gives 4 + 4 + 4
     * = 12 entries with the current arrays.
     */
    public SoundType[] createAllShotTypesArray() {
        SoundType[] ret = new SoundType[laser.length + cigarette.length + bazooka.length];
        int index = 0;
        for (SoundType st : laser) {
            ret[index] = st;
            index++;
        }
        for (SoundType st : cigarette) {
            ret[index] = st;
            index++;
        }
        for (SoundType st : bazooka) {
            ret[index] = st;
            index++;
        }
        return ret;
    }


    /**
     * A cell counts as audible only if it exists, is fully visible through fog, and its position
     * circle is inside the camera view frame.
     */
    boolean isVisible(Cell cell) {
        if (cell == null) return false;
        if (cell.visibility != VisibilityState.visible) return false;
        return objectsLayer.gameController.cameraController.isCircleInViewFrame(cell.position);
    }


    /**
     * Returns true as soon as any occupied cell passes the cell check. A building with no occupied
     * cells is never heard.
     */
    boolean isVisible(Building building) {
        for (Cell cell : building.occupiedCells) {
            if (isVisible(cell)) return true;
        }
        return false;
    }


    /**
     * Steps 1, 2, ..., 8 and then wraps to 0, returning false only on the wrap. Starting from 0,
     * calls one through eight return true and the ninth returns false.
     */
    boolean iterateSkipIndex() {
        skipIndex++;
        if (skipIndex > 8) skipIndex = 0;
        return skipIndex != 0;
    }


    public void move() {
        repeatAllow.move();
        repeatForget.move();
        checkToPlayCyberBrainSound();
    }


    /**
     * Cyber brains get a delayed sound of their own instead of an explosion. If another one is
     * destroyed before that sound plays, cbsTime is pushed forward and still only one sound plays.
     */
    public void onBuildingDestroyed(Building buildingDestroyed) {
        if (!isVisible(buildingDestroyed)) return;

        switch (buildingDestroyed.type) {
            default:
                playSound(explosions);
                break;
            case cyber_brain:
                readyToPlayCyberBrainSound = true;
                cbsTime = System.currentTimeMillis() + 100;
                break;
        }
    }


    public void onConstructionFinished(Cell cell) {
        if (!isVisible(cell)) return;
        SoundManager.playSound(SoundType.transform2);
    }


    /**
     * Plays regardless of visibility, unlike the other handlers.
     */
    public void onDangerDetected() {
        SoundManager.playSound(SoundType.alert4);
    }


    public void onExploded(Cell cellEnemy) {
        if (!isVisible(cellEnemy)) return;
        playSound(explosions);
    }


    public void onRocketLaunched(Cell cell) {
        if (!isVisible(cell)) return;
        playSound(rockets);
    }


    public void onShotFired(Cell cellEnemy, WeaponType weaponType) {
        // The gate is checked before visibility. Only a shot that passes both checks closes the
        // gate and marks recent combat.
        if (!shotAllowed) return;
        if (!isVisible(cellEnemy)) return;
        shotAllowed = false;
        shotFiredRecently = true;
        // Any weapon type other than cigarette and laser falls to the default bazooka set.
        switch (weaponType) {
            default:
                playSound(bazooka);
                break;
            case cigarette:
                playSound(cigarette);
                break;
            case laser:
                playSound(laser);
                break;
        }
    }


    public void onUnitConverted(Cell cell) {
        // During recent combat, eight of every nine calls are dropped. The skip counter advances
        // before the visibility test, so events that cannot be seen also use up slots.
        if (shotFiredRecently && iterateSkipIndex()) return;

        if (!isVisible(cell)) return;
        SoundManager.playSound(SoundType.convert);
    }


    public void onUnitSpawned(Cell cell) {
        // Shares skipIndex with onUnitConverted, so the one-in-nine quota covers both kinds of
        // event together.
        if (shotFiredRecently && iterateSkipIndex()) return;
        if (!isVisible(cell)) return;
        playSound(spawns);
    }


    public void onUpgradeFinished(Faction faction) {
        // Only the human faction's upgrades are announced, and there is no visibility check.
        if (faction != objectsLayer.factionsWorker.humanFaction) return;
        SoundManager.playSound(SoundType.upgrade2);
    }
}
