/*
 * Predicate that decides whether a Candidate is kept; true means accept.
 */
package unnamed;

public interface ItemFilter {
    boolean accept(Candidate candidate);
}
