/*
 * Joins the batch report callback and the fetch callback into one listener type.
 */
package app.core;

import com.app.cache.FetchCallback;

public interface BatchListener extends ReportCallback, FetchCallback {
}
