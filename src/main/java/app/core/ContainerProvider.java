/*
 * Supplies the view group an ad goes into and the banner size requested for it.
 */
package app.core;

import android.view.ViewGroup;

public interface ContainerProvider {
    ViewGroup getContainer();

    AdData getHost();
}
