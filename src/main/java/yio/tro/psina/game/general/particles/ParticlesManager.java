/*
 * Spawns and updates the short-lived visual particles of the game world: blood, explosions,
 * shards, puffs and paws. Public event methods such as onUnitDied or spawnBuildingExplosion turn a
 * game event into a count and a size, then call private spawn methods that each take a pooled
 * particle, set its type, position, speed, radius change, friction, rotation and fade, and finish
 * with onSpawned. move advances every particle and then lets the pool drop finished ones.
 * Randomness comes from the shared YioGdxGame.random, and blood effects are skipped while the
 * blood setting is off.
 */
package yio.tro.psina.game.general.particles;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.ragdolls.RdPaw;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

/**
 * Owns the game-world particles. Every spawn takes a particle from the pool, configures it and
 * then calls onSpawned(). A particle leaves once it has faded out or its radius factor is 0.
 */
public class ParticlesManager {

    public ObjectsLayer objectsLayer;
    /**
     * The pool is built over this list, and moveParticles walks it every tick.
     */
    public ArrayList<Particle> particles;
    ObjectPoolYio<Particle> poolParticles;
    float wallElasticity;
    /**
     * Incremented before use, so the first id handed out is 1.
     */
    int idCounter;
    /**
     * Scratch point reused by several public methods; each resets or overwrites it before use.
     */
    PointYio tempPoint;


