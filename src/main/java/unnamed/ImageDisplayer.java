/*
 * An implementation shows its content in the given ImageView.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageDisplayer {

    void display(ImageView imageView);
}
