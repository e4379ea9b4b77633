/*
 * Launches pooled projectiles and advances them each frame, and creates the DamageWorker that
 * shares its objects layer. Both fire methods fill in the projectile's type, endpoints, target and
 * attacker. They then start wayFactor over timeToReach with simple movement, and call onSpawned
 * last so that it sees every field. move advances the pool first and then each projectile.
 */
package yio.tro.psina.game.general.combat;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ProjectilesManager {

    public ObjectsLayer objectsLayer;
    public ArrayList<Projectile> projectiles;
    ObjectPoolYio<Projectile> poolProjectiles;
    DamageWorker damageWorker;


    public ProjectilesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        projectiles = new ArrayList<>();
        damageWorker = new DamageWorker(objectsLayer);

        initPools();
    }


    private void initPools() {
        poolProjectiles = new ObjectPoolYio<Projectile>(projectiles) {
            @Override
            public Projectile createObject() {
                return new Projectile(ProjectilesManager.this);
            }
        };
    }


    private void moveProjectiles() {
        for (Projectile projectile : projectiles) {
            projectile.move();
        }
    }


    public void fireAtBuilding(Unit attacker, PrType type, PointYio startPoint, Building targetBuilding, double timeToReach) {
        Projectile projectile = poolProjectiles.getFreshObject();
        projectile.type = type;
        // Points are stored by reference, so the projectile sees later changes to the caller's
        // start point and to the building's centre.
        projectile.startPoint = startPoint;
        projectile.targetPoint = targetBuilding.position.center;
        projectile.wayFactor.appear(MovementType.simple, timeToReach);
        projectile.targetBuilding = targetBuilding;
        projectile.attacker = attacker;

        projectile.onSpawned();
    }


    public void fireAtUnit(Unit attacker, PrType type, PointYio startPoint, Unit targetUnit, double timeToReach) {
        Projectile projectile = poolProjectiles.getFreshObject();
        projectile.type = type;
        projectile.startPoint = startPoint;
        // Stored by reference, so later changes to the target's drawn centre are visible to the
        // projectile.
        projectile.targetPoint = targetUnit.viewPosition.center;
        projectile.wayFactor.appear(MovementType.simple, timeToReach);
        projectile.targetUnit = targetUnit;
        projectile.attacker = attacker;

        projectile.onSpawned();
    }


    public void move() {
        poolProjectiles.move();

        moveProjectiles();
    }

}
