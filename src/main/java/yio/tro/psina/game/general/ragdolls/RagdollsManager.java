/*
 * Keeps the live ragdolls in a list backed by an object pool. Each move() advances the pool, every
 * ragdoll and a repeating sweep. The sweep collects fully faded ragdolls, asks the cache manager
 * to render ragdolls while they are still in the list, and then returns them to the pool. Units
 * with an enabled mimic component leave no ragdoll.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class RagdollsManager {

    public ArrayList<Ragdoll> ragdolls;
    ObjectPoolYio<Ragdoll> poolRagdolls;
    public ObjectsLayer objectsLayer;
    RepeatYio<RagdollsManager> repeatRemove;
    /**
     * Share of reflected speed kept after a wall bounce: an x speed of 5 becomes -4.
     */
    float wallElasticity;
    /**
     * Reused buffer of faded ragdolls, rebuilt by each sweep.
     */
    public ArrayList<Ragdoll> tempList;


    public RagdollsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        ragdolls = new ArrayList<>();
        wallElasticity = 0.8f;
        tempList = new ArrayList<>();
        initPools();
        initRepeats();
    }


    private void initPools() {
        poolRagdolls = new ObjectPoolYio<Ragdoll>(ragdolls) {
            @Override
            public Ragdoll createObject() {
                return new Ragdoll(RagdollsManager.this);
            }
        };
    }


    private void initRepeats() {
        // The repeat calls back through parent, so the sweep runs on this manager from within
        // move().
        repeatRemove = new RepeatYio<RagdollsManager>(this, 90) {
            @Override
            public void performAction() {
                parent.removeDeadRagdolls();
            }
        };
    }


    private void moveRagdolls() {
        for (Ragdoll ragdoll : ragdolls) {
            ragdoll.move();
        }
    }


    private void removeRagdollsFromTempList() {
        for (Ragdoll ragdoll : tempList) {
            poolRagdolls.removeFromExternalList(ragdoll);
        }
    }


    private void updateTempList() {
        tempList.clear();
        for (Ragdoll currentRagdoll : ragdolls) {
            if (!currentRagdoll.isReadyToBeMovedToCache()) continue;
            tempList.add(currentRagdoll);
        }
    }


    Random getRandom() {
        return YioGdxGame.random;
    }


    float getRandomTwoSideMultiplier() {
        return getRandom().nextFloat() * 2 - 1;
    }


    public void move() {
        poolRagdolls.move();
        moveRagdolls();
        repeatRemove.move();
    }


    public void onUnitDied(Unit unit, PointYio baseImpulse, WeaponType weaponType) {
        if (unit.mimicComponent.enabled) return;
        poolRagdolls.getFreshObject().onSpawned(unit, baseImpulse, weaponType);
    }


    /**
     * When nothing has faded, this returns early and the cache is not re-rendered; otherwise it
     * renders before removal, so the faded ragdolls are still in the list when the cache is drawn.
     */
    void removeDeadRagdolls() {
        updateTempList();
        if (tempList.size() == 0) return;

        objectsLayer.cacheManager.renderRagdolls();
        removeRagdollsFromTempList();
    }
}
