package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Wraps a list of {@link Bundle} instances and allows access from other processes. */
public final class BundleListBinder extends Binder {
  private static final int CODE_GET_BUNDLES = 1;
  private static final int FLAG_DONE = 0;
  private static final int FLAG_MORE = 1 << 1;

  // Replies are filled up to this size; on API level 30 and above it comes from
  // IBinder.getSuggestedMaxIpcSizeBytes(), otherwise 64k is used.
  private static final int MAX_PARCEL_SIZE =
      Util.sdkInt >= 30 ? IBinder.getSuggestedMaxIpcSizeBytes() : 64 * 1024;

  /** Reads the content of an {@link IBinder} created by a {@link BundleListBinder}. */
  public static ImmutableList<Bundle> readBundles(IBinder binder) {
    ImmutableList.Builder<Bundle> bundles = ImmutableList.builder();
    boolean hasMoreEntries = true;
    int i = 0;
    while (hasMoreEntries) {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInt(i);
        try {
          binder.transact(CODE_GET_BUNDLES, data, reply, 0);
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
        int flags;
        while ((flags = reply.readInt()) == 1) {
          Bundle bundle = Preconditions.checkNotNull(reply.readBundle());
          bundles.add(bundle);
          i++;
        }
        hasMoreEntries = flags != FLAG_DONE;
      } finally {
        reply.recycle();
        data.recycle();
      }
    }
    return bundles.build();
  }

  private final ImmutableList<Bundle> bundles;

  /** Creates an instance wrapping the provided bundles. */
  public BundleListBinder(List<Bundle> bundles) {
    this.bundles = ImmutableList.copyOf(bundles);
  }

  @Override
  public boolean onTransact(int code, Parcel data, @Nullable Parcel reply, int flags)
      throws RemoteException {
    if (code != CODE_GET_BUNDLES) {
      return super.onTransact(code, data, reply, flags);
    }
    if (reply == null) {
      return false;
    }
    // This data parcel includes the index of the next Bundle that should be added to reply.
    int index = data.readInt();
    int listSize = bundles.size();
    while (index < listSize && reply.dataSize() < MAX_PARCEL_SIZE) {
      reply.writeInt(1); // Flag to indicate that the next entry is a Bundle.
      reply.writeBundle(bundles.get(index));
      index++;
    }
    // If there were more items in bundles but we ran out of space for the reply, we ask the
    // receiver to send another call starting from the item at 'index'.
    boolean hasMoreEntriesToSend = index < listSize;
    reply.writeInt(hasMoreEntriesToSend ? FLAG_MORE : FLAG_DONE);
    return true;
  }
}