    public ParticlesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        particles = new ArrayList<>();
        // A bounce keeps half of the speed on the reflected axis.
        wallElasticity = 0.5f;
        idCounter = 0;
        tempPoint = new PointYio();
        initPools();
    }


    /**
     * createObject binds every new particle to this manager.
     */
    private void initPools() {
        poolParticles = new ObjectPoolYio<Particle>(particles) {
            @Override
            public Particle createObject() {
                return new Particle(ParticlesManager.this);
            }
        };
    }


    private float getCellSize() {
        return objectsLayer.cellField.cellSize;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    /**
     * Uniform in [-1, 1).
     */
    private float getRandomTwoSideMultiplier() {
        return getRandom().nextFloat() * 2 - 1;
    }


    /**
     * A zero vector has no direction of its own, so it gets a random one.
     */
    private double getVectorAngle(PointYio vector) {
        if (vector.x == 0 && vector.y == 0) return Yio.getRandomAngle();
        return vector.getAngle();
    }


    /**
     * Read on every call, so changing the setting applies to the next effect.
     */
    private boolean isBloodAllowed() {
        return SettingsManager.getInstance().blood;
    }


    private void moveParticles() {
        for (Particle particle : particles) {
            particle.move();
        }
    }


    /**
     * Starts fully visible and fades out at the given speed.
     */
    private void startFading(Particle particle, double speed) {
        // Setting 1 first makes the fade start from full, whatever value the pooled factor held.
        particle.alphaFactor.setValue(1);
        particle.alphaFactor.destroy(MovementType.lighty, speed);
    }


    /**
     * The radius goes from startRadius to targetRadius while radiusFactor grows.
     */
    private void startRadiusChange(Particle particle, float startRadius, float targetRadius, double speed) {
        particle.startRadius = startRadius;
        particle.targetRadius = targetRadius;
        // The appear speed sets how fast the radius moves toward targetRadius.
        particle.radiusFactor.appear(MovementType.approach, speed);
    }


    private void spawnBloodDrop(PointYio point, float unitRadius) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.blood;
        particle.position.center.setBy(point);
        // Drops start within half a unit radius of the point.
        particle.position.center.relocateRadial(0.5f * unitRadius * getRandom().nextFloat(), Yio.getRandomAngle());
        // Speed between 5% and 20% of the unit radius, in a random direction.
        particle.speed.relocateRadial((0.05f + 0.15f * getRandom().nextFloat()) * unitRadius, Yio.getRandomAngle());
        // Radius 12% to 22% of the unit radius, shrinking to 80% of that.
        float radius = (0.12f + 0.1f * getRandom().nextFloat()) * unitRadius;
        startRadiusChange(particle, radius, 0.8f * radius, 1);
        particle.setFriction(0.05);
        // The drop lands: friction grows until it stops.
        particle.frictionFactor.appear(MovementType.simple, 1.5);
        startFading(particle, 1 + 0.5 * getRandom().nextFloat());
        // Stays faintly visible on the ground for a while after the main fade.
        particle.minAlphaValue = 0.3f;
        particle.minAlphaFactor.setValue(1);
        particle.minAlphaFactor.destroy(MovementType.simple, 0.3);
        particle.onSpawned();
    }


    private void spawnBloodStroke(PointYio point, float unitRadius, PointYio force) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.stroke_red;
        particle.position.center.setBy(point);
        // Strokes spread up to 0.6 radians to either side of the force direction.
        double angle = getVectorAngle(force) + 0.6 * getRandomTwoSideMultiplier();
        // For a force of length F the speed lies between 0.3F + 0.1r and F + 0.1r; a zero force
        // still gives 0.1r in a random direction.
        double speedValue = (0.3 + 0.7 * getRandom().nextDouble()) * force.getDistance() + 0.1 * unitRadius;
        particle.speed.relocateRadial(speedValue, angle);
        float radius = (0.2f + 0.15f * getRandom().nextFloat()) * unitRadius;
        // Strokes shrink to half their start radius.
        startRadiusChange(particle, radius, 0.5f * radius, 1);
        particle.setFriction(0.06);
        particle.frictionFactor.appear(MovementType.simple, 1);
        particle.strictWallsMode = true;
        startFading(particle, 0.7 + 0.5 * getRandom().nextDouble());
        particle.onSpawned();
    }


    /**
     * quantity sets the smoke count, and fire and sparks get half each by integer division: 30
     * gives 60 particles, 7 gives 7 + 3 + 3.
     */
    private void spawnExplosion(PointYio center, PointYio baseImpulse, int quantity, float radius, float power) {
        for (int i = 0; i < quantity; i++) {
            spawnSmoke(center, baseImpulse, radius, power);
        }
        for (int i = 0; i < quantity / 2; i++) {
            spawnFire(center, baseImpulse, radius, power);
        }
        for (int i = 0; i < quantity / 2; i++) {
            spawnExplosionSpark(center, baseImpulse, radius, power);
        }
    }


    private void spawnExplosionSpark(PointYio center, PointYio baseImpulse, float radius, float power) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.stroke_yellow;
        particle.position.center.setBy(center);
        // Spark speed scales with both power and radius; baseImpulse is then added so the whole
        // blast drifts together.
        particle.speed.relocateRadial((0.15f + 0.25f * getRandom().nextFloat()) * power * radius, Yio.getRandomAngle());
        particle.speed.add(baseImpulse);
        float viewRadius = (0.2f + 0.15f * getRandom().nextFloat()) * radius;
        // Sparks shrink to 30% of their start size.
        startRadiusChange(particle, viewRadius, 0.3f * viewRadius, 1.5);
        particle.setFriction(0.04);
        particle.strictWallsMode = true;
        startFading(particle, 1.5 + getRandom().nextDouble());
        particle.onSpawned();
    }


    private void spawnFire(PointYio center, PointYio baseImpulse, float radius, float power) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.fire;
        particle.position.center.setBy(center);
        // Fire starts closer to the center than smoke, within 30% of the radius instead of 50%.
        particle.position.center.relocateRadial(0.3f * radius * getRandom().nextFloat(), Yio.getRandomAngle());
        particle.speed.relocateRadial((0.05f + 0.15f * getRandom().nextFloat()) * power * radius, Yio.getRandomAngle());
        particle.speed.add(baseImpulse);
        float viewRadius = (0.4f + 0.4f * getRandom().nextFloat()) * radius;
        // Grows to 1.4 times its start size.
        startRadiusChange(particle, viewRadius, 1.4f * viewRadius, 2);
        // Darkens into smoke while it fades.
        particle.targetBrightness = 0.3f;
        particle.brightnessFactor.appear(MovementType.simple, 1.5);
        particle.setFriction(0.08);
        // Spin of up to 0.05 either way.
        particle.rotationSpeed = 0.05 * getRandomTwoSideMultiplier();
        startFading(particle, 1.5 + getRandom().nextDouble());
        particle.onSpawned();
    }


    private void spawnPuff(PointYio point, double angle, double speedValue, float radius) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.spark;
        particle.position.center.setBy(point);
        // Angle and speed come from the caller; puffs shrink to half size.
        particle.speed.relocateRadial(speedValue, angle);
        startRadiusChange(particle, radius, 0.5f * radius, 1);
        particle.setFriction(0.05);
        particle.rotationSpeed = 0.1 * getRandomTwoSideMultiplier();
        startFading(particle, 1 + 0.5 * getRandom().nextDouble());
        particle.onSpawned();
    }


    private void spawnShard(Cell cell, PointYio center) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.stroke_black;
        particle.position.center.setBy(cell.position.center);
        particle.position.center.relocateRadial(cell.position.radius * getRandom().nextFloat(), Yio.getRandomAngle());
        // Each shard flies away from the building center, up to 0.5 radians off the straight line.
        double angle = center.angleTo(particle.position.center) + 0.5 * getRandomTwoSideMultiplier();
        particle.speed.relocateRadial((0.05f + 0.15f * getRandom().nextFloat()) * getCellSize(), angle);
        float radius = (0.05f + 0.07f * getRandom().nextFloat()) * getCellSize();
        // Start and target radius are equal, so a shard keeps its size.
        startRadiusChange(particle, radius, radius, 1);
        particle.setFriction(0.05);
        particle.frictionFactor.appear(MovementType.simple, 1);
        particle.rotationSpeed = 0.3 * getRandomTwoSideMultiplier();
        particle.strictWallsMode = true;
        startFading(particle, 0.5 + 0.5 * getRandom().nextDouble());
        particle.onSpawned();
    }


    private void spawnSmoke(PointYio center, PointYio baseImpulse, float radius, float power) {
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.smoke;
        particle.position.center.setBy(center);
        particle.position.center.relocateRadial(0.5f * radius * getRandom().nextFloat(), Yio.getRandomAngle());
        particle.speed.relocateRadial((0.1f + 0.2f * getRandom().nextFloat()) * power * radius, Yio.getRandomAngle());
        particle.speed.add(baseImpulse);
        float viewRadius = (0.5f + 0.5f * getRandom().nextFloat()) * radius;
        // The cloud swells while it drifts and fades.
        startRadiusChange(particle, viewRadius, (1.5f + getRandom().nextFloat()) * viewRadius, 0.7);
        particle.setFriction(0.06);
        particle.slipperyMode = true;
        particle.rotationSpeed = 0.04 * getRandomTwoSideMultiplier();
        startFading(particle, 0.5 + 0.4 * getRandom().nextDouble());
        particle.onSpawned();
    }


    /**
     * Runs one particle for a simulated second under the given refresh-rate multiplier and prints
     * where it ended, so two multipliers can be compared. The detector's multiplier is restored
     * afterwards, and the particle never enters the pool.
     */
    public void doTestRefreshRateCompatibility(double multiplier) {
        RefreshRateDetector refreshRateDetector = RefreshRateDetector.getInstance();
        float previousMultiplier = refreshRateDetector.multiplier;
        refreshRateDetector.multiplier = (float) multiplier;

        Particle particle = new Particle(this);
        particle.type = PaType.smoke;
        particle.ignoreWalls = true;
        // Starts with a speed of 0.2 cell along the x axis and ignores walls, so only friction and
        // the multiplier shape its path.
        particle.speed.set(0.2f * getCellSize(), 0);
        startRadiusChange(particle, 0.1f * getCellSize(), 0.3f * getCellSize(), 1);
        particle.setFriction(0.05);
        particle.rotationSpeed = 0.1;
        startFading(particle, 1);
        particle.onSpawned();

        // One second lasts 60 ticks at multiplier 1 and 120 ticks at 0.5.
        int ticks = (int) (60 / multiplier);
        for (int i = 0; i < ticks; i++) {
            particle.move();
        }

        System.out.println("ParticlesManager.doTestRefreshRateCompatibility: multiplier = " + multiplier);
        System.out.println("ticks: " + ticks);
        // Position and radius are printed in cells, so the numbers do not depend on the cell size.
        System.out.println("distance: " + Yio.roundUp(particle.position.center.x / getCellSize()) + " cells");
        System.out.println("radius: " + Yio.roundUp(particle.position.radius / getCellSize()) + " cells");
        System.out.println("angle: " + Yio.roundUp(particle.position.angle));
        System.out.println("alpha: " + Yio.roundUp(particle.getAlpha()));

        refreshRateDetector.multiplier = previousMultiplier;
    }


    public int getIdForNewParticle() {
        idCounter++;
        return idCounter;
    }


    public void indicateRocketShot(PointYio point, float value) {
        // Ten puffs of at most a quarter cell; value scales their speed to between 1 and 3 times
        // itself.
        float radius = 0.25f * getCellSize();
        for (int i = 0; i < 10; i++) {
            double speedValue = (1 + 2 * getRandom().nextDouble()) * value;
            spawnPuff(point, Yio.getRandomAngle(), speedValue, (0.6f + 0.4f * getRandom().nextFloat()) * radius);
        }
    }


    /**
     * Particles move before the pool housekeeping, so a particle spawned since the last call has
     * advanced its factors once before it is checked for removal.
     */
    public void move() {
        moveParticles();
        poolParticles.move();
    }


    /**
     * Shards fly out of every cell of the building, away from its centre.
     */
    public void onBuildingKilled(Building building) {
        // Four shards per occupied cell: a building on 4 cells throws 16.
        for (Cell cell : building.occupiedCells) {
            for (int i = 0; i < 4; i++) {
                spawnShard(cell, building.position.center);
            }
        }
    }


    /**
     * The force is the death impulse, so stronger hits throw the blood further.
     */
    public void onUnitDied(Unit unit, PointYio force) {
        if (!isBloodAllowed()) return;

        // Sizes and speeds of both strokes and drops are measured in the unit's radius.
        float unitRadius = unit.position.radius;
        // A force twice the radius gives 5 + 10 strokes.
        int quantity = 5 + (int) (force.getDistance() / unitRadius * 5);
        for (int i = 0; i < quantity; i++) {
            spawnBloodStroke(unit.viewPosition.center, unitRadius, force);
        }
        // Five drops always follow the strokes, whatever the force.
        for (int i = 0; i < 5; i++) {
            spawnBloodDrop(unit.viewPosition.center, unitRadius);
        }
    }


    /**
     * Same effect as the other explosions, with a caller-given impulse, size and power.
     */
    public void spawmBarbarianExplosion(PointYio center, PointYio baseImpulse, int quantity, float radius, float power) {
        spawnExplosion(center, baseImpulse, quantity, radius, power);
    }


    public void spawnBloodParticles(Unit unit, int quantity) {
        if (!isBloodAllowed()) return;

        // A quantity of 0 or less spawns nothing.
        for (int i = 0; i < quantity; i++) {
            spawnBloodDrop(unit.viewPosition.center, unit.position.radius);
        }
    }


    public void spawnBuildingCelebration(Building building, int quantity) {
        // A multiplier of 1 puts the puffs on the building's own radius.
        spawnBuildingCelebration(building, quantity, 1f);
    }


    /**
     * Puffs start on the building's rim, scaled by radiusMultiplier, and fly outwards.
     */
    public void spawnBuildingCelebration(Building building, int quantity, float radiusMultiplier) {
        float rimRadius = radiusMultiplier * building.position.radius;
        float puffRadius = 0.15f * getCellSize();
        for (int i = 0; i < quantity; i++) {
            double angle = Yio.getRandomAngle();
            tempPoint.setBy(building.position.center);
            // Puffs start between 80% and 100% of the rim radius, on the same angle they then fly
            // along.
            tempPoint.relocateRadial((0.8f + 0.2f * getRandom().nextFloat()) * rimRadius, angle);
            // Speed 2% to 5% of a cell.
            double speedValue = (0.02f + 0.03f * getRandom().nextFloat()) * getCellSize();
            spawnPuff(tempPoint, angle, speedValue, (0.6f + 0.4f * getRandom().nextFloat()) * puffRadius);
        }
    }


    /**
     * The blast grows with the building: size 2 gives 40 smoke particles.
     */
    public void spawnBuildingExplosion(Building building) {
        // Zeroed so the blast has no drift; spawnExplosion reads it while spawning.
        tempPoint.reset();
        int quantity = 20 * building.size;
        // Size 2 also sets the blast radius to half a cell.
        spawnExplosion(building.position.center, tempPoint, quantity, 0.25f * building.size * getCellSize(), 1);
    }


    public void spawnManualExplosion(PointYio point) {
        tempPoint.reset();
        // 30 smoke, 15 fire and 15 sparks over a radius of 0.4 cell.
        spawnExplosion(point, tempPoint, 30, 0.4f * getCellSize(), 1);
    }


    /**
     * Breaks a ragdoll paw off: it keeps flying with the death impulse and spins.
     */
    public void spawnPawParticle(RdPaw rdPaw, PointYio baseImpulse) {
        float ragdollRadius = rdPaw.getRagdoll().position.radius;
        Particle particle = poolParticles.getFreshObject();
        particle.type = PaType.stroke_black;
        particle.position.center.setBy(rdPaw.position);
        particle.speed.setBy(baseImpulse);
        // 80% to 120% of the impulse, plus a random nudge of a tenth of the ragdoll radius.
        particle.speed.multiply(0.8f + 0.4f * getRandom().nextFloat());
        particle.speed.relocateRadial(0.1f * ragdollRadius, Yio.getRandomAngle());
        float radius = 0.4f * ragdollRadius;
        // Keeps 40% of the ragdoll radius for its whole life.
        startRadiusChange(particle, radius, radius, 1);
        particle.setFriction(0.04);
        particle.frictionFactor.appear(MovementType.simple, 0.7);
        particle.rotationSpeed = 0.3 * getRandomTwoSideMultiplier();
        particle.strictWallsMode = true;
        // Fades at a fixed speed, without the random spread the other particles get.
        startFading(particle, 0.4);
        particle.onSpawned();
        // Detached paws are drawn at every level of detail.
        particle.setLodIndex(2);
    }


    public void spawnSmallExplosion(PointYio point, float radius) {
        tempPoint.reset();
        // 6 smoke, 3 fire and 3 sparks, with power 1 and no drift.
        spawnExplosion(point, tempPoint, 6, radius, 1);
    }
}
