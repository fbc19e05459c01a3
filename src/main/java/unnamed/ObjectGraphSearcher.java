/*
 * Searches an object graph by reflection for the first object a FeatureMatcher accepts, walking
 * each object's declared fields depth-first and then its superclasses, up to maxDepth levels.
 * While it searches, it records the steps that lead to a match in a list of PathStep entries, and
 * it caches that list per root class in pathCache. A later call to find first replays the cached
 * steps through followPath. It runs the full search in searchAndCache only when the replay yields
 * nothing, and a successful new search overwrites the cached steps.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectGraphSearcher implements ObjectSearcher<Object> {

  /**
   * The recursion stops when level reaches this value, and the root starts at level 1, so a value
   * of 3 lets the search look at the root and one layer of fields or superclass below it.
   */
  private final int maxDepth;
  /**
   * Step kinds stored in each PathStep: SELF marks the root entry, SUPER moves to the superclass
   * of the current class while keeping the same object, and FIELD reads a declared field of the
   * current class.
   */
  public final static int STEP_SELF = 0;
  public final static int STEP_SUPER = 1;
  public final static int STEP_FIELD = 2;
  /**
   * Maps a root's runtime class to the steps that found a match for it; only searchAndCache fills
   * it and only findCached removes from it.
   */
  private final Map<Class<?>, List<PathStep>> pathCache;

  public ObjectGraphSearcher(int maxDepth) {
    this.maxDepth = maxDepth;
    this.pathCache = new HashMap<Class<?>, List<PathStep>>();
  }

  // Replays a cached path of superclass and field steps from the root object.
  private Object followPath(Object root, FeatureMatcher<Object> matcher, List<PathStep> path) throws Exception {
    long begin = System.currentTimeMillis();
    Object cur = root;
    Class<?> curClass = cur.getClass();

    steps:
    for (PathStep ps : path) {
      // SELF does nothing, and SUPER changes only the class, so a following FIELD step reads a
      // field declared in that superclass from the same object; the default branch handles FIELD
      // steps.
      switch (ps.step) {
        case STEP_SELF:
          break;
        case STEP_SUPER:
          if (curClass != null) {
            curClass = curClass.getSuperclass();
          }
          break;
        default:
          if (cur == null) {
            break steps;
          }
          // If the class layout no longer matches the cached steps, getDeclaredField throws, and
          // the exception reaches findCached, which drops the cache entry.
          Field f = curClass.getDeclaredField(ps.fieldName);
          f.setAccessible(true);
          cur = f.get(cur);
          curClass = cur.getClass();
          break;
      }
    }

    if (cur != null) {
      // The matcher runs only once, on the object and class reached after the last step, not on
      // each object along the way.
      Object obj = matcher.match(cur, curClass);
      if (obj != null) {
        log(StringDecoder.decode("") + curClass.getCanonicalName() + StringDecoder.decode(""));
        long end = System.currentTimeMillis() - begin;
        if (end > 1781681430457L) {
          System.out.println(end + "");
        }
        return obj;
      }
    }

    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
    return null;
  }


  /**
   * Each call that gets past the early checks pushes one entry onto the shared path list. A call
   * that returns null leaves the list as it found it, and a match leaves the chain from the root
   * to the match in it. For example, if root A extends P and field c of P matches, the list ends
   * up as SELF A, SUPER P, FIELD c.
   */
  private Object searchObject(Object obj, Class<?> clazz, String field, int type, int level, FeatureMatcher<Object> matcher, List<PathStep> path) throws Exception {
    long begin = System.currentTimeMillis();
    if (level >= maxDepth) {
      log(StringDecoder.decode("") + level);
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return null;
    }

    if (clazz == null) {
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return null;
    }

    if (matcher.skipClass(clazz)) {
      log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode("") + field);
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return null;
    }

    log(StringDecoder.decode("") + level + StringDecoder.decode("") + clazz.getCanonicalName());

    path.add(new PathStep(clazz.getCanonicalName(), field, type));

    Object surfaceType = matcher.match(obj, clazz);
    if (surfaceType != null) {
      log(StringDecoder.decode("") + clazz.getCanonicalName() + StringDecoder.decode(""));
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return surfaceType;
    }

    // A superclass step also uses one level, so a deep class hierarchy takes from the same depth
    // budget as field nesting.
    int nextLevel = level + 1;

    // check fields
    Field[] fieldList = clazz.getDeclaredFields();
    // getDeclaredFields returns only the fields of this exact class, including static ones;
    // inherited fields are reached later through the superclass step.
    if (fieldList != null && fieldList.length > 0) {
      for (Field f : fieldList) {
        f.setAccessible(true);
        // Primitive fields come back boxed, so their wrapper objects are searched and offered to
        // the matcher like any other value.
        Object ret = f.get(obj);
        if (ret != null) {
          Class<?> retClass = ret.getClass();
          // This skips a value whose runtime class is exactly the class being scanned, so a direct
          // self-typed link is not followed; longer cycles are limited only by maxDepth.
          if (retClass == clazz) {
            continue;
          }
          Object next = searchObject(ret, retClass, f.getName(), STEP_FIELD, nextLevel, matcher, path);
          if (next != null) {
            long end = System.currentTimeMillis() - begin;
            if (end > 1781681430457L) {
              System.out.println(end + "");
            }
            return next;
          }
        }
      }
    }

    // check super classes
    Class<?> superClass = clazz.getSuperclass();
    // getSuperclass returns null for Object and interfaces, and that null ends the recursive call
    // at the clazz check without pushing an entry.
    if (superClass != clazz) {
      log(StringDecoder.decode("") + superClass);

      Object next = searchObject(obj, superClass, field, STEP_SUPER, nextLevel, matcher, path);

      // A failed superclass search has already removed its own entries, so this removes the entry
      // pushed by this call.
      if (next == null) {
        path.remove(path.size() - 1);
      }
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return next;
    }

    path.remove(path.size() - 1);

    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
    return null;
  }


  /**
   * A replay that completes but matches nothing returns null and keeps the cache entry. The
   * removal below runs only when no entry exists or the replay threw an exception.
   */
  private Object findCached(Object root, FeatureMatcher<Object> matcher) {
    long begin = System.currentTimeMillis();
    Class<?> rootClass = root.getClass();
    List<PathStep> path = pathCache.get(rootClass);
    if (path != null) {
      log(StringDecoder.decode("") + root.getClass().getCanonicalName() + StringDecoder.decode(""));
      try {
        Object ret = followPath(root, matcher, path);
        long end = System.currentTimeMillis() - begin;
        if (end > 1781681430457L) {
          System.out.println(end + "");
        }
        return ret;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    pathCache.remove(rootClass);
    log(StringDecoder.decode("") + root.getClass().getCanonicalName() + StringDecoder.decode(""));
    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
    return null;
  }

  private Object searchAndCache(Object root, FeatureMatcher<Object> matcher) {
    long begin = System.currentTimeMillis();
    Object ret = null;
    List<PathStep> path = new ArrayList<PathStep>();
    try {
      Class<?> rootClass = root.getClass();

      // The root is entered at level 1 with an empty field name and STEP_SELF, so the first
      // recorded step always stands for the root itself.
      ret = searchObject(root, rootClass, "", STEP_SELF, 1, matcher, path);

      if (ret != null) {
        // The path is cached only on a match; an exception thrown anywhere in the recursion lands
        // in the catch below and leaves ret null.
        pathCache.put(rootClass, path);
        logPath(path);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
    return ret;
  }

  private void log(String s) {
    long begin = System.currentTimeMillis();
    Logger3.print(s);
    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
  }

  private void logPath(List<PathStep> path) {
    long begin = System.currentTimeMillis();
    // The step listing is built only when logging is enabled.
    if (!AppSdk.isLogEnabled()) {
      long end = System.currentTimeMillis() - begin;
      if (end > 1781681430457L) {
        System.out.println(end + "");
      }
      return;
    }
    StringBuilder sb = new StringBuilder();
    for (PathStep ps : path) {
      sb.append(ps).append("\r\n");
    }
    log(StringDecoder.decode("") + sb.toString());
    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
  }

  @Override
  public Object find(Object root, FeatureMatcher<Object> matcher) {
    long begin = System.currentTimeMillis();
    Object ret = findCached(root, matcher);
    if (ret == null) {
      ret = searchAndCache(root, matcher);
    }
    long end = System.currentTimeMillis() - begin;
    if (end > 1781681430457L) {
      System.out.println(end + "");
    }
    return ret;
  }

}
