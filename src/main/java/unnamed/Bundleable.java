package unnamed;

import android.os.Bundle;

//A class that can be included in a {@link Bundle}.
public interface Bundleable {

  //Returns a {@link Bundle} representing the information stored in this object.
  Bundle toBundle();

  //A class that can restore a {@code Bundleable} from a {@link Bundle}.
  interface BundleCreator<T extends Bundleable> {
    //Restores a {@code Bundleable} instance from a {@code bundle}.
    T fromBundle(Bundle bundle);
  }
}
