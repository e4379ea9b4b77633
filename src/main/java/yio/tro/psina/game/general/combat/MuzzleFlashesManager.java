/*
 * Keeps muzzle flashes in a pool backed by the flashes list. move lets the pool advance first and
 * then moves every flash. onBulletFired takes a fresh flash, attaches the shooting unit and spawns
 * it.
 */
package yio.tro.psina.game.general.combat;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class MuzzleFlashesManager {

    ObjectsLayer objectsLayer;
    public ArrayList<Flash> flashes;
    ObjectPoolYio<Flash> poolFlashes;


    public MuzzleFlashesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        flashes = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolFlashes = new ObjectPoolYio<Flash>(flashes) {
            @Override
            public Flash createObject() {
                return new Flash(MuzzleFlashesManager.this);
            }
        };
    }


    private void moveFlashes() {
        for (Flash flash : flashes) {
            flash.move();
        }
    }


    public void move() {
        poolFlashes.move();

        moveFlashes();
    }


    public void onBulletFired(Unit unit) {
        Flash flash = poolFlashes.getFreshObject();
        // Must come before onSpawned, which reads the unit.
        flash.unit = unit;

        flash.onSpawned();
    }
}
