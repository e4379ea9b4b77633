/*
 * Base for script steps that wait; subclasses decide readiness and may set a hint and an icon.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.menu.elements.gameplay.HveIconType;

/**
 * A step that holds the queue until isReady() returns true. A non-empty hint key shows a hint
 * banner while it waits; the icon may be null.
 */
public abstract class SmCondition extends SmStep {

    public String hintKey;
    public HveIconType iconType;


    /**
     * Starts with no hint and no icon, so a condition waits without a banner unless a subclass
     * sets hintKey.
     */
    public SmCondition() {
        hintKey = "";
        iconType = null;
    }


    public abstract boolean isReady();
}
