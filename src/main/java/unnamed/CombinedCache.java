/*
 * Joins the CacheReader and CacheWriter contracts into one type without adding members.
 */
package unnamed;

public interface CombinedCache extends CacheReader, CacheWriter {

}
