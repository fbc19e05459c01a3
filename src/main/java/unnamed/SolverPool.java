/*
 * Supplies reusable scratch objects for the physics code. There is one TypedPool each for Vec2,
 * Vec3, Mat22, Mat33, Rot and GeometryObject, plus per-length array caches and seven Contact
 * pools, each making its own Contact subclass. The constructor fills the typed pools first and
 * creates Collision and TimeOfImpact last, passing this object to both. Cached arrays are handed
 * again to every caller that asks for the same length. The release methods forward a count to the
 * matching pool.
 */
package unnamed;

import java.util.HashMap;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.TimeOfImpact;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Mat33;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

public class SolverPool implements SolverPools {
  private final TypedPool<Vec2> getVec2Pool;
  private final TypedPool<Vec3> vec3Pool;
  private final TypedPool<Mat22> mat22Pool;
  private final TypedPool<GeometryObject> geometryPool;
  private final TypedPool<Rot> rotPool;
  private final HashMap<Integer, float[]> floatArrayCache = new HashMap<Integer, float[]>();
  private final HashMap<Integer, int[]> intArrayCache = new HashMap<Integer, int[]>();
  private final HashMap<Integer, Vec2[]> vec2ArrayCache = new HashMap<Integer, Vec2[]>();
  private final TypedPool<Mat33> mat33Pool;

  private final Workspace workspace;
  private final Collision collision;
  private final TimeOfImpact timeOfImpact;

  /**
   * The same object typed as SolverPools; it is declared above the contact pools, so instance
   * initialization sets it before those pool fields are built.
   */
  private final SolverPools self = this;

  /**
   * Gives the anonymous contact pools the owning instance as SolverPools, which they pass into
   * each new Contact.
   */
  public static SolverPools getSelf(SolverPool solverPool) {
    return solverPool.self;
  }

  /**
   * initSize and maxSize go unchanged to all six typed pools; the contact pools ignore them and
   * use PoolConfig.DEFAULT.
   */
  public SolverPool(int initSize, int maxSize) {

    getVec2Pool = new TypedPool<Vec2>(initSize, maxSize) {
      @Override
      public Vec2 create() {
        return new Vec2();
      }
    };

    vec3Pool = new TypedPool<Vec3>(initSize, maxSize) {
      @Override
      public Vec3 create() {
        return new Vec3();
      }
    };

    mat22Pool = new TypedPool<Mat22>(initSize, maxSize) {
      @Override
      public Mat22 create() {
        return new Mat22();
      }
    };

    geometryPool = new TypedPool<GeometryObject>(initSize, maxSize) {
      @Override
      public GeometryObject create() {
        return new GeometryObject();
      }
    };

    rotPool = new TypedPool<Rot>(initSize, maxSize) {
      @Override
      public Rot create() {
        return new Rot();
      }
    };

    mat33Pool = new TypedPool<Mat33>(initSize, maxSize) {
      @Override
      public Mat33 create() {
        return new Mat33();
      }
    };

    // Built after all pools are assigned, because Collision and TimeOfImpact receive this object
    // while the constructor is still running.
    workspace = new Workspace();
    collision = new Collision(this);
    timeOfImpact = new TimeOfImpact(this);
  }

  @Override
  public final Vec2 getVec2() {
    return getVec2Pool.get();
  }

  @Override
  public final Vec2[] getVec2Array(int argLength) {
    // Served by the Vec2 pool, unlike getVec2ArrayCached below, which keeps its own per-length
    // arrays outside the pool.
    return getVec2Pool.getArray(argLength);
  }

  @Override
  public final Vec3 getVec3() {
    return vec3Pool.get();
  }

  @Override
  public final Vec3[] getVec3Array(int argLength) {
    return vec3Pool.getArray(argLength);
  }

  @Override
  public final Mat22 getMat22() {
    return mat22Pool.get();
  }

  @Override
  public final Mat22[] getMat22Array(int argLength) {
    return mat22Pool.getArray(argLength);
  }

  @Override
  public final GeometryObject getGeometryObject() {
    return geometryPool.get();
  }

  @Override
  public final GeometryObject[] getGeometryObjectArray(int size) {
    return geometryPool.getArray(size);
  }

  @Override
  public final Rot getRot() {
    return rotPool.get();
  }

  /**
   * The only release method for Rot; the count goes straight to the Rot pool.
   */
  @Override
  public final void releaseRotArray(int size) {
    rotPool.release(size);
  }

  @Override
  public final float[] getFloatArray(int argLength) {
    // Allocates once per distinct length: the first call with length 4 stores a zeroed array, and
    // each later call with 4 returns that same array holding whatever values its last user left. A
    // negative length throws at allocation and caches nothing.
    if (!floatArrayCache.containsKey(argLength)) {
      float[] array = new float[argLength];
      floatArrayCache.put(argLength, array);
    }
    return floatArrayCache.get(argLength);
  }

