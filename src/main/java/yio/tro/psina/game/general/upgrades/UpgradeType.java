/*
 * Lists the upgrade kinds; new constants belong at the end so that stored ordinals keep their
 * meaning.
 */
package yio.tro.psina.game.general.upgrades;

/**
 * Ordinals are stored in goal values (upgrade_branch), and the upgrades panel shows one row per
 * constant in this order.
 */
public enum UpgradeType {

    rock,
    paper,
    scissors,
    first_aid_post,
    bunker,

}
