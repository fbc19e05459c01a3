package unnamed;

/**
 * Task combinator that combines multiple tasks into one.
 */
public interface Combinator {
    /**
     * Combines multiple tasks into one
     *
     * @param tasks Tasks to combine
     * @return Combined Task
     */
    Task combine(Task... tasks);
}