  @Override
  public final int[] getIntArray(int argLength) {
    if (!intArrayCache.containsKey(argLength)) {
      int[] array = new int[argLength];
      intArrayCache.put(argLength, array);
    }
    return intArrayCache.get(argLength);
  }

  @Override
  public final Vec2[] getVec2ArrayCached(int argLength) {
    if (!vec2ArrayCache.containsKey(argLength)) {
      Vec2[] array = new Vec2[argLength];
      // Unlike the primitive caches, each slot gets its own Vec2, so callers can write into
      // elements at once without null checks.
      for (int i = 0; i < argLength; i++) {
        array[i] = new Vec2();
      }
      vec2ArrayCache.put(argLength, array);
    }
    return vec2ArrayCache.get(argLength);
  }

  @Override
  public final Mat33 getMat33() {
    return mat33Pool.get();
  }

  @Override
  public final void releaseMat22(int size) {
    mat22Pool.release(size);
  }

  @Override
  public final void releaseGeometryObject(int size) {
    geometryPool.release(size);
  }

  @Override
  public final Workspace getWorkspace() {
    return workspace;
  }

  @Override
  public final Collision getCollision() {
    return collision;
  }

  @Override
  public final TimeOfImpact getTimeOfImpact() {
    return timeOfImpact;
  }

  @Override
  public final void releaseVec2(int size) {
    getVec2Pool.release(size);
  }

  @Override
  public final void releaseVec3(int size) {
    vec3Pool.release(size);
  }

  @Override
  public final void releaseMat33(int size) {
    mat33Pool.release(size);
  }

  private final AbstractPool<Contact> contactPool2 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

    @Override
    public Contact[] newArray(int size) {
      // The array's runtime type is the concrete subclass, so storing any other Contact subtype in
      // it throws ArrayStoreException.
      return new ContactB[size];
    }

    @Override
    public Contact newInstance() {
      // Inside the anonymous pool, this is the pool itself, so the owning SolverPool is reached
      // through SolverPool.this and getSelf.
      return new ContactB(SolverPool.getSelf(SolverPool.this));
    }
  };

  @Override
  public final ObjectPool2<Contact> getContactStack2() {
    return contactPool2;
  }


private final AbstractPool<Contact> contactPool3 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

  @Override
  public Contact[] newArray(int size) {
    return new ContactC[size];
  }

  @Override
  public Contact newInstance() {
    return new ContactC(SolverPool.getSelf(SolverPool.this));
  }
};

@Override
public final ObjectPool2<Contact> getContactStack3() {
  return contactPool3;
}


private final AbstractPool<Contact> contactPool4 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

  @Override
  public Contact[] newArray(int size) {
    return new ContactD[size];
  }

  @Override
  public Contact newInstance() {
    return new ContactD(SolverPool.getSelf(SolverPool.this));
  }
};

@Override
public ObjectPool2<Contact> getContactStack4() {
  return contactPool4;
}


private final AbstractPool<Contact> contactPool5 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

  @Override
  public Contact[] newArray(int size) {
    return new ContactE[size];
  }

  @Override
  public Contact newInstance() {
    return new ContactE(SolverPool.getSelf(SolverPool.this));
  }
};

@Override
public ObjectPool2<Contact> getContactStack5() {
  return contactPool5;
}


private final AbstractPool<Contact> contactPool6 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

  @Override
  public Contact[] newArray(int size) {
    return new ContactF[size];
  }

  @Override
  public Contact newInstance() {
    return new ContactF(SolverPool.getSelf(SolverPool.this));
  }
};

@Override
public ObjectPool2<Contact> getContactStack6() {
  return contactPool6;
}


private final AbstractPool<Contact> contactPool7 = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

  @Override
  public Contact[] newArray(int size) {
    return new ContactG[size];
  }

  @Override
  public Contact newInstance() {
    return new ContactG(SolverPool.getSelf(SolverPool.this));
  }
};

@Override
public ObjectPool2<Contact> getContactStack7() {
  return contactPool7;
}


  /**
   * Pool for ContactA, served by getContactStack1; the pools above pair getContactStack2 to 7 with
   * ContactB to ContactG in order.
   */
  private final AbstractPool<Contact> contactPool = new AbstractPool<Contact>(PoolConfig.DEFAULT) {

    @Override
    public Contact[] newArray(int size) {
      return new ContactA[size];
    }

    @Override
    public Contact newInstance() {
      return new ContactA(SolverPool.getSelf(SolverPool.this));
    }
  };

  @Override
  public final ObjectPool2<Contact> getContactStack1() {
    return contactPool;
  }

}
