/*
 * Width and height that a host requests for a banner ad.
 */
package app.core;

/**
 * The size the host asks of a banner.
 */
public interface AdData {
    int getWidth();

    int getHeight();
}
