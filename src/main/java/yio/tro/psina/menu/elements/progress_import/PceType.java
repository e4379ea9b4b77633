/*
 * EnterCodeElement builds one button per value in declaration order, so this order sets the layout
 * of the button grid.
 */
package yio.tro.psina.menu.elements.progress_import;

/**
 * Symbols of the campaign transfer code. The codes use the order of
 * CampaignTransferWorker.types, not the order here.
 */
public enum PceType {

    circle,

    ring,

    dotted_ring,

    bomb,

    studded_ring,

    radioactive_ring,

    gear,

    triangle,

    square,

    wheel,

    dice1,

    dice2,

    dice4,

    dice6,

    hypno,

    heart,

    swords,

    skull,

    star,

    crown,

    cherry,

    face1,

    face3,

}
