/*
 * Creates and updates chat bubbles anchored over buildings, recycling bubble objects through an
 * object pool. doShowBubble takes a fresh pooled bubble and gives it its own hook circle at the
 * building's centre. move lets the pool do its bookkeeping first and then advances every bubble in
 * the list.
 */
package yio.tro.psina.game.general.chat_bubbles;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ChatBubblesManager {

    ObjectsLayer objectsLayer;
    public ArrayList<ChatBubble> bubbles;
    ObjectPoolYio<ChatBubble> poolBubbles;


    public ChatBubblesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        bubbles = new ArrayList<>();

        initPools();
    }


    private void initPools() {
        // The pool is handed the bubbles list, which is the same list moveBubbles iterates and
        // renderers can read.
        poolBubbles = new ObjectPoolYio<ChatBubble>(bubbles) {
            @Override
            public ChatBubble createObject() {
                return new ChatBubble(ChatBubblesManager.this);
            }
        };
    }


    private void moveBubbles() {
        for (ChatBubble bubble : bubbles) {
            bubble.move();
        }
    }


    public void doShowBubble(Building b) {
        ChatBubble bubble = poolBubbles.getFreshObject();

        // Each bubble gets a new circle, so later changes to the building's position don't move an
        // existing bubble.
        CircleYio hook = new CircleYio();
        // The hook radius is half the radius of the building's first occupied cell, which assumes
        // the building has at least one occupied cell.
        hook.radius = b.occupiedCells[0].position.radius * 0.5f;
        hook.center.setBy(b.position.center);

        bubble.setHook(hook);
    }


    public void move() {
        // The pool is moved before the bubbles are advanced.
        poolBubbles.move();
        moveBubbles();

    }
}
