/*
 * Declares one check, isSection, that every implementing type must answer.
 */
package dalrebex.targets;

public interface Item {
    boolean isSection();
}
