/*
 * Behaviour modes of an AI army; AiBlockDetector switches to clear_block.
 */
package yio.tro.psina.game.general.ai;

public enum MoodType {

    patrol,
    full_attack,
    partial_attack,
    sabotage,
    attack_with_distraction,
    accumulation,
    defense_major,
    defense_minor,
    last_effort,
    clear_block,

}
