/*
 * Kinds of particle; each ParticlesManager spawn method sets one and configures size, speed and
 * fade to match.
 */
package yio.tro.psina.game.general.particles;

/**
 * Stroke types are drawn turned along their flight direction (see Particle.isStroke).
 */
public enum PaType {

    blood, // drop from a wounded unit
    smoke, // explosion cloud
    fire, // bright explosion core, darkens as it fades
    spark, // puffs around a building (celebration, damage, rocket shot)
    stroke_black, // detached paw or building shard
    stroke_red, // blood stroke from a dying unit
    stroke_yellow, // explosion spark

}
